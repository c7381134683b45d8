/*
 * Password reset outcome: success carries no data, and failure carries an error string.
 */
package com.dralatec.makelearn.bridge;

/**
 * 重置密码接口
 */

public interface ResetPwdView {

    void resetPwdSuccess();
    void resetPwdFail(String err);
}
