/*
 * Carries only a message string, read through one getter.
 */
package com.dralatec.makelearn.model.bean;

public class VerifyCodeJson {
    private String message;

    public String getMessage() {
        return message;
    }
}
