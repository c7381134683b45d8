/*
 * Drives six independent listen-course requests, each with its own view setter: a filtered course
 * list, the user's collected list, adding or removing collected entries, a course's detail pages,
 * the subject list and one lesson's details. Public methods are thin entry points. The list and
 * detail families reset a page counter to 1 for a fresh load, or increment it for the next page,
 * then call a private loader that creates a new net object and sends the counter as a string. Each
 * callback calls its view without a null check, so the view of a family is expected to be set
 * before its request. On error, the three paged loaders step their counter back so a repeated
 * "more" call asks for the same page again.
 */
package com.dralatec.makelearn.presenter;

import com.dralatec.makelearn.bridge.ListenCourseDetailView;
import com.dralatec.makelearn.bridge.ListenCourseView;
import com.dralatec.makelearn.bridge.ListenDeleteView;
import com.dralatec.makelearn.bridge.ListenLessonDetailView;
import com.dralatec.makelearn.bridge.ListenSubjectView;
import com.dralatec.makelearn.bridge.MyListenCourseView;
import com.dralatec.makelearn.model.bean.BaseJson;
import com.dralatec.makelearn.model.bean.ListenCourse;
import com.dralatec.makelearn.model.bean.ListenCourseDetail;
import com.dralatec.makelearn.model.bean.ListenSubject;
import com.dralatec.makelearn.model.bean.ListenlessonDetail;
import com.dralatec.makelearn.model.net.DeleteListenNet;
import com.dralatec.makelearn.model.net.ListenCourseDetailNet;
import com.dralatec.makelearn.model.net.ListenCourseNet;
import com.dralatec.makelearn.model.net.ListenLessonDetailNet;
import com.dralatec.makelearn.model.net.ListenSubjectNet;
import com.dralatec.makelearn.model.net.MyListenCourseNet;
import com.prirotor.app.engine.net.TaskCallback;

import java.util.List;

public class ListenPresenter {
    private static final String TAG = "ListenPresenter";
    private ListenCourseView mListenView;
    private ListenDeleteView mDeleteView;
    private MyListenCourseView mMyListenView;
    private ListenCourseDetailView mListenCourseDetailView;
    private ListenSubjectView mSubjectView;
    private ListenLessonDetailView mLessonDetailView;

    private ListenCourseNet mListenNet;
    private MyListenCourseNet mMyListenNet;
    private DeleteListenNet mDeleteListenNet;
    private ListenCourseDetailNet mListenCourseDetailNet;
    private ListenSubjectNet mSubjectNet;
    private ListenLessonDetailNet mLessonDetailNet;

    /**
     * Page counters for the three paged families start at 1; each is shared by its family's reset
     * and "more" methods and read when the request is built.
     */
    private int mListenPage = 1;
    private int mMyListenPage = 1;
    private int mListenCourseDetailPage = 1;

    /**
     * 获取听课列表View，获取数据
     *
     * @param listenView
     */
    public void setListenListView(ListenCourseView listenView) {
        mListenView = listenView;
    }

    /**
     * A fresh load always requests page 1, dropping any page reached by earlier "more" calls.
     */
    public void getListenList(String subjectId, String grade) {
        mListenPage = 1;
        getListen(subjectId, grade);
    }

    /**
     * Advances the page before loading, so the first "more" call after a reset requests page 2.
     * The counter is rolled back if the request fails.
     */
    public void getListenListMore(String subjectId, String grade) {
        mListenPage++;
        getListen(subjectId, grade);
    }

    /**
     * 获取已收藏听课列表，获取数据
     *
     * @param myListenView
     */
    public void setMyListenView(MyListenCourseView myListenView) {
        mMyListenView = myListenView;
    }

    /**
     * These no-argument overloads load the collected list and use their own counter, separate from
     * the filtered list's.
     */
    public void getListenList() {
        mMyListenPage = 1;
        getMyListen();
    }

    public void getListenListMore() {
        mMyListenPage++;
        getMyListen();
    }

    /**
     * 取消收藏、收藏
     *
     * @param deleteView
     */
    public void setDeleteView(ListenDeleteView deleteView) {
        mDeleteView = deleteView;

    }

    /**
     * Both go through setDelete, passing false for deleteListen and true for addListen; the flag
     * is sent unchanged to DeleteListenNet.
     */
    public void deleteListen(Integer[] libs) {
        setDelete(libs, false);
    }

    public void addListen(Integer[] libs) {
        setDelete(libs, true);
    }

    /**
     * 听课详情数据
     */
    public void setListenCourseDetailView(ListenCourseDetailView listenCourseDetailView) {
        mListenCourseDetailView = listenCourseDetailView;
    }

    /**
     * @param info id
     */
    public void getListenCourseDetail(String info) {
        // Resets detail paging to page 1 for the given id before loading.
        mListenCourseDetailPage = 1;
        getDetails(info);
    }

