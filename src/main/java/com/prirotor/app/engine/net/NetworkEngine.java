/*
 * Holds one process-wide Volley request queue, which initialize must create before submit is used.
 * getInstance lazily builds the single engine, and initialize creates the queue once, optionally
 * with a MultiPartStack for uploads. submit hands requests to that queue, and shutdown cancels
 * every request still queued.
 */
package com.prirotor.app.engine.net;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.prirotor.app.engine.net.upload.MultiPartStack;

public class NetworkEngine {
    private static final String TAG = "NetworkEngine";

    private static NetworkEngine sInstance = null;

    private RequestQueue mRequestQueue;

    /**
     * Double-checked locking: the lock is taken only while the instance is still null.
     */
    public static NetworkEngine getInstance() {
        if (sInstance == null) {
            synchronized (NetworkEngine.class) {
                if (sInstance == null) {
                    sInstance = new NetworkEngine();
                }
            }
        }
        return sInstance;
    }

    /**
     * 初始化网络请求队列，
     * 此为SDK入口函数，务必在最开始调用
     *
     * @param context 应用程序上下文
     */
    public synchronized void initialize(Context context, boolean isSupportUpload) {
        if (context == null) {
            throw new IllegalArgumentException("Volley initialize failed. parameter is null");
        }

        // Later calls keep the first queue, so the upload flag of the first call wins.
        if (mRequestQueue == null) {

            if (isSupportUpload) {
                mRequestQueue = Volley.newRequestQueue(context, new MultiPartStack());
            } else {
                mRequestQueue = Volley.newRequestQueue(context);
            }
        }
    }

    public boolean isInitialized() {
        return mRequestQueue != null;
    }

    /**
     * 向 Volley 队列注册请求，可通过Volley进行网络请求
     *
     * @param request 网络请求
     */
    public <T> void submit(Request<T> request) {
        if (mRequestQueue == null) {
            throw new IllegalArgumentException("Volley not initialized");
        }

        mRequestQueue.add(request);
    }

    public void shutdown() {
        // The filter accepts every request, so all pending requests in the queue are cancelled;
        // the queue itself stays set.
        mRequestQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
    }
}
