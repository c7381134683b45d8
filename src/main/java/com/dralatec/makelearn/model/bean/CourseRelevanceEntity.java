/*
 * Read-only course record with CourseEntity's fields minus level and recommend; id is an int and
 * studyCount is a String.
 */
package com.dralatec.makelearn.model.bean;

/**
 * 相关课程
 */
public class CourseRelevanceEntity {
    private int id;
    private String img;
    private String levelName;
    private String name;
    private String studyCount;

    public int getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getLevelName() {
        return levelName;
    }

    public String getName() {
        return name;
    }

    public String getStudyCount() {
        return studyCount;
    }
}
