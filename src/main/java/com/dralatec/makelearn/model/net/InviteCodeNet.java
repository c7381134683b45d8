/*
 * Fetches the current user's invite information and decodes it into a bean for the callback. The
 * request carries only the token, appended to the endpoint URL. In parse, the task broadcasts the
 * envelope first, rejects a missing envelope or any non-zero code, and then decodes the data
 * field.
 */
package com.dralatec.makelearn.model.net;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.google.gson.Gson;
import com.dralatec.makelearn.EventBus.EventBusUtil;
import com.dralatec.makelearn.MakeLearnApplication;
import com.dralatec.makelearn.model.UserHelper;
import com.dralatec.makelearn.model.bean.BaseJson;
import com.dralatec.makelearn.model.bean.InviteCodeJson;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

/**我的邀请码
 *
 */
public class InviteCodeNet {
    private static final String TAG = InviteCodeNet.class.getSimpleName();

    /**
     * The callback is set after construction and before execute; no other input is needed.
     */
    public void getInviteInfo(TaskCallback<InviteCodeJson> callback){
        InviteCodeTask task = new InviteCodeTask(MakeLearnApplication.getAppContext());
        task.setCallback(callback);
        task.execute();
    }

    private class InviteCodeTask extends BaseNetworkTask<InviteCodeJson> {

        public InviteCodeTask(Context context) {
            super(context);
        }

        @Override
        public Class<InviteCodeJson> getType() {
            return InviteCodeJson.class;
        }

        @Override
        public NetworkRequest buildRequest() {
            // Appends "token=T" directly onto the endpoint URL, so no other query parameters are
            // sent.
            return getRequestBuilder().setUrl(MakeLearnApi.GET_INVITE_INFO.getURL() + "token="
                    + UserHelper.getInstance().getToken()).setMethod(MakeLearnApi.GET_INVITE_INFO.getMethod()).build();
        }

        @Override
        public InviteCodeJson parse(NetworkResponse response, String parsed) throws ParseException {
            Gson gson = new Gson();
            BaseJson baseJson = gson.fromJson(parsed, BaseJson.class);
            EventBusUtil.sendEventBroadCast(baseJson);
            if (baseJson == null || baseJson.getCode() != 0) {
                throw new ParseException(baseJson == null ? "unknown" : baseJson.getMessage());
            }
            // If data is absent, Gson returns null and the callback receives null rather than an
            // error.
            InviteCodeJson inviteCodeJson = gson.fromJson(baseJson.getData(), InviteCodeJson.class);
            return inviteCodeJson;
        }
    }
}
