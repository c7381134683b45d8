/*
 * Loads selected courses one page at a time through SelectionCourseNet and passes each page's
 * list, or the error message, to the CourseView. mPage holds the current page. The first and more
 * entry points set it and then share getSelectionCourse, which sends it as a string.
 */
package com.dralatec.makelearn.presenter;

import com.dralatec.makelearn.bridge.CourseView;
import com.dralatec.makelearn.model.bean.CourseEntity;
import com.dralatec.makelearn.model.net.SelectionCourseNet;
import com.prirotor.app.engine.net.TaskCallback;

import java.util.List;

public class SelectionCoursePresenter {

    private static final String TAG = SelectionCoursePresenter.class.getCanonicalName();

    private int mPage = 1;

    private SelectionCourseNet mCourseNet;
    private CourseView courseView;

    public SelectionCoursePresenter(CourseView courseView) {
        this.courseView = courseView;
    }

    public void getSelectionCourse() {
        mCourseNet = new SelectionCourseNet();
        // Records the requested page so the error handler steps back only when no later call has
        // changed mPage. Example: page 4 fails while mPage is still 4, so mPage becomes 3. If
        // getFirstSelectionCourse had reset it to 1 in the meantime, it stays 1.
        final int page = mPage;
        mCourseNet.getSelectionCourse(page + "", new TaskCallback<List<CourseEntity>>() {
            @Override
            public void onSuccess(List<CourseEntity> data) {
                courseView.getCoursesSuccess(data);
            }

            @Override
            public void onError(Exception e) {
                if (page > 1 && mPage == page) {
                    mPage = page - 1;
                }
                courseView.getCoursesFail(e.getMessage());
            }
        });
    }

    public void getFirstSelectionCourse() {
        mPage = 1;
        getSelectionCourse();
    }

    /**
     * Advances the page before the request, and a failure steps it back. getFirstSelectionCourse
     * resets it to 1.
     */
    public void getMoreSelectionCourse() {
        mPage++;
        getSelectionCourse();
    }
}
