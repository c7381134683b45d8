/*
 * Serializable, read-only answer record, so an instance can be passed whole in an Intent or Bundle
 * extra.
 */
package com.dralatec.makelearn.model.bean;

import java.io.Serializable;

/**
 * 任务答案
 */
public class LessonAnswerEntity implements Serializable {
    private String introduce;
    private String link;
    private int orderType;
    private String result;
    /**
     * taskID and result are strings, while orderType and type are ints.
     */
    private String taskID;
    private int type;

    public String getIntroduce() {
        return introduce;
    }

    public String getLink() {
        return link;
    }

    public int getOrderType() {
        return orderType;
    }

    public String getResult() {
        return result;
    }

    public String getTaskID() {
        return taskID;
    }

    public int getType() {
        return type;
    }
}
