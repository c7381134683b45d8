/*
 * Requests a page of the user's study records and deletes study records, each through a
 * BaseNetworkTask subclass that the outer method creates, configures and executes. The outer
 * method builds the query text and hands it to the task. The task's buildRequest appends that text
 * to the endpoint URL, and its parse turns the response text into the callback's result. The list
 * parse returns null when the envelope code is not 0, but the delete parse throws ParseException
 * in that case.
 */
package com.dralatec.makelearn.model.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dralatec.makelearn.EventBus.EventBusUtil;
import com.dralatec.makelearn.MakeLearnApplication;
import com.dralatec.makelearn.model.UserHelper;
import com.dralatec.makelearn.model.bean.BaseJson;
import com.dralatec.makelearn.model.bean.MineCourseRecDetial;
import com.dralatec.makelearn.model.bean.MineCourseRecordInfo;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

import java.util.List;
import java.util.Set;

/**
 * 学习记录接口实现类
 */
public class MineCourseRecordNet {
    private static final String TAG = MineCourseRecordNet.class.getSimpleName();

    /**
     * 获取学习记录列表信息
     */

    public void MineCourseRecordinfo(String page, TaskCallback<List<MineCourseRecordInfo>> callback) {
        MineCourseRecordTask task = new MineCourseRecordTask(MakeLearnApplication.getAppContext(), callback);
        // setParams must run before execute, because buildRequest reads params; without it the URL
        // gets the empty default.
        task.setParams(buildParams(page));
        task.execute();

    }

    /**
     * Produces "token=<token>&page=<page>" with no leading '?' and no URL encoding, e.g. token
     * "abc" and page "2" give "token=abc&page=2".
     */
    public String buildParams(String page) {
        StringBuilder sb = new StringBuilder();
        sb.append("token=").append(UserHelper.getInstance().getToken())
                .append("&").append("page=").append(page);
        return sb.toString();
    }

    class MineCourseRecordTask extends BaseNetworkTask<List<MineCourseRecordInfo>> {

        String params = "";

        public MineCourseRecordTask(Context context, TaskCallback<List<MineCourseRecordInfo>> callback) {
            super(context);
            setCallback(callback);
        }

        public void setParams(String params) {
            this.params = params;
        }


        @Override
        public Class<List<MineCourseRecordInfo>> getType() {
            return null;
        }

        MakeLearnApi getMakeLearnApi() {
            return MakeLearnApi.GET_USER_LESSON;
        }

        @Override
        public NetworkRequest buildRequest() {
            return getRequestBuilder().setMethod(getMakeLearnApi().getMethod())
                    .setUrl(getMakeLearnApi().getURL() + params).build();
        }

        @Override
        public List<MineCourseRecordInfo> parse(NetworkResponse response, String parsed) throws ParseException {
            Log.i(TAG, "parse: " + parsed);
            // Stays null unless the envelope parses with code 0, so the callback gets null for a
            // failed response instead of a ParseException.
            List<MineCourseRecordInfo> dimissEventDestInfoList = null;
            MineCourseRecDetial detial = mGson.fromJson(parsed, MineCourseRecDetial.class);

            if (detial != null) {
                // Sent for every parsed envelope, success or not, together with the raw response
                // text.
                EventBusUtil.setEventParamsAndSend(detial.getCode(), detial.getMessage(), parsed);
            }

            //学习记录列表解析
            if (detial != null && (detial.getCode() == 0)) {
                // The data is turned back into a string and parsed again, this time with a
                // TypeToken so Gson keeps the list's element type.
                dimissEventDestInfoList = mGson.fromJson(detial.getData().toString(), new TypeToken<List<MineCourseRecordInfo>>() {
                }.getType());
            }

            Log.i(TAG, "parse: " + detial);
            return dimissEventDestInfoList;
        }
    }


    /**
     * 删除学习记录
     */

    public void deteleCourseRecord(Set<Integer> mIdSet, TaskCallback<BaseJson> callback) {
        DeteleCourseRecordTask task = new DeteleCourseRecordTask(MakeLearnApplication.getAppContext());
        task.setId(mIdSet);
        task.setCallback(callback);
        task.execute();
    }

    /**
     * Joins ids as repeated "&ids=" pairs in the set's iteration order, e.g. {3, 7} can give
     * "&ids=3&ids=7"; an empty set adds nothing, so only the token is sent.
     */
    private String getDeleteItemId(Set<Integer> mIdSet) {
        StringBuilder stringBuilder = new StringBuilder();

        for (Integer i : mIdSet) {
            stringBuilder.append("&ids=" + i);
        }

        return String.valueOf(stringBuilder);
    }

    private class DeteleCourseRecordTask extends BaseNetworkTask<BaseJson> {

        private String id;

        public DeteleCourseRecordTask(Context context) {
            super(context);
        }

        public void setId(Set<Integer> mIdSet) {
            this.id = getDeleteItemId(mIdSet);
            Log.i(TAG, "setId: " + id);
            Log.i(TAG, "---id===: " + mIdSet.toString());
        }

        @Override
        public Class<BaseJson> getType() {
            return BaseJson.class;
        }

        @Override
        public NetworkRequest buildRequest() {
            // The id text already starts with '&', so it attaches directly after the token value.
            return getRequestBuilder().setUrl(MakeLearnApi.DETELE_RECORD.getURL() + "token=" + UserHelper.getInstance().getToken() + id)
                    .setMethod(MakeLearnApi.DETELE_RECORD.getMethod()).build();
        }

        @Override
        public BaseJson parse(NetworkResponse response, String parsed) throws ParseException {
            BaseJson baseJson = null;
            Gson gson = new Gson();
            baseJson = gson.fromJson(parsed, BaseJson.class);
            // A body Gson reads as null, or any non-zero code, becomes a ParseException carrying
            // the server message or "unknown".
            if (baseJson == null || !(baseJson.getCode() == 0)) {
                throw new ParseException(baseJson == null ? "unknown" : baseJson.getMessage());
            }

            return baseJson;
        }

    }
}
