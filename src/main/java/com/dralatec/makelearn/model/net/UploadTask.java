/*
 * Wraps a multipart POST upload that is built step by step and then submitted to the shared
 * NetworkEngine. The constructor creates the MultiPartRequest with this object as both its success
 * listener and its error listener. The add methods and setUploadListener return this so calls can
 * chain, and execute queues the request. Volley's replies come back through onResponse and
 * onErrorResponse, which forward them to the UploadListener along with the file last passed to
 * addFile.
 */
package com.dralatec.makelearn.model.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prirotor.app.engine.net.NetworkEngine;
import com.prirotor.app.engine.net.upload.MultiPartRequest;

import java.io.File;
import java.util.Map;

/**
 * 多文件上传Task
 */

public class UploadTask implements Response.Listener<String>, Response.ErrorListener{

    private static final String TAG = "UploadTask";
    private MultiPartRequest mMultiPartRequest;
    private File mUploadFile;
    private Context mContext;
    private UploadListener mListener;

    public UploadTask(Context context, String url) {
        this.mContext = context;
        this.mMultiPartRequest = new MultiPartRequest(Request.Method.POST, url, this, this);
        // Each attempt times out after 30*1000 = 30,000 ms, with Volley's default retry count and
        // backoff multiplier.
        mMultiPartRequest.setRetryPolicy(new DefaultRetryPolicy(30*1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    public UploadTask addHeader(Map<String, String> headers){
        mMultiPartRequest.addHeaders(headers);
        return this;
    }

    /**
     * mUploadFile keeps only the most recent file, and that is the only file reported to the
     * listener.
     */
    public UploadTask addFile(String paramName, File file){
        this.mUploadFile = file;
        mMultiPartRequest.addFileUpload(paramName, file);
        return this;
    }

    /**
     * Byte parts do not set mUploadFile, so an upload built only from bytes reports a null file.
     */
    public UploadTask addByte(String paramName, byte[] file){
        Log.i(TAG, "addByte: ");
        mMultiPartRequest.addByteUpload(paramName, file);
        return this;
    }

    public UploadTask addString(String paramName, String paramValue){
        mMultiPartRequest.addStringUpload(paramName, paramValue);
        return this;
    }

    public UploadTask setUploadListener(UploadListener listener){
        this.mListener = listener;
        return this;
    }

    public void execute(){
        NetworkEngine.getInstance().submit(mMultiPartRequest);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // If no listener is set, the result is dropped; the same holds in onResponse.
        if (mListener!=null){
            mListener.onUploadError(mUploadFile, error);
        }
    }

    @Override
    public void onResponse(String response) {
        if (mListener!=null){
            mListener.onUploadSuccess(mUploadFile, response);
        }
    }

    public interface UploadListener{

        void onUploadSuccess(File uploadFile, String response);

        void onUploadError(File uploadFile, VolleyError error);
    }
}
