/*
 * Sends a list of book ids with the user token to BOOK_FOR_SEARCH. The HTTP method is chosen by
 * the caller rather than taken from the endpoint. getBookTask sets the method and the prepared id
 * string on a BookTask before executing it. The reply comes back as the BaseJson envelope once its
 * code is 0.
 */
package com.dralatec.makelearn.model.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.dralatec.makelearn.MakeLearnApplication;
import com.dralatec.makelearn.model.UserHelper;
import com.dralatec.makelearn.model.bean.BaseJson;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

public class BookIsNet {

    private static final String TAG = "BookNet";

    public void getBookTask(Integer[] bookid, int method, TaskCallback<BaseJson> callback) {
        BookTask mBookTask = new BookTask(MakeLearnApplication.getAppContext(), callback);
        mBookTask.setMethod(method);
        mBookTask.setData(buildParams(bookid));
        mBookTask.execute();
    }

    /**
     * Each id becomes its own repeated ids pair: [3, 7] gives "&ids=3&ids=7", an empty array gives
     * "", and a null element gives "&ids=null".
     */
    private String buildParams(Integer[] ids) {
        StringBuilder idB = new StringBuilder();
        for (int i = 0; i < ids.length; i++) {
            idB.append("&ids=" + ids[i]);
        }
        return idB.toString();
    }

    class BookTask extends BaseNetworkTask<BaseJson> {

        private int mMethod;

        public void setMethod(int method) {
            mMethod = method;
        }

        /**
         * Appended to the URL as is; if left unset, it adds the text null.
         */
        private String data;

        public void setData(String d) {
            data = d;
        }

        public BookTask(Context ctx, TaskCallback<BaseJson> callback) {
            super(ctx);
            setCallback(callback);
        }

        @Override
        public Class<BaseJson> getType() {
            return BaseJson.class;
        }

        @Override
        public NetworkRequest buildRequest() {
            Log.i(TAG, "buildRequest: " + MakeLearnApi.BOOK_FOR_SEARCH.getURL());
            // data already starts with "&", so it joins straight after the token.
            return getRequestBuilder().setUrl(MakeLearnApi.BOOK_FOR_SEARCH.getURL() + "token=" + UserHelper.getInstance().getToken() + data).setMethod(mMethod).build();
        }

        @Override
        public BaseJson parse(NetworkResponse response, String parsed) throws ParseException {

            //解析自己定义的 BaseJson
            Log.i(TAG, "parsSSSSe: " + parsed);
            BaseJson mBookDateJson = mGson.fromJson(parsed, BaseJson.class);
            if (mBookDateJson == null || mBookDateJson.getCode() != (0))
                throw new ParseException(mBookDateJson == null ? "UnKouwn" : mBookDateJson.getMessage());

            return mBookDateJson;

        }
    }
}
