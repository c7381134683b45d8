package com.dralatec.makelearn.bridge;

import com.dralatec.makelearn.model.bean.BaseJson;

/**
 * 开通免费VIP
 */

public interface FreeVipView {
    //开通成功
    void FreeVipSuccess(BaseJson json);

    //开通失败
    void FreeVipFail(String msg);
}
