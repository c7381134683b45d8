/*
 * Holds one purchase record: time, buy type, mail, price, target id and type. The empty
 * constructor leaves the strings null and buyType and targetId at 0 until they are filled from
 * outside the class.
 */
package com.dralatec.makelearn.model.bean;

/**
 * 我的资料详情
 */
public class MyMaterialDetailInfo {
    private String buyAt;
    private int buyType;
    private String mail;
    private String price;
    private int targetId;
    private String type;

    public MyMaterialDetailInfo() {
    }

    public String getBuyAt() {
        return buyAt;
    }

    public int getBuyType() {
        return buyType;
    }

    public String getMail() {
        return mail;
    }

    public String getPrice() {
        return price;
    }

    public int getTargetId() {
        return targetId;
    }

    public String getType() {
        return type;
    }
}
