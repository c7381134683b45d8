/*
 * Describes one period with id, name, image and introduction plus lock and rating data. locked and
 * userLock are ints while over is a string; starLevel is a float, so it can hold a fractional
 * value such as 3.5, and starDisplay is a separate int.
 */
package com.dralatec.makelearn.model.bean;

/**
 * 课程下的课时
 */
public class PeriodItemEntity {
    private int id;
    private String img;
    private String introduce;
    private int locked;
    private String name;
    private String over;
    private int starDisplay;
    private float starLevel;
    private int userLock;

    public int getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getIntroduce() {
        return introduce;
    }

    public int getLocked() {
        return locked;
    }

    public String getName() {
        return name;
    }

    public String getOver() {
        return over;
    }

    public int getStarDisplay() {
        return starDisplay;
    }

    public float getStarLevel() {
        return starLevel;
    }

    public int getUserLock() {
        return userLock;
    }
}
