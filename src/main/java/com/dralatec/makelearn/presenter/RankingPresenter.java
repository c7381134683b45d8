/*
 * Fetches the ranking as raw JSON text through RankingNet, broadcasts the parsed envelope through
 * EventBusUtil, and passes the decoded list to the RankingView. setView must be called before
 * getRanking, because both callbacks use rankingView directly. The text is parsed in two steps:
 * first into BaseJson for its code, message and data, then the data element into a List of
 * RankingEntity.
 */
package com.dralatec.makelearn.presenter;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.dralatec.makelearn.EventBus.EventBusUtil;
import com.dralatec.makelearn.bridge.RankingView;
import com.dralatec.makelearn.model.bean.BaseJson;
import com.dralatec.makelearn.model.bean.RankingEntity;
import com.dralatec.makelearn.model.net.RankingNet;
import com.prirotor.app.engine.net.TaskCallback;

import java.util.List;

public class RankingPresenter {

    private static final String TAG = RankingPresenter.class.getSimpleName();
    private RankingView rankingView;
    private RankingNet rankingNet;

    public RankingPresenter() {
    }

    public void setView(RankingView rankingView) {
        this.rankingView = rankingView;
    }

    public void getRanking() {
        Log.i(TAG, "getRanking: -----------");
        rankingNet = new RankingNet();
        rankingNet.getRankingJson(new TaskCallback<String>() {
            @Override
            public void onSuccess(String data) {
                Log.i(TAG, "onSuccess: --------------" + data.toString());
                Gson gson = new Gson();
                BaseJson baseJson = gson.fromJson(data, BaseJson.class);
                if (baseJson != null) {
                    // Every response that parses is sent as an event with its code, message and
                    // the full raw text, whatever the code is.
                    EventBusUtil.setEventParamsAndSend(baseJson.getCode(), baseJson.getMessage(), data);
                }
                // Only code 0 reaches the view; for any other code the view gets neither success
                // nor failure, and the event is the only signal.
                if (baseJson != null && baseJson.getCode() == 0) {
                    JsonElement jsonElement = baseJson.getData();
                    // The anonymous TypeToken subclass keeps the generic type List<RankingEntity>
                    // at runtime, which Gson needs to build each element as a RankingEntity.
                    List<RankingEntity> rankingEntityList = gson.fromJson(jsonElement, new TypeToken<List<RankingEntity>>() {
                    }.getType());
                    rankingView.getRankingSuccess(rankingEntityList);
                }
            }

            @Override
            public void onError(Exception e) {
                rankingView.getRankingFails(e.getMessage());
            }
        });
    }
}
