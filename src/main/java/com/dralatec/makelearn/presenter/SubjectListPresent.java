/*
 * Fetches the subject list from SubjectListNet and passes either the list of SubjectEntity or the
 * error message to the SubjectListView given to the constructor.
 */
package com.dralatec.makelearn.presenter;

import android.util.Log;

import com.dralatec.makelearn.bridge.SubjectListView;
import com.dralatec.makelearn.model.bean.SubjectEntity;
import com.dralatec.makelearn.model.net.SubjectListNet;
import com.prirotor.app.engine.net.TaskCallback;

import java.util.List;

public class SubjectListPresent {
    private SubjectListNet subjectListNet = null;
    private static final String TAG = "SubjectListPresent";

    private SubjectListView subjectListView;

    public SubjectListPresent(SubjectListView subjectListView) {
        this.subjectListView = subjectListView;
    }

    public void getSubjectList() {
        Log.i(TAG, "getSubjectList: ========");
        // Each call creates a new SubjectListNet and overwrites the field.
        subjectListNet = new SubjectListNet();
        subjectListNet.getSubjectListJson(new TaskCallback<List<SubjectEntity>>() {
            @Override
            public void onSuccess(List<SubjectEntity> data) {
                Log.i(TAG, "onSuccess: ========="+data.toString());
                // The view from the constructor is used directly, and there is no setter to
                // replace it, so it must stay valid until the reply arrives.
                subjectListView.getSubjectListSuccess(data);
            }

            @Override
            public void onError(Exception e) {
                subjectListView.getSubjectListFail(e.getMessage());
            }
        });
    }
}
