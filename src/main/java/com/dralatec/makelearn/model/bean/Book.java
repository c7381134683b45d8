/*
 * Serializable book record. id, img and press have no setters, so only JSON mapping fills them,
 * while the three flags can be changed locally through setters.
 */
package com.dralatec.makelearn.model.bean;

import java.io.Serializable;

/**
 * 教材。isVisible、check、remove 为本地界面状态，不来自服务器。
 */
public class Book implements Serializable {
    private String id;
    private String img;
    private String name;
    private String press;
    private boolean isVisible;
    private boolean check;
    private boolean remove;

    /**
     * The constructor leaves id, img and press null and remove false, so such an instance has only
     * a name and two flags.
     */
    public Book(boolean isVisible, boolean check, String name) {
        this.isVisible = isVisible;
        this.check = check;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public String getPress() {
        return press;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public boolean isRemove() {
        return remove;
    }

    public void setRemove(boolean remove) {
        this.remove = remove;
    }

    public boolean getIsVisible() {
        return isVisible;
    }

    public void setIsVisible(boolean isVisible) {
        this.isVisible = isVisible;
    }

    /**
     * setIsVisible and setVisible both write isVisible; either one can be used.
     */
    public void setVisible(boolean visible) {
        this.isVisible = visible;
    }
}
