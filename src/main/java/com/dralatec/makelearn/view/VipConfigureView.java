/*
 * Callbacks for a VIP configuration request: on success the member list, purchase flag, user beans
 * and background; on failure the exception.
 */
package com.dralatec.makelearn.view;

import com.dralatec.makelearn.model.bean.VipConfigureEntity;

import java.util.List;

public interface VipConfigureView{
    void getVipConfigureSuccess(List<VipConfigureEntity> member, boolean isMemberBuy, float userBeans, String bg);
    void getVipConfigureFail(Exception e);
}
