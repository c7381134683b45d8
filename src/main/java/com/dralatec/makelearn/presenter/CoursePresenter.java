/*
 * Loads course lists for two kinds of view: courseView gets the first load and the paged lists,
 * and courseLoadView gets loadMore. All three methods call the same CourseNet.getCourseJson with
 * course type, textbook version, course name and page as strings. They differ only in which view
 * methods receive the result. courseNet is replaced on every call, so it holds only the instance
 * for the most recent request.
 */
package com.dralatec.makelearn.presenter;

import android.util.Log;

import com.dralatec.makelearn.bridge.CourseLoadView;
import com.dralatec.makelearn.bridge.CourseView;
import com.dralatec.makelearn.model.bean.CourseEntity;
import com.dralatec.makelearn.model.net.CourseNet;
import com.prirotor.app.engine.net.TaskCallback;

import java.util.List;

public class CoursePresenter {
    private static final String TAG = "CoursePresenter";
    private CourseView courseView;
    /**
     * An optional second view, set separately through setCourseLoadView; loadMore reports only to
     * it.
     */
    private CourseLoadView courseLoadView;
    private CourseNet courseNet = null;

    public CoursePresenter() {
    }

    public void setView(CourseView courseView) {
        this.courseView = courseView;
    }

    public void setCourseLoadView(CourseLoadView courseLoadView) {
        this.courseLoadView = courseLoadView;
    }

    /**
     * The page is passed through as text, so the caller has to format it.
     */
    public void loadMore(String filterCourseType, String filterTextbookVer, String nameOfCourse, String page) {
        courseNet = new CourseNet();
        courseNet.getCourseJson(filterCourseType, filterTextbookVer, nameOfCourse, page, new TaskCallback<List<CourseEntity>>() {
            @Override
            public void onSuccess(List<CourseEntity> data) {
                // Concatenating data.toString() needs a non-null list on success.
                Log.i(TAG, "onSuccess: ========loadMore" + data.toString());
                if (courseLoadView != null) {
                    courseLoadView.getCoursesLoadSuccess(data);
                }
            }

            @Override
            public void onError(Exception e) {
                // There is no null check on courseLoadView here, unlike
                // getCourseJson.
                courseLoadView.getCoursesLoadFail(e.getMessage());
            }
        });
    }

    /**
     * Reports to courseView, with a null check on both outcomes.
     */
    public void getCourseJson(String filterCourseType, String filterTextbookVer, String nameOfCourse, String page) {
        courseNet = new CourseNet();
        courseNet.getCourseJson(filterCourseType, filterTextbookVer, nameOfCourse, page, new TaskCallback<List<CourseEntity>>() {
            @Override
            public void onSuccess(List<CourseEntity> data) {
                Log.i(TAG, "onSuccess: ========getCourseJson" + data.toString());
                if (courseView != null) {
                    courseView.getCoursesSuccess(data);
                }
            }

            @Override
            public void onError(Exception e) {
                if (courseView != null) {
                    courseView.getCoursesFail(e.getMessage());
                }
            }
        });
    }

    /**
     * Always searches with an empty course name, and string concatenation turns the int page into
     * text, so currentPage 3 becomes "3".
     */
    public void getCourseList(String filterCourseType, String filterTextbookVer, int currentPage) {
        // Copied into a local that the callback reads when the response arrives.
        int currPage = currentPage;
        courseNet = new CourseNet();
        courseNet.getCourseJson(filterCourseType, filterTextbookVer, "", "" + currentPage, new TaskCallback<List<CourseEntity>>() {
            @Override
            public void onSuccess(List<CourseEntity> data) {
                Log.i(TAG, "onSuccess: ========getCourseJson" + data.toString());
                // Page 1 replaces the list, later pages append to it
                if (currPage == 1) {
                    courseView.getFirstCoursesSuccess(data);
                } else {
                    // A page of 0 or below matches neither branch, so a successful response is
                    // dropped without calling the view: currentPage 0 sends "0", but nothing
                    // reaches courseView.
                    if (currPage > 1) {
                        courseView.getMoreCoursesSuccess(data);
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                if (courseView != null) {
                    courseView.getCoursesFail(e.getMessage());
                }
            }
        });
    }
}
