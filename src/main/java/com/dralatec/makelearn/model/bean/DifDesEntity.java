/*
 * Immutable: the constructor sets all three fields once and only getters follow, so changing an
 * entry means building a new instance.
 */
package com.dralatec.makelearn.model.bean;

/**
 * 难度说明：gradeName 为级别 id，level 为显示的级别名称。
 */
public class DifDesEntity {
    private int gradeName;
    private String introduce;
    private String level;

    public DifDesEntity(int gradeName, String introduce, String level) {
        this.gradeName = gradeName;
        this.introduce = introduce;
        this.level = level;
    }

    public int getGradeName() {
        return gradeName;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getLevel() {
        return level;
    }
}
