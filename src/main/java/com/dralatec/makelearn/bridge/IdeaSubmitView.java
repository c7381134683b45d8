/*
 * Reports a feedback submission: success gets the server reply.
 */
package com.dralatec.makelearn.bridge;

import android.content.Context;

import com.dralatec.makelearn.model.bean.BaseJson;

/**
 * 意见提交接口
 */

public interface IdeaSubmitView {
    //提交成功
    void ideaSubmitSuccess(BaseJson baseJson);
    //提交失败
    void ideaSubmitFails();

    /**
     * Gives callers an Android Context from the implementer.
     */
    Context getContext();
}
