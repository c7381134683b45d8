/*
 * Wraps a subject list response: a code and message Strings plus a plain SubjectListData array in
 * data. The array is null until set, so check for null before reading its length or looping over
 * it.
 */
package com.dralatec.makelearn.model.bean;

public class SubjectListJson {
    private String code;
    private String message;
    private SubjectListData[] data;

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(SubjectListData[] data) {
        this.data = data;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public SubjectListData[] getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public String getCode() {
        return code;
    }


}
