/*
 * Describes one dictation textbook plus three flags the screen toggles. The constructor sets only
 * visible, check and name, so id, img and version stay null unless filled from outside the class,
 * and remove starts false. Serializable lets an instance be written out whole.
 */
package com.dralatec.makelearn.model.bean;

import java.io.Serializable;

/**
 * 听写教材。visible、check、remove 为本地界面状态，不来自服务器。
 */
public class ListenCourse implements Serializable {
    /**
     * id is an Integer rather than an int, so it can be null.
     */
    private Integer id;
    private String img;
    private String name;
    private String version;
    private boolean visible;
    private boolean check;
    private boolean remove;

    public ListenCourse(boolean visible, boolean check, String name) {
        this.visible = visible;
        this.check = check;
        this.name = name;
    }

    public Integer getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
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
}
