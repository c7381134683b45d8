/*
 * Loads the list of DifDesEntity items for one subject id and passes either the list or the error
 * message to the view given at construction. Both callbacks check the view for null, and each call
 * replaces mNet with a new instance. subjectId is passed on as text, unchanged.
 */
package com.dralatec.makelearn.presenter;

import android.content.Context;

import com.dralatec.makelearn.bridge.GetDifDesView;
import com.dralatec.makelearn.model.bean.DifDesEntity;
import com.dralatec.makelearn.model.net.GetDifDesNet;
import com.prirotor.app.engine.net.TaskCallback;

import java.util.List;

public class GetDifDesPresenter {
    private static final String TAG = "GetDifDesPresenter";
    private Context mContext;
    private GetDifDesView mView;

    private GetDifDesNet mNet;

    public GetDifDesPresenter(Context context, GetDifDesView view) {
        mContext = context;
        mView = view;
    }

    public void getDifDesList(String subjectId) {
        mNet = new GetDifDesNet();
        mNet.getDifDes(subjectId, new TaskCallback<List<DifDesEntity>>() {
            @Override
            public void onSuccess(List<DifDesEntity> data) {
                if (mView != null) {
                    mView.getDifDesListSuccess(data);
                }
            }

            @Override
            public void onError(Exception e) {
                if (mView != null) {
                    mView.getDifDesListFail(e.getMessage());
                }
            }
        });
    }
}
