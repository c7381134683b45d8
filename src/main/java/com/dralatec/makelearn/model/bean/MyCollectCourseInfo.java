/*
 * Describes one course in a list: id, image, name, level name, counts, recommend flag and lock
 * states. Most values are strings, including id, periodCount and studyCount, while progress and
 * status are ints; callers needing numbers convert the string ones, and locked and userLock are
 * kept as separate strings.
 */
package com.dralatec.makelearn.model.bean;

/**
 * 收藏 / 搜索到的课程
 */
public class MyCollectCourseInfo {
    private String id;
    private String img;
    private String levelName;
    private String locked;
    private String name;
    private String periodCount;
    private int progress;
    private String recommend;
    private int status;
    private String studyCount;
    private String userLock;

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getLevelName() {
        return levelName;
    }

    public String getLocked() {
        return locked;
    }

    public String getName() {
        return name;
    }

    public String getPeriodCount() {
        return periodCount;
    }

    public int getProgress() {
        return progress;
    }

    public String getRecommend() {
        return recommend;
    }

    public int getStatus() {
        return status;
    }

    public String getStudyCount() {
        return studyCount;
    }

    public String getUserLock() {
        return userLock;
    }
}
