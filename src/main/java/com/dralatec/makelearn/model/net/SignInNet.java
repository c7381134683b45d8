/*
 * Sends two token-authenticated requests: a daily sign-in whose reply yields an integer score, and
 * a lookup of sign-in data for a given year and month that is returned as a raw JSON element. Each
 * public method creates a task on the application context, gives it its parameters and callback,
 * and then calls execute. The task's buildRequest appends a query string straight after the
 * endpoint URL. Its parse reads the common reply envelope; when the envelope is null or its code
 * is not 0, parse broadcasts it over the event bus and throws ParseException with its message.
 */
package com.dralatec.makelearn.model.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.dralatec.makelearn.EventBus.EventBusUtil;
import com.dralatec.makelearn.MakeLearnApplication;
import com.dralatec.makelearn.model.UserHelper;
import com.dralatec.makelearn.model.bean.BaseJson;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

public class SignInNet {
    private static final String TAG = "SignInNet";

    /**
     * 签到
     */
    public void ObtainNetsignIn(TaskCallback<Integer> callback) {
        // The callback goes in through the constructor, so it is attached before execute. The
        // params value is the token string from buildParams.
        SignInTask signInTask = new SignInTask(MakeLearnApplication.getAppContext(), callback);
        signInTask.setParams(buildParams());
        signInTask.execute();
    }

    /**
     * 获取签到信息
     */
    public void getSignInfo(int year, int month, TaskCallback<JsonElement> callback) {
        SignInfoTask signInfoTask = new SignInfoTask(MakeLearnApplication.getAppContext());
        signInfoTask.setParams(year, month);
        signInfoTask.setCallback(callback);
        signInfoTask.execute();
    }

    /**
     * Reads the current user's token at call time, so a token that changed since the last call is
     * picked up. For example, token t gives token=t.
     */
    private String buildParams() {
        StringBuilder sb = new StringBuilder();
        sb.append("token=").append(UserHelper.getInstance().getToken());
        return sb.toString();
    }

    /**
     * Fetches one month of sign-in data. Call setParams before execute; otherwise year and month
     * stay 0 and are sent as 0.
     */
    class SignInfoTask extends BaseNetworkTask<JsonElement> {
        private int year;
        private int month;

        public SignInfoTask(Context context) {
            super(context);
        }

        private void setParams(int year, int month) {
            this.year = year;
            this.month = month;
        }

        @Override
        public Class<JsonElement> getType() {
            return JsonElement.class;
        }

        @Override
        public NetworkRequest buildRequest() {
            // No separator is added before the query, so the endpoint URL must already end ready
            // for parameters. With token t, year y and month m, the suffix is
            // token=t&year=y&month=m.
            return getRequestBuilder().setMethod(MakeLearnApi.GET_SIGN_INFO.getMethod())
                    .setUrl(MakeLearnApi.GET_SIGN_INFO.getURL() + "token=" + UserHelper.getInstance().getToken() + "&year=" + year + "&month=" + month).build();
        }

        @Override
        public JsonElement parse(NetworkResponse networkResponse, String s) throws ParseException {
            // A body that is not valid JSON makes Gson throw before this check. An empty body
            // gives a null envelope, which takes the failure branch with the message Unknown.
            BaseJson baseJson = mGson.fromJson(s, BaseJson.class);
            if (baseJson == null || baseJson.getCode() != 0) {
//3)如果baseJson的code不为0,抛出统一的异常throw new ParseException(msg);
                EventBusUtil.sendEventBroadCast(baseJson);
                String msg = baseJson == null ? "Unknown" : baseJson.getMessage();
                throw new ParseException(msg);
            }
            // On code 0 the data element is returned unconverted, so the receiver must know its
            // layout.
            JsonElement data = baseJson.getData();
            return data;
        }

    }

    class SignInTask extends BaseNetworkTask<Integer> {
        /**
         * Starts as the empty string, so without setParams the request goes to the bare endpoint
         * with no token.
         */
        String params = "";

        /**
         * 构造方法(注意 : 一定要设置Callback, 否则解析到数据后将没有对象接收)
         *
         * @param context
         */
        public SignInTask(Context context, TaskCallback<Integer> callback) {
            super(context);
            setCallback(callback);
        }

        public void setParams(String params) {
            this.params = params;
        }

        @Override
        public Class<Integer> getType() {
            return Integer.class;
        }

        @Override
        public NetworkRequest buildRequest() {
            Log.i(TAG, "buildRequest: " + MakeLearnApi.PUT_SIGN_IN.getURL());
            return getRequestBuilder()
                    .setMethod(MakeLearnApi.PUT_SIGN_IN.getMethod())
                    .setUrl(MakeLearnApi.PUT_SIGN_IN.getURL() + params)
                    .build();
        }

        @Override
        public Integer parse(NetworkResponse networkResponse, String s) throws ParseException {
            Log.i(TAG, "parse:ddddbbbb" + s);
            BaseJson baseJson = mGson.fromJson(s, BaseJson.class);
            if (baseJson == null || baseJson.getCode() != 0) {
//3)如果baseJson的code不为0,抛出统一的异常throw new ParseException(msg);
                EventBusUtil.sendEventBroadCast(baseJson);
                String msg = baseJson == null ? "Unknown" : baseJson.getMessage();
                throw new ParseException(msg);
            }
            JsonElement data = baseJson.getData();
            // The data must be a JSON object with a score field. If data is not an object,
            // getAsJsonObject throws IllegalStateException rather than ParseException. For
            // example, {"score":5} yields 5.
            JsonObject data2 = data.getAsJsonObject();
            JsonElement score = data2.get("score");
            // If score is absent, get returns null, Gson gives a null Integer, and unboxing it
            // into int throws NullPointerException.
            int signInNetException = mGson.fromJson(score, Integer.class);
            return signInNetException;
        }
    }

}
