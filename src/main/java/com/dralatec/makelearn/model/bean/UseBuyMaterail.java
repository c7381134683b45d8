/*
 * Holds an item's id, name, pay time and price, all strings, so price arithmetic needs a
 * conversion first.
 */
package com.dralatec.makelearn.model.bean;

/**
 * 已购资料
 */
public class UseBuyMaterail {
    private String id;
    private String name;
    private String payAt;
    private String price;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPayAt() {
        return payAt;
    }

    public String getPrice() {
        return price;
    }
}
