/*
 * Performs the sign-in request and fetches a month's sign-in records through SignInNet, reporting
 * both to the SignInView given at construction. obtainSignIn always creates a new SignInNet, while
 * getSignInfo reuses the stored one and creates it only when none exists. Both failure paths hand
 * the view the whole exception rather than its message.
 */
package com.dralatec.makelearn.presenter;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.dralatec.makelearn.bridge.SignInView;
import com.dralatec.makelearn.model.bean.SignInfoEntity;
import com.dralatec.makelearn.model.net.SignInNet;
import com.prirotor.app.engine.net.TaskCallback;

/**
 * 签到的逻辑控制
 */

public class SignInPresenter {

    private static final String TAG = SignInPresenter.class.getSimpleName();

    private SignInNet signInNet;

    private SignInView views;

    public SignInPresenter(SignInView views) {
        this.views = views;
    }

    public void obtainSignIn(){

        signInNet=new SignInNet();

        // The Integer score is logged and passed to SignInSuccess as is.
        signInNet.ObtainNetsignIn(new TaskCallback<Integer>() {
            @Override
            public void onSuccess(Integer score) {
                Log.i(TAG, "onSuccess: "+score);
                views.SignInSuccess(score);
            }

            @Override
            public void onError(Exception e) {
                Log.i(TAG, "onError: "+e.getMessage());
                views.SignInFails(e);
            }
        });

    }

    public void getSignInfo(int year,int month){
        if(signInNet==null){
            signInNet=new SignInNet();
        }
        // year and month go to getSignInfo as ints, unchanged.
        signInNet.getSignInfo(year, month , new TaskCallback<JsonElement>() {
            @Override
            public void onSuccess(JsonElement data) {
                Gson gson=new Gson();
                // Gson maps the element's keys onto SignInfoEntity's fields; keys with no matching
                // field are ignored.
                SignInfoEntity entity = gson.fromJson(data,SignInfoEntity.class);
                views.getSignInfoSuccess(entity);
            }

            @Override
            public void onError(Exception e) {
                views.getSignInfoFail(e);
            }
        });
    }

}
