/*
 * Read-only image and name pair; each stays null when the reply omits it.
 */
package com.dralatec.makelearn.model.bean;

/**
 * 合作机构
 */
public class CollaborateEntity {
    private String img;
    private String name;

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }
}
