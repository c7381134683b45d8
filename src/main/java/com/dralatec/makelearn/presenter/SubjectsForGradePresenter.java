/*
 * Requests the subjects available for grades through SubjectsForGradeNet and hands the list, or
 * the error message, to the SubjectForGradeView passed to the constructor. The view is called
 * directly, so it must stay valid until the reply arrives.
 */
package com.dralatec.makelearn.presenter;

import com.dralatec.makelearn.bridge.SubjectForGradeView;
import com.dralatec.makelearn.model.bean.SubjectsForGrade;
import com.dralatec.makelearn.model.net.SubjectsForGradeNet;
import com.prirotor.app.engine.net.TaskCallback;

import java.util.List;

public class SubjectsForGradePresenter {
    private static final String TAG = SubjectsForGradePresenter.class.getSimpleName();
    private SubjectsForGradeNet mGradeNet;
    private SubjectForGradeView mGradeView;

    public SubjectsForGradePresenter(SubjectForGradeView subjectOfGradeView) {
        mGradeView = subjectOfGradeView;
    }

    public void getSubjects() {
        // A fresh net object per call replaces the previous one in the field.
        mGradeNet = new SubjectsForGradeNet();
        mGradeNet.getSubject(new TaskCallback<List<SubjectsForGrade>>() {
            @Override
            public void onSuccess(List<SubjectsForGrade> data) {
                mGradeView.subSuccess(data);
            }

            @Override
            public void onError(Exception e) {
                mGradeView.subFail(e.getMessage());
            }
        });
    }
}
