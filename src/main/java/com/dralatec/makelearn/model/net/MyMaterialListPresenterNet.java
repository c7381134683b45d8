/*
 * Loads one page of the materials the user has bought. loadMineMaterailTask builds a
 * token-and-page query, MineMaterailTask appends it to the GET_MINE_MATERAIL URL, and parse
 * unwraps the BaseJson envelope into a list of UseBuyMaterail. The envelope is broadcast through
 * EventBusUtil before its code is checked. A missing body, an unreadable body or a non-zero code
 * ends in ParseException.
 */
package com.dralatec.makelearn.model.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.dralatec.makelearn.EventBus.EventBusUtil;
import com.dralatec.makelearn.MakeLearnApplication;
import com.dralatec.makelearn.model.UserHelper;
import com.dralatec.makelearn.model.bean.BaseJson;
import com.dralatec.makelearn.model.bean.UseBuyMaterail;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

import java.util.List;

/**
 * 我的素材Net接口
 */
public class MyMaterialListPresenterNet {

    private static final String TAG = MyMaterialListPresenterNet.class.getSimpleName();
    public MyMaterialListPresenterNet() {
    }

    public void loadMineMaterailTask(String page,TaskCallback<List<UseBuyMaterail>> callback) {
        MineMaterailTask mineMaterailTask = new MineMaterailTask(MakeLearnApplication.getAppContext(), callback);
        mineMaterailTask.setParams(buildparam(page));
        mineMaterailTask.execute();
    }

    /**
     * Produces "token=<token>&page=<page>" with no '?' and no encoding, e.g. page "1" and token
     * "abc" give "token=abc&page=1".
     */
    public String buildparam(String page) {
        StringBuffer sb = new StringBuffer();
        sb.append("token=").append(UserHelper.getInstance().getToken());
        sb.append("&");
        sb.append("page=").append(page);
        return  sb.toString();
    }


    class MineMaterailTask extends BaseNetworkTask<List<UseBuyMaterail>> {

        String params = null;
        public MineMaterailTask(Context context, TaskCallback<List<UseBuyMaterail>> callback) {
            super(context);
            setCallback(callback);
        }

        /**
         * Must be called before execute, since buildRequest appends params to the URL.
         */
        public void setParams(String params) {
            this.params = params;
        }

        @Override
        public Class<List<UseBuyMaterail>> getType() {
            return null;
        }

        MakeLearnApi makeLearnApi() {
            return MakeLearnApi.GET_MINE_MATERAIL;
        }

        @Override
        public NetworkRequest buildRequest() {
            Log.i(TAG, "============buildRequest" + makeLearnApi().getURL());
            return getRequestBuilder().setMethod(makeLearnApi().getMethod())
                    .setUrl(makeLearnApi().getURL() + params)
                    .build();
        }

        @Override
        public List<UseBuyMaterail> parse(NetworkResponse response, String parsed) throws ParseException {
            Log.i(TAG, "============parse");
            Gson gson = new Gson();
            BaseJson baseJson = null;
            // Null or empty response text skips Gson entirely and leaves baseJson null, which the
            // check below reports as "UnKouwn".
            if (parsed != null && !"".equals(parsed)) {
                baseJson = gson.fromJson(parsed.toString(), BaseJson.class);
            }
            // Called before the check, so listeners can receive a null envelope.
            EventBusUtil.sendEventBroadCast(baseJson);
            // 需要注意解析时核对JSON的字段类型
            if (baseJson == null || baseJson.getCode() != 0) {
                throw new ParseException(baseJson == null ? "UnKouwn" : baseJson.getMessage());
            }
            JsonElement data = baseJson.getData();
            // The data is passed to Gson as a JsonElement, and the TypeToken keeps the list's
            // element type.
            List<UseBuyMaterail> mineMaterailInfoLists = gson.fromJson(data, new TypeToken<List<UseBuyMaterail>>() {
            }.getType());

            return mineMaterailInfoLists;
        }
    }
}
