/*
 * Carries the url, title and text for one banner item, plus several id strings named for a
 * subject, lesson, period, teaching subject, course, unit, period and an information entry.
 * Whichever of these are not set stay null. Setters store values directly and getters return them
 * unchanged.
 */
package com.dralatec.makelearn.model.bean;

/**
 * 首页的bannner实体类
 */
public class HomeBannerData {
    private String url;
    private String title;
    private String text;
    private String subId;
    private String lessonId;
    private String id;
    /**
     * periodId and TeachperiodId are separate fields, and setting one leaves the other unchanged.
     */
    private String periodId;
    /**
     * The four Teach-prefixed fields begin with a capital letter, and toString uses those names as
     * written.
     */
    private String TeachsubId;
    private String TeachcourId;
    private String TeachunitId;
    private String TeachperiodId;
    private String informationId;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getSubId() {
        return subId;
    }

    public void setSubId(String subId) {
        this.subId = subId;
    }

    public String getLessonId() {
        return lessonId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public String getPeriodId() {
        return periodId;
    }

    public void setPeriodId(String periodId) {
        this.periodId = periodId;
    }

    public String getTeachsubId() {
        return TeachsubId;
    }

    /**
     * Assigns the capitalized field without this, because the lowercase parameter name differs in
     * case and does not shadow it.
     */
    public void setTeachsubId(String teachsubId) {
        TeachsubId = teachsubId;
    }

    public String getTeachcourId() {
        return TeachcourId;
    }

    public void setTeachcourId(String teachcourId) {
        TeachcourId = teachcourId;
    }

    public String getTeachunitId() {
        return TeachunitId;
    }

    public void setTeachunitId(String teachunitId) {
        TeachunitId = teachunitId;
    }

    public String getTeachperiodId() {
        return TeachperiodId;
    }

    public void setTeachperiodId(String teachperiodId) {
        TeachperiodId = teachperiodId;
    }

    public String getInformationId() {
        return informationId;
    }

    public void setInformationId(String informationId) {
        this.informationId = informationId;
    }

    /**
     * Builds the debug string from ten fields. id and title are not included, so two banners that
     * differ only in those print the same.
     */
    @Override
    public String toString() {
        return "HomeBannerData{" +
                "url='" + url + '\'' +
                ", text='" + text + '\'' +
                ", subId='" + subId + '\'' +
                ", lessonId='" + lessonId + '\'' +
                ", periodId='" + periodId + '\'' +
                ", TeachsubId='" + TeachsubId + '\'' +
                ", TeachcourId='" + TeachcourId + '\'' +
                ", TeachunitId='" + TeachunitId + '\'' +
                ", TeachperiodId='" + TeachperiodId + '\'' +
                ", informationId='" + informationId + '\'' +
                '}';
    }
}
