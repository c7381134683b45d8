/*
 * Loads the courses related to one lesson id and delivers the whole CourseRelevanceJson reply.
 * getCourseRelevanceJson stores the id on a CourseRelevanceTask and starts it. The id goes into
 * the URL path and the token into the query string. Unlike the tasks built on BaseJson, parse maps
 * the whole body straight onto CourseRelevanceJson.
 */
package com.dralatec.makelearn.model.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.google.gson.Gson;
import com.dralatec.makelearn.EventBus.EventBusUtil;
import com.dralatec.makelearn.MakeLearnApplication;
import com.dralatec.makelearn.model.UserHelper;
import com.dralatec.makelearn.model.bean.CourseRelevanceJson;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

public class CourseRelevanceNet {
    private static final String TAG = "CourseRelevanceNet";
    public void getCourseRelevanceJson(int lid, TaskCallback<CourseRelevanceJson> callback){
        CourseRelevanceTask task = new CourseRelevanceTask(MakeLearnApplication.getAppContext(),callback);
        task.setParams(lid);
        task.execute();
    }

    private class CourseRelevanceTask extends BaseNetworkTask<CourseRelevanceJson>{

        private int lid;

        public CourseRelevanceTask(Context context, TaskCallback<CourseRelevanceJson> callback) {
            super(context);
            setCallback(callback);
        }
        public void setParams(int lid){
            this.lid = lid;
        }

        @Override
        public Class<CourseRelevanceJson> getType() {
            return CourseRelevanceJson.class;
        }

        @Override
        public NetworkRequest buildRequest() {
            // The URL is the suffix URL, then the id, then ?token=. For example, lid 42 gives
            // ...42?token=<token>. The token is not encoded.
            return getRequestBuilder()
                    .setUrl(MakeLearnApi.GET_RELATED_COURSE.getSuffixURL()+lid+"?token="+
                    UserHelper.getInstance().getToken())
                    .setMethod(MakeLearnApi.GET_RELATED_COURSE.getMethod())
                    .build();
        }

        @Override
        public CourseRelevanceJson parse(NetworkResponse response, String parsed) throws ParseException {
            Log.i(TAG, "parse: ========"+parsed);
            Gson gson = new Gson();
            Log.i(TAG, "regist: ========="+parsed);
            CourseRelevanceJson courseRelevanceJson = gson.fromJson(parsed,CourseRelevanceJson.class);
            // The event carries the code, the message and the raw text. It is sent whenever Gson
            // produced an object, whatever the code.
            if (courseRelevanceJson != null) {
                EventBusUtil.setEventParamsAndSend(courseRelevanceJson.getCode(), courseRelevanceJson.getMessage(), parsed);
            }
            // A null result or any non-zero code becomes a ParseException with the server message,
            // or UnKnown when there is no object.
            if (courseRelevanceJson == null || courseRelevanceJson.getCode() != 0){
                throw new ParseException(courseRelevanceJson==null? "UnKnown":courseRelevanceJson.getMessage());
            }
           return courseRelevanceJson;
        }
    }

}
