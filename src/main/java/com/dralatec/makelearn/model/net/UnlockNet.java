/*
 * Sends a star-unlock request for a target id and type to POST_STARUNLOCK and returns the server's
 * UnlockJson. getUnlockJson creates an UnlockTask, sets targetId and type through setParams and
 * runs it. buildRequest reads those fields to form the query, and parse keeps the whole reply.
 */
package com.dralatec.makelearn.model.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.google.gson.Gson;
import com.dralatec.makelearn.MakeLearnApplication;
import com.dralatec.makelearn.model.UserHelper;
import com.dralatec.makelearn.model.bean.UnlockJson;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UnlockNet {

    private static final String TAG = "UnlockNet";
    public void getUnlockJson(long targetId , int type,TaskCallback<UnlockJson> mTaskCallback) {
        UnlockTask task = new UnlockTask(MakeLearnApplication.getAppContext(), mTaskCallback);
        task.setParams(targetId,type);
        task.execute();
    }

    private class UnlockTask extends BaseNetworkTask<UnlockJson> {

        public UnlockTask(Context context, TaskCallback<UnlockJson> mTaskCallback) {
            super(context);
            setCallback(mTaskCallback);
        }

        /**
         * Both fields stay 0 until setParams runs, so a task executed without it asks for target 0
         * and type 0.
         */
        private int type = 0;
        private long targetId = 0;
        @Override
        public Class<UnlockJson> getType() {
            return UnlockJson.class;
        }

        @Override
        public UnlockJson parse(NetworkResponse response, String responseString) throws ParseException {
            Gson gson = new Gson();
            Log.i(TAG, "regist: ========="+responseString);
            UnlockJson baseJson = gson.fromJson(responseString, UnlockJson.class);
            // Unlike the tasks that unwrap a data field, this one returns a successful reply
            // whole; a null result or a code other than 0 throws ParseException instead.
            if (baseJson == null || baseJson.getCode() != 0)
                throw new ParseException(baseJson == null ? "UnKouwn" : baseJson.getMessage());

            return baseJson;
        }

        @Override
        public NetworkRequest buildRequest() {
            String params = "";
            try{
                // Both numbers are turned into text and URL-encoded, so targetId 15 with type 2
                // gives the query token=…&targetId=15&type=2.
                params = "token=" + UserHelper.getInstance().getToken() + "&targetId=" + URLEncoder.encode("" + targetId, "UTF-8")+"&type="+ URLEncoder.encode(""+type,"UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return getRequestBuilder().setUrl(MakeLearnApi.POST_STARUNLOCK.getURL() + params).setMethod(MakeLearnApi.POST_STARUNLOCK.getMethod()).build();
        }

        public void setParams(long targetId, int type){
            this.targetId = targetId;
            this.type = type;
        }
    }
}
