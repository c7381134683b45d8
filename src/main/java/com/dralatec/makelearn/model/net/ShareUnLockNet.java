/*
 * Sends the current token and a target id to the SHARE_UNLOCK endpoint and returns the server's
 * BaseJson reply. get builds the query string, hands it to a ShareNet task together with the
 * callback and executes it. The task appends the string to the endpoint URL, and parse returns the
 * envelope only when its code is 0.
 */
package com.dralatec.makelearn.model.net;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.dralatec.makelearn.MakeLearnApplication;
import com.dralatec.makelearn.model.UserHelper;
import com.dralatec.makelearn.model.bean.BaseJson;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

public class ShareUnLockNet {

    public void get(String id, TaskCallback<BaseJson> callback) {
        ShareNet netTask = new ShareNet(MakeLearnApplication.getAppContext(),getParams(id),callback);
        netTask.execute();
    }

    /**
     * This method is public and sends nothing, so it can build the token=...&targetId=... string
     * on its own. The id is appended as given, without encoding.
     */
    public String getParams(String studyId) {
        StringBuilder params = new StringBuilder();
        params.append("token=").append(UserHelper.getInstance().getToken());
        params.append("&").append("targetId=").append(studyId);

        return params.toString();
    }

    private class ShareNet extends BaseNetworkTask<BaseJson> {
        String params;
        public ShareNet(Context context, String params, TaskCallback<BaseJson> calback) {
            super(context);
            this.params = params;
            setCallback(calback);
        }

        @Override
        public Class<BaseJson> getType() {
            return null;
        }

        @Override
        public NetworkRequest buildRequest() {

            return getRequestBuilder()
                    .setMethod(MakeLearnApi.SHARE_UNLOCK.getMethod())
                    .setUrl(MakeLearnApi.SHARE_UNLOCK.getURL() + params)
                    .build();
        }

        @Override
        public BaseJson parse(NetworkResponse rawResponse, String parsedString) throws ParseException {
            // Uses the base task's shared mGson; a null envelope or a nonzero code becomes a
            // ParseException with the server message or a fixed fallback text.
            BaseJson baseJson = mGson.fromJson(parsedString, BaseJson.class);
            if (baseJson == null || baseJson.getCode() != 0) {
                throw new ParseException(baseJson == null ? "Unknown" : baseJson.getMessage());
            }

            return baseJson;
        }
    }
}
