/*
 * Read-only text and type pair; type is 0 and introduce is null when absent.
 */
package com.dralatec.makelearn.model.bean;

/**
 * 填空题的答案项
 */
public class LessonAnswerEmptyEntity {
    private String introduce;
    private int type;

    public String getIntroduce() {
        return introduce;
    }

    public int getType() {
        return type;
    }
}
