/*
 * Callback contract that also supplies a Context, then takes either one BaseJsonTask result or a
 * failure message.
 */
package com.dralatec.makelearn.bridge;

import android.content.Context;

import com.dralatec.makelearn.model.bean.BaseJsonTask;

public interface SynchronousPreviewTaskView {

    Context getContext();

    void loadClassTaskSuccess(BaseJsonTask baseJsonTask);

    void loadClassFailed(String msg);

}
