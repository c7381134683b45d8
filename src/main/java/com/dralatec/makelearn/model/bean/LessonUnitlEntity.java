/*
 * Holds one unit of a task as plain fields read through getters. Only step, taskType and unit have
 * setters, so those three can be filled in after the object is built; every other field gets its
 * value only from outside the class, such as by reflection during parsing. Being Serializable, an
 * instance can be written out whole.
 */
package com.dralatec.makelearn.model.bean;

import java.io.Serializable;

/**
 * 任务中的单元；step、taskType、unit 由所属任务复制过来。
 */
public class LessonUnitlEntity implements Serializable {
    private int id;
    private String img;
    private String introduce;
    private String link;
    private String name;
    private String resolution;
    private String resolutionContent;
    /**
     * sort, like id and type, is an int, so it reads 0 if nothing ever assigns it.
     */
    private int sort;
    private String step;
    private String taskID;
    private String taskType;
    private String text;
    private int type;
    private String unit;

    public int getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getLink() {
        return link;
    }

    public String getName() {
        return name;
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

    public void setStep(String step) {
        this.step = step;
    }

    public String getTaskID() {
        return taskID;
    }

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public String getText() {
        return text;
    }

    public int getType() {
        return type;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
