/*
 * Callbacks for editing personal info, covering both loading the current info and saving changes.
 * Success passes data; failure passes the Exception itself, not a message.
 */
package com.dralatec.makelearn.bridge;

import android.content.Context;

import com.dralatec.makelearn.model.bean.BaseJson;
import com.dralatec.makelearn.model.bean.PersonelInfo;

public interface ChangePersonelInfoView {
    //获取已有个人信息
    void getMainInfoSuccess(PersonelInfo personelInfo);
    void getMainInfoFail(Exception e);
    //修改成功
    void changePerInfoSuccess(BaseJson baseJson);

    void changePerInfoFail(Exception e);
    
    /**
     * Gives callers an Android Context from the implementer.
     */
    Context getContext();
}
