/*
 * data stays a Gson JsonElement, which may be an object, array, primitive or JSON null, so this
 * class fixes no shape for it.
 */
package com.dralatec.makelearn.model.bean;

import com.google.gson.JsonElement;

/**
 * 学习记录（整包解析）；data 由调用方再解析。
 */
public class MineCourseRecDetial {
    private int code;
    private JsonElement data;
    private String message;

    public int getCode() {
        return code;
    }

    public JsonElement getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
