/*
 * Loads one page of the user's messages, optionally filtered by a numeric type. getMyNewInfo
 * builds the query, MyNetTask appends it to the GET_MY_NEWS URL, and parse unwraps the BaseJson
 * envelope into a list of MyNewsInfo. The envelope is broadcast through EventBusUtil before its
 * code is checked, and a failure throws ParseException. Unlike its siblings, this task's getType
 * returns a class instead of null.
 */
package com.dralatec.makelearn.model.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.google.gson.reflect.TypeToken;
import com.dralatec.makelearn.EventBus.EventBusUtil;
import com.dralatec.makelearn.MakeLearnApplication;
import com.dralatec.makelearn.model.UserHelper;
import com.dralatec.makelearn.model.bean.BaseJson;
import com.dralatec.makelearn.model.bean.MyNewsInfo;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

import java.util.List;

/**
 * 我的消息 接口
 */
public class MyNewsNet {

    private static final String TAG = "MyNewsNet";

    public MyNewsNet() {

    }

    public void getMyNewInfo(String page, int type, TaskCallback<List<MyNewsInfo>> callback) {
        MyNetTask task = new MyNetTask(MakeLearnApplication.getAppContext(), callback);
        task.setParams(buildParams(type, page));
        task.execute();
    }

    /**
     * Only types 1 and 2 add a filter. Any other value leaves a trailing '&', e.g. type 0 with
     * page "3" and token "abc" gives "token=abc&page=3&".
     */
    public String buildParams(int type, String page) {
        StringBuilder sb = new StringBuilder();
        sb.append("token=").append(UserHelper.getInstance().getToken());
        sb.append("&");
        sb.append("page=").append(page);
        sb.append("&");
        if (type == 1) {
            sb.append("type=").append("1");
        }
        if (type == 2) {
            sb.append("type=").append("2");
        }
        return sb.toString();
    }


    class MyNetTask extends BaseNetworkTask<List<MyNewsInfo>> {

        String params = "";

        public MyNetTask(Context context, TaskCallback<List<MyNewsInfo>> callback) {
            super(context);
            setCallback(callback);
        }

        @Override
        public Class<List<MyNewsInfo>> getType() {
            // The raw type of List<MyNewsInfo> is List itself. Casting through Object is needed
            // because Class<List> cannot be cast to the parameterised Class directly, and the
            // element type is lost, so parse uses its own TypeToken.
            return (Class<List<MyNewsInfo>>) (Object) new TypeToken<List<MyNewsInfo>>() {
            }.getRawType();
        }

        public void setParams(String params) {
            this.params = params;
        }

        @Override
        public NetworkRequest buildRequest() {
            Log.i(TAG, "buildRequest: " + MakeLearnApi.GET_MY_NEWS.getURL());
            return getRequestBuilder()
                    .setUrl(MakeLearnApi.GET_MY_NEWS.getURL() + params)
                    .setMethod(MakeLearnApi.GET_MY_NEWS.getMethod()).build();
        }

        @Override
        public List<MyNewsInfo> parse(NetworkResponse response, String parsed) throws ParseException {
            List<MyNewsInfo> myNewsInfoList = null;
            BaseJson baseJson = mGson.fromJson(parsed, BaseJson.class);
            EventBusUtil.sendEventBroadCast(baseJson);
            // A null envelope reports "UnKouwn"; otherwise the server message is used.
            if (baseJson == null || baseJson.getCode() != 0) {

                throw new ParseException(baseJson == null ? "UnKouwn" : baseJson.getMessage());
            }

            // The data is turned back into a string and parsed again with a TypeToken that keeps
            // the element type.
            myNewsInfoList = mGson.fromJson(baseJson.getData().toString(),
                    new TypeToken<List<MyNewsInfo>>() {
                    }.getType());

            return myNewsInfoList;
        }
    }
}
