/*
 * Mutable event object posted through EventBus, where the int code decides what it means and
 * subscribers switch on that code, reading only the fields that code carries. Only code is fixed
 * at construction. The other fields stay null or 0 until a setter fills them, so a subscriber must
 * not expect a field to be set for a code that does not use it. toString shows only code and
 * message.
 */
package com.dralatec.makelearn.EventBus;

import com.dralatec.makelearn.model.bean.DownLoadInfo;

/**
 * EventBus事件：code区分事件（555账户冻结、886其他设备登录、10000关闭页面、10027取消进度条等），
 * 其余字段按事件携带数据。
 */
public class EventBusBean {

    private int code;
    private String message;
    private String reponse;
    private String versionName;
    private String wrongMessage;
    /**
     * Public as well as having accessors, and WrongLessonDetailActivity reads it directly for code
     * 10011, where it holds the chosen seconds or repeat count.
     */
    public int dictationCode;
    /**
     * For code 10011 this says which setting dictationCode belongs to: 2 is the switch time and 3
     * is the repeat count.
     */
    private int dictationType;
    private DownLoadInfo loadInfo;

    public EventBusBean(int code) {
        this.code = code;
    }

    public EventBusBean(int code, String message, String reponse) {
        this.code = code;
        this.message = message;
        this.reponse = reponse;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getReponse() {
        return reponse;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getWrongMessage() {
        return wrongMessage;
    }

    public void setWrongMessage(String wrongMessage) {
        this.wrongMessage = wrongMessage;
    }

    public int getDictationCode() {
        return dictationCode;
    }

    public void setDictationCode(int dictationCode) {
        this.dictationCode = dictationCode;
    }

    public int getDictationType() {
        return dictationType;
    }

    public void setDictationType(int dictationType) {
        this.dictationType = dictationType;
    }

    public DownLoadInfo getLoadInfo() {
        return loadInfo;
    }

    public void setLoadInfo(DownLoadInfo loadInfo) {
        this.loadInfo = loadInfo;
    }

    @Override
    public String toString() {
        return "EventBusBean{code=" + code + ", message='" + message + "'}";
    }
}
