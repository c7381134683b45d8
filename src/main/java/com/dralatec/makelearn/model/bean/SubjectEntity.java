/*
 * Holds a subject id, name and a gradeType int, all read-only and 0 or null until assigned.
 */
package com.dralatec.makelearn.model.bean;

/**
 * 科目
 */
public class SubjectEntity {
    private int gradeType;
    private int id;
    private String name;

    public int getGradeType() {
        return gradeType;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
