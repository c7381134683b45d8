/*
 * Asks the server which book the user is currently learning and delivers its id as an Integer.
 * getLearningBookId creates a LearningBookIdTask, keeps it in a field and starts it. parse unwraps
 * the BaseJson envelope and broadcasts it. It then reads the data member into the private
 * LearningBook holder and converts its text bid into a number.
 */
package com.dralatec.makelearn.model.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.google.gson.Gson;
import com.dralatec.makelearn.EventBus.EventBusUtil;
import com.dralatec.makelearn.MakeLearnApplication;
import com.dralatec.makelearn.model.UserHelper;
import com.dralatec.makelearn.model.bean.BaseJson;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

public class GetLearningBookIdNet {
    private static final String TAG = "GetLearningBookIdNet";

    /**
     * Holds the most recent task; each call to getLearningBookId replaces it.
     */
    private LearningBookIdTask learningBookIdTask;

    public void getLearningBookId(TaskCallback<Integer> callback) {
        learningBookIdTask = new LearningBookIdTask(MakeLearnApplication.getAppContext());
        learningBookIdTask.execute();
        learningBookIdTask.setCallback(callback);
    }

    private class LearningBookIdTask extends BaseNetworkTask {
        public LearningBookIdTask(Context context) {
            super(context);
        }

        @Override
        public Class getType() {
            return null;
        }

        @Override
        public NetworkRequest buildRequest() {
            return getRequestBuilder()
                    .setUrl(MakeLearnApi.GET_LEARNING_BOOK_ID.getURL() + "token=" + UserHelper.getInstance().getToken())
                    .setMethod(MakeLearnApi.GET_LEARNING_BOOK_ID.getMethod())
                    .build();
        }

        @Override
        public Integer parse(NetworkResponse response, String parsed) throws ParseException {
            Log.i(TAG, "parse: ======" + parsed);
            Gson gson = new Gson();
            BaseJson baseJson = gson.fromJson(parsed, BaseJson.class);

            EventBusUtil.sendEventBroadCast(baseJson);
            if (baseJson == null || baseJson.getCode() != 0) {
                throw new ParseException(baseJson == null ? "unknown" : baseJson.getMessage());
            }
            // The data member is read as an object with a single string field, bid, which Gson
            // fills by field name.
            LearningBook learningBook = gson.fromJson(baseJson.getData().toString(),
                    LearningBook.class);
            // an empty bid is reported as -1
            int learningBookId;
            if (learningBook.getBid().length() == 0) {
                learningBookId = -1;
            } else {
                // A numeric bid such as "12" becomes 12. Text that is not an int makes
                // Integer.parseInt throw NumberFormatException.
                learningBookId = Integer.parseInt(learningBook.getBid());
            }
            Log.i(TAG, "parse: book id=====" + learningBookId);
            return learningBookId;
        }
    }

    /**
     * A minimal holder for the data member. Only bid is mapped; Gson ignores any other members of
     * the JSON object.
     */
    private class LearningBook {
        private String bid;

        public String getBid() {
            return bid;
        }

        public void setBid(String bid) {
            this.bid = bid;
        }
    }
}
