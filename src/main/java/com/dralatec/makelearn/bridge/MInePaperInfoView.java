/*
 * Delivers one paper's material detail on success. The failure callback carries no reason, and a
 * Context getter is provided.
 */
package com.dralatec.makelearn.bridge;

import android.content.Context;

import com.dralatec.makelearn.model.bean.MyMaterialDetailInfo;

/**
 * 真题阅卷获取试卷信息接口
 */
public interface MInePaperInfoView {
    //获取成功
    void ObtainPaperSuccess(MyMaterialDetailInfo materialDetailInfo);
    //获取失败
    void ObtainPaperFails();
    
    Context getContext();
}
