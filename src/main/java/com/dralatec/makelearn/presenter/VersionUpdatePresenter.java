/*
 * Asks VersionUpdateNet for the newest version and passes the entity, or the exception message, to
 * the view. Each call logs its steps.
 */
package com.dralatec.makelearn.presenter;

import android.util.Log;

import com.dralatec.makelearn.bridge.VersionUpdateView;
import com.dralatec.makelearn.model.bean.NewVersionEntity;
import com.dralatec.makelearn.model.net.VersionUpdateNet;
import com.prirotor.app.engine.net.TaskCallback;

public class VersionUpdatePresenter {
    /**
     * Set only in the constructor, so the null checks below matter only when the presenter is
     * built with a null view.
     */
    private VersionUpdateView mView ;

    private  String TAG =  VersionUpdatePresenter.class.getSimpleName();
    public VersionUpdatePresenter(VersionUpdateView view){

        mView = view ;
    }
    private VersionUpdateNet net ;
    public void getNewVersion(){
        Log.i(TAG,"getNewVersion: =====");
        // Every call replaces the net object, but callbacks from earlier calls still reach the
        // same view.
        net = new VersionUpdateNet();
        net.getNewVersion(new TaskCallback<NewVersionEntity>() {
            @Override
            public void onSuccess(NewVersionEntity data) {
                Log.i(TAG,"onSuccess: =====");
                if(mView!=null){
                    mView.getNewVersionSuccess(data);
                }
            }

            @Override
            public void onError(Exception e) {
                Log.i(TAG,"onError: ====");
                if(mView!=null){
                    mView.getNewVersionFail(e.getMessage());
                }
            }
        });
    }
}
