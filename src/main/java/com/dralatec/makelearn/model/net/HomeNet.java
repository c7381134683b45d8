/*
 * Serves the home and profile screens with three independent requests: the user's own profile, a
 * recommended-course list for a grade, and the user's course record. Each public method builds its
 * own task and starts it, so the calls share no state apart from the token read from UserHelper.
 * All three tasks unwrap the BaseJson envelope and reject a missing envelope or a non-zero code
 * with a ParseException. Only the first two broadcast the envelope through EventBusUtil.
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
import com.dralatec.makelearn.model.bean.MineCourseRecordInfo;
import com.dralatec.makelearn.model.bean.PersonelInfo;
import com.dralatec.makelearn.model.bean.RecommendCourseInfo;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

import java.net.URLEncoder;
import java.util.List;

public class HomeNet {
    private static final String TAG = "HomeNet";

    /**
     * Delivers a PersonelInfo built from the data member of the GET_ONESELF_INFO reply.
     */
    public void getMineHomeJson(TaskCallback<PersonelInfo> callback){
        MineHomeTask task = new MineHomeTask(MakeLearnApplication.getAppContext(),callback);
        task.execute();
    }

    /**
     * grade is sent as the level query parameter. setParams runs before execute so that
     * buildRequest can read it.
     */
    public void getRecommendListHomeJson(String grade,TaskCallback<List<RecommendCourseInfo>> callback){
        LoadRecommendListTask task = new LoadRecommendListTask(MakeLearnApplication.getAppContext(),callback);
        task.setParams(grade);
        task.execute();
    }
    /**
     * Delivers one MineCourseRecordInfo: the first entry of the server's list, or null when the
     * list is empty.
     */
    public void getMineCourseJson(TaskCallback<MineCourseRecordInfo> callback){
        MineCourseTask task = new MineCourseTask(MakeLearnApplication.getAppContext(),callback);
        task.execute();
    }

     private class MineHomeTask extends BaseNetworkTask<PersonelInfo>{
        public MineHomeTask(Context context,TaskCallback<PersonelInfo> callback) {
            super(context);
            setCallback(callback);
            Log.i(TAG, "---MineHomeTask===");
        }

         @Override
         public Class<PersonelInfo> getType() {
             return PersonelInfo.class;
         }

         @Override
         public NetworkRequest buildRequest() {
             String params = "";
             // Any exception while reading the token leaves params empty, and the request then
             // goes to the bare URL.
             try {
                 params = "token=" + UserHelper.getInstance().getToken();
             }catch (Exception e){
                 e.printStackTrace();
             }

             return getRequestBuilder()
                     .setUrl(MakeLearnApi.GET_ONESELF_INFO.getURL()+ params)
                     .setMethod(MakeLearnApi.GET_ONESELF_INFO.getMethod())
                     .build();
         }

         @Override
         public PersonelInfo parse(NetworkResponse response, String parsed) throws ParseException {
             Log.i(TAG, "parse: ========"+parsed);
             Gson gson = new Gson();
             BaseJson baseJson = gson.fromJson(parsed,BaseJson.class);
             EventBusUtil.sendEventBroadCast(baseJson);
             if (baseJson == null|| baseJson.getCode() !=0){
                 throw new ParseException(baseJson==null?"UnKown":baseJson.getMessage());
             }
             // The data member is mapped straight onto PersonelInfo without passing through text.
             // A null result is turned into a ParseException, so callers never receive null from
             // this task.
             PersonelInfo courseJson = gson.fromJson(baseJson.getData(),PersonelInfo.class);
             if (courseJson == null){
                 throw new ParseException("unknow");
             }
             return courseJson;
         }
     }

    private class LoadRecommendListTask extends BaseNetworkTask<List<RecommendCourseInfo>> {

        private String grade;

        public LoadRecommendListTask(Context context, TaskCallback<List<RecommendCourseInfo>> callback) {
            super(context);
            setCallback(callback);
        }

        public void setParams(String grade) {
            this.grade = grade;
        }

        @Override
        public Class<List<RecommendCourseInfo>> getType() {
            return null;
        }

        @Override
        public NetworkRequest buildRequest() {
            String params = "";
            try {
                // The token goes in unencoded, while grade is URL-encoded and a null grade is sent
                // as the text null. For example, grade "3" gives token=<token>&level=3.
                params = "token=" + UserHelper.getInstance().getToken() + "&level=" + URLEncoder.encode("" + grade, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return getRequestBuilder()
                    .setUrl(MakeLearnApi.HOME_RECOMMEND_COURSE.getURL() + params)
                    .setMethod(MakeLearnApi.HOME_RECOMMEND_COURSE.getMethod())
                    .build();
        }

        @Override
        public List<RecommendCourseInfo> parse(NetworkResponse response, String parsed) throws ParseException {
            Log.i(TAG, "parse: ========"+parsed);
            Gson gson = new Gson();
            BaseJson baseJson = gson.fromJson(parsed,BaseJson.class);
            EventBusUtil.sendEventBroadCast(baseJson);
            if (baseJson == null || baseJson.getCode() != 0){
                throw new ParseException(baseJson==null? "UnKnown":baseJson.getMessage());
            }
            Log.i(TAG, "recommend: =========" + parsed);
            // The TypeToken makes Gson build RecommendCourseInfo elements rather than untyped
            // maps.
            List<RecommendCourseInfo> courseJson = gson.fromJson(baseJson.getData(),
                    new TypeToken<List<RecommendCourseInfo>>() {}.getType());
            return courseJson;
        }
    }

    private class MineCourseTask extends BaseNetworkTask<MineCourseRecordInfo> {

        public MineCourseTask(Context context, TaskCallback<MineCourseRecordInfo> callback) {
            super(context);
            setCallback(callback);
        }

        @Override
        public Class<MineCourseRecordInfo> getType() {
            return MineCourseRecordInfo.class;
        }

        @Override
        public NetworkRequest buildRequest() {
            String params = "";
            try {
                params = "token=" + UserHelper.getInstance().getToken();
            }catch (Exception e){
                e.printStackTrace();
            }
            return getRequestBuilder()
                    .setUrl(MakeLearnApi.GET_USER_LESSON.getURL() + params)
                    .setMethod(MakeLearnApi.GET_USER_LESSON.getMethod())
                    .build();
        }

        @Override
        public MineCourseRecordInfo parse(NetworkResponse response, String parsed) throws ParseException {
            Log.i(TAG, "parse: ========"+parsed);
            Gson gson= new Gson();
            BaseJson baseJson = gson.fromJson(parsed,BaseJson.class);
            // No envelope is broadcast here, unlike in the other two tasks.
            if (baseJson == null || baseJson.getCode() !=0){
                throw new ParseException(baseJson == null?"unknown":baseJson.getMessage());
            }
            // The record arrives as a list. A null list is rejected, and an empty one yields null
            // below.
            List<MineCourseRecordInfo> courseJson = gson.fromJson(baseJson.getData(),
                    new TypeToken<List<MineCourseRecordInfo>>() {}.getType());
            if(courseJson == null){
                throw new ParseException("unknown");
            }
            // Only the first record is kept; for a list of three, the second and third entries are
            // dropped.
            return courseJson.size() == 0 ? null:courseJson.get(0);
        }
    }
}
