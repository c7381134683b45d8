/*
 * Sends one request to the ALL_NEWS_OPEN endpoint with the user token and hands the decoded reply
 * to the caller's callback. getRedTask builds a RedTask on the application context and starts it.
 * RedTask builds the URL and checks the reply code in its own parse.
 */
package com.dralatec.makelearn.model.net;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.dralatec.makelearn.MakeLearnApplication;
import com.dralatec.makelearn.model.UserHelper;
import com.dralatec.makelearn.model.bean.BaseJson;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

public class AllReadNet {
    private static final String TAG = "AllReadNet";

    public void getRedTask(TaskCallback<BaseJson> callback) {
        RedTask mBookTask = new RedTask(MakeLearnApplication.getAppContext(), callback);
        mBookTask.execute();
    }

    class RedTask extends BaseNetworkTask<BaseJson> {

        public RedTask(Context ctx, TaskCallback<BaseJson> callback) {
            super(ctx);
            setCallback(callback);
        }

        @Override
        public Class<BaseJson> getType() {
            // parse below decodes to BaseJson itself and does not read this value.
            return null;
        }

        @Override
        public NetworkRequest buildRequest() {
            return getRequestBuilder().setUrl(MakeLearnApi.ALL_NEWS_OPEN.getURL() + "token=" + UserHelper.getInstance().getToken()).setMethod(MakeLearnApi.ALL_NEWS_OPEN.getMethod()).build();
        }

        @Override
        public BaseJson parse(NetworkResponse response, String parsed) throws ParseException {

            BaseJson dataEntity = mGson.fromJson(parsed, BaseJson.class);
            // A code of 0 falls through the empty if to the return. Any other code, or an empty
            // body that decodes to null, throws ParseException with the reply message or a fixed
            // text.
            if (dataEntity != null && (dataEntity.getCode() == 0)) ;

            else throw new ParseException(dataEntity == null ? "UnKwoun" : dataEntity.getMessage());
            return dataEntity;
        }

    }
}
