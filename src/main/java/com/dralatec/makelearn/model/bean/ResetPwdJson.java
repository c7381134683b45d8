/*
 * Holds just a result code and a message for a password reset.
 */
package com.dralatec.makelearn.model.bean;

public class ResetPwdJson {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
