/*
 * Immutable subject entry: the constructor fixes gradeType, id and name, and only getters expose
 * them, so a different subject needs a new instance.
 */
package com.dralatec.makelearn.model.bean;

public class GetSubjectOfGrade {
    private int gradeType;
    private int id;
    private String name;

    public GetSubjectOfGrade(int gradeType, int id, String name) {
        this.gradeType = gradeType;
        this.id = id;
        this.name = name;
    }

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
