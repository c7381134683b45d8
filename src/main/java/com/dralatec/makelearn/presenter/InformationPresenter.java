/*
 * Fetches a page of information articles for a given type and status, parses the raw JSON response
 * itself with Gson, and hands the articleList array to an InformationView set through setView. The
 * parsed BaseJson is broadcast on the event bus before it is interpreted. A response without data
 * counts as success with a null list, while data lacking articleList counts as failure. When page
 * 1 of type 1 succeeds, the raw response string is stored in UserHelper as card info.
 */
package com.dralatec.makelearn.presenter;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.dralatec.makelearn.EventBus.EventBusUtil;
import com.dralatec.makelearn.bridge.InformationView;
import com.dralatec.makelearn.model.UserHelper;
import com.dralatec.makelearn.model.bean.BaseJson;
import com.dralatec.makelearn.model.bean.InformationEntity;
import com.dralatec.makelearn.model.net.InformationListNet;
import com.prirotor.app.engine.net.TaskCallback;

import java.util.List;

public class InformationPresenter {
    private InformationView informationView;
    private InformationListNet informationListNet = null;
    private static final String TAG = "InformationPresenter";

    public void setView(InformationView view) {
        this.informationView = view;
    }

    /**
     * type and page are final because the anonymous callback reads them. status is only forwarded
     * to the network call.
     */
    public void getInformations(final int type, int status, final int page) {
        Log.i("TAG", "========presenter======" + page);
        informationListNet = new InformationListNet();
        informationListNet.getInformationList(type, status, page, new TaskCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i(TAG, "onSuccess: =========" + result);
                Gson gson = new Gson();
                BaseJson baseJson = gson.fromJson(result, BaseJson.class);
                // The broadcast precedes the data check, so subscribers see every parsed response,
                // including ones the view treats as empty or failed.
                EventBusUtil.sendEventBroadCast(baseJson);
                // Missing data is reported as success with null rather than as failure, so the
                // view has to accept a null list.
                if (baseJson.getData() == null) {
                    informationView.getInformationSuccess(null);
                } else {
                    JsonElement jsons = baseJson.getData().getAsJsonObject().get("articleList");
                    if (jsons == null) {
                        informationView.getInformationFail();
                    } else {
                        // Gson needs a TypeToken here to keep the element type InformationEntity,
                        // which would otherwise be lost to erasure.
                        List<InformationEntity> entityList = gson.fromJson(jsons.toString(), new TypeToken<List<InformationEntity>>() {
                        }.getType());
                        if (informationView != null) {
                            informationView.getInformationSuccess(entityList);
                            // For example, getInformations(1, s, 1) caches the response, while
                            // page 2 or any other type does not. The whole raw string is cached,
                            // not the parsed list, and only when a view is attached.
                            if (type == 1 && page == 1) {// 存储首页卡片信息
                                UserHelper.getInstance().setCardInfoJson(result);
                                Log.i(TAG, "onSuccess: card info json===" + UserHelper.getInstance().getCardInfoJson());
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                Log.i("TAG", "===error=====");
                informationView.getInformationFail();
            }
        });
    }

}
