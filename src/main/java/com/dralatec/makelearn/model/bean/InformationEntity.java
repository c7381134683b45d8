/*
 * Read-only news or banner record filled from JSON; id and type are ints, and the rest are
 * strings.
 */
package com.dralatec.makelearn.model.bean;

/**
 * 资讯 / 轮播图条目
 */
public class InformationEntity {
    private String content;
    private int id;
    private String img;
    /**
     * publishat is the raw string from the reply, so any date formatting must parse it first.
     */
    private String publishat;
    private String summary;
    private String title;
    private int type;

    public String getContent() {
        return content;
    }

    public int getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getPublishat() {
        return publishat;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }
}
