/*
 * Read-only reply holding just a status code and a message, with no data payload.
 */
package com.dralatec.makelearn.model.bean;

public class BindMobileResultJson {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
