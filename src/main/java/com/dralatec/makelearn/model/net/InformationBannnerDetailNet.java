/*
 * Fetches one article's detail by its numeric id and decodes it into a detail bean for the
 * callback. The caller passes the id to the public method, which stores it on a task before
 * execute. buildRequest places the id in the URL path and the token in the query. In parse, the
 * task broadcasts the envelope, rejects any non-zero code, and then decodes only the data object's
 * "article" member.
 */
package com.dralatec.makelearn.model.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.google.gson.JsonObject;
import com.dralatec.makelearn.EventBus.EventBusUtil;
import com.dralatec.makelearn.MakeLearnApplication;
import com.dralatec.makelearn.model.UserHelper;
import com.dralatec.makelearn.model.bean.BaseJson;
import com.dralatec.makelearn.model.bean.InformationBannerDetailJson;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

/**
 * 资讯详情
 */
public class InformationBannnerDetailNet {
    private static final String TAG = InformationBannnerDetailNet.class.getSimpleName();

    public void getInformationBannerDetailJson(int informationId, TaskCallback<InformationBannerDetailJson> callback) {
        InformationBannerDetailTask task = new InformationBannerDetailTask(MakeLearnApplication.getAppContext(), callback);
        task.setParams(informationId);
        task.execute();
    }

    private class InformationBannerDetailTask extends BaseNetworkTask<InformationBannerDetailJson> {

        private int informationId;

        public InformationBannerDetailTask(Context context, TaskCallback<InformationBannerDetailJson> callback) {
            super(context);
            setCallback(callback);
        }

        /**
         * Must be set before execute; if it never is, the id defaults to 0 and ".../0?token=T" is
         * requested.
         */
        public void setParams(int informationId) {
            this.informationId = informationId;
        }

        @Override
        public Class<InformationBannerDetailJson> getType() {
            return null;
        }

        @Override
        public NetworkRequest buildRequest() {
            Log.i(TAG, "buildRequest: "+MakeLearnApi.INFORMATION_BANNER_DETAIL.getSuffixURL()+informationId+"?token="+ UserHelper.getInstance().getToken());
            // The id goes straight into the path after the suffix URL, so id 42 requests
            // "<suffix>42?token=T". The token is read again here rather than reused from the log
            // line.
            return getRequestBuilder().setUrl(MakeLearnApi.INFORMATION_BANNER_DETAIL.getSuffixURL()+informationId+"?token="+ UserHelper.getInstance().getToken()).setMethod(MakeLearnApi.INFORMATION_BANNER_DETAIL.getMethod()).build();
        }

        @Override
        public InformationBannerDetailJson parse(NetworkResponse response, String parsed) throws ParseException {
            Log.i(TAG, "parse: ========="+parsed);
            InformationBannerDetailJson infoJson=new InformationBannerDetailJson();
            BaseJson baseJson = mGson.fromJson(parsed, BaseJson.class);
            // The broadcast happens before validation, so listeners receive error envelopes too.
            EventBusUtil.sendEventBroadCast(baseJson);
            if (baseJson == null || baseJson.getCode() != 0) {
                throw new ParseException(baseJson == null ? "unknown" : baseJson.getMessage());
            }
            if(baseJson!=null&&baseJson.getCode()==0){
                // data must be a JSON object holding an "article" member; that member is
                // serialized back to text and then decoded into the bean.
                JsonObject object=baseJson.getData().getAsJsonObject();
                infoJson = mGson.fromJson(object.get("article").toString(), InformationBannerDetailJson.class);
                Log.i(TAG, "parse: info json====="+infoJson.toString());
                return infoJson;
            }
            return infoJson;
        }
    }
}
