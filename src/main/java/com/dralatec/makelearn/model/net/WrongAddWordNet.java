/*
 * Adds a word entry through WRONG_ADD_WORD. addWord builds the full query string at once from the
 * lesson id, type, nid, image, voice JSON and content, passing each value through Utils.URLEconer.
 * It then hands the string to a WrongAddWordTask, whose buildRequest appends it to the endpoint
 * URL. parse broadcasts the BaseJson reply first and then checks it.
 */
package com.dralatec.makelearn.model.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.dralatec.makelearn.EventBus.EventBusUtil;
import com.dralatec.makelearn.MakeLearnApplication;
import com.dralatec.makelearn.model.UserHelper;
import com.dralatec.makelearn.model.bean.BaseJson;
import com.dralatec.makelearn.utils.Utils;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

/**
 * 添加错题单词
 */

public class WrongAddWordNet {

    private static final String TAG = WrongAddWordNet.class.getSimpleName();

    public void addWord(int mLessonId, String type, String nid, String img, String voiceJson, String content, TaskCallback<BaseJson> callback){
        WrongAddWordTask task = new WrongAddWordTask(MakeLearnApplication.getAppContext(), buildParams(mLessonId, type, nid, img, voiceJson, content), callback);
        task.execute();
    }

    /**
     * The token is read when addWord runs, so the query is fixed at that point, not when the
     * request is built.
     */
    private String buildParams(int mLessonId, String type, String nid, String img, String voiceJson, String content) {
        Log.i(TAG, "buildParams: "+nid + "\n" + img + "\n" + voiceJson + "\n" + content + "\n");
        // Parameters go out in the order token, nid, img, voiceJson, content, type, pid. The
        // lesson id is sent as pid and turned into text by concatenation, so lesson 42 becomes
        // "42" before encoding.
        return "token="+ Utils.URLEconer(UserHelper.getInstance().getToken())+
                "&nid="+Utils.URLEconer(nid)+
                "&img="+Utils.URLEconer(img)+
                "&voiceJson="+Utils.URLEconer(voiceJson)+
                "&content="+Utils.URLEconer(content)+
                "&type="+Utils.URLEconer(type)+
                "&pid="+Utils.URLEconer(mLessonId+"");
    }

    private class WrongAddWordTask extends BaseNetworkTask<BaseJson>{

        String params;

        public WrongAddWordTask(Context context, String params, TaskCallback<BaseJson> callback) {
            super(context);
            setCallback(callback);
            this.params = params;
        }

        @Override
        public Class<BaseJson> getType() {
            return null;
        }

        @Override
        public NetworkRequest buildRequest() {
            Log.i(TAG, "buildRequest: "+MakeLearnApi.WRONG_ADD_WORD.getURL());
            return getRequestBuilder().setMethod(MakeLearnApi.WRONG_ADD_WORD.getMethod())
                    .setUrl(MakeLearnApi.WRONG_ADD_WORD.getURL()+params)
                    .build();
        }

        @Override
        public BaseJson parse(NetworkResponse response, String responseString) throws ParseException {
            Log.i(TAG, "parse: "+responseString);
            BaseJson base = mGson.fromJson(responseString, BaseJson.class);
            EventBusUtil.sendEventBroadCast(base);
            // Code 0 returns the whole envelope. A null body or any other code throws
            // ParseException, after the broadcast above has already gone out.
            if (base==null || base.getCode()!=0){
                throw new ParseException(base == null?"unknown":base.getMessage());
            }
            return base;
        }
    }
}
