/*
 * Read-only course record filled from JSON. Only id is numeric; level, studyCount and the other
 * fields are strings.
 */
package com.dralatec.makelearn.model.bean;

/**
 * 课程
 */
public class CourseEntity {
    private int id;
    private String img;
    private String level;
    private String levelName;
    private String name;
    private String recommend;
    private String studyCount;

    public int getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    /**
     * level and levelName are separate strings, and both come from the reply.
     */
    public String getLevel() {
        return level;
    }

    public String getLevelName() {
        return levelName;
    }

    public String getName() {
        return name;
    }

    public String getRecommend() {
        return recommend;
    }

    public String getStudyCount() {
        return studyCount;
    }
}
