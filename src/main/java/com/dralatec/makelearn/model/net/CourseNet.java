/*
 * Fetches one page of courses filtered by subject, level and name, and delivers them as a list of
 * CourseEntity. getCourseJson builds a CourseTask, stores the four filters on it and starts it.
 * buildRequest turns the filters into a query string, and parse unwraps the BaseJson envelope into
 * the list. Along the way, the raw reply is cached on UserHelper and the envelope is broadcast
 * through EventBusUtil.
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
import com.dralatec.makelearn.model.bean.CourseEntity;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class CourseNet {
    private static final String TAG = "CourseNet";
    /**
     * All four filters travel as strings, page included. setParams runs before execute so that
     * buildRequest can read them.
     */
    public void getCourseJson(String subjectId,String level,
                                              String name,String page,
                                              TaskCallback<List<CourseEntity>> callback){
        CourseTask task = new CourseTask(MakeLearnApplication.getAppContext(),callback);
        task.setParams(subjectId,level,name,page);
        task.execute();
    }
    /**
     * Each call makes a new task, so the filters of two calls in flight are kept apart.
     */
    private class CourseTask extends BaseNetworkTask<List<CourseEntity>> {
        private String subjectId;
        private String level;
        private String name;
        private String page;

        public CourseTask(Context context, TaskCallback<List<CourseEntity>> callback) {
            super(context);
            setCallback(callback);
        }
        public void setParams(String subjectId,String level,String name,String page){
            this.subjectId = subjectId;
            this.level = level;
            this.name = name;
            this.page = page;
        }

        @Override
        public Class<List<CourseEntity>> getType() {
            return null;
        }

        @Override
        public NetworkRequest buildRequest() {
            // If UTF-8 encoding throws, params stays empty and the request goes to the bare
            // GET_LESSONS URL.
            String params = "";
            try {
                // Each filter is prefixed with "", so a null becomes the text null before
                // URL-encoding. For example, name "a b" is sent as name=a+b. The token is appended
                // without encoding.
                params ="token=" + UserHelper.getInstance().getToken()+
                        "&subjectId=" + URLEncoder.encode(""+subjectId,"UTF-8")+
                        "&level="+ URLEncoder.encode(""+level,"UTF-8")+
                        "&name=" +URLEncoder.encode(""+name,"UTF-8")+
                        "&page="+URLEncoder.encode(""+page,"UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            Log.i(TAG, "buildRequest: "+MakeLearnApi.GET_LESSONS.getURL());
            return getRequestBuilder()
                    .setUrl(MakeLearnApi.GET_LESSONS.getURL()+params)
                    .setMethod(MakeLearnApi.GET_LESSONS.getMethod())
                    .build();
        }

        @Override
        public List<CourseEntity> parse(NetworkResponse response, String parsed) throws ParseException {
            Log.i(TAG, "parse: ========"+parsed);
            // The raw body is cached before the code check, so even a failed reply replaces the
            // stored lesson JSON.
            UserHelper.getInstance().setLessonJson(parsed);
            Gson gson = new Gson();
            BaseJson baseJson = gson.fromJson(parsed,BaseJson.class);
            // The envelope is broadcast before the check, so listeners also see error replies.
            EventBusUtil.sendEventBroadCast(baseJson);
            if (baseJson == null || baseJson.getCode()!= 0){
                throw new ParseException(baseJson==null? "nuknown":baseJson.getMessage());
            }
            // The data member is turned back into JSON text and parsed again with a TypeToken,
            // which carries the List<CourseEntity> element type that a plain Class cannot.
            List<CourseEntity> courseList = gson.fromJson(
                    baseJson.getData().toString(),new TypeToken<List<CourseEntity>>(){}.getType());

            return courseList;
        }
    }
}
