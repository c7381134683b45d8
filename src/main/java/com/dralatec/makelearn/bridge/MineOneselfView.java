/*
 * Profile screen callbacks: personal info on success, a background image url, and a failure
 * message.
 */
package com.dralatec.makelearn.bridge;

import android.content.Context;

import com.dralatec.makelearn.model.bean.PersonelInfo;

/**
 * 我的页面接口
 */

public interface MineOneselfView {
    //获取成功
    void MineOnselfSuccess(PersonelInfo personelInfo);
    //获取失败
    void MineOnselfFall(String msg);
    //获取成功，设置背景
    void showMineInfoBackground(String url);

    /**
     * Gives callers an Android Context from the implementer.
     */
    Context getContext();
}
