/*
 * Reply wrapper whose data is already a typed list of CourseRelevanceEntity, so callers need no
 * second parse as with BaseJson.
 */
package com.dralatec.makelearn.model.bean;

import java.util.List;

public class CourseRelevanceJson {
    private int code;
    private List<CourseRelevanceEntity> data;
    private String message;

    public int getCode() {
        return code;
    }

    public List<CourseRelevanceEntity> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
