/*
 * Loads the subject list, optionally filtered by grade, and returns it as a list of SubjectJson.
 * getSubjectListJson creates a task with the callback, then executes it without setting a grade.
 * buildRequest adds the token and, only when a grade is present, the URL-encoded grade. parse
 * broadcasts the reply envelope over the event bus, checks its code, and converts the data with a
 * TypeToken. It throws ParseException on a null envelope, a nonzero code or a null list.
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
import com.dralatec.makelearn.model.bean.SubjectJson;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.List;

/**
 * 学科列表网路请求
 */
public class SubjectNet {
    private static final String TAG = "SubjectNet";

    public void getSubjectListJson(TaskCallback<List<SubjectJson>> callback) {
        // setParams is not called here, so grade stays null and the request carries only the
        // token.
        LoadSubjectListTask loadSubjectListTask = new LoadSubjectListTask(MakeLearnApplication.getAppContext(), callback);
        loadSubjectListTask.execute();
    }

    private class LoadSubjectListTask extends BaseNetworkTask<List<SubjectJson>> {
        private String grade;

        public LoadSubjectListTask(Context context, TaskCallback<List<SubjectJson>> callback) {
            super(context);
            setCallback(callback);
        }

        public void setParams(String grade) {
            this.grade = grade;
        }

        @Override
        public Class<List<SubjectJson>> getType() {
            return null;
        }

        @Override
        public NetworkRequest buildRequest() {
            String params = "";
            try {
                // A null or empty grade sends only the token. Otherwise the grade is URL-encoded
                // and appended. For example, grade 7 gives token=t&grade=7.
                if (grade == null || "".equals(grade)) {
                    params = "token=" + UserHelper.getInstance().getToken();
                } else {
                    params = "token=" + UserHelper.getInstance().getToken() + "&grade=" + URLEncoder.encode("" + grade, "UTF-8");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return getRequestBuilder()
                    .setUrl(MakeLearnApi.GET_SUBJECT_LIST.getURL() + params)
                    .setMethod(MakeLearnApi.GET_SUBJECT_LIST.getMethod())
                    .build();
        }

        @Override
        public List<SubjectJson> parse(NetworkResponse networkResponse, String s) throws ParseException {
            Log.i(TAG, "parse: ========" + s);
            Gson gson = new Gson();
            BaseJson baseJson = gson.fromJson(s, BaseJson.class);
            // Broadcasts every envelope, including null and failing ones, before the check below.
            EventBusUtil.sendEventBroadCast(baseJson);
            if (baseJson == null || baseJson.getCode() != 0) {
                throw new ParseException(baseJson == null ? "UnKouwn" : baseJson.getMessage());
            }
            Log.i(TAG, "regist: =========" + s);
            Type type = new TypeToken<List<SubjectJson>>() {
            }.getType();
            // The data element is converted directly with the TypeToken, with no round trip
            // through text. A null result, as from null data, fails with unknow.
            List<SubjectJson> courseJson = gson.fromJson(baseJson.getData(), type);
            if (courseJson == null) {
                throw new ParseException("unknow");
            } else {
                return courseJson;
            }

        }
    }
}
