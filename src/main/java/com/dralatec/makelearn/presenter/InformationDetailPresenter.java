/*
 * Loads the detail of one information article by its id and passes it to an InformationDetailView,
 * which is set through setInformationDetailView after construction. Both callbacks check the view
 * for null, so results arriving with no view attached are dropped. On failure the view is notified
 * without any message or exception.
 */
package com.dralatec.makelearn.presenter;

import android.util.Log;

import com.dralatec.makelearn.bridge.InformationDetailView;
import com.dralatec.makelearn.model.bean.InformationBannerDetailJson;
import com.dralatec.makelearn.model.net.InformationBannnerDetailNet;
import com.prirotor.app.engine.net.TaskCallback;

public class InformationDetailPresenter {
    private InformationDetailView views;
    private static final String TAG = InformationDetailPresenter.class.getSimpleName();

    private InformationBannnerDetailNet informationBannnerDetailNet;
    /**
     * No view is attached here, so setInformationDetailView must be called before results can be
     * delivered.
     */
    public InformationDetailPresenter() {
    }

    public void setInformationDetailView(InformationDetailView view) {
        this.views = view;
    }

    /**
     * aid is forwarded unchanged to getInformationBannerDetailJson, and each call replaces the
     * stored network object.
     */
    public void loadInformationDetail(int aid) {
        informationBannnerDetailNet = new InformationBannnerDetailNet();
        informationBannnerDetailNet.getInformationBannerDetailJson(aid, new TaskCallback<InformationBannerDetailJson>() {
            @Override
            public void onSuccess(InformationBannerDetailJson data) {
                Log.i(TAG, "onSuccess: =========" + data.toString());
                if (views != null) {
                    views.getInformationDetailSuccess(data);
                    Log.i(TAG, "data=====" + data);
                }
            }
            @Override
            public void onError(Exception e) {
                if (views != null) {
                    views.getInformationDetailFail();
                }
            }
        });
    }
}
