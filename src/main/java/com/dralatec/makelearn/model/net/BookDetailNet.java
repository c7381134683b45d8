/*
 * Fetches the detail of one book from HOME_SYNCHRONOUS_COURSE_DETAIL and returns the decoded
 * reply. getBookDetail stores the book number with setParams before execute, since buildRequest
 * puts it into the URL path.
 */
package com.dralatec.makelearn.model.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.dralatec.makelearn.MakeLearnApplication;
import com.dralatec.makelearn.model.UserHelper;
import com.dralatec.makelearn.model.bean.BookDetailEntity;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

public class BookDetailNet {


    private static final String TAG = "BookDetailNet";

    public void getBookDetail(int bookNum, TaskCallback<BookDetailEntity> callback) {
        GetBookDetailTask loginTask = new GetBookDetailTask(MakeLearnApplication.getAppContext(), callback);
        loginTask.setParams(bookNum);
        loginTask.execute();
    }

    private class GetBookDetailTask extends BaseNetworkTask<BookDetailEntity> {
        private int bookId;


        public GetBookDetailTask(Context ctx, TaskCallback<BookDetailEntity> callback) {
            super(ctx);
            setCallback(callback);
        }

        public void setParams(int bookNum) {
            this.bookId = bookNum;
        }

        @Override
        public Class<BookDetailEntity> getType() {
            // parse below decodes to BookDetailEntity itself and does not read this value.
            return null;
        }

        @Override
        public NetworkRequest buildRequest() {
            String params = "";
            try {
                // If getting the token throws, params stays empty and the URL ends in a bare "?".
                params = "token=" + UserHelper.getInstance().getToken();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The id goes in the path and the token in the query: book 42 gives the suffix URL
            // followed by "42?token=" and the token.
            return getRequestBuilder().setUrl(MakeLearnApi.HOME_SYNCHRONOUS_COURSE_DETAIL.getSuffixURL() + bookId + "?" + params).setMethod(MakeLearnApi.HOME_SYNCHRONOUS_COURSE_DETAIL.getMethod()).build();
        }

        @Override
        public BookDetailEntity parse(NetworkResponse response, String parsed) throws ParseException {

            Log.i(TAG, "parse: ======" + parsed);

            BookDetailEntity phoneCodeJson = mGson.fromJson(parsed, BookDetailEntity.class);

            // The whole body is one BookDetailEntity carrying its own code and message; a null
            // result or a non-zero code throws.
            if (phoneCodeJson == null || phoneCodeJson.getCode() != (0))
                throw new ParseException(phoneCodeJson == null ? "unkonw" : phoneCodeJson.getMessage());

            return phoneCodeJson;
        }
    }


}
