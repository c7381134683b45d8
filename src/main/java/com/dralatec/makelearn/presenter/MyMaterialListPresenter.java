/*
 * Loads the user's material list through MyMaterialListPresenterNet for a page number given as a
 * string. There are two entry points that differ only in the view they report to.
 * getMyMaterailList reports to the MIneMaterailView from the constructor. getMyMatLoadList reports
 * to the MineMatLoadView, which only setView assigns, so setView must run before the load-more
 * path is used. Each request uses a new local network object.
 */
package com.dralatec.makelearn.presenter;

import com.dralatec.makelearn.bridge.MIneMaterailView;
import com.dralatec.makelearn.bridge.MineMatLoadView;
import com.dralatec.makelearn.model.bean.UseBuyMaterail;
import com.dralatec.makelearn.model.net.MyMaterialListPresenterNet;
import com.prirotor.app.engine.net.TaskCallback;

import java.util.List;

/**
 * 我的物料
 */

public class MyMaterialListPresenter {

    private static final String TAG = MyMaterialListPresenter.class.getSimpleName();

    private MIneMaterailView views;

    private MineMatLoadView loadViews;

    public MyMaterialListPresenter(MIneMaterailView view){

        this.views = view;

    }

    /**
     * Must be called before getMyMatLoadList, because loadViews stays null until then.
     */
    public void setView(MineMatLoadView view){

        this.loadViews = view;

    }

    public void getMyMaterailList(String currentCount){

        MyMaterialListPresenterNet net = new MyMaterialListPresenterNet();

        // Success hands the list to RequestSuccess; failure passes the exception message to
        // RequestFails.
        net.loadMineMaterailTask(currentCount,new TaskCallback<List<UseBuyMaterail>>() {
            @Override
            public void onSuccess(List<UseBuyMaterail> data) {
                views.RequestSuccess(data);
            }

            @Override
            public void onError(Exception e) {
                views.RequestFails(e.getMessage());
            }
        });

    }

    /**
     * 加载更多
     * @param currentCount 页码
     */
    public void getMyMatLoadList(String currentCount){

        MyMaterialListPresenterNet net = new MyMaterialListPresenterNet();

        // Same request as getMyMaterailList, with the outcome going to MaterLoadSuccess or
        // MaterLoadFails on loadViews.
        net.loadMineMaterailTask(currentCount,new TaskCallback<List<UseBuyMaterail>>() {
            @Override
            public void onSuccess(List<UseBuyMaterail> data) {
                loadViews.MaterLoadSuccess(data);
            }

            @Override
            public void onError(Exception e) {
                loadViews.MaterLoadFails(e.getMessage());
            }
        });

    }


}
