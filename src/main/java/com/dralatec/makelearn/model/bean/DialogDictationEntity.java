/*
 * Immutable after construction: the constructor sets both fields once, and only getters follow.
 */
package com.dralatec.makelearn.model.bean;

/**
 * 听写设置弹窗的选项：显示文字和对应的数值。
 */
public class DialogDictationEntity {
    private String name;
    private int num;

    public DialogDictationEntity(String name, int num) {
        this.name = name;
        this.num = num;
    }

    public String getName() {
        return name;
    }

    public int getNum() {
        return num;
    }
}
