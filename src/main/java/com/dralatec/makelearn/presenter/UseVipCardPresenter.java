/*
 * Sends a VIP card number and password to UseVipCardNet for checking and reports to the view set
 * through setUseVipCardView: the server message on success, the exception itself on failure.
 */
package com.dralatec.makelearn.presenter;

import com.dralatec.makelearn.bridge.UseVipCardView;
import com.dralatec.makelearn.model.bean.BaseJson;
import com.dralatec.makelearn.model.net.UseVipCardNet;
import com.prirotor.app.engine.net.TaskCallback;

/**
 * 使用vip卡的Presenter
 */
public class UseVipCardPresenter {
    private UseVipCardView useVipCardView;

    public void setUseVipCardView(UseVipCardView useVipCardView) {
        this.useVipCardView = useVipCardView;
    }

    /**
     * 校验vip卡
     *
     * @param vipCardName     vip卡号
     * @param vipCardPassword vip密码
     */
    public void verifyVipCard(String vipCardName, String vipCardPassword) {
        UseVipCardNet net = new UseVipCardNet();
        net.sendVipCardInfo(vipCardName, vipCardPassword, new TaskCallback<BaseJson>() {
            @Override
            public void onSuccess(BaseJson data) {
                // The success text is the message from the server's BaseJson, not a fixed string.
                useVipCardView.verifyVipCardSuccess(data.getMessage());
            }

            @Override
            public void onError(Exception e) {
                useVipCardView.verifyVipCardFail(e);
            }
        });
    }

}
