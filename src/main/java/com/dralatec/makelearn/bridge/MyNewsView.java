/*
 * Message list outcome with the same parameter shapes as MyNewsLoadView under different method
 * names, plus a Context getter.
 */
package com.dralatec.makelearn.bridge;

import android.content.Context;

import com.dralatec.makelearn.model.bean.MyNewsInfo;

import java.util.List;

/**
 * 我的信息列表请求接口
 */
public interface MyNewsView {
    //请求成功
    void LoadSuccess(List<MyNewsInfo> alk);
    //请求失败
    void LoadFails(String msg);

    Context getContext();
}
