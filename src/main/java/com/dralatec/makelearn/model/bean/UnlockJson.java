/*
 * Holds an unlock result code and message; the empty constructor sets nothing.
 */
package com.dralatec.makelearn.model.bean;

public class UnlockJson {
    private int code;
    private String message;

    public UnlockJson() {
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
