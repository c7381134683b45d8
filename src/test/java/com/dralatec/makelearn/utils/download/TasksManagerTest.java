package com.dralatec.makelearn.utils.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dralatec.makelearn.utils.ACache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/** The download task store: what is added is what a new start of the app reads back. */
@RunWith(RobolectricTestRunner.class)
public class TasksManagerTest {

    private static final String URL_1 = "http://127.0.0.1/video/lesson1.mp4";
    private static final String URL_2 = "http://127.0.0.1/video/lesson2.mp4";

    @Before
    public void firstStart() {
        // Drops the ACache singleton left by an earlier test, so this test does not reuse it.
        ReflectionHelpers.setStaticField(ACache.class, "sInstance", null);
        // As SplashActivity does on the first start: downloads go to the phone's storage.
        ACache.get().put("DOWNLOAD_PHOTO_STATUE", Boolean.TRUE);
    }

    /** A new process: a fresh manager that loads the tasks from the database. */
    private static TasksManager newStart() {
        // Reflection builds a new manager on each call, as a restarted process would, instead of
        // reusing one.
        return ReflectionHelpers.callConstructor(TasksManager.class);
    }

    @Test
    public void addedTasksAreReadBack() {
        TasksManager manager = newStart();
        TasksManagerModel first = manager.addTask(URL_1, "视频一", "英语", "第一课", "任务一", "http://127.0.0.1/img/1.png");
        manager.addTask(URL_2, "视频二", "英语", "第二课", "任务二", "http://127.0.0.1/img/2.png");
        // Adding a URL that is already held returns the existing model, and the new name is not
        // stored, as the read-back name below shows.
        assertSame(first, manager.addTask(URL_1, "别的名字", "", "", "", ""));
        assertEquals(2, manager.getTaskCounts());

        TasksManager again = newStart();
        assertEquals(2, again.getTaskCounts());
        // the store reads its rows back in id order, and the ids come from the URLs and paths
        TasksManagerModel second = URL_2.equals(again.get(0).getUrl()) ? again.get(0) : again.get(1);
        TasksManagerModel other = second == again.get(0) ? again.get(1) : again.get(0);
        assertEquals(URL_2, second.getUrl());
        assertEquals(manager.createPath(URL_2), second.getPath());
        assertEquals("视频二", second.getName());
        assertEquals("英语", second.getCourseName());
        assertEquals("第二课", second.getLessonName());
        assertEquals("任务二", second.getTaskName());
        assertEquals("http://127.0.0.1/img/2.png", second.getImageUrl());
        // The id survives the restart, so it comes from the stored row and not from the adding
        // order.
        assertEquals(first.getId(), other.getId());
        assertEquals("视频一", other.getName());
    }

    @Test
    public void deletedSelectionAndClearedTasksStayGone() throws Exception {
        TasksManager manager = newStart();
        TasksManagerModel first = manager.addTask(URL_1, "视频一", "英语", "第一课", "任务一", "");
        manager.addTask(URL_2, "视频二", "英语", "第二课", "任务二", "");
        // A real file at the task's path, so the test can see that deleting the task also removes
        // the file.
        File video = new File(first.getPath());
        video.getParentFile().mkdirs();
        assertTrue(video.createNewFile());

        // Index 0 is the first task added; after the delete only URL_2 is left.
        manager.setSelect(0, true);
        manager.deleteSelection();
        assertEquals(1, manager.getTaskCounts());
        assertFalse(video.exists());
        TasksManager again = newStart();
        assertEquals(1, again.getTaskCounts());
        assertEquals(URL_2, again.get(0).getUrl());

        again.clearAll();
        // clearAll has to reach the database, because a new manager finds nothing.
        assertEquals(0, newStart().getTaskCounts());
    }
}
