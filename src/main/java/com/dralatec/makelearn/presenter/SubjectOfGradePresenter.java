/*
 * Pages through the subjects of a grade. getFirstSubject resets page to 1 and getMoreSubject
 * advances it; both then call getSubject, which sends the page number as text and passes the list
 * or the error message to the view.
 */
package com.dralatec.makelearn.presenter;

import com.dralatec.makelearn.bridge.SubjectOfGradeView;
import com.dralatec.makelearn.model.bean.GetSubjectOfGrade;
import com.dralatec.makelearn.model.net.SubjectOfGradeNet;
import com.prirotor.app.engine.net.TaskCallback;

import java.util.List;

public class SubjectOfGradePresenter {
    private static final String TAG = SubjectOfGradePresenter.class.getSimpleName();
    private SubjectOfGradeNet mGradeNet;
    private SubjectOfGradeView mGradeView;
    private int page;

    public SubjectOfGradePresenter(SubjectOfGradeView subjectOfGradeView) {
        mGradeView = subjectOfGradeView;
    }

    private void getSubject(){
        // Captured so the error callback can tell whether a later call has moved page before it
        // rolls back.
        final int requestedPage = page;
        mGradeNet = new SubjectOfGradeNet();
        mGradeNet.getSubject(page + "", new TaskCallback<List<GetSubjectOfGrade>>() {
            @Override
            public void onSuccess(List<GetSubjectOfGrade> data) {
                mGradeView.subjectOfGradeSuccess(data);
            }

            @Override
            public void onError(Exception e) {
                // Rolls back only if no other call moved page meanwhile and the failed page was
                // above 1; e.g. page 3 fails, page returns to 2 and the next getMoreSubject asks
                // for 3 again, while a failed page 1 stays at 1.
                if (page == requestedPage && requestedPage > 1) page = requestedPage - 1;
                mGradeView.subjectOfGradeFail(e.getMessage());
            }
        });
    }
    public void getFirstSubject() {
        page = 1;
        getSubject();
    }
    public void getMoreSubject() {
        // page is raised before the request and rolled back on failure, so a failed page is asked
        // for again on the next call.
        page++;
        getSubject();
    }

}
