/*
 * Holds a task's detail: a list of unit Strings, a hint text and an int hint type. getTaskUnit
 * returns the held list object itself, so changes made to that list through the getter show up in
 * this entity. taskUnit stays null until set.
 */
package com.dralatec.makelearn.model.bean;

import java.util.List;

public class TaskDetailEntity {
    private List<String> taskUnit;
    private String hintContent;
    private int hintType;

    public List<String> getTaskUnit() {
        return taskUnit;
    }

    public void setTaskUnit(List<String> taskUnit) {
        this.taskUnit = taskUnit;
    }

    public String getHintContent() {
        return hintContent;
    }

    public void setHintContent(String hintContent) {
        this.hintContent = hintContent;
    }

    public int getHintType() {
        return hintType;
    }

    public void setHintType(int hintType) {
        this.hintType = hintType;
    }

    @Override
    public String toString() {
        return "TaskDetailEntity{" +
                "taskUnit=" + taskUnit +
                ", hintContent='" + hintContent + '\'' +
                ", hintType=" + hintType +
                '}';
    }
}
