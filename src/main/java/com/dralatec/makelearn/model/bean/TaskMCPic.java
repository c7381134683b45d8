/*
 * Both nested classes wrap a single value string, so each lookup calls getValue() after a map get.
 * A missing key makes the map return null, so callers check that result before calling getValue.
 */
package com.dralatec.makelearn.model.bean;

import java.util.Map;

/**
 * 听力解析图：resolution 按解析键给出图片键，img 按图片键给出图片地址。
 */
public class TaskMCPic {
    private Map<String, TaskMCPic.Img> img;
    private Map<String, TaskMCPic.TaskMusicsPic> resolution;

    public Map<String, TaskMCPic.Img> getImg() {
        return img;
    }

    public Map<String, TaskMCPic.TaskMusicsPic> getResolution() {
        return resolution;
    }

    public static class Img {
        private String value;

        public String getValue() {
            return value;
        }
    }

    public static class TaskMusicsPic {
        private String value;

        public String getValue() {
            return value;
        }
    }
}
