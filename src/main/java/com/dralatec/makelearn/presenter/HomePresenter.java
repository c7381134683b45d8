/*
 * Drives three home-screen requests and reports all of them to a single HomeView: profile info,
 * the user's course record and a recommendation list for one subject. Each load method creates a
 * new HomeNet and stores it in mHomeNet. The view can be swapped through setView. Success
 * callbacks skip delivery when the view is null, while error callbacks call it directly, so a view
 * has to stay set while a request may still fail.
 */
package com.dralatec.makelearn.presenter;

import android.util.Log;

import com.dralatec.makelearn.bridge.HomeView;
import com.dralatec.makelearn.model.UserHelper;
import com.dralatec.makelearn.model.bean.MineCourseRecordInfo;
import com.dralatec.makelearn.model.bean.PersonelInfo;
import com.dralatec.makelearn.model.bean.RecommendCourseInfo;
import com.dralatec.makelearn.model.net.HomeNet;
import com.dralatec.makelearn.model.net.MineCollectNet;
import com.prirotor.app.engine.net.TaskCallback;

import java.util.List;

public class HomePresenter {
    private static final String TAG = "HomePresenter";
    private HomeView mineView;
    private MineCollectNet mineCollectNet = null;
    /**
     * Overwritten by every load call, so it refers only to the network object of the most recent
     * request.
     */
    private HomeNet mHomeNet;

    public HomePresenter(HomeView view) {
        setView(view);
    }

    /**
     * The constructor also goes through this method, so a view passed at construction and one set
     * later are handled the same way.
     */
    public void setView(HomeView view) {
        mineView = view;
    }

    public void loadMineInfo() {
        mHomeNet = new HomeNet();
        mHomeNet.getMineHomeJson(new TaskCallback<PersonelInfo>() {

            @Override
            public void onSuccess(PersonelInfo data) {
                Log.i(TAG, "onSuccess: my info======");
                if (mineView != null) {
                    mineView.loadMineInfo(data);
                    // The nickname is cached in UserHelper only when a view is attached, and only
                    // after the view has received the data.
                    UserHelper.getInstance().setName(data.getNick());
                }

            }


            @Override
            public void onError(Exception e) {
                Log.i(TAG, "onError: my info=========" + e.getMessage());
                mineView.loadMineFailed(e.getMessage());
            }
        });
    }


    /**
     * Follows the same pattern as loadMineInfo but caches nothing in UserHelper.
     */
    public void loadMineCourseInfo() {

        mHomeNet = new HomeNet();
        mHomeNet.getMineCourseJson(new TaskCallback<MineCourseRecordInfo>() {
            @Override
            public void onSuccess(MineCourseRecordInfo data) {
                Log.i(TAG, "onSuccess: my course info=====");
                if (mineView != null) {
                    mineView.loadMineCourseSuccess(data);
                }
            }

            @Override
            public void onError(Exception e) {
                Log.i(TAG, "onError: my course info=====");

                mineView.loadMineCourseFailed(e.getMessage());
            }
        });
    }

    /**
     * subjectId is forwarded as given to getRecommendListHomeJson, and the resulting list reaches
     * the view unchanged.
     */
    public void loadRecommendListInfo(String subjectId) {

        mHomeNet = new HomeNet();
        mHomeNet.getRecommendListHomeJson(subjectId,new TaskCallback<List<RecommendCourseInfo>>() {
            @Override
            public void onSuccess(List<RecommendCourseInfo> data) {
                Log.i(TAG, "onSuccess:  record=======");
                if (mineView != null) {
                    mineView.loadRecommendSuccess(data);
                }
            }

            @Override
            public void onError(Exception e) {
                Log.i(TAG, "onError: record========");

                mineView.loadRecommendFailed(e.getMessage());
            }
        });
    }

}
