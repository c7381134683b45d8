/*
 * Because code is a String, checks must use equals("0") rather than a numeric comparison; taskList
 * is null if the key is absent.
 */
package com.dralatec.makelearn.model.bean;

import java.util.List;

/**
 * 课时详情（整包解析）：code 为字符串，"0" 为成功。
 */
public class LessonDetailJson {
    private String code;
    private String message;
    private LessonDetailEntity data;
    private List<LessonTasklEntity> taskList;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public LessonDetailEntity getData() {
        return data;
    }

    public List<LessonTasklEntity> getTaskList() {
        return taskList;
    }
}
