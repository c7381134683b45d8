/*
 * Looks up the lesson to open for a course: getLearnLessonId sends the course id to
 * StartLearnCourseNet and forwards the resulting lesson id, or the error message, to the view.
 * Each result is dropped if no view is set when it arrives.
 */
package com.dralatec.makelearn.presenter;

import com.dralatec.makelearn.bridge.StartLearnCourseView;
import com.dralatec.makelearn.model.net.StartLearnCourseNet;
import com.prirotor.app.engine.net.TaskCallback;

public class StartLearnCoursePresenter {
    private StartLearnCourseView view;
    private StartLearnCourseNet net;
    private static final String TAG = "StartLearnCoursePresenter";

    public void setView(StartLearnCourseView view) {
        this.view = view;
    }

    public void getLearnLessonId(int cid) {
        // The net field is replaced on every call, so it refers only to the newest request.
        net = new StartLearnCourseNet();
        net.startLearnCourse(cid, new TaskCallback<Integer>() {
            @Override
            public void onSuccess(Integer lessonId) {
                if (view != null) {
                    view.getCourseLessonIdSuccess(lessonId);
                }
            }

            @Override
            public void onError(Exception e) {
                if (view != null) {
                    view.getCourseLessonIdFail(e.getMessage());
                }
            }
        });
    }
}
