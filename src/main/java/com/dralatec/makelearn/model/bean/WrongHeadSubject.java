/*
 * Pairs an id string with a value string for one subject entry.
 */
package com.dralatec.makelearn.model.bean;

/**
 * 错题本科目
 */
public class WrongHeadSubject {
    private String id;
    private String value;

    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }
}
