/*
 * Immutable event holding one WeChat payment result code, set once in the constructor and only
 * read afterwards.
 */
package com.dralatec.makelearn.EventBus;

/**
 * 微信支付结果事件：code 0 成功，-1 失败，-2 取消
 */
public class EventBusAfterWeiXinPayInfo {

    private int code;

    public EventBusAfterWeiXinPayInfo(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
