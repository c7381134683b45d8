/*
 * code and message match BaseJson, but data arrives as JSON text in a String and has to be parsed
 * a second time.
 */
package com.dralatec.makelearn.model.bean;

/**
 * data 是一段字符串形式的 JSON（例如错词列表），由调用方再解析。
 */
public class BaseStrJson {
    private int code;
    private String message;
    private String data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }
}
