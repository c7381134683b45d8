/*
 * Mutable record of a downloaded video task, built field by field through setters after the
 * no-argument constructor. Every field is a String and stays null until set.
 */
package com.dralatec.makelearn.model.bean;

/**
 * 离线缓存的视频任务信息
 */
public class DownLoadInfo {
    private String img;
    private String lessonName;
    /**
     * link is stored as given, and its format is not checked here.
     */
    private String link;
    private String name;
    private String periodName;
    private String taskName;

    /**
     * The empty constructor lets an instance exist before any field is filled, so readers must
     * handle null getters.
     */
    public DownLoadInfo() {
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getLessonName() {
        return lessonName;
    }

    public void setLessonName(String lessonName) {
        this.lessonName = lessonName;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPeriodName() {
        return periodName;
    }

    public void setPeriodName(String periodName) {
        this.periodName = periodName;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }
}
