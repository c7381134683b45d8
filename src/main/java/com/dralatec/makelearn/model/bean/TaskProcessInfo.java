/*
 * Forms a tree of tasks: each node has id, name, book name and introduction, plus a taskList of
 * child nodes of the same type, so the structure can nest to any depth. Every field except id has
 * a setter, so a caller can assemble or edit nodes in code.
 */
package com.dralatec.makelearn.model.bean;

import java.util.List;

public class TaskProcessInfo {
    private String bookName;
    private String id;
    private String introduce;
    private String name;
    private List<TaskProcessInfo> taskList;

    public TaskProcessInfo() {
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getId() {
        return id;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<TaskProcessInfo> getTaskList() {
        return taskList;
    }

    public void setTaskList(List<TaskProcessInfo> taskList) {
        this.taskList = taskList;
    }
}
