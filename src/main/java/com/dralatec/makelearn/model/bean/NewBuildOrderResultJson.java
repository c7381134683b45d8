/*
 * Returns a new order's numeric oid as a long and its orderNo string.
 */
package com.dralatec.makelearn.model.bean;

/**
 * 新建订单结果
 */
public class NewBuildOrderResultJson {
    private long oid;
    private String orderNo;

    public long getOid() {
        return oid;
    }

    public String getOrderNo() {
        return orderNo;
    }
}
