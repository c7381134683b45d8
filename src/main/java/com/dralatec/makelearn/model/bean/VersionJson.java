/*
 * Holds a version response: code, message, an untyped data element and isForceUpdate.
 * isForceUpdate is text, not a boolean, so callers compare its string value.
 */
package com.dralatec.makelearn.model.bean;

import com.google.gson.JsonElement;

/**
 * 版本信息（整包解析）
 */
public class VersionJson {
    private int code;
    private JsonElement data;
    private String isForceUpdate;
    private String message;

    public int getCode() {
        return code;
    }

    public JsonElement getData() {
        return data;
    }

    public String getIsForceUpdate() {
        return isForceUpdate;
    }

    public String getMessage() {
        return message;
    }
}
