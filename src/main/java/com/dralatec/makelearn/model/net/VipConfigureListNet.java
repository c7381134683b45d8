/*
 * Loads one page of VIP configuration entries from VIP_CONFIGURE_LIST and hands back the raw data
 * element. getVipConfigureList creates a VipConfigureListTask, attaches the callback, stores page
 * and size and runs it. buildRequest puts token, page and size in the query, and parse checks the
 * BaseJson envelope before returning its data unchanged.
 */
package com.dralatec.makelearn.model.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.dralatec.makelearn.EventBus.EventBusUtil;
import com.dralatec.makelearn.MakeLearnApplication;
import com.dralatec.makelearn.model.UserHelper;
import com.dralatec.makelearn.model.bean.BaseJson;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

/**
 * 会员配置列表
 */

public class VipConfigureListNet {


    private static final String TAG = "VipConfigureListNet";

    public void getVipConfigureList(int page, int size, TaskCallback<JsonElement> callback){
        VipConfigureListTask task = new VipConfigureListTask(MakeLearnApplication.getAppContext());
        task.setCallback(callback);
        task.setParams(page, size);
        task.execute();
    }

    private class VipConfigureListTask extends BaseNetworkTask<JsonElement>{

        private int page;
        private int size;

        public VipConfigureListTask(Context context) {
            super(context);
        }

        public void setParams(int page, int size) {
            this.page = page;
            this.size = size;
        }

        @Override
        public Class<JsonElement> getType() {
            return JsonElement.class;
        }

        @Override
        public NetworkRequest buildRequest() {
            // page and size are appended as decimal text, so page 2 with size 20 adds
            // &page=2&size=20.
            return getRequestBuilder().setUrl(MakeLearnApi.VIP_CONFIGURE_LIST.getURL()+
            "token="+ UserHelper.getInstance().getToken()+
                    "&page="+page+
                    "&size="+size).setMethod(MakeLearnApi.VIP_CONFIGURE_LIST.getMethod())
                    .build();
        }

        @Override
        public JsonElement parse(NetworkResponse response, String responseString) throws ParseException {
            Log.i(TAG, "parse: "+responseString);
            Gson gson = new Gson();
            BaseJson base = gson.fromJson(responseString, BaseJson.class);
            // Every parsed reply is broadcast before the code check, including error codes and a
            // null result.
            EventBusUtil.sendEventBroadCast(base);
            if (base == null || base.getCode()!=0){
                throw new ParseException(base==null?"Unknown":base.getMessage());
            }
            // The data is returned as a JsonElement without mapping, so callers decide how to read
            // its structure.
            JsonElement data = base.getData();
            return data;
        }
    }
}
