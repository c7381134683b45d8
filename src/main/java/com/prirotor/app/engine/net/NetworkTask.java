/*
 * Base for one HTTP call. A subclass supplies buildRequest, normally by filling the RequestBuilder
 * from getRequestBuilder, which is pre-wired with this task as success listener, error listener
 * and parser, so the subclass also implements parse. execute builds the request and submits it to
 * the NetworkEngine singleton, which must already be initialized. Volley's outcome comes back
 * through onResponse or onErrorResponse and is forwarded to the optional TaskCallback.
 */
package com.prirotor.app.engine.net;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prirotor.app.engine.log.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * HTTP请求结果回调类，本类包含的结果回调函数，由请求结果回调线程进行调用，
 * 若是在UI线程进行UI设置，谨记不可进行耗时操作，若有必要，可 new 新的线程来进行处理
 */
public abstract class NetworkTask<T> implements Response.Listener<T>, Response.ErrorListener, IParser<T> {
    private static final String TAG = "NetworkTask";

    /**
     * Optional; without it, results and errors are dropped silently.
     */
    private TaskCallback mCallback;
    private RequestBuilder mRequestBuilder;
    public Context mContext;

    public NetworkTask() {
    }

    public NetworkTask(Context context) {
        mContext = context;
    }

    public NetworkTask<T> setCallback(TaskCallback<T> callback) {
        mCallback = callback;
        return this;
    }

    @Override
    public void onResponse(T response) {
        if (mCallback != null) {
            mCallback.onSuccess(response);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (mCallback != null) {
            mCallback.onError(error);
        }
    }

    public void execute() {
        // A null request from the subclass is treated as a programming error; submit in turn
        // throws if the engine was never initialized.
        final NetworkRequest networkRequest = buildRequest();
        if (networkRequest != null) {
            NetworkEngine.getInstance().submit(networkRequest);
        } else {
            throw new IllegalStateException("Not found network request");
        }
    }

    /**
     * The builder is created once and reused, so mContext must be set before the first call for
     * the version headers to be added.
     */
    public RequestBuilder getRequestBuilder() {
        if (mRequestBuilder == null) {
            mRequestBuilder = new RequestBuilder(this.mContext)
                    .setListener(this)
                    .setErrorListener(this)
                    .setJsonParser(this);
        }
        return mRequestBuilder;
    }

    public abstract NetworkRequest buildRequest();

    public static class RequestBuilder {
        private String mUrl;
        private String mPostBody;
        private Map<String, String> mHeaders;
        private int mMethod = Request.Method.POST;   // default
        private IParser mJsonParser;
        private Response.Listener mListener;
        private Response.ErrorListener mErrorListener;
        private Map<String, String> mParamMap;

        private Context mContext;

        public RequestBuilder(Context context) {
            mContext = context;
        }

        /**
         * Adds os and version headers only for URLs containing /a/u/ and only when a context
         * exists; mUrl must be non-null. If the package lookup fails, the version header is empty,
         * and a null versionName becomes the text null.
         */
        public void setVersionHeader() {
            Log.i(TAG, "---setVersionHeader===");
            if (mUrl.contains("/a/u/") && mContext != null) {
                if (mHeaders == null) {
                    mHeaders = new HashMap<>();
                }
                String version = "";
                try {
                    PackageInfo packageInfo = mContext.getPackageManager()
                            .getPackageInfo(mContext.getPackageName(), 0);
                    version = String.valueOf(packageInfo.versionName);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                mHeaders.put("os", "android");
                mHeaders.put("version", "" + version);
            }
        }

        /**
         * Header order matters: setUrl writes the version headers into the current map, so a later
         * setHeader replaces them, while a setHeader before setUrl has them added into the
         * caller's map.
         */
        public RequestBuilder setUrl(String url) {
            Log.i(TAG, "---setUrl===" + url);
            mUrl = url;
            setVersionHeader();
            return this;
        }

        public RequestBuilder setMethod(int method) {
            mMethod = method;
            Log.i(TAG, "---setMethod===" + method);
            return this;
        }

        public RequestBuilder setHeader(Map<String, String> header) {
            mHeaders = header;
            return this;
        }

        public RequestBuilder setPostBody(String body) {
            mPostBody = body;
            return this;
        }

        public RequestBuilder setJsonParser(IParser jsonParser) {
            mJsonParser = jsonParser;
            return this;
        }

        public RequestBuilder setErrorListener(Response.ErrorListener errorListener) {
            mErrorListener = errorListener;
            return this;
        }

        public RequestBuilder setListener(Response.Listener listener) {
            mListener = listener;
            return this;
        }

        public RequestBuilder setParamMap(Map<String, String> map) {
            mParamMap = map;
            return this;
        }

        public NetworkRequest build() {
            Logger.d(TAG, "url:" + mUrl);
            Logger.d(TAG, "postBody:" + mPostBody);
            Logger.d(TAG, "param:" + mParamMap);
            Log.i(TAG, "---header===" + mHeaders);
            // Each call creates a fresh request from the builder's current fields.
            final NetworkRequest request = new NetworkRequest(mMethod, mUrl, mListener, mErrorListener);
            request.setJsonParser(mJsonParser);
            request.addHeaders(mHeaders);
            request.setPostBody(mPostBody);
            request.setParamMap(mParamMap);
            // Volley retry policy with a 500000 ms initial timeout, one retry and backoff
            // multiplier 1, so the single retry waits up to 1000000 ms (500000 plus 500000 × 1).
            request.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1f));
            return request;
        }
    }
}
