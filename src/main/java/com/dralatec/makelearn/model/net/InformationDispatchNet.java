/*
 * Holds two unrelated requests, each built around a task that receives its inputs through
 * setParams or the constructor before execute. The first sends an item, identified by pid, to a
 * mail address and returns the response's numeric code without judging it. The second asks the
 * server to send material for a target and type, and returns the envelope only when its code is 0.
 * The pid or targetId goes in the URL path, and the token goes in the query.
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
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投稿
 */
public class InformationDispatchNet {
    private static final String TAG = "InformationDispatchNet";

    /**
     * The callback receives the server's code whatever its value, so the caller decides what
     * counts as success.
     */
    public void getInformationCode(String pid,String mail, TaskCallback<Integer> callback) {
        InformationDispatchTask task = new InformationDispatchTask(MakeLearnApplication.getAppContext(), callback);
        task.setParams(pid,mail);
        task.execute();
    }

    class InformationDispatchTask extends BaseNetworkTask<Integer> {

        private String pid;
        private String mail;

        public InformationDispatchTask(Context context, TaskCallback<Integer> callback) {
            super(context);
            setCallback(callback);
        }

        public void setParams(String pid,String mail) {
            // Only stores the values; no check is made on either of them.
            this.mail=mail;
            this.pid=pid;

        }

        @Override
        public Class<Integer> getType() {
            return  Integer.class;
        }

        @Override
        public NetworkRequest buildRequest() {

            String params = "";
            try {

                params =
                        "mail=" + URLEncoder.encode(""+mail,"UTF-8");


                Log.i(TAG, "mail======" + params);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Builds "<suffix><pid>?token=T&mail=<encoded>"; pid is appended unencoded.
            return getRequestBuilder().setUrl(MakeLearnApi.POST_MINE_DISPATCH.getSuffixURL()+pid+"?token="+ UserHelper.getInstance().getToken()+"&"+params).setMethod(MakeLearnApi.POST_MINE_DISPATCH.getMethod()).build();
        }

        @Override
        public Integer parse(NetworkResponse response, String parsed) throws ParseException {
            Log.i(TAG, "parse: ========" + parsed);
            int code;
            try {
                JSONObject dataJson = new JSONObject(parsed);
                // optInt yields 0 when "code" is missing or not numeric, so a missing code looks
                // the same as a code of 0.
                code=dataJson.optInt("code");
                Log.i(TAG, "parse: ======="+parsed);
                if (dataJson == null) {
                    throw new ParseException("unknow");
                }
                return code;
            } catch (JSONException e) {
                throw new ParseException("unknow");
            }

        }
    }
    /**
     * The callback is attached after construction, but still before execute, which must come last.
     */
    public void sendVipMaterial(int targetId,int type,String mail, TaskCallback<BaseJson> callback){
        Log.i(TAG, "---sendVipMaterial===");
        SendVipMaterialTask task = new SendVipMaterialTask(MakeLearnApplication.getAppContext());
        task.setParams(targetId,type,mail);
        task.setCallback(callback);
        task.execute();
    }


    private class SendVipMaterialTask extends BaseNetworkTask<BaseJson> {
        private int targetId;
        private int type;
        private String mail;

        public SendVipMaterialTask(Context context) {
            super(context);
        }

        public void setParams(int targetId,int type,String mail) {
            this.targetId = targetId;
            this.type = type;
            this.mail=mail;
        }

        @Override
        public Class<BaseJson> getType() {
            return BaseJson.class;
        }

        @Override
        public NetworkRequest buildRequest() {
            Log.i(TAG, "---SendVipMaterialTask===");
            // Unlike the other requests, the type travels in the request body as "type=<n>", while
            // targetId is in the path and the token is in the query.
            return getRequestBuilder().setUrl(MakeLearnApi.VIP_SEND_MATERIAL.getSuffixURL() + targetId +
                    "?token=" + UserHelper.getInstance().getToken()).setMethod(MakeLearnApi.VIP_SEND_MATERIAL.getMethod()).
                    setPostBody("type=" + type).build();
        }

        @Override
        public BaseJson parse(NetworkResponse response, String parsed) throws ParseException {
            Gson gson = new Gson();
            BaseJson baseJson = gson.fromJson(parsed, BaseJson.class);
            EventBusUtil.sendEventBroadCast(baseJson);
            // A null envelope (empty body) is reported as "Unknown"; otherwise the server's
            // message is used.
            if (baseJson == null || baseJson.getCode() != 0) {
                throw new ParseException(baseJson == null ? "Unknown" : baseJson.getMessage());
            }
            return baseJson;
        }
    }
}
