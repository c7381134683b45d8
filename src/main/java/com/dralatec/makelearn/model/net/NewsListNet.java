/*
 * Loads one page of the message list. getMyNewInfo builds a token-and-page query, MyNetTask
 * appends it to the NEWS_LIST URL, and parse unwraps the BaseJson envelope into a list of
 * NewsList. Unlike the other parse methods in this package, it does not broadcast the envelope
 * through EventBusUtil. A null envelope or a non-zero code throws ParseException.
 */
package com.dralatec.makelearn.model.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.google.gson.reflect.TypeToken;
import com.dralatec.makelearn.MakeLearnApplication;
import com.dralatec.makelearn.model.UserHelper;
import com.dralatec.makelearn.model.bean.BaseJson;
import com.dralatec.makelearn.model.bean.NewsList;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

import java.util.List;

/**
 * 消息列表 接口
 */
public class NewsListNet {

    private static final String TAG = "MyNewsNet";


    public void getMyNewInfo(String page, TaskCallback<List<NewsList>> callback) {
        MyNetTask task = new MyNetTask(MakeLearnApplication.getAppContext(), callback);
        task.setParams(buildParams(page));
        task.execute();
    }

    /**
     * Produces "token=<token>&page=<page>" with no '?' and no encoding, e.g. page "4" and token
     * "abc" give "token=abc&page=4".
     */
    public String buildParams(String page) {
        StringBuilder sb = new StringBuilder();
        sb.append("token=").append(UserHelper.getInstance().getToken());
        sb.append("&");
        sb.append("page=").append(page);

        return sb.toString();
    }


    class MyNetTask extends BaseNetworkTask<List<NewsList>> {

        String params = "";

        public MyNetTask(Context context, TaskCallback<List<NewsList>> callback) {
            super(context);
            setCallback(callback);

        }

        @Override
        public Class<List<NewsList>> getType() {
            return null;
        }

        /**
         * Must be called before execute, since buildRequest appends params to the URL.
         */
        public void setParams(String params) {
            this.params = params;
        }

        @Override
        public NetworkRequest buildRequest() {
            Log.i(TAG, "buildRequest: " + MakeLearnApi.NEWS_LIST.getURL());
            return getRequestBuilder()
                    .setUrl(MakeLearnApi.NEWS_LIST.getURL() + params)
                    .setMethod(MakeLearnApi.NEWS_LIST.getMethod()).build();
        }

        @Override
        public List<NewsList> parse(NetworkResponse response, String parsed) throws ParseException {
            // Logs the whole raw response before it is parsed.
            Log.i(TAG, "parse消息列表: " + parsed);
            List<NewsList> myNewsInfoList = null;
            BaseJson baseJson = mGson.fromJson(parsed, BaseJson.class);
            // Failure text is the server message, or "UnKouwn" when the body could not be read as
            // an envelope.
            if (baseJson == null || baseJson.getCode() != 0) {

                throw new ParseException(baseJson == null ? "UnKouwn" : baseJson.getMessage());
            }

            // The data is turned back into a string and parsed again with a TypeToken that keeps
            // the list's element type.
            myNewsInfoList = mGson.fromJson(baseJson.getData().toString(),
                    new TypeToken<List<NewsList>>() {
                    }.getType());

            return myNewsInfoList;
        }
    }
}
