/*
 * Serializable, read-only textbook detail, so a whole instance can be put into an Intent or Bundle
 * as one extra.
 */
package com.dralatec.makelearn.model.bean;

import java.io.Serializable;

/**
 * 教材详情
 */
public class BookInfoEntity implements Serializable {
    private int buy;
    private int grade;
    private int id;
    private String img;
    private String introduce;
    private String name;
    /**
     * The price is kept as a String, so any arithmetic on it needs parsing first.
     */
    private String paperPrice;
    private String press;
    private int starDisplay;
    /**
     * starLevel is a float and can hold fractional ratings such as 3.5, while starDisplay is an
     * int.
     */
    private float starLevel;
    private int status;
    /**
     * studyCount is also a String, not a number.
     */
    private String studyCount;

    public int getBuy() {
        return buy;
    }

    public int getGrade() {
        return grade;
    }

    public int getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getName() {
        return name;
    }

    public String getPaperPrice() {
        return paperPrice;
    }

    public String getPress() {
        return press;
    }

    public int getStarDisplay() {
        return starDisplay;
    }

    public float getStarLevel() {
        return starLevel;
    }

    public int getStatus() {
        return status;
    }

    public String getStudyCount() {
        return studyCount;
    }
}
