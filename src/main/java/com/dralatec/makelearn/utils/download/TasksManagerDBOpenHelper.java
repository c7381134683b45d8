/*
 * Creates and opens the SQLite database that stores download task records, with a single table
 * whose columns are named by TasksManagerModel's constants and keyed by the integer id.
 */
package com.dralatec.makelearn.utils.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 下载任务数据库
 */
public class TasksManagerDBOpenHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "tasksmanager.db";
    /**
     * SQLiteOpenHelper compares this with the version stored in the file to decide whether
     * onCreate or onUpgrade runs.
     */
    public static final int DATABASE_VERSION = 1;

    public TasksManagerDBOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column names come from TasksManagerModel, so the keys written by toContentValues match
        // this table. IF NOT EXISTS leaves an existing table untouched.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TasksManagerDBController.TABLE_NAME + " ("
                + TasksManagerModel.ID + " INTEGER PRIMARY KEY, "
                + TasksManagerModel.NAME + " VARCHAR, "
                + TasksManagerModel.URL + " VARCHAR, "
                + TasksManagerModel.PATH + " VARCHAR, "
                + TasksManagerModel.TASK_NAME + " VARCHAR, "
                + TasksManagerModel.LESSON_NAME + " VARCHAR, "
                + TasksManagerModel.COURSE_NAME + " VARCHAR, "
                + TasksManagerModel.IMAGE_URL + " VARCHAR"
                + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
