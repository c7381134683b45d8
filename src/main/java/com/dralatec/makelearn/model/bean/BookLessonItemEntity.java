/*
 * Read-only lesson record: every field has a getter and none has a setter, so an instance is
 * filled only when it is built from JSON.
 */
package com.dralatec.makelearn.model.bean;

/**
 * 教材单元下的课时
 */
public class BookLessonItemEntity {
    private String id;
    private String introduce;
    private int locked;
    private String name;
    /**
     * over and taskCount arrive as strings, not numbers, so parse them before comparing or
     * counting.
     */
    private String over;
    private int starDisplay;
    private float starLevel;
    private int status;
    private String taskCount;
    /**
     * locked and userLock are separate int flags and are read independently.
     */
    private int userLock;

    public String getId() {
        return id;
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

    public int getStatus() {
        return status;
    }

    public String getTaskCount() {
        return taskCount;
    }

    public int getUserLock() {
        return userLock;
    }
}
