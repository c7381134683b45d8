/*
 * Reports a logout: the server reply on success, or a message on failure.
 */
package com.dralatec.makelearn.bridge;

import com.dralatec.makelearn.model.bean.BaseJson;

public interface LoginOutView {
    //退出登录成功
    void loginOutSuccess(BaseJson baseJson);

    //退出登录失败
    void loginOutFail(String msg);
}
