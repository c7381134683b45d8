/*
 * Stores four values for one collaborate record: an int id and three strings, one of them an image
 * string. Setters assign without validation. toString wraps each string in quotes, so an unset one
 * prints as 'null' inside the quotes.
 */
package com.dralatec.makelearn.model.bean;

public class CollaborateNewEntity {
    private int id;
    private String collaborateName;
    private String chineseCode;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCollaborateName() {
        return collaborateName;
    }

    public void setCollaborateName(String collaborateName) {
        this.collaborateName = collaborateName;
    }

    public String getChineseCode() {
        return chineseCode;
    }

    public void setChineseCode(String chineseCode) {
        this.chineseCode = chineseCode;
    }

    public String getCollaborateImg() {
        return collaborateImg;
    }

    public void setCollaborateImg(String collaborateImg) {
        this.collaborateImg = collaborateImg;
    }

    /**
     * Declared below its accessors. Until it is set it stays null, and getCollaborateImg returns
     * that null as is.
     */
    private String collaborateImg;

    @Override
    public String toString() {
        return "CollaborateNewEntity{" +
                "id=" + id +
                ", collaborateName='" + collaborateName + '\'' +
                ", chineseCode='" + chineseCode + '\'' +
                ", collaborateImg='" + collaborateImg + '\'' +
                '}';
    }
}
