/*
 * Carries an order spec string and its sign, both read-only.
 */
package com.dralatec.makelearn.model.bean;

public class PayAliKeyJson {
    private String orderSpec;
    private String sign;

    public String getOrderSpec() {
        return orderSpec;
    }

    public String getSign() {
        return sign;
    }
}
