/*
 * Pairs an Android Button with an int id and an int grade type, so a screen can look up which
 * grade a given button stands for. Each value is set one by one through its setter and read back
 * through its getter.
 */
package com.dralatec.makelearn.model.bean;

import android.widget.Button;

public class LessonsButton {
    private int id;
    private int gradeType;
    private Button button;

    void LessonsButton(Button button){
        this.button=button;
    }

    public void setGradeType(int gradeType) {
        this.gradeType = gradeType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setButton(Button button) {
        this.button = button;
    }

    public Button getButton() {
        return button;
    }

    public int getId() {
        return id;
    }

    public int getGradeType() {
        return gradeType;
    }
}
