/*
 * Binds a mobile number to an openid through the BIND_OPENID endpoint. bindMobile creates the
 * task, stores the four values with setParam, and then executes it. buildRequest reads those
 * fields, so setParam has to come before execute. The reply is decoded whole as
 * BindMobileResultJson and accepted only with code 0.
 */
package com.dralatec.makelearn.model.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.google.gson.Gson;
import com.dralatec.makelearn.MakeLearnApplication;
import com.dralatec.makelearn.model.bean.BindMobileResultJson;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 绑定手机号
 */

public class BindMobileNet {
    private static final String TAG = "BindMobile";

    public void bindMobile(String openid, String type, String mobile, String verify, TaskCallback<BindMobileResultJson> callback) {
        BindMobileTask bindMobileTask = new BindMobileTask(MakeLearnApplication.getAppContext(), callback);
        bindMobileTask.setParam(openid, type, mobile, verify);
        bindMobileTask.execute();

    }

    private class BindMobileTask extends BaseNetworkTask<BindMobileResultJson> {

        private String openid;
        private String type;
        private String mobile;
        private String verify;

        public BindMobileTask(Context ctx, TaskCallback<BindMobileResultJson> callback) {
            super(ctx);
            setCallback(callback);
        }

        /**
         * Values are stored as given; encoding happens in buildRequest.
         */
        public void setParam(String openid, String type, String mobile, String verify) {

            this.openid = openid;
            this.type = type;
            this.mobile = mobile;
            this.verify = verify;

        }

        @Override
        public Class<BindMobileResultJson> getType() {
            return BindMobileResultJson.class;
        }

        @Override
        public NetworkRequest buildRequest() {
            String params = "";
            try {
                // Each value is URL-encoded as UTF-8, so type "a b&c" becomes "a+b%26c". The "" +
                // prefix sends a null value as the text null.
                params = "openid=" + URLEncoder.encode("" + openid, "UTF-8")
                        + "&type=" + URLEncoder.encode("" + type, "UTF-8")
                        + "&mobile=" + URLEncoder.encode("" + mobile, "UTF-8")
                        + "&verify=" + URLEncoder.encode("" + verify, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // Java always supports UTF-8, so this path leaves params empty only in theory, and
                // the URL would then carry no parameters.
                e.printStackTrace();
            }
            return getRequestBuilder().setUrl(MakeLearnApi.BIND_OPENID.getURL() + params).setMethod(MakeLearnApi.BIND_OPENID.getMethod()).build();
        }

        @Override
        public BindMobileResultJson parse(NetworkResponse response, String parsed) throws ParseException {
            Log.i(TAG, "parse: ========" + parsed);

            // Uses a new Gson rather than the inherited mGson; both are default Gson instances, so
            // they decode the same way here.
            Gson gson = new Gson();
            //解析自己定义的 javaBean
            BindMobileResultJson bindPhoneNumberJson = gson.fromJson(parsed, BindMobileResultJson.class);
            // A null result, such as from an empty body, or a non-zero code throws ParseException
            // with the reply message or a fixed text.
            if (bindPhoneNumberJson == null || bindPhoneNumberJson.getCode() != (0))
                throw new ParseException(bindPhoneNumberJson == null ? "UNKnown" : bindPhoneNumberJson.getMessage());

            return bindPhoneNumberJson;
        }
    }
}
