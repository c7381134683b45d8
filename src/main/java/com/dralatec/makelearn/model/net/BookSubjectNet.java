/*
 * Fetches the subject list for the user's grade from SUBJECT_FOR_GRADE, with the token in the
 * query. parse checks the BaseJson envelope for code 0 and decodes its data part into a
 * List<BookListDatee>, which goes to the callback.
 */
package com.dralatec.makelearn.model.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.google.gson.reflect.TypeToken;
import com.dralatec.makelearn.MakeLearnApplication;
import com.dralatec.makelearn.model.UserHelper;
import com.dralatec.makelearn.model.bean.BaseJson;
import com.dralatec.makelearn.model.bean.BookListDatee;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

import java.util.List;

public class BookSubjectNet {

    private static final String TAG = "BookSubjectNet";

    public void getSubject(TaskCallback<List<BookListDatee>> callback) {
        BookSubjectTask mBoockSubjectTask = new BookSubjectTask(MakeLearnApplication.getAppContext(), callback);
        mBoockSubjectTask.execute();
    }

    private class BookSubjectTask extends BaseNetworkTask<List<BookListDatee>> {

        public BookSubjectTask(Context ctx, TaskCallback<List<BookListDatee>> callback) {
            super(ctx);
            setCallback(callback);
        }


        @Override
        public Class<List<BookListDatee>> getType() {
            // parse below decodes the data part itself and does not read this value.
            return null;
        }

        @Override
        public NetworkRequest buildRequest() {
            return getRequestBuilder().setUrl(MakeLearnApi.SUBJECT_FOR_GRADE.getURL() + "token=" + UserHelper.getInstance().getToken()).setMethod(MakeLearnApi.SUBJECT_FOR_GRADE.getMethod()).build();


        }

        @Override
        public List<BookListDatee> parse(NetworkResponse response, String parsed) throws ParseException {
            Log.i(TAG, "parse: " + parsed);
            BaseJson mSubjectDateJson = mGson.fromJson(parsed, BaseJson.class);
            // An empty body decodes to null and, like any non-zero code, throws ParseException
            // with the reply message or a fixed text.
            if (mSubjectDateJson == null || mSubjectDateJson.getCode() != (0))
                throw new ParseException(mSubjectDateJson == null ? "UnKouwn" : mSubjectDateJson.getMessage());

            // TypeToken keeps the BookListDatee element type, which a plain class literal for List
            // would lose.
            List<BookListDatee> dataList = mGson.fromJson(mSubjectDateJson.getData(), new TypeToken<List<BookListDatee>>() {
            }.getType());

            return dataList;
        }
    }
}
