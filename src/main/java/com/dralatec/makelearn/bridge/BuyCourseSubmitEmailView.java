/*
 * Callbacks for a course purchase screen. Each step has its own success method: looking up or
 * changing the email, creating the order, saving the pay way, getting a WeiXin or Ali pay key, and
 * saving the pay result.
 */
package com.dralatec.makelearn.bridge;

import android.content.Context;

import com.dralatec.makelearn.model.bean.BaseJson;
import com.dralatec.makelearn.model.bean.NewBuildOrderResultJson;
import com.dralatec.makelearn.model.bean.PayAliKeyJson;
import com.dralatec.makelearn.model.bean.PayWeiXinKeyJson;
import com.dralatec.makelearn.model.bean.PersonelInfo;

public interface BuyCourseSubmitEmailView {
    /**
     * Gives callers a Context from the implementing activity.
     */
    Context getActivityContext();

    void modifyEmailAddressSuccess(BaseJson baseJson);

    void getUserEmailAddressSuccess(PersonelInfo personelInfo);

    void newBuildOrderSuccess(NewBuildOrderResultJson newBuildOrderResultJson);

    void savePayWaySuccess(BaseJson baseJson);

    void getWeiXinPayKeySuccess(PayWeiXinKeyJson weiXinKey);

    void getAliPayKeySuccess(PayAliKeyJson aliKey);

    void savePayResultSuccess(BaseJson baseJson);

    /**
     * The only callback here without a typed result; it carries plain text for display.
     */
    void showMessage(String msg);
}
