/*
 * Describes one period as shown in lists: id, name, book and lesson names, introduction, task
 * count, status, lock and rating fields. Here id is a string, locked is a string beside an int
 * userLock, and over is an int with starLevel a float, unlike PeriodItemEntity, where over is a
 * string and locked an int.
 */
package com.dralatec.makelearn.model.bean;

/**
 * 课时（收藏 / 搜索 / 同步预习）
 */
public class SynchronousPreviewClassInfo {
    private String bookName;
    private String id;
    private String introduce;
    private String lessonName;
    private String locked;
    private String name;
    private int over;
    private int starDisplay;
    private float starLevel;
    private String status;
    private String taskCount;
    private int userLock;

    public String getBookName() {
        return bookName;
    }

    public String getId() {
        return id;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getLessonName() {
        return lessonName;
    }

    public String getLocked() {
        return locked;
    }

    public String getName() {
        return name;
    }

    public int getOver() {
        return over;
    }

    public int getStarDisplay() {
        return starDisplay;
    }

    public float getStarLevel() {
        return starLevel;
    }

    public String getStatus() {
        return status;
    }

    public String getTaskCount() {
        return taskCount;
    }

    public int getUserLock() {
        return userLock;
    }
}
