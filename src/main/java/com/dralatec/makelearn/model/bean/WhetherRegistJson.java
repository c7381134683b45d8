/*
 * Holds a code, a message and a register flag that reads false when never assigned.
 */
package com.dralatec.makelearn.model.bean;

/**
 * 是否已注册
 */
public class WhetherRegistJson {
    private int code;
    private String message;
    private boolean register;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isRegister() {
        return register;
    }
}
