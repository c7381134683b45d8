/*
 * Serializable task record filled from JSON. Every field except sort is a String, including ids
 * and counts such as unitCount, so numeric use needs parsing. favorite is the only field with a
 * setter, so it is the one value callers can change after parsing.
 */
package com.dralatec.makelearn.model.bean;

import java.io.Serializable;

/**
 * 课时中的任务
 */
public class LessonTasklEntity implements Serializable {
    private String answerType;
    private String favorite;
    private String id;
    private String name;
    private String noteType;
    private String periodID;
    private String resolution;
    private String resolutionContent;
    /**
     * sort is the only int field, so tasks can be ordered by it without parsing.
     */
    private int sort;
    private String step;
    private String taskType;
    private String unitCount;

    public String getAnswerType() {
        return answerType;
    }

    public String getFavorite() {
        return favorite;
    }

    /**
     * This setter changes only the local copy; nothing here sends the new value anywhere.
     */
    public void setFavorite(String favorite) {
        this.favorite = favorite;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNoteType() {
        return noteType;
    }

    public String getPeriodID() {
        return periodID;
    }

    public String getResolution() {
        return resolution;
    }

    public String getResolutionContent() {
        return resolutionContent;
    }

    public int getSort() {
        return sort;
    }

    public String getStep() {
        return step;
    }

    public String getTaskType() {
        return taskType;
    }

    public String getUnitCount() {
        return unitCount;
    }
}
