/*
 * Offers two token-authenticated ways to load the subject list. getSubjectList calls the
 * SUBJECT_LIST endpoint and returns the raw data element. getSubjectListJson calls
 * GET_SUBJECT_LIST and converts the data into a list of SubjectEntity. Both tasks parse the common
 * envelope the same way: they broadcast it over the event bus first, then throw ParseException
 * when it is null or its code is not 0.
 */
package com.dralatec.makelearn.model.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.dralatec.makelearn.EventBus.EventBusUtil;
import com.dralatec.makelearn.MakeLearnApplication;
import com.dralatec.makelearn.model.UserHelper;
import com.dralatec.makelearn.model.bean.BaseJson;
import com.dralatec.makelearn.model.bean.SubjectEntity;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 学科列表网路请求
 */
public class SubjectListNet {
    private static final String TAG = "SubjectListNet";

    public void getSubjectListJson(TaskCallback<List<SubjectEntity>> callback) {
        // The callback is given to the constructor, so it is set before execute runs.
        SubjectLisTask subjectListTask = new SubjectLisTask(MakeLearnApplication.getAppContext(), callback);
        subjectListTask.execute();
    }

    /**
     * 返回json
     */
    public void getSubjectList(TaskCallback<JsonElement> callback){
        // The callback is set before execute, so the parsed element has a receiver.
        GetSubjectListTask getSubjectListTask = new GetSubjectListTask(MakeLearnApplication.getAppContext());
        getSubjectListTask.setCallback(callback);
        getSubjectListTask.execute();
    }

    private class GetSubjectListTask extends BaseNetworkTask<JsonElement> {


        public GetSubjectListTask(Context context) {
            super(context);
        }

        @Override
        public Class<JsonElement> getType() {
            return JsonElement.class;
        }

        @Override
        public NetworkRequest buildRequest() {
            Log.i(TAG, "buildRequestSAS: " + MakeLearnApi.SUBJECT_LIST.getURL());
            // The token is appended directly after the endpoint URL. For example, token t gives
            // SUBJECT_LIST URL + token=t.
            return getRequestBuilder()
                    .setUrl(MakeLearnApi.SUBJECT_LIST.getURL() + "token=" + UserHelper.getInstance().getToken())
                    .setMethod(MakeLearnApi.SUBJECT_LIST.getMethod())
                    .build();
        }

        @Override
        public JsonElement parse(NetworkResponse networkResponse, String s) throws ParseException {
            Gson mGson = new Gson();
            BaseJson baseJson = mGson.fromJson(s,BaseJson.class);
            // The broadcast runs before the code check, so a failing or null envelope is also sent
            // to listeners.
            EventBusUtil.sendEventBroadCast(baseJson);
            if (baseJson == null || baseJson.getCode() != 0){
                String msg = baseJson ==null ? "Unknown" : baseJson.getMessage();
                throw new ParseException(msg);
            }
            JsonElement data =baseJson.getData();
            return data;
        }
    }

    /*返回json数组*/
    private class SubjectLisTask extends BaseNetworkTask<List<SubjectEntity>> {
        public SubjectLisTask(Context appContext, TaskCallback<List<SubjectEntity>> callback) {
            super(appContext);
            setCallback(callback);
        }

        @Override
        public Class<List<SubjectEntity>> getType() {
            return null;
        }

        @Override
        public NetworkRequest buildRequest() {
            String params = "token=" + UserHelper.getInstance().getToken();
            return getRequestBuilder()
                    .setUrl(MakeLearnApi.GET_SUBJECT_LIST.getURL() + params)
                    .setMethod(MakeLearnApi.GET_SUBJECT_LIST.getMethod())
                    .build();
        }

        @Override
        public List<SubjectEntity> parse(NetworkResponse networkResponse, String s) throws ParseException {
            Log.i(TAG, "parse: =============" + s);
            Gson mGson = new Gson();
            BaseJson baseJson = mGson.fromJson(s, BaseJson.class);
            EventBusUtil.sendEventBroadCast(baseJson);
            if (baseJson == null || baseJson.getCode() != 0) {
                String msg = baseJson == null ? "nukonwn" : baseJson.getMessage();
                throw new ParseException(msg);
            } else {
                // A List's element type is lost at run time, so an anonymous TypeToken subclass
                // captures List<SubjectEntity> for Gson.
                Type type = new TypeToken<List<SubjectEntity>>() {
                }.getType();
                // The data element is turned back into text and parsed again. For example, an
                // array of two objects gives a two-element list.
                List<SubjectEntity> subjectList = mGson.fromJson(baseJson.getData().toString(), type);
                return subjectList;
            }
        }
    }
}
