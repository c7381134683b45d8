/*
 * Fetches one lesson's detail by its id and delivers it to the callback as a detail bean. The
 * public method stores the id on a task before execute. buildRequest puts the encoded id in the
 * path and the token in the query. In parse, the task broadcasts the envelope, rejects a non-zero
 * code, and then decodes the whole response body, not just data, into the bean.
 */
package com.dralatec.makelearn.model.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.google.gson.Gson;
import com.dralatec.makelearn.EventBus.EventBusUtil;
import com.dralatec.makelearn.MakeLearnApplication;
import com.dralatec.makelearn.model.UserHelper;
import com.dralatec.makelearn.model.bean.BaseJson;
import com.dralatec.makelearn.model.bean.LessonDetailJson;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**课程详情
 *
 */
public class LessonDetailNet {
    private static final String TAG = "LessonDetailNet";

    public void getLessonDetailJson(int lid, TaskCallback<LessonDetailJson> callback) {
        LessonDetailTask task = new LessonDetailTask(MakeLearnApplication.getAppContext(), callback);
        task.setParams(lid);
        task.execute();
    }


    /**
     * Declared with the raw base type, so parse returns Object and the callback's element type is
     * not checked at compile time.
     */
    private class LessonDetailTask extends BaseNetworkTask {
        private int lid;
        public LessonDetailTask(Context context, TaskCallback<LessonDetailJson> callback) {
            super(context);
            setCallback(callback);
        }
        public void setParams(int lid) {
            this.lid = lid;
        }

        @Override
        public Class getType() {
            return LessonDetailJson.class;
        }

        @Override
        public NetworkRequest buildRequest() {
            String pareas="";
            try {
                // Builds "<id>?token=T"; for example, lid 7 gives "7?token=T", since digits are
                // not changed by encoding.
                pareas=URLEncoder.encode(""+lid, "UTF-8")+
                        "?token="+UserHelper.getInstance().getToken();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();

            }
            return getRequestBuilder().setUrl(MakeLearnApi.HOME_SYNCHRONOUS_CLASS_DETAIL.getSuffixURL()+pareas)
                    .setMethod(MakeLearnApi.HOME_SYNCHRONOUS_CLASS_DETAIL.getMethod()).build();
        }

        @Override
        public Object parse(NetworkResponse response, String parsed) throws ParseException {
            Log.i(TAG, "parse: ======================="+parsed);
            Gson  gson = new  Gson();
            BaseJson baseJson = gson.fromJson(parsed, BaseJson.class);
            EventBusUtil.sendEventBroadCast(baseJson);
            if (baseJson == null || baseJson.getCode() != 0) {
                throw new ParseException(baseJson == null ? "unknown" : baseJson.getMessage());
            } else {

                // Decodes the full body text again rather than the envelope's data, so the bean
                // must mirror the envelope's top-level fields, including code.
                LessonDetailJson  lessonDetailJson= gson.fromJson(parsed,LessonDetailJson.class);

                if (lessonDetailJson == null) {
                    throw new ParseException("unKnown");
                }
                // A successful result always carries code 0 here, because any other code was
                // rejected above.
                Log.i(TAG, "parse: "+lessonDetailJson.getCode());
                return   lessonDetailJson;
            }

        }
    }
}
