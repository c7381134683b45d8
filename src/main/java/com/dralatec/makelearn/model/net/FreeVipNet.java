/*
 * Requests a free VIP grant for the user whose token is sent, and delivers the BaseJson reply.
 * getFreeVip reads the token through getParams at call time, passes the finished query string into
 * a FreeVipTask and starts it. parse broadcasts the envelope, then turns a missing reply or a
 * non-zero code into a ParseException.
 */
package com.dralatec.makelearn.model.net;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.dralatec.makelearn.EventBus.EventBusUtil;
import com.dralatec.makelearn.MakeLearnApplication;
import com.dralatec.makelearn.model.UserHelper;
import com.dralatec.makelearn.model.bean.BaseJson;
import com.dralatec.makelearn.utils.Utils;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

public class FreeVipNet {
    private static final String TAG = "FreeVipNet";
    private String mParams;
    public void getFreeVip(TaskCallback<BaseJson> taskCallback){
        FreeVipTask task = new FreeVipTask(MakeLearnApplication.getAppContext(),getParams(),taskCallback);
        task.execute();
    }

    private class FreeVipTask extends BaseNetworkTask<BaseJson>{

        /**
         * The query string is fixed when the task is built, so a token change after getFreeVip
         * does not reach this request.
         */
        String params;
        public FreeVipTask(Context context, String params, TaskCallback<BaseJson> callback) {
            super(context);
            this.params = params;
            setCallback(callback);

        }

        @Override
        public Class<BaseJson> getType() {
            return null;
        }

        @Override
        public NetworkRequest buildRequest() {
            return getRequestBuilder()
                    .setUrl(MakeLearnApi.FREE_VIP.getURL()+params)
                    .setMethod(MakeLearnApi.FREE_VIP.getMethod())
                    .build();
        }

        @Override
        public BaseJson parse(NetworkResponse response, String parsed) throws ParseException {
          BaseJson baseJson = mGson.fromJson(parsed,BaseJson.class);
            EventBusUtil.sendEventBroadCast(baseJson);
            if(baseJson == null || baseJson.getCode() != 0){
                throw new ParseException(baseJson==null?"unknown":baseJson.getMessage());
            }
            return baseJson;
        }
    }

    /**
     * Returns token=<token>, with the token URL-encoded through Utils.URLEconer. It is the only
     * parameter this endpoint receives.
     */
    public String getParams(){
        StringBuilder sb = new StringBuilder();
        sb.append("token=").append(Utils.URLEconer(UserHelper.getInstance().getToken()));
        return sb.toString();
    }
}
