/*
 * Fetches the list of listen subjects for the current user and returns it as a list of
 * ListenSubject. getSubject builds a token-only query, gives it to a ListenSTask and executes it.
 * buildRequest appends that query to the full type-list URL, and parse decodes the data field of a
 * successful response.
 */
package com.dralatec.makelearn.model.net;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.google.gson.reflect.TypeToken;
import com.dralatec.makelearn.EventBus.EventBusUtil;
import com.dralatec.makelearn.MakeLearnApplication;
import com.dralatec.makelearn.model.UserHelper;
import com.dralatec.makelearn.model.bean.BaseJson;
import com.dralatec.makelearn.model.bean.ListenSubject;
import com.dralatec.makelearn.utils.Utils;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

import java.util.List;

public class ListenSubjectNet {
    private static final String TAG = "ListenSubjectNet";

    public void getSubject(TaskCallback<List<ListenSubject>> taskCallback) {
        ListenSTask listenSTask = new ListenSTask(MakeLearnApplication.getAppContext() ,buildParams(), taskCallback);
        listenSTask.execute();
    }

    private String buildParams() {
        // No leading "?" or "&" is added here, so the text goes straight after the URL from
        // getURL().
        return "token=" + Utils.URLEconer(UserHelper.getInstance().getToken());
    }

    private class ListenSTask extends BaseNetworkTask<List<ListenSubject>> {

        String params;

        public ListenSTask(Context context, String params,TaskCallback<List<ListenSubject>> callback) {
            super(context);
            setCallback(callback);
            this.params = params;
        }

        @Override
        public Class<List<ListenSubject>> getType() {
            return null;
        }

        @Override
        public NetworkRequest buildRequest() {
            return getRequestBuilder()
                    .setUrl(MakeLearnApi.LISTEN_TYPE_LIST.getURL() + params)
                    .setMethod(MakeLearnApi.LISTEN_TYPE_LIST.getMethod())
                    .build();
        }

        @Override
        public List<ListenSubject> parse(NetworkResponse response, String parsed) throws ParseException {
            BaseJson baseJson = mGson.fromJson(parsed, BaseJson.class);
            // The BaseJson is broadcast before its code is checked, null included.
            EventBusUtil.sendEventBroadCast(baseJson);
            if (baseJson == null || baseJson.getCode() != 0) {
                // Code 0 is the only success value: any other code raises the server message, and
                // a null BaseJson raises "Unknown".
                throw new ParseException(baseJson == null ? "Unknown" : baseJson.getMessage());
            }
            // A TypeToken is needed because the target is the generic List<ListenSubject>.
            return mGson.fromJson(baseJson.getData(), new TypeToken<List<ListenSubject>>() { }.getType());
        }
    }
}
