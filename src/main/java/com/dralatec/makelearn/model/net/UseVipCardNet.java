/*
 * Submits a VIP card number and password, together with the user's token, to USE_VIP_CARD and
 * returns the server's BaseJson reply. sendVipCardInfo creates a SendVipCardInfoTask, stores the
 * two values, attaches the callback and runs it. buildRequest places token, number and pwd in the
 * query, and parse checks the reply.
 */
package com.dralatec.makelearn.model.net;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.google.gson.Gson;
import com.dralatec.makelearn.EventBus.EventBusUtil;
import com.dralatec.makelearn.MakeLearnApplication;
import com.dralatec.makelearn.model.UserHelper;
import com.dralatec.makelearn.model.bean.BaseJson;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

/**
 * 使用会员码
 */

public class UseVipCardNet {

    public void sendVipCardInfo(String number, String pwd, TaskCallback<BaseJson> callback){
        SendVipCardInfoTask task = new SendVipCardInfoTask(MakeLearnApplication.getAppContext());
        task.setParams(number, pwd);
        task.setCallback(callback);
        task.execute();
    }

    private class SendVipCardInfoTask extends BaseNetworkTask<BaseJson>{

        String number;
        String pwd;

        public SendVipCardInfoTask(Context context) {
            super(context);
        }

        public void setParams(String number, String pwd) {
            this.number = number;
            this.pwd = pwd;
        }

        @Override
        public Class<BaseJson> getType() {
            return BaseJson.class;
        }

        @Override
        public NetworkRequest buildRequest() {
            // number and pwd are appended exactly as given, without URL encoding.
            return getRequestBuilder().setUrl(MakeLearnApi.USE_VIP_CARD.getURL()+
                    "token="+UserHelper.getInstance().getToken()+
                    "&number="+ number+
                    "&pwd="+pwd)
                    .setMethod(MakeLearnApi.USE_VIP_CARD.getMethod()).build();
        }

        @Override
        public BaseJson parse(NetworkResponse response, String responseString) throws ParseException {
            Gson g = new Gson();
            BaseJson base = g.fromJson(responseString, BaseJson.class);
            // The broadcast comes before the code check, so listeners receive every parsed reply,
            // including failures and a null result.
            EventBusUtil.sendEventBroadCast(base);
            // Code 0 means success; any other code, or a body that parses to nothing, throws
            // ParseException.
            if (base==null||base.getCode()!=0){
                throw new ParseException(base==null?"unknow":base.getMessage());
            }
            return base;
        }
    }
}
