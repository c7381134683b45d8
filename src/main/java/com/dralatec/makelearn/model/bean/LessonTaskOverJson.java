/*
 * The same string-code wrapper as LessonDetailJson, but with one typed data object and no task
 * list.
 */
package com.dralatec.makelearn.model.bean;

/**
 * 任务完成后的下一步信息（整包解析）：code 为字符串，"0" 为成功。
 */
public class LessonTaskOverJson {
    private String code;
    private String message;
    private LessonTaskOverEntity data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public LessonTaskOverEntity getData() {
        return data;
    }
}
