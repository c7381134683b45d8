/*
 * Reports a password change, where success carries the server reply.
 */
package com.dralatec.makelearn.bridge;

import android.content.Context;

import com.dralatec.makelearn.model.bean.BaseJson;

/**
 * 修改密码接口
 */

public interface ChangePasswordView {
    //修改成功
    void changeSuccess(BaseJson changePwstateSuccess);
    //修改失败
    void changeFails();

    /**
     * Gives callers an Android Context from the implementer.
     */
    Context getContext();
}
