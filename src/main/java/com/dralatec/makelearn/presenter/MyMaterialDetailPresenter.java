/*
 * Fetches the detail of one material, identified by pid, through MinePaperNet and passes the
 * MyMaterialDetailInfo to the MInePaperInfoView given at construction. Each request creates a new
 * MinePaperNet. Success calls ObtainPaperSuccess with the data, and an error calls
 * ObtainPaperFails without the exception.
 */
package com.dralatec.makelearn.presenter;

import com.dralatec.makelearn.bridge.MInePaperInfoView;
import com.dralatec.makelearn.model.bean.MyMaterialDetailInfo;
import com.dralatec.makelearn.model.net.MinePaperNet;
import com.prirotor.app.engine.net.TaskCallback;

public class MyMaterialDetailPresenter {

    private static final String TAG = MyMaterialDetailPresenter.class.getSimpleName();

    private MInePaperInfoView views;

    private MinePaperNet minePaperNet;

    public MyMaterialDetailPresenter(MInePaperInfoView views) {
        this.views = views;
    }

    public void getPaperResult(String pid){

        minePaperNet=new MinePaperNet();

        minePaperNet.getMinePaperNet(pid, new TaskCallback<MyMaterialDetailInfo>() {
            @Override
            public void onSuccess(MyMaterialDetailInfo data) {

                views.ObtainPaperSuccess(data);

            }

            @Override
            public void onError(Exception e) {

                views.ObtainPaperFails();

            }
        });

    }

}
