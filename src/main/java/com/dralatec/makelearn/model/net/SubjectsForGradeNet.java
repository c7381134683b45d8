/*
 * Loads the subjects offered for each grade. getSubject creates a task with the callback and
 * executes it. The task requests the SUBJECT_FOR_GRADE URL with only the token as query. Its parse
 * unwraps the common envelope with the inherited Gson instance. It throws ParseException on a null
 * envelope, a nonzero code or an absent data field, and otherwise converts the data into a list of
 * SubjectsForGrade.
 */
package com.dralatec.makelearn.model.net;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.google.gson.reflect.TypeToken;
import com.dralatec.makelearn.MakeLearnApplication;
import com.dralatec.makelearn.model.UserHelper;
import com.dralatec.makelearn.model.bean.BaseJson;
import com.dralatec.makelearn.model.bean.SubjectsForGrade;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

import java.util.List;

/**
 * 学科列表网路请求
 */
public class SubjectsForGradeNet {
    private static final String TAG = "SubjectsForGradeNet";

    public void getSubject(TaskCallback<List<SubjectsForGrade>> callback) {
        // The callback is passed into the constructor, so it is in place before execute.
        SubjectTask subjectTask = new SubjectTask(MakeLearnApplication.getAppContext(), callback);
        subjectTask.execute();
    }

    private class SubjectTask extends BaseNetworkTask<List<SubjectsForGrade>> {

        public SubjectTask(Context context, TaskCallback<List<SubjectsForGrade>> callback) {
            super(context);
            setCallback(callback);
        }

        @Override
        public Class<List<SubjectsForGrade>> getType() {
            return null;
        }

        @Override
        public NetworkRequest buildRequest() {
            // The token is appended directly to the endpoint URL. For example, token t gives
            // SUBJECT_FOR_GRADE URL + token=t.
            return getRequestBuilder()
                    .setUrl(MakeLearnApi.SUBJECT_FOR_GRADE.getURL() + "token=" + UserHelper.getInstance().getToken())
                    .setMethod(MakeLearnApi.SUBJECT_FOR_GRADE.getMethod())
                    .build();
        }

        @Override
        public List<SubjectsForGrade> parse(NetworkResponse networkResponse, String s) throws ParseException {
            // As BaseNetworkTask.parse, but the data is read with a TypeToken for the List.
            BaseJson baseJson = mGson.fromJson(s, BaseJson.class);
            // An absent data field fails here with the envelope's own message, before any
            // conversion is tried.
            if (baseJson == null || baseJson.getCode() != 0 || baseJson.getData() == null)
                throw new ParseException(baseJson == null ? "Unknown" : baseJson.getMessage());
            // The TypeToken supplies the List<SubjectsForGrade> type, which getType cannot express
            // because it returns null. For example, an array of three objects gives a
            // three-element list.
            return mGson.fromJson(baseJson.getData(), new TypeToken<List<SubjectsForGrade>>() {
            }.getType());
        }
    }
}
