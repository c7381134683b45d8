/*
 * Fetches a list of books for a page, subject and grade from the HOME_SYNCHRONOUS_COURSE endpoint.
 * getSynchronousListJson creates a LoadSynchronoousListTask, stores the three query values on it
 * and runs it. The task then builds the request URL in buildRequest and turns the response body
 * into a List<Book> in parse. The setters must run before execute, because buildRequest reads
 * those fields.
 */
package com.dralatec.makelearn.model.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dralatec.makelearn.MakeLearnApplication;
import com.dralatec.makelearn.model.UserHelper;
import com.dralatec.makelearn.model.bean.BaseJson;
import com.dralatec.makelearn.model.bean.Book;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

import java.net.URLEncoder;
import java.util.List;

public class SynchronousPreviewNet {

    private static final String TAG = "SynchronousPreviewNet";
    /**
     * The grade is passed through setParams, which is the task's setter for its grade field.
     */
    public void getSynchronousListJson(String page, String subject, String grade, TaskCallback<List<Book>> mTaskCallback) {
        LoadSynchronoousListTask task = new LoadSynchronoousListTask(MakeLearnApplication.getAppContext(), mTaskCallback);
        task.setParams(grade);
        task.setPage(page);
        task.setSubject(subject);
        task.execute();
    }

    private class LoadSynchronoousListTask extends BaseNetworkTask<List<Book>> {

        private String page;
        private String subject;
        private String grade;
        public LoadSynchronoousListTask(Context context, TaskCallback<List<Book>> mTaskCallback) {
            super(context);
            setCallback(mTaskCallback);
        }

        public void setPage(String page) {
            this.page = page;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public void setParams(String grade) {
            this.grade = grade;
        }

        @Override
        public Class<List<Book>> getType() {
            return null;
        }

        @Override
        public NetworkRequest buildRequest() {

            String params = "";
            try {
                // A null, empty or "-1" grade means no grade filter, and the query asks for
                // size=10000 instead. Grade "-1" with page "1" gives
                // token=…&size=10000&page=1&sid=…, while grade "3" gives
                // token=…&grade=3&page=1&sid=….
                if (grade==null || "".equals(grade)|| "-1".equals(grade)){
                    params = "token=" + UserHelper.getInstance().getToken()+"&size=10000";
                } else {
                    params = "token=" + UserHelper.getInstance().getToken()+"&grade="+URLEncoder.encode(""+grade,"UTF-8");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // page and subject are appended without encoding, and string concatenation turns a
            // null value into the text "null".
            return getRequestBuilder().setUrl(MakeLearnApi.HOME_SYNCHRONOUS_COURSE.getURL() + params+"&page="+page+"&sid="+subject).setMethod(MakeLearnApi.HOME_SYNCHRONOUS_COURSE.getMethod()).build();
        }

        @Override
        public List<Book> parse(NetworkResponse response, String responseString) throws ParseException {
            Log.i(TAG, "parse: ========"+responseString);
            List<Book> courseJson;
            BaseJson baseJson;
            Gson gson;

            gson = new Gson();
            baseJson = gson.fromJson(responseString, BaseJson.class);
            // Gson returns null for an empty body, so both that case and a non-zero code end in a
            // ParseException carrying the server message or a fixed text.
            if (baseJson == null || baseJson.getCode() != 0){
                throw new ParseException(baseJson == null ? "UnKouwn" : baseJson.getMessage());
            }
            // A TypeToken is needed because List<Book> has no Class of its own after erasure, so
            // the data element needs the full generic Type to become Book objects.
            courseJson = gson.fromJson(baseJson.getData(), new TypeToken<List<Book>>(){}.getType());
            return courseJson;
        }
    }
}
