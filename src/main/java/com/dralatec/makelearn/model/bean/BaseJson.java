/*
 * data and newId have no setters and are read-only here. An int absent from the reply keeps Java's
 * default of 0, which is also the success value of code.
 */
package com.dralatec.makelearn.model.bean;

import com.google.gson.JsonElement;

/**
 * 服务器返回的通用外壳：code（0 为成功）、message、data（任意 JSON，由调用方再解析）、newId（仅保存录音分数时返回）。
 */
public class BaseJson {
    private int code;
    private String message;
    private JsonElement data;
    private int newId;

    public BaseJson() {
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public JsonElement getData() {
        return data;
    }

    public int getNewId() {
        return newId;
    }
}
