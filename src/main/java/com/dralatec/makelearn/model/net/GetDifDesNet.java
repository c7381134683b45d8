/*
 * Fetches the list of DifDesEntity entries for one subject. getDifDes stores the subject id on a
 * DifDesTask and starts it. buildRequest sends the token and the URL-encoded subject id. parse
 * unwraps the BaseJson envelope, broadcasts it, checks its code and parses the data member into a
 * list.
 */
package com.dralatec.makelearn.model.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dralatec.makelearn.EventBus.EventBusUtil;
import com.dralatec.makelearn.MakeLearnApplication;
import com.dralatec.makelearn.model.UserHelper;
import com.dralatec.makelearn.model.bean.BaseJson;
import com.dralatec.makelearn.model.bean.DifDesEntity;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class GetDifDesNet {
    private static final String TAG = "GetDifDesNet";

    public void getDifDes(String subjectId, TaskCallback<List<DifDesEntity>> callback) {
        DifDesTask task = new DifDesTask(MakeLearnApplication.getAppContext(), callback);
        task.setParams(subjectId);
        task.execute();
    }

    private class DifDesTask extends BaseNetworkTask<List<DifDesEntity>> {
        private String subjectId;

        public DifDesTask(Context context, TaskCallback<List<DifDesEntity>> callback) {
            super(context);
            setCallback(callback);
        }

        /**
         * Must be called before execute. Without this call the id stays null and is sent as the
         * text null.
         */
        public void setParams(String subjectId) {
            this.subjectId = subjectId;
        }

        @Override
        public Class<List<DifDesEntity>> getType() {
            return null;
        }

        @Override
        public NetworkRequest buildRequest() {
            String params = "";
            try {
                // The token is appended as is, while subjectId goes through URLEncoder. If
                // encoding fails, params stays empty and only the bare URL is requested.
                params = "token=" + UserHelper.getInstance().getToken() +
                        "&subjectId=" + URLEncoder.encode("" + subjectId, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            return getRequestBuilder()
                    .setUrl(MakeLearnApi.GET_DIF_DES.getURL() + params)
                    .setMethod(MakeLearnApi.GET_DIF_DES.getMethod())
                    .build();
        }

        @Override
        public List<DifDesEntity> parse(NetworkResponse response, String parsed) throws ParseException {
            Log.i(TAG, "parse: ========" + parsed);
            Gson gson = new Gson();
            BaseJson baseJson = gson.fromJson(parsed, BaseJson.class);

            EventBusUtil.sendEventBroadCast(baseJson);
            // Any non-zero code, or a body that Gson maps to null, ends in a ParseException
            // carrying the server message or the fallback text.
            if (baseJson == null || baseJson.getCode() != 0) {
                throw new ParseException(baseJson == null ? "nuknown" : baseJson.getMessage());
            }
            // The data member is serialised back to text and parsed with a TypeToken so that Gson
            // knows the list's element type.
            List<DifDesEntity> difDesList = gson.fromJson(baseJson.getData().toString(),
                    new TypeToken<List<DifDesEntity>>() {
                    }.getType());
            Log.i(TAG, "parse: list=====" + difDesList.toString());
            return difDesList;
        }
    }
}
