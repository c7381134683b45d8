package com.dralatec.makelearn.bridge;

import com.dralatec.makelearn.model.bean.BaseJson;

//分享的解锁成功后
public interface ShareUnLockView {
    //解锁成功
    void ShareUnLockSuccess(BaseJson baseJson);

    //解锁失败
    void ShareUnLockFail(String msg);
}
