/*
 * Sends changed profile fields for the current user. changePersonelInfo stores the map, hands it
 * to a new ChangePersonelInfoTask that turns each entry into a URL-encoded form pair, and executes
 * the task. buildRequest puts the token in the URL query and the pairs in the request body. The
 * parse step broadcasts the BaseJson envelope and reports success only for code 0.
 */
package com.dralatec.makelearn.model.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.dralatec.makelearn.EventBus.EventBusUtil;
import com.dralatec.makelearn.MakeLearnApplication;
import com.dralatec.makelearn.model.UserHelper;
import com.dralatec.makelearn.model.bean.BaseJson;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Description:修改个人信息
 */
public class ChangePersonelInfoNet {
    private static final String TAG = "ChangePersonelInfoNet";
    /**
     * Holds the map from the latest changePersonelInfo call. Only that method writes it, and
     * nothing in this class reads it.
     */
    private Map<String, String> personelInfoMap;

    public void changePersonelInfo(Map<String, String> personelInfoMap, TaskCallback<BaseJson> callback) {
        this.personelInfoMap = personelInfoMap;
        ChangePersonelInfoTask task = new ChangePersonelInfoTask(MakeLearnApplication.getAppContext(), callback);
        task.setParams(personelInfoMap);
        task.execute();
    }

    class ChangePersonelInfoTask extends BaseNetworkTask<BaseJson> {

        String params = "";

        public ChangePersonelInfoTask(Context context, TaskCallback<BaseJson> callback) {
            super(context);
            setCallback(callback);
        }

        @Override
        public Class<BaseJson> getType() {
            return null;
        }

        public void setParams(Map<String, String> map) {
            // Each entry adds "&key=value", so the body starts with "&"; for example {"nick":"a
            // b"} gives "&nick=a+b", because URLEncoder writes a space as "+". Keys are added
            // unencoded, in the map's iteration order. A null value makes URLEncoder.encode throw
            // a NullPointerException, which this catch does not handle.
            for (String key : map.keySet()) {
                try {
                    params += "&" + key + "=" + URLEncoder.encode(map.get(key), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public NetworkRequest buildRequest() {
            // The log line shows the body pairs but not the token.
            Log.i(TAG, "buildRequest:" + MakeLearnApi.PUT_ALTER_USER_MATERAIL.getURL() + params);
            return getRequestBuilder().setUrl(MakeLearnApi.PUT_ALTER_USER_MATERAIL.getURL()+
                    "token=" + UserHelper.getInstance().getToken()).setPostBody(params).setMethod(MakeLearnApi.PUT_ALTER_USER_MATERAIL.getMethod()).build();
        }

        @Override
        public BaseJson parse(NetworkResponse response, String data) throws ParseException {
            Log.i(TAG, "parse: ======" + data);
            BaseJson json = mGson.fromJson(data.toString(), BaseJson.class);

            // 发送event，重复登录
            EventBusUtil.sendEventBroadCast(json);
            // A code other than 0 becomes a ParseException carrying the server's message.
            if (json == null || json.getCode() != 0) {
                throw new ParseException(json == null ? "unknow" : json.getMessage());
            }
            return json;
        }

    }
}
