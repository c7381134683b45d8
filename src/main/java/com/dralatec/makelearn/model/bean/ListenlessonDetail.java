/*
 * Holds a dictation lesson's detail as strings read through getters: lesson, level, subject and
 * item names, a lesson image, three lead fields and json. The entries stay serialized inside json,
 * so a caller needs a separate parse step to get them as objects.
 */
package com.dralatec.makelearn.model.bean;

/**
 * 听写课时详情；json 是一段字符串形式的 ListenVoiceJson 数组。
 */
public class ListenlessonDetail {
    private String json;
    private String leadContent;
    private String leadStatus;
    private String leadUrl;
    private String lessonImg;
    private String lessonName;
    private String levelName;
    private String name;
    private String subjectName;

    public String getJson() {
        return json;
    }

    public String getLeadContent() {
        return leadContent;
    }

    public String getLeadStatus() {
        return leadStatus;
    }

    public String getLeadUrl() {
        return leadUrl;
    }

    public String getLessonImg() {
        return lessonImg;
    }

    public String getLessonName() {
        return lessonName;
    }

    public String getLevelName() {
        return levelName;
    }

    public String getName() {
        return name;
    }

    public String getSubjectName() {
        return subjectName;
    }
}
