/*
 * Loads one page of the user's books from USER_BOOK. The reply envelope is broadcast through
 * EventBusUtil, then checked for code 0, then unwrapped twice. First the data part is decoded into
 * BookListDatee, then its books part into a List<Book> that goes to the callback.
 */
package com.dralatec.makelearn.model.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.google.gson.reflect.TypeToken;
import com.dralatec.makelearn.EventBus.EventBusUtil;
import com.dralatec.makelearn.MakeLearnApplication;
import com.dralatec.makelearn.model.UserHelper;
import com.dralatec.makelearn.model.bean.BaseJson;
import com.dralatec.makelearn.model.bean.Book;
import com.dralatec.makelearn.model.bean.BookListDatee;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

import java.util.List;

public class BookListNet {

    private static final String TAG = "BookListNet";

    public void getBookTask(int pager, TaskCallback<List<Book>> callback) {
        BookTask mBookTask = new BookTask(MakeLearnApplication.getAppContext(), callback);
        mBookTask.setPage(pager);
        mBookTask.execute();
    }

    class BookTask extends BaseNetworkTask<List<Book>> {

        private int page;

        public void setPage(int page) {
            this.page = page;
        }

        public BookTask(Context ctx, TaskCallback<List<Book>> callback) {
            super(ctx);
            setCallback(callback);
        }

        @Override
        public Class<List<Book>> getType() {
            // parse below does its own decoding and does not read this value.
            return null;
        }


        @Override
        public NetworkRequest buildRequest() {
            // The page number is sent as given; this class neither checks nor changes it.
            return getRequestBuilder().setUrl(MakeLearnApi.USER_BOOK.getURL() + "token=" + UserHelper.getInstance().getToken() + "&page=" + page).setMethod(MakeLearnApi.USER_BOOK.getMethod()).build();


        }

        @Override
        public List<Book> parse(NetworkResponse response, String parsed) throws ParseException {
            Log.i(TAG, "parse: " + parsed);
            BaseJson mBookDateJson = mGson.fromJson(parsed, BaseJson.class);
            // This is sent before the code check, so listeners also get failed replies and a null
            // envelope.
            EventBusUtil.sendEventBroadCast(mBookDateJson);
            if (mBookDateJson == null || mBookDateJson.getCode() != (0))
                throw new ParseException(mBookDateJson == null ? "UnKuown" : mBookDateJson.getMessage());

            BookListDatee mData = mGson.fromJson(mBookDateJson.getData(), BookListDatee.class);
            // A TypeToken is needed because a class literal cannot carry the element type Book.
            List<Book> dataList = mGson.fromJson(mData.getBooks(), new TypeToken<List<Book>>() {
            }.getType());

            return dataList;
        }
    }
}
