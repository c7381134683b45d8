/*
 * Holds one message with id, title, content, publish time and a userRead int. userRead is the only
 * field with a setter, so its value can be changed on the held object without fetching the message
 * again.
 */
package com.dralatec.makelearn.model.bean;

/**
 * 我的消息
 */
public class NewsList {
    private String content;
    private int id;
    private String publishAt;
    private String title;
    private int userRead;

    public String getContent() {
        return content;
    }

    public int getId() {
        return id;
    }

    public String getPublishAt() {
        return publishAt;
    }

    public String getTitle() {
        return title;
    }

    public int getUserRead() {
        return userRead;
    }

    public void setUserRead(int userRead) {
        this.userRead = userRead;
    }
}
