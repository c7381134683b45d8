/*
 * Reads and updates the user's personal information and passes the results to the view supplied at
 * construction. Each method makes a new network object per call and gives the raw exception, not
 * just its message, to the view's failure hooks.
 */
package com.dralatec.makelearn.presenter;

import com.dralatec.makelearn.bridge.ChangePersonelInfoView;
import com.dralatec.makelearn.model.bean.BaseJson;
import com.dralatec.makelearn.model.bean.PersonelInfo;
import com.dralatec.makelearn.model.net.ChangePersonelInfoNet;
import com.dralatec.makelearn.model.net.HomeNet;
import com.prirotor.app.engine.net.TaskCallback;

import java.util.Map;

public class ChangePersonelInfoPresenter {
    private static final String TAG = "ChangePersonelInfoPresenter";
    private ChangePersonelInfoView views;

    private ChangePersonelInfoNet changePersonelInfoNet;
    public ChangePersonelInfoPresenter(ChangePersonelInfoView views){
        this.views=views;
    }

    /**
     * The map is sent as given, and on success the view gets the server's BaseJson.
     */
    public void changePersonelInfo(Map<String, String> map){
        changePersonelInfoNet =new ChangePersonelInfoNet();
        changePersonelInfoNet.changePersonelInfo(map, new TaskCallback<BaseJson>() {
            @Override
            public void onSuccess(BaseJson data) {
                views.changePerInfoSuccess(data);
            }

            @Override
            public void onError(Exception e) {
                views.changePerInfoFail(e);
            }
        });
    }

    /**
     * Fetches the same personal info object that BuyCourseSubmitEmailPresenter.getEmailAddress
     * requests, through HomeNet.getMineHomeJson.
     */
    public void getMainInfo(){
        HomeNet homeNet=new HomeNet();
        homeNet.getMineHomeJson(new TaskCallback<PersonelInfo>() {
            @Override
            public void onSuccess(PersonelInfo data) {
                views.getMainInfoSuccess(data);
            }

            @Override
            public void onError(Exception e) {
                views.getMainInfoFail(e);
            }
        });
    }

}
