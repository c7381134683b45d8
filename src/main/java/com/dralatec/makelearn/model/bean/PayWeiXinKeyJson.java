/*
 * Carries four payment parameters as strings: nonceStr, paySign, prepayid and timestamp; the
 * timestamp is kept as text, not a number.
 */
package com.dralatec.makelearn.model.bean;

public class PayWeiXinKeyJson {
    private String nonceStr;
    private String paySign;
    private String prepayid;
    private String timestamp;

    public String getNonceStr() {
        return nonceStr;
    }

    public String getPaySign() {
        return paySign;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
