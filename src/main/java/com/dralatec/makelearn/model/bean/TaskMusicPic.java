/*
 * Declares three private String fields, id, value and type, with no methods.
 */
package com.dralatec.makelearn.model.bean;

/**
 * 听力音频转化级别
 */

public class TaskMusicPic {
    private String id;
    private String value;
    private String type;
}
