/*
 * Wraps a task response: a code and message, a LessonTasklEntity in data, lists of units and
 * answers, a wrong-question id, a record list and a time value. set() copies the task type from
 * data onto every unit. It must therefore run after data and unitList are both filled and before
 * any unit's task type is read. Writing this object with Java serialization also writes every
 * non-null object it references, including list elements, so those types must be Serializable as
 * well.
 */
package com.dralatec.makelearn.model.bean;

import java.io.Serializable;
import java.util.List;

public class LessonTasklJson implements Serializable {

    private String code;
    private String message;
    private LessonTasklEntity data;
    private String wrongId;
    private TaskRecordList recordList;
    private List<LessonUnitlEntity> unitList;
    private List<LessonAnswerEntity> answerList;


    public TaskRecordList getRecordList() {
        return recordList;
    }

    public void setRecordList(TaskRecordList recordList) {
        this.recordList = recordList;
    }

    public String getWrongId() {
        return wrongId;
    }

    public void setWrongId(String wrongId) {
        this.wrongId = wrongId;
    }

    /**
     * time is a boxed Long and stays null until set. Assigning getTime() to a primitive long while
     * it is null throws a NullPointerException.
     */
    private Long time;

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public LessonTasklEntity getData() {
        return data;
    }

    public void setData(LessonTasklEntity data) {
        this.data = data;
    }

    public List<LessonUnitlEntity> getUnitList() {
        return unitList;
    }

    public void setUnitList(List<LessonUnitlEntity> unitList) {
        this.unitList = unitList;
    }

    public List<LessonAnswerEntity> getAnswerList() {
        return answerList;
    }

    public void setAnswerList(List<LessonAnswerEntity> answerList) {
        this.answerList = answerList;
    }

    /**
     * The output covers code, message, data and the two lists only. wrongId, recordList and time
     * do not appear in it.
     */
    @Override
    public String toString() {
        return "LessonTasklJson{" +
                "code='" + code + '\'' +
                ", message='" + message + '\'' +
                ", data=" + data +
                ", unitList=" + unitList +
                ", answerList=" + answerList +
                '}';
    }

    /**
     * Walks unitList by index and calls setTaskType on each element with data.getTaskType(). Both
     * data and unitList must be non-null here, and an empty list leaves nothing changed. Each call
     * overwrites any task type the units already held.
     */
    public void set() {

        for (int i = 0; i < unitList.size(); i++) {

            unitList.get(i).setTaskType(data.getTaskType());
        }
    }
}
