/*
 * Describes a subject by id, name, image string and a chineseCode string, each exposed through a
 * getter only.
 */
package com.dralatec.makelearn.model.bean;

/**
 * 科目
 */
public class SubjectNewEntity {
    private String chineseCode;
    private int id;
    private String subjectImg;
    private String subjectName;

    public String getChineseCode() {
        return chineseCode;
    }

    public int getId() {
        return id;
    }

    public String getSubjectImg() {
        return subjectImg;
    }

    public String getSubjectName() {
        return subjectName;
    }
}
