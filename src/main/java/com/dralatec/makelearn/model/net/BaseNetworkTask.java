/*
 * Base for the app's network tasks: it keeps a Context and a Gson, unwraps the usual reply
 * envelope, and stops requests while offline. The default parse decodes the body as BaseJson,
 * requires code 0, and decodes its data part into the class from getType(). execute checks the
 * connection first and passes on to NetworkTask.execute only when Utils.isMobileConnected reports
 * true.
 */
package com.dralatec.makelearn.model.net;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.dralatec.makelearn.EventBus.EventBusBean;
import com.dralatec.makelearn.MakeLearnApplication;
import com.dralatec.makelearn.model.bean.BaseJson;
import com.dralatec.makelearn.utils.Utils;
import com.prirotor.app.engine.log.Logger;
import com.prirotor.app.engine.net.NetworkTask;
import com.prirotor.app.engine.net.ParseException;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseNetworkTask<T> extends NetworkTask<T> {
    private static final String TAG = "BaseNetworkTask";
    protected Gson mGson;
    protected Context mContext;

    public BaseNetworkTask(Context ctx) {
        super(ctx);
        mContext = ctx;
        mGson = new Gson();

    }

    /**
     * Leaves mGson and mContext null, so a subclass built this way must not rely on the default
     * parse or on the offline toast.
     */
    protected BaseNetworkTask() {
        super();
    }

    /**
     * 获取实例的类型。 获取特定的返回类型
     */
    public abstract Class<T> getType();

    @Override
    public void onErrorResponse(VolleyError error) {
        super.onErrorResponse(error);
    }

    @Override
    public void onResponse(T response) {
        super.onResponse(response);
    }

    @Override
    public T parse(NetworkResponse response, String parsed) throws ParseException {
        T result = null;
        BaseJson mBaseJson = mGson.fromJson(parsed, BaseJson.class);
        Logger.d(TAG, parsed);
        if (mBaseJson != null && mBaseJson.getCode() == (0)) {
            JsonElement resultData = mBaseJson.getData();
            if (resultData != null) {
                result = mGson.fromJson(resultData.toString(), getType());
            }

        }
        // The result is null for a non-zero code, for missing data, or for data that decodes to
        // null. All three cases throw, using the envelope message when there is one.
        if (result == null)
            throw new ParseException(mBaseJson == null ? "Unknown" : mBaseJson.getMessage());
        return result;
    }

    @Override
    public void execute() {
        // When offline, the user sees a toast and an EventBusBean(10027) is posted. No request is
        // sent, and this method calls no callback.
        if (!Utils.isMobileConnected(MakeLearnApplication.getAppContext())) {
            Toast.makeText(mContext, "网络不可用", Toast.LENGTH_SHORT).show();
            EventBus.getDefault().post(new EventBusBean(10027));
        } else {
            super.execute();
        }

    }
}
