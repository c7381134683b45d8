/*
 * Fetches, for the logged-in token, a map from string keys to WrongHeadSubject records. get wraps
 * the token query in a HeadTask and executes it. The task calls the full WRONG_HEAD_SUBJECT URL.
 * parse unpacks the reply in two stages: first the outer envelope for its code, then the
 * "resolution" member of the envelope's data object into the map.
 */
package com.dralatec.makelearn.model.net;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.dralatec.makelearn.MakeLearnApplication;
import com.dralatec.makelearn.model.UserHelper;
import com.dralatec.makelearn.model.bean.BaseJson;
import com.dralatec.makelearn.model.bean.WrongHeadSubject;
import com.dralatec.makelearn.utils.Utils;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

import java.util.HashMap;

public class WrongHeadNet {

    /**
     * 获取网络数据
     *
     * @param callback
     */
    public void get(TaskCallback<HashMap<String, WrongHeadSubject>> callback) {
        HeadTask task = new HeadTask(MakeLearnApplication.getAppContext(),
                getParams(), callback);
        task.execute();
    }

    public String getParams() {
        StringBuilder params = new StringBuilder();
        // Only the token is sent, with no leading "?", and buildRequest appends it directly to
        // getURL(); for token "abc" this gives "token=abc".
        params.append("token=").append(Utils.URLEconer(UserHelper.getInstance().getToken()));
        return params.toString();
    }

    private class HeadTask extends BaseNetworkTask<HashMap<String, WrongHeadSubject>> {

        String params;

        public HeadTask(Context context, String params, TaskCallback<HashMap<String, WrongHeadSubject>> callback) {
            super(context);
            this.params = params;
            setCallback(callback);
        }

        @Override
        public Class<HashMap<String, WrongHeadSubject>> getType() {
            return null;
        }

        @Override
        public NetworkRequest buildRequest() {
            return getRequestBuilder()
                    .setUrl(MakeLearnApi.WRONG_HEAD_SUBJECT.getURL() + params)
                    .setMethod(MakeLearnApi.WRONG_HEAD_SUBJECT.getMethod())
                    .build();
        }

        /**
         * 解码为泛型集合需要使用TypeToken
         */
        @Override
        public HashMap<String, WrongHeadSubject> parse(NetworkResponse networkResponse, String data) throws ParseException {
            //第一次解析外层的
            BaseJson jsonBaseJson = mGson.fromJson(data, BaseJson.class);
            //判断正确性
            if (jsonBaseJson == null || jsonBaseJson.getCode() != 0) {
                // No EventBus broadcast is made here; a nonzero code or an empty body aborts with
                // the server message or "UnKouwn".
                throw new ParseException(jsonBaseJson == null ? "UnKouwn" : jsonBaseJson.getMessage());
            }
            //第二次解析Map<>
            final JsonElement s = jsonBaseJson.getData().getAsJsonObject().get("resolution");
            // Data must be a JSON object that contains "resolution", or s is null and toString
            // throws NullPointerException rather than ParseException. s is serialized back to text
            // and decoded again, which yields a HashMap keyed by that object's member names.
            HashMap<String, WrongHeadSubject> jsonData = mGson.fromJson(s.toString(), new TypeToken<HashMap<String,
                    WrongHeadSubject>
                    >() {
            }.getType());

            return jsonData;
        }
    }


}
