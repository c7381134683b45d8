/*
 * Persists download tasks in one SQLite table and turns its rows into TasksManagerModel objects.
 * The constructor opens a writable database through the open helper. TasksManager uses this class
 * to read all tasks, insert one per new URL and delete rows by id. getUnTasks also asks the
 * TasksManager singleton for each row's downloader status, so it depends on that singleton
 * existing.
 */
package com.dralatec.makelearn.utils.download;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.dralatec.makelearn.MakeLearnApplication;

import java.util.ArrayList;
import java.util.List;

class TasksManagerDBController {
    static final String TABLE_NAME = "tasksmanger";

    private static final String TAG = "TasksManagerDBControlle";

    private final SQLiteDatabase db;

    // ------------------------
    // -----create database----
    // ------------------------
    TasksManagerDBController() {
        TasksManagerDBOpenHelper openHelper = new TasksManagerDBOpenHelper(MakeLearnApplication.getAppContext());
        db = openHelper.getWritableDatabase();
        Log.i(TAG, "TasksManagerDBController: " + db.getPath());
    }

    /**
     * @return all tasks stored in the database, newest first
     */
    List<TasksManagerModel> getAllTasks() {
        // The cursor is read from its last row back to its first, so the list is the reverse of
        // the query's row order. An empty table returns an empty list, and the finally block
        // closes the cursor on that early return too.
        final Cursor c = db.rawQuery("SELECT * FROM " + TasksManagerDBController.TABLE_NAME, null);
        final List<TasksManagerModel> list = new ArrayList<>();

        try {
            if (!c.moveToLast()) {
                return list;
            }
            do {
                final TasksManagerModel model = new TasksManagerModel();
                model.setId(c.getInt(c.getColumnIndex("id")));
                model.setName(c.getString(c.getColumnIndex("name")));
                model.setUrl(c.getString(c.getColumnIndex("url")));
                model.setPath(c.getString(c.getColumnIndex("path")));
                model.setTaskName(c.getString(c.getColumnIndex("taskname")));
                model.setLessonName(c.getString(c.getColumnIndex("lessonname")));
                model.setCourseName(c.getString(c.getColumnIndex("coursename")));
                model.setImageUrl(c.getString(c.getColumnIndex("imageurl")));
                list.add(model);
            } while (c.moveToPrevious());
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return list;
    }

    /**
     * 插入新数据
     */
    TasksManagerModel addTask(final String id, final String url, final String path,
                                      final String name, final String courseName, final String lessonName
            , final String taskName, final String imageUrl) {
        // Repeats TasksManager's empty-URL and empty-path check, so direct callers also get null
        // for those.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(path)) {
            return null;
        }

        final TasksManagerModel model = new TasksManagerModel();
        model.setId(Integer.parseInt(id));
        model.setName(name);
        model.setUrl(url);
        model.setPath(path);
        model.setCourseName(courseName);
        model.setLessonName(lessonName);
        model.setTaskName(taskName);
        model.setImageUrl(imageUrl);
        // SQLiteDatabase.insert returns -1 on failure, and this method then returns null, so
        // callers only keep models that were actually stored.
        boolean status = db.insert(TABLE_NAME, null, model.toContentValues()) != -1;
        if (status) {
            return model;
        }

        return null;
    }

    /**
     * The id is passed as a bound argument. An id with no row deletes nothing.
     */
    void deleteTask(String id) {
        db.delete(TABLE_NAME, "id=?", new String[]{id});
    }

    /**
     * Reads rows the same way as getAllTasks but keeps only those whose downloader status counts
     * as completed through TasksManager.isDownloaded.
     */
    List<TasksManagerModel> getUnTasks() {
        final Cursor c = db.rawQuery("SELECT * FROM " + TasksManagerDBController.TABLE_NAME, null);
        final List<TasksManagerModel> list = new ArrayList<>();

        try {
            if (!c.moveToLast()) {
                return list;
            }
            do {
                final TasksManagerModel model = new TasksManagerModel();
                model.setId(c.getInt(c.getColumnIndex("id")));
                model.setName(c.getString(c.getColumnIndex("name")));
                model.setUrl(c.getString(c.getColumnIndex("url")));
                model.setPath(c.getString(c.getColumnIndex("path")));
                model.setTaskName(c.getString(c.getColumnIndex("taskname")));
                model.setLessonName(c.getString(c.getColumnIndex("lessonname")));
                model.setCourseName(c.getString(c.getColumnIndex("coursename")));
                model.setImageUrl(c.getString(c.getColumnIndex("imageurl")));
                if (TasksManager.getImpl().isDownloaded(TasksManager.getImpl().getStatus(model.getId(), model.getPath()))){
                    list.add(model);
                }

            } while (c.moveToPrevious());
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return list;
    }
}
