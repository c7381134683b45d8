/*
 * Holds a recommended lesson's image, name, an int level and a studyCount kept as a string, all
 * read through getters.
 */
package com.dralatec.makelearn.model.bean;

/**
 * 首页推荐课程
 */
public class RecommendCourseInfo {
    private String img;
    private String lessonName;
    private int level;
    private String studyCount;

    public String getImg() {
        return img;
    }

    public String getLessonName() {
        return lessonName;
    }

    public int getLevel() {
        return level;
    }

    public String getStudyCount() {
        return studyCount;
    }
}
