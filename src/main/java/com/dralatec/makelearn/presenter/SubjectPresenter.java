/*
 * Serves a subject screen with two independent requests: subject loads the subject list through
 * SubjectNet, and getDifGrade loads DifDesEntity items for a grade through GetDifDesNet. Both
 * report to the same SubjectView, and both failures arrive through loadFail with the exception
 * itself, so the call alone does not show which request failed.
 */
package com.dralatec.makelearn.presenter;

import com.dralatec.makelearn.bridge.SubjectView;
import com.dralatec.makelearn.model.bean.DifDesEntity;
import com.dralatec.makelearn.model.bean.SubjectJson;
import com.dralatec.makelearn.model.net.GetDifDesNet;
import com.dralatec.makelearn.model.net.SubjectNet;
import com.prirotor.app.engine.net.TaskCallback;

import java.util.List;

public class SubjectPresenter {
    private SubjectNet subjectNet = null;
    private SubjectView subjectView;
    private static final String TAG = "CoursePresenter";

    /**
     * Static, so the most recent id given to any instance's subject call is shared by all
     * instances.
     */
    private static String subjectId;

    public SubjectPresenter(SubjectView subjectView) {
        setView(subjectView);

    }

    public void setView(SubjectView subjectView) {
        this.subjectView = subjectView;

    }


    public void subject(String s) {
        subjectId = s;
        subjectNet = new SubjectNet();
        subjectNet.getSubjectListJson(new TaskCallback<List<SubjectJson>>() {
            @Override
            public void onSuccess(List<SubjectJson> data) {
                if(subjectView!=null){
                    subjectView.loadSuccess(data);
                }
            }

            @Override
            public void onError(Exception e) {
                // Like onSuccess, this path checks subjectView for null.
                if (subjectView != null) {
                    subjectView.loadFail(e);
                }
            }
        });
    }

    public void getDifGrade(String gradeId) {
        GetDifDesNet getDifDesNet = new GetDifDesNet();
        getDifDesNet.getDifDes(gradeId, new TaskCallback<List<DifDesEntity>>() {
            @Override
            public void onSuccess(List<DifDesEntity> data) {
                // The view may be set to null or replaced through setView while the request runs;
                // the callback uses whichever view is set when the reply arrives.
                if (subjectView != null) {
                    subjectView.getDifGradeSuccess(data);
                }
            }

            @Override
            public void onError(Exception e) {
                if (subjectView != null) {
                    subjectView.loadFail(e);
                }
            }
        });
    }
}
