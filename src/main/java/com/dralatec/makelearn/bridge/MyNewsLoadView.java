/*
 * Further-load outcome for the message list: a list on success or a message on failure, plus a
 * Context getter.
 */
package com.dralatec.makelearn.bridge;

import android.content.Context;

import com.dralatec.makelearn.model.bean.MyNewsInfo;

import java.util.List;

public interface MyNewsLoadView {
    void newsLoadSuccess(List<MyNewsInfo> infos);


    void newsLoadFail(String msg);

    Context getContext();
}
