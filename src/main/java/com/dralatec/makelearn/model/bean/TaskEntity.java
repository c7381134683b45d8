/*
 * Holds a task name and an int study value, read through getters.
 */
package com.dralatec.makelearn.model.bean;

public class TaskEntity {
    private String name;
    private int study;

    public String getName() {
        return name;
    }

    public int getStudy() {
        return study;
    }
}
