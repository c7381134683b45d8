/*
 * Holds an id, a name and a content string for one entry, all read-only.
 */
package com.dralatec.makelearn.model.bean;

/**
 * 消息 / 帮助条目
 */
public class MyNewsInfo {
    private String content;
    private int id;
    private String name;

    public String getContent() {
        return content;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
