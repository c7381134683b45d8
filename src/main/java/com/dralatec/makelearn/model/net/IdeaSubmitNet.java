/*
 * Sends the user's feedback text to the server and reports the server's envelope back through a
 * callback. ObtainIdeaSubmit builds the query string first, hands it to the task with setParams
 * and then executes. The task appends that string to the endpoint URL. Its parse accepts only a
 * code of 0, and only then broadcasts the envelope.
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

/**
 * <p>意见反馈</p>
 */
public class IdeaSubmitNet {

    private static final String TAG = IdeaSubmitNet.class.getSimpleName();

    public void ObtainIdeaSubmit(String content,TaskCallback<BaseJson> callback){
        IdeaSubmitTask task = new IdeaSubmitTask(MakeLearnApplication.getAppContext(),callback);
        task.setParams(buildParams(content));
        task.execute();
    }
    /**
     * Produces "token=T&type=3&content=<encoded text>", where type is fixed at 3 and the content
     * is percent-encoded, so "hi there" becomes "hi+there". If encoding fails, the string ends
     * with "content=" left empty.
     */
    public String buildParams(String ideaContent){
        StringBuilder sb=new StringBuilder();
        sb.append("token=").append(UserHelper.getInstance().getToken());
        sb.append("&");
        sb.append("type=").append("3");
        sb.append("&");
        try {
            sb.append("content=").append(URLEncoder.encode(ideaContent, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
       return sb.toString();
    }
    class IdeaSubmitTask extends BaseNetworkTask<BaseJson>{
        String params="";
        public IdeaSubmitTask(Context context,TaskCallback<BaseJson> callback) {
            super(context);
            setCallback(callback);
        }
        /**
         * Receives the finished query string, which buildRequest appends verbatim, so any prefix
         * separator must already be part of the endpoint URL.
         */
        public void setParams(String params){
            this.params=params;
        }
        @Override
        public Class<BaseJson> getType() {
            return null;
        }

        @Override
        public NetworkRequest buildRequest() {
            Log.i(TAG, "buildRequest: "+MakeLearnApi.POST_MINE_ITEA_SUBMIT.getURL()+params);
            return getRequestBuilder().setMethod(MakeLearnApi.POST_MINE_ITEA_SUBMIT.getMethod()).setUrl(MakeLearnApi.POST_MINE_ITEA_SUBMIT.getURL()+params).build();
        }

        @Override
        public BaseJson parse(NetworkResponse response, String parsed) throws ParseException {
            Log.i(TAG, "parse: ");
            // mGson is the Gson instance inherited from the base task, so no new instance is
            // created per response.
            BaseJson basejson=mGson.fromJson(parsed, BaseJson.class);
            if (basejson == null || basejson.getCode() != 0) {
                throw new ParseException(basejson == null ? "unknown" : basejson.getMessage());
            }else{
                // Broadcasts only after the code check passes, so listeners never see a failed
                // submission here.
                EventBusUtil.sendEventBroadCast(basejson);
                return basejson;
            }

        }
    }
}
