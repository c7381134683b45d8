/*
 * Holds a single boolean status, which is false when the reply omits it.
 */
package com.dralatec.makelearn.model.bean;

/**
 * 是否有未读消息
 */
public class IsRed {
    private boolean status;

    public boolean isStatus() {
        return status;
    }
}
