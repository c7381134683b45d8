/*
 * Requests one page of information items filtered by type and status, and passes the raw response
 * text to the callback. The public method stores the three ints on a task before execute.
 * buildRequest appends the token and the encoded filters to the endpoint URL. The response is not
 * inspected at all, so the caller must parse the envelope and check its code itself.
 */
package com.dralatec.makelearn.model.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.dralatec.makelearn.MakeLearnApplication;
import com.dralatec.makelearn.model.UserHelper;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 首页轮播图资讯列表
 */
public class InformationListNet {
    private static final String TAG = "InformationListNet";

    public void getInformationList(int type,int status,int page, TaskCallback<String> callback) {
        InformationListTask task = new InformationListTask(MakeLearnApplication.getAppContext(), callback);
        task.setParams(type,status,page);
        task.execute();
    }

    class InformationListTask extends BaseNetworkTask<String> {
        private int type;
        private int status;
        private int page;
        public InformationListTask(Context context, TaskCallback<String> callback) {
            super(context);
            setCallback(callback);
        }

        /**
         * All three values are plain ints, so nothing here can be null; unset fields default to 0.
         */
        public void setParams(int type, int status,int page) {
            this.type=type;
            this.status=status;
            this.page=page;
        }
        @Override
        public Class<String> getType() {
            return String.class;
        }

        @Override
        public NetworkRequest buildRequest() {
            String params = "";
            try {
                // Encoding ints leaves them unchanged, since digits and "-" are not escaped. For
                // example, type 1, status 0 and page 2 give "token=T&type=1&status=0&page=2".
                params =
                        "token=" + UserHelper.getInstance().getToken() +
                        "&type=" + URLEncoder.encode(""+type, "UTF-8") +
                        "&status=" + URLEncoder.encode(""+status, "UTF-8")+
                                "&page=" + URLEncoder.encode(""+page, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return getRequestBuilder().setUrl(MakeLearnApi.INFORMATION_BANNER_ITEM.getURL()+params).setMethod(MakeLearnApi.INFORMATION_BANNER_ITEM.getMethod()).build();
        }

        @Override
        public String parse(NetworkResponse response, String parsed) throws ParseException {
            Log.i(TAG, "parse: "+parsed);
            return parsed;
        }
    }
}
