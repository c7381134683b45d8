/*
 * Fetches ranking data and hands the raw response text to the callback. The request puts the token
 * and a fixed size of 10 on GET_RANKING_CODE's suffix URL. parse returns the body unchanged, with
 * no envelope check and no event broadcast, so the caller must decode the JSON and detect server
 * errors itself.
 */
package com.dralatec.makelearn.model.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.dralatec.makelearn.MakeLearnApplication;
import com.dralatec.makelearn.model.UserHelper;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 排行榜 接口
 */
public class RankingNet {

    private static final String TAG = RankingNet.class.getSimpleName();

    public RankingNet() {

    }

    public void getRankingJson(TaskCallback<String> callback) {
        Log.i(TAG, "getRankingJson: ------------");
        RankingTask task = new RankingTask(MakeLearnApplication.getAppContext(), callback);
        task.execute();

    }

    private class RankingTask extends BaseNetworkTask<String> {

        public RankingTask(Context context, TaskCallback<String> callback) {
            super(context);
            setCallback(callback);
        }

        @Override
        public Class<String> getType() {
            Log.i(TAG, "getType: ");
            return String.class;
        }

        @Override
        public NetworkRequest buildRequest() {
            Log.i(TAG, "buildRequest: ----------");
            // If encoding throws, pareas keeps this initial value and the request goes to the bare
            // suffix URL without token or size.
            String pareas = "";
            try {
                // Appends "?token=<token>&size=10"; the size is fixed at 10 and the token is not
                // encoded.
                pareas = URLEncoder.encode("", "UTF-8") +
                        "?token="+ UserHelper.getInstance().getToken()+
                        "&size=" + 10;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return getRequestBuilder()
                    .setUrl(MakeLearnApi.GET_RANKING_CODE.getSuffixURL() + pareas)
                    .setMethod(MakeLearnApi.GET_RANKING_CODE.getMethod())
                    .build();
        }

        @Override
        public String parse(NetworkResponse response, String parsed) throws ParseException {
            Log.i(TAG, "parse: -----------" + parsed);
            // Returned as-is, so an error envelope from the server also reaches the callback as
            // ordinary text.
            return parsed;
        }
    }
}
