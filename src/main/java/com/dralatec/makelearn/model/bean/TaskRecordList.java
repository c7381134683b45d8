/*
 * Holds one record with id, taskId, result and a createAt Long that may be null; Serializable lets
 * instances be written out whole.
 */
package com.dralatec.makelearn.model.bean;

import java.io.Serializable;

/**
 * 错题记录
 */
public class TaskRecordList implements Serializable {
    private Long createAt;
    private String id;
    private String result;
    private String taskId;

    public Long getCreateAt() {
        return createAt;
    }

    public String getId() {
        return id;
    }

    public String getResult() {
        return result;
    }

    public String getTaskId() {
        return taskId;
    }
}