    /**
     * Raises the detail page before loading; the loader rolls it back if the request fails.
     */
    public void getListenCourseDetailMore(String info) {
        mListenCourseDetailPage++;
        getDetails(info);
    }

    public void setSubjectView(ListenSubjectView subjectView) {
        mSubjectView = subjectView;
    }

    /**
     * Subject and lesson-detail requests have no paging state and simply forward to their private
     * loaders.
     */
    public void getSubject() {
        getListenSubject();
    }

    public void setLessonDetailView(ListenLessonDetailView lessonDetailView) {
        mLessonDetailView = lessonDetailView;
    }


    public void getLessonDtail(String id) {
        getLesson(id);

    }

    private void getListen(String subjectId, String grade) {
        // The page being requested is captured so the error handler can tell whether the counter
        // has moved since; e.g. a "more" call raises it from 2 to 3, the request fails, and it
        // drops back to 2.
        final int requestedPage = mListenPage;
        mListenNet = new ListenCourseNet();
        // The page number is sent as a decimal string built by concatenation.
        mListenNet.getListenCourse(mListenPage + "", subjectId, grade, new TaskCallback<List<ListenCourse>>() {
            @Override
            public void onSuccess(List<ListenCourse> data) {
                mListenView.listenCourseSuccess(data);
            }

            @Override
            public void onError(Exception e) {
                // Rollback happens only when the counter still equals the requested page and that
                // page is above 1, so a failed first-page load leaves it at 1, and a counter
                // already changed by a later call is left alone.
                if (mListenPage == requestedPage && requestedPage > 1) mListenPage = requestedPage - 1;
                mListenView.listenCourseFails(e.getMessage());
            }
        });
    }

    private void getMyListen() {
        // Same capture-and-rollback scheme as getListen, applied to the collected-list counter.
        final int requestedPage = mMyListenPage;
        mMyListenNet = new MyListenCourseNet();
        mMyListenNet.getListenCourse(mMyListenPage + "", new TaskCallback<List<ListenCourse>>() {
            @Override
            public void onSuccess(List<ListenCourse> data) {
                mMyListenView.MylistenCourseSuccess(data);
            }

            @Override
            public void onError(Exception e) {
                if (mMyListenPage == requestedPage && requestedPage > 1) mMyListenPage = requestedPage - 1;
                mMyListenView.MylistenCourseFails(e.getMessage());
            }
        });
    }

    /**
     * The reply BaseJson goes to the delete view whatever its contents; only a network error
     * reaches listenDeleteFail.
     */
    private void setDelete(Integer[] libs, boolean IsDelete) {
        mDeleteListenNet = new DeleteListenNet();
        mDeleteListenNet.getDeleteListen(libs, IsDelete, new TaskCallback<BaseJson>() {
            @Override
            public void onSuccess(BaseJson data) {
                mDeleteView.listenDeleteSuccess(data);
            }

            @Override
            public void onError(Exception e) {
                mDeleteView.listenDeleteFail(e.getMessage());
            }
        });
    }

    private void getDetails(String info) {
        // Same capture-and-rollback scheme as getListen, applied to the detail counter.
        final int requestedPage = mListenCourseDetailPage;
        mListenCourseDetailNet = new ListenCourseDetailNet();
        mListenCourseDetailNet.getDetails(mListenCourseDetailPage + "", info, new TaskCallback<ListenCourseDetail>() {
            @Override
            public void onSuccess(ListenCourseDetail data) {
                mListenCourseDetailView.listenCourseSuccess(data);
            }

            @Override
            public void onError(Exception e) {
                if (mListenCourseDetailPage == requestedPage && requestedPage > 1) mListenCourseDetailPage = requestedPage - 1;
                mListenCourseDetailView.listenCourseFails(e.getMessage());
            }
        });
    }

    /**
     * Loads the subject list once per call, with no page argument.
     */
    private void getListenSubject() {
        mSubjectNet = new ListenSubjectNet();
        mSubjectNet.getSubject(new TaskCallback<List<ListenSubject>>() {
            @Override
            public void onSuccess(List<ListenSubject> data) {
                mSubjectView.listenSubjectSuccess(data);
            }

            @Override
            public void onError(Exception e) {
                mSubjectView.listenSubjectFail(e.getMessage());
            }
        });
    }

    /**
     * The lesson id is passed through as a string to ListenLessonDetailNet.
     */
    private void getLesson(String id) {
        mLessonDetailNet = new ListenLessonDetailNet();
        mLessonDetailNet.getLesson(id, new TaskCallback<ListenlessonDetail>() {
            @Override
            public void onSuccess(ListenlessonDetail data) {
                mLessonDetailView.lessonDetailSuccess(data);
            }

            @Override
            public void onError(Exception e) {
                mLessonDetailView.lessonDetailFail(e.getMessage());
            }
        });
    }
}
