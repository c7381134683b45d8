/*
 * Fetches one page of books filtered by grade and subject. getBookTask builds a query string that
 * carries the current user's token and passes it to a BookTask, then starts the task. The task
 * appends that string to the HOME_SYNCHRONOUS_COURSE URL. Its parse step unwraps the BaseJson
 * envelope, broadcasts it through EventBusUtil, and converts the envelope's data field into the
 * List<Book> handed to the callback. A response code other than 0, or a body Gson cannot turn into
 * an envelope, becomes a ParseException instead.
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
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

import java.lang.reflect.Type;
import java.util.List;

public class BooksForSearchNet {
    private static final String TAG = "BookListNet";

    /**
     * The task is created on the application context rather than a caller's context, so the
     * request does not hold on to any screen.
     */
    public void getBookTask(String grade, String subject, int page, TaskCallback<List<Book>> callback) {
        BookTask task = new BookTask(MakeLearnApplication.getAppContext(), callback);
        task.setParams(buildParams(grade, subject, page));
        task.execute();

    }

    /**
     * The result has no leading "?" and is appended directly to HOME_SYNCHRONOUS_COURSE.getURL().
     * For example, token T, page 2, grade "3" and subject "5" give "token=T&page=2&grade=3&sid=5".
     * No value is URL-encoded.
     */
    private String buildParams(String grade, String subject, int page) {
        StringBuilder builder = new StringBuilder();
        UserHelper helper = UserHelper.getInstance();
        builder.append("token=");
        builder.append(helper.getToken());
        builder.append("&page=");
        builder.append(page);
        builder.append("&grade=");
        builder.append(grade);
        builder.append("&sid=");
        builder.append(subject);
        return builder.toString();

    }


    private class BookTask extends BaseNetworkTask<List<Book>> {

        /**
         * Written by setParams before execute and read by buildRequest.
         */
        String params;

        public void setParams(String params) {
            this.params = params;
        }

        public BookTask(Context context, TaskCallback<List<Book>> callback) {
            super(context);
            setCallback(callback);
        }

        @Override
        public Class<List<Book>> getType() {
            return null;
        }

        @Override
        public NetworkRequest buildRequest() {
            // params carry the token, so only the base URL is logged
            Log.i(TAG, "buildRequestAS: " + MakeLearnApi.HOME_SYNCHRONOUS_COURSE.getURL());
            return getRequestBuilder().setUrl(MakeLearnApi.HOME_SYNCHRONOUS_COURSE.getURL() + params).setMethod(MakeLearnApi.HOME_SYNCHRONOUS_COURSE.getMethod()).build();
        }

        @Override
        public List<Book> parse(NetworkResponse response, String data) throws ParseException {
            Log.i(TAG, "parse:BookTask " + data);

            // The envelope is broadcast before the code check, so listeners also see failed
            // responses, and the call is made even when Gson yields null.
            BaseJson json = mGson.fromJson(data, BaseJson.class);
            //　发送event
            EventBusUtil.sendEventBroadCast(json);
            if (json == null || json.getCode() != 0) {
                throw new ParseException(json == null ? "UnKouwn" : json.getMessage());
            } else {
                // A TypeToken is needed because List<Book> is a generic type that a plain class
                // literal cannot describe.
                Type type = new TypeToken<List<Book>>() {
                }.getType();
                List<Book> bookList = mGson.fromJson(json.getData(), type);
                return bookList;
            }

        }
    }


}
