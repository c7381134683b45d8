/*
 * Requests the home banner list and forwards it to the view given to the constructor: the full
 * list of entities on success, or the exception message on failure.
 */
package com.dralatec.makelearn.presenter;

import com.dralatec.makelearn.bridge.HomeBannerView;
import com.dralatec.makelearn.model.bean.InformationEntity;
import com.dralatec.makelearn.model.net.HomeBannerNet;
import com.prirotor.app.engine.net.TaskCallback;

import java.util.List;

public class HomeBannerPresenter {
    private static final String TAG = "HomeBannerPresenter";
    private HomeBannerView mHomeBannerView;

    public HomeBannerPresenter(HomeBannerView view) {
        mHomeBannerView = view;
    }

    /**
     * Each call creates a new HomeBannerNet. The view field is used in both callbacks without a
     * null check, so it must be non-null when the response arrives.
     */
    public void get() {
        HomeBannerNet homeBannerNet = new HomeBannerNet();
        homeBannerNet.get(new TaskCallback<List<InformationEntity>>() {
            @Override
            public void onSuccess(List<InformationEntity> data) {
                mHomeBannerView.homeBannerSuccess(data);
            }
            @Override
            public void onError(Exception e) {
                mHomeBannerView.homeBannerFail(e.getMessage());
            }
        });
    }

}
