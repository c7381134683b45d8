/*
 * Both fields stay unparsed JsonElement trees, and a key missing from the reply leaves its getter
 * returning null.
 */
package com.dralatec.makelearn.model.bean;

import com.google.gson.JsonElement;

/**
 * 同步课时任务接口的整包数据：data 为课时信息，taskList 为任务列表，两者都由调用方再解析。
 */
public class BaseJsonTask {
    private JsonElement data;
    private JsonElement taskList;

    public JsonElement getData() {
        return data;
    }

    public JsonElement getTaskList() {
        return taskList;
    }
}
