/*
 * Carries one image string, read through its only getter.
 */
package com.dralatec.makelearn.model.bean;

public class MineInfoBackground {
    private String img;

    public String getImg() {
        return img;
    }
}
