package com.dralatec.makelearn.bridge;

//分享页面领取红包的实体
public interface RedView {
    //领取成功
    void redSuccess(boolean ret);

    //领取失败
    void redFail(String msg);
}
