/*
 * Holds the fields taken from a unit's JSON text: audio link, color, content, resolution, size and
 * text. Every value, size and color included, stays a string, so callers convert what they need.
 */
package com.dralatec.makelearn.model.bean;

/**
 * 任务单元里字符串形式的 JSON 内容
 */
public class TaskJson {
    private String audioLink;
    private String color;
    private String content;
    private String resolution;
    private String size;
    private String text;

    public String getAudioLink() {
        return audioLink;
    }

    public String getColor() {
        return color;
    }

    public String getContent() {
        return content;
    }

    public String getResolution() {
        return resolution;
    }

    public String getSize() {
        return size;
    }

    public String getText() {
        return text;
    }
}
