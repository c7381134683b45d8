/*
 * Delivers bought material as a list, or a failure message. It also supplies an Android Context to
 * callers.
 */
package com.dralatec.makelearn.bridge;

import android.content.Context;

import com.dralatec.makelearn.model.bean.UseBuyMaterail;

import java.util.List;

/**
 * 我已经购买的资料接口
 */
public interface MIneMaterailView {
    //请求成功
    void RequestSuccess(List<UseBuyMaterail> alk);

    //请求失败
    void RequestFails(String msg);
    
    Context getContext();
}
