/*
 * Holds a server reply with a code, a message and four flat lists (tasks, units, answers, task
 * records), and regroups them per task. get() walks taskList. For each task it gathers the answers
 * and units whose task id matches, copies fields from the matching task record, and builds a new
 * LessonTasklJson. So all four lists must be set, by setters or by JSON decoding, before get() is
 * called. The grouped result is kept in mList, which getList returns afterwards.
 */
package com.dralatec.makelearn.model.bean;

import java.util.ArrayList;
import java.util.List;

public class WrongHeadJson {
    private int code;
    private String message;
    /**
     * Filled by get() or by setList; get() replaces it with a fresh list on every call.
     */
    private List<LessonTasklJson> mList;
    private List<LessonUnitlEntity> unitList;
    private List<LessonAnswerEntity> answerList;
    private List<TaskRecordList> taskRecordList;
    private List<LessonTasklEntity> taskList;

    public List<LessonAnswerEntity> getAnswerList() {
        return answerList;
    }

    public void setAnswerList(List<LessonAnswerEntity> answerList) {
        this.answerList = answerList;
    }

    public List<LessonUnitlEntity> getUnitList() {
        return unitList;
    }

    public void setUnitList(List<LessonUnitlEntity> unitList) {
        this.unitList = unitList;
    }

    public List<LessonTasklJson> getList() {
        return mList;
    }

    public void setList(List<LessonTasklJson> list) {
        mList = list;
    }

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

    public List<TaskRecordList> getTaskRecordList() {
        return taskRecordList;
    }

    public List<LessonTasklEntity> getTaskList() {
        return taskList;
    }

    public void setTaskList(List<LessonTasklEntity> taskList) {
        this.taskList = taskList;
    }

    public void setTaskRecordList(List<TaskRecordList> taskRecordList) {
        this.taskRecordList = taskRecordList;
    }

    /**
     * Every list read here must be non-null, or a loop throws NullPointerException. Work grows as
     * tasks times (answers + units + records).
     */
    public List<LessonTasklJson> get() {
        mList = new ArrayList<>();
        for (int i = 0; i < taskList.size(); i++) {
            LessonTasklJson tasklJson = new LessonTasklJson();
            LessonTasklEntity entity = taskList.get(i);
            tasklJson.setData(entity);

            List<LessonUnitlEntity> InUnit = new ArrayList<>();
            List<LessonAnswerEntity> InAnswer = new ArrayList<>();
            for (LessonAnswerEntity answer : answerList) {
                // Answer task ids are turned into text before the compare, so a task id "12"
                // matches an answer whose getTaskID gives 12. Unit ids below are compared with
                // equals directly.
                if (entity.getId().equals("" + answer.getTaskID())) {
                    InAnswer.add(answer);
                }
            }
            for (LessonUnitlEntity unit : unitList) {
                if (entity.getId().equals(unit.getTaskID())) {
                    InUnit.add(unit);
                }
            }
            tasklJson.setUnitList(InUnit);
            tasklJson.setAnswerList(InAnswer);

            // There is no break, so when several records share the task id, the last one in the
            // list sets the time, wrong id and record.
            for (int j = 0; j < taskRecordList.size(); j++) {
                if (entity.getId().equals(taskRecordList.get(j).getTaskId())) {
                    tasklJson.setTime(taskRecordList.get(j).getCreateAt());
                    tasklJson.setWrongId(taskRecordList.get(j).getId());
                    tasklJson.setRecordList(taskRecordList.get(j));
                }
            }
            mList.add(tasklJson);
        }
        return mList;
    }

    @Override
    public String toString() {
        return "WrongHeadJson{" +
                "code='" + code + '\'' +
                ", message='" + message + '\'' +
                ", taskRecordList=" + taskRecordList +
                ", taskList=" + taskList +
                '}';
    }
}
