/*
 * Check-in callbacks: a successful check-in passes an int streak, and loading check-in info passes
 * an entity. Both failures pass the Exception.
 */
package com.dralatec.makelearn.bridge;

import android.content.Context;

import com.dralatec.makelearn.model.bean.SignInfoEntity;

/**
 * 签到接口
 */

public interface SignInView {
    //签到成功
    void SignInSuccess(int streak);

    //签到失败
    void SignInFails(Exception e);

    /**
     * Gives callers an Android Context from the implementer.
     */
    Context getContext();

    //成功获得签到信息
    void getSignInfoSuccess(SignInfoEntity entity);
    //获取签到信息失败
    void getSignInfoFail(Exception e);
}
