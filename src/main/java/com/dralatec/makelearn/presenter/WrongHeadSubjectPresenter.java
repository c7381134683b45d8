/*
 * Requests a string-keyed map of WrongHeadSubject entries through WrongHeadNet. It then hands the
 * result to the view given at construction: the map on success, or the exception message on
 * failure.
 */
package com.dralatec.makelearn.presenter;

import com.dralatec.makelearn.bridge.WrongHeadSubjectView;
import com.dralatec.makelearn.model.bean.WrongHeadSubject;
import com.dralatec.makelearn.model.net.WrongHeadNet;
import com.prirotor.app.engine.net.TaskCallback;

import java.util.HashMap;

public class WrongHeadSubjectPresenter {
    private static final String TAG = "WrongHeadSubjectPresent";

    private WrongHeadSubjectView mWrongHeadSubjectView;

    public WrongHeadSubjectPresenter(WrongHeadSubjectView wrongHeadSubjectView){
        mWrongHeadSubjectView = wrongHeadSubjectView;
    }

    /**
     * Each call creates a new WrongHeadNet. The callback reads mWrongHeadSubjectView when it
     * fires, so the view must be non-null then. The failure text can be null.
     */
    public void get() {
        new WrongHeadNet().get(new TaskCallback<HashMap<String, WrongHeadSubject>>() {
            @Override
            public void onSuccess(HashMap<String, WrongHeadSubject> data) {
                mWrongHeadSubjectView.wrongHeadSubjecSuccess(data);
            }

            @Override
            public void onError(Exception e) {
                mWrongHeadSubjectView.WrongHeadSubjecFail(e.getMessage());
            }
        });
    }
}
