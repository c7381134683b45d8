/*
 * Wraps a course-detail response: code, message and nextStep, alongside a CourseDetailEntity
 * payload, its list of PeriodItemEntity and a CollaborateEntity. Getters return the held
 * references directly. A list obtained from getPeriodList is the same object this bean holds, so
 * changes to it show up here.
 */
package com.dralatec.makelearn.model.bean;

import java.util.List;

public class CourseDetailJson {
    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getNextStep() {
        return nextStep;
    }

    public void setNextStep(int nextStep) {
        this.nextStep = nextStep;
    }

    public CourseDetailEntity getData() {
        return data;
    }

    public void setData(CourseDetailEntity data) {
        this.data = data;
    }

    public List<PeriodItemEntity> getPeriodList() {
        return periodList;
    }

    public void setPeriodList(List<PeriodItemEntity> periodList) {
        this.periodList = periodList;
    }

    public CollaborateEntity getCollaborate() {
        return collaborate;
    }

    public void setCollaborate(CollaborateEntity collaborate) {
        this.collaborate = collaborate;
    }

    private String message;
    private int nextStep;
    private CourseDetailEntity data;
    private List<PeriodItemEntity> periodList;

    /**
     * Nested objects print through their own toString, so data and periodList expand into full
     * entity text. A null list or object prints as null.
     */
    @Override
    public String toString() {
        return "CourseDetailJson{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", nextStep=" + nextStep +
                ", data=" + data +
                ", periodList=" + periodList +
                ", collaborate=" + collaborate +
                '}';
    }

    /**
     * Declared after toString. It stays null until setCollaborate is called.
     */
    private CollaborateEntity collaborate;

}
