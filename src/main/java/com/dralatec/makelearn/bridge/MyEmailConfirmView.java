/*
 * Email change outcome: the server reply on success, or the Exception itself on failure.
 */
package com.dralatec.makelearn.bridge;

import com.dralatec.makelearn.model.bean.BaseJson;

public interface MyEmailConfirmView {
    //修改成功
    void modifyEmailSuccess(BaseJson baseJson);
    //修改失败
    void modifyEmailFail(Exception e);
}
