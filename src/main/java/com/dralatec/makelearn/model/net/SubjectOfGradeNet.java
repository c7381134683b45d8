/*
 * Fetches one page of subjects grouped by grade. getSubject builds the query from the current
 * token and the page, then hands it and the callback to a task through the constructor before
 * execute. The task appends that query to the GET_SUBJECT_OF_GRADE URL. parse uses the inherited
 * Gson instance and does not broadcast the envelope. It throws ParseException when the envelope is
 * null or its code is not 0, and otherwise converts the data into a list.
 */
package com.dralatec.makelearn.model.net;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.google.gson.reflect.TypeToken;
import com.dralatec.makelearn.MakeLearnApplication;
import com.dralatec.makelearn.model.UserHelper;
import com.dralatec.makelearn.model.bean.BaseJson;
import com.dralatec.makelearn.model.bean.GetSubjectOfGrade;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 学科列表网路请求
 */
public class SubjectOfGradeNet {
    private static final String TAG = SubjectOfGradeNet.class.getCanonicalName();

    public void getSubject(String page,TaskCallback<List<GetSubjectOfGrade>>callback){
        SubjectTask subjectTask = new SubjectTask(MakeLearnApplication.getAppContext(),buildParams(page),callback);
        subjectTask.execute();
    }

    /**
     * The page is appended as given, without URL encoding. For example, token t and page 2 give
     * token=t&page=2, and a null page gives page=null.
     */
    private String buildParams(String page) {
        StringBuilder sb = new StringBuilder();
        sb.append("token=").append(UserHelper.getInstance().getToken());
        sb.append("&page=").append(page);
        return sb.toString();
    }

    private class SubjectTask extends BaseNetworkTask<List<GetSubjectOfGrade>> {
        /**
         * Fixed at construction, so the query cannot change between creation and execute.
         */
        String params;

        public SubjectTask(Context context,String params,TaskCallback<List<GetSubjectOfGrade>> callback) {
            super(context);
            setCallback(callback);
            this.params = params;
        }

        @Override
        public Class<List<GetSubjectOfGrade>> getType() {
            return null;
        }

        @Override
        public NetworkRequest buildRequest() {
            return getRequestBuilder().setUrl(MakeLearnApi.GET_SUBJECT_OF_GRADE.getURL()+params)
                    .setMethod(MakeLearnApi.GET_SUBJECT_OF_GRADE.getMethod()).build();
        }

        @Override
        public List<GetSubjectOfGrade> parse(NetworkResponse networkResponse, String s) throws ParseException {
            BaseJson baseJson=mGson.fromJson(s,BaseJson.class);
            if (baseJson==null||baseJson.getCode()!=0){
                String msg=baseJson==null?"UnKnown":baseJson.getMessage();
                throw new ParseException(msg);
            }
            Type type=new TypeToken<List<GetSubjectOfGrade>>(){}.getType();
            // The data element is converted directly with the TypeToken. A null data element
            // yields a null list, which is returned as is.
            List<GetSubjectOfGrade> mData=mGson.fromJson(baseJson.getData(),type);
            return mData;
        }
    }
}
