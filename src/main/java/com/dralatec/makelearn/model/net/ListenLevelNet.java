/*
 * Fetches the list of listen levels for a given subject id and returns it as a list of
 * ListenLevel. getSubject builds the path text from sid and the token, gives it to a ListenSTask
 * and executes it. parse checks the status and decodes the data field into a list with a
 * TypeToken.
 */
package com.dralatec.makelearn.model.net;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.google.gson.reflect.TypeToken;
import com.dralatec.makelearn.EventBus.EventBusUtil;
import com.dralatec.makelearn.MakeLearnApplication;
import com.dralatec.makelearn.model.UserHelper;
import com.dralatec.makelearn.model.bean.BaseJson;
import com.dralatec.makelearn.model.bean.ListenLevel;
import com.dralatec.makelearn.utils.Utils;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

import java.util.List;

public class ListenLevelNet {
    private static final String TAG = "ListenLevelNet";

    public void getSubject(String sid, TaskCallback<List<ListenLevel>> taskCallback) {
        ListenSTask listenSTask = new ListenSTask(MakeLearnApplication.getAppContext(), buildParams(sid), taskCallback);
        listenSTask.execute();
    }

    private String buildParams(String sid) {
        // For sid "5" this gives "5?token=…", which is appended to the level endpoint's suffix
        // URL; sid itself is not encoded.
        return sid + "?token=" + Utils.URLEconer(UserHelper.getInstance().getToken());
    }

    private class ListenSTask extends BaseNetworkTask<List<ListenLevel>> {

        String params;

        public ListenSTask(Context context, String params,TaskCallback<List<ListenLevel>> callback) {
            super(context);
            setCallback(callback);
            this.params = params;
        }

        @Override
        public Class<List<ListenLevel>> getType() {
            return null;
        }

        @Override
        public NetworkRequest buildRequest() {
            return getRequestBuilder()
                    .setUrl(MakeLearnApi.LISTEN_TYPE_LEVEL_LIST.getSuffixURL() + params)
                    .setMethod(MakeLearnApi.LISTEN_TYPE_LEVEL_LIST.getMethod())
                    .build();
        }

        @Override
        public List<ListenLevel> parse(NetworkResponse response, String parsed) throws ParseException {
            BaseJson baseJson = mGson.fromJson(parsed, BaseJson.class);
            // Broadcast first, so the event bus also sees null or failing statuses.
            EventBusUtil.sendEventBroadCast(baseJson);
            if (baseJson == null || baseJson.getCode() != 0) {
                // A null BaseJson yields "Unknown"; otherwise the server message is passed on.
                throw new ParseException(baseJson == null ? "Unknown" : baseJson.getMessage());
            }

            // The TypeToken subclass carries the generic List<ListenLevel> type to Gson.
            return mGson.fromJson(baseJson.getData(), new TypeToken<List<ListenLevel>>() {
            }.getType());
        }
    }
}
