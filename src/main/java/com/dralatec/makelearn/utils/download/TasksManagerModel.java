/*
 * Holds one download task: its fields mirror the table columns, and the string constants are those
 * column names. toContentValues turns the record into a row for inserting or updating. Every field
 * except selection is written.
 */
package com.dralatec.makelearn.utils.download;

import android.content.ContentValues;

/**
 * 下载任务记录（对应数据库表 tasksmanger 的一行）
 */
public class TasksManagerModel {

    /**
     * These names must stay in step with the columns created in TasksManagerDBOpenHelper.onCreate
     * and the keys put by toContentValues.
     */
    public static final String ID = "id";
    public static final String NAME = "name";
    public static final String URL = "url";
    public static final String PATH = "path";
    public static final String TASK_NAME = "taskname";
    public static final String LESSON_NAME = "lessonname";
    public static final String COURSE_NAME = "coursename";
    public static final String IMAGE_URL = "imageurl";

    /**
     * The adapter compares this id with FileDownloader task ids to match callbacks to rows; it is
     * also the table's primary key.
     */
    private int id;
    private String name;
    private String url;
    /**
     * Local target file. The adapter also checks its FileDownloader temp path to tell a partial
     * download from no download.
     */
    private String path;
    /**
     * Shown in the list instead of name whenever it is non-empty.
     */
    private String taskName;
    private String lessonName;
    private String courseName;
    private String imageUrl;
    /**
     * 列表中是否被选中（只在内存中）
     */
    private boolean selection;

    public TasksManagerModel() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getLessonName() {
        return lessonName;
    }

    public void setLessonName(String lessonName) {
        this.lessonName = lessonName;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean isSelection() {
        return selection;
    }

    public void setSelection(boolean selection) {
        this.selection = selection;
    }

    /**
     * id is stored as an integer and each string as text; null strings become SQL NULL.
     */
    public ContentValues toContentValues() {
        ContentValues cv = new ContentValues();
        cv.put(ID, id);
        cv.put(NAME, name);
        cv.put(URL, url);
        cv.put(PATH, path);
        cv.put(TASK_NAME, taskName);
        cv.put(LESSON_NAME, lessonName);
        cv.put(COURSE_NAME, courseName);
        cv.put(IMAGE_URL, imageUrl);
        return cv;
    }
}
