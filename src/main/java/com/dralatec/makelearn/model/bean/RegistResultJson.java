/*
 * Holds a sign-up response: code and message plus token and uid, where code and uid read 0 when
 * never assigned.
 */
package com.dralatec.makelearn.model.bean;

/**
 * 注册结果（整包解析）
 */
public class RegistResultJson {
    private int code;
    private String message;
    private String token;
    private int uid;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getToken() {
        return token;
    }

    public int getUid() {
        return uid;
    }
}
