/*
 * Runs one HTTP call through Volley and converts the reply with a pluggable IParser. The builder
 * in NetworkTask fills in the parser, headers, body and form parameters through the package-level
 * setters before submission. Volley then calls getHeaders and getBody to send the request, and
 * parseNetworkResponse on a worker thread to gunzip and decode the reply. Finally deliverResponse
 * or deliverError hands the outcome to the listeners.
 */
package com.prirotor.app.engine.net;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.prirotor.app.engine.log.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * 常规HTTP请求类
 */
public class NetworkRequest<T> extends Request<T> {
    private static final String TAG = "NetworkRequest";

    /**
     * 默认字符集
     */
    protected static final String PROTOCOL_CHARSET = "utf-8";

    /**
     * Receives parsed results; set only by the four-argument constructor.
     */
    private Response.Listener<T> mListener;
    private IParser<T> mJsonParser;
    private Map<String, String> mHeaders;
    private String mRequestBody;
    /**
     * Form parameters exposed through getParams; they are used for the body only when no raw body
     * string is set.
     */
    private Map<String, String> mMap;

    public void setParamMap(Map<String, String> map) {
        mMap = map;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return mMap;
    }

    /**
     * 默认构造函数
     *
     * @param method        请求方式，post/get
     * @param url           请求地址
     * @param listener      请求正确结果回调函数
     * @param errorListener 请求错误回调函数
     */
    NetworkRequest(int method, String url, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);

        mListener = listener;
    }

    public NetworkRequest(int method, String url, Response.ErrorListener listener) {
        super(method, url, listener);
    }

    @Override
    protected void deliverResponse(T response) {
        mListener.onResponse(response);
    }

    @Override
    public void deliverError(VolleyError error) {
        super.deliverError(error);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        Logger.d(TAG, "parseNetworkResponse response: " + response);

        byte newData[] = null;


        // Decompression is tried only for status 200 with a gzip Content-Encoding; if it throws,
        // newData stays null and the raw bytes are decoded instead.
        if (response.statusCode == 200) {
            try {
                String contentEncode = response.headers.get("Content-Encoding");
                if (GZIP.equalsIgnoreCase(contentEncode)) {
                    //Content-Encoding: gzip
                    Logger.d(TAG, "Response data size : " + (response.data == null ? 0 : response.data.length));
                    newData = unCompress(response.data);
                    Logger.d(TAG, "Uncompress data size : " + (newData == null ? 0 : newData.length));
                }
            } catch (IOException e) {
                Logger.e(TAG, "", e);
            }
        }

        try {
            // The charset comes from the Content-Type header and defaults to utf-8 when none is
            // given.
            String json = new String(newData == null ? response.data : newData, HttpHeaderParser
                    .parseCharset(response.headers, PROTOCOL_CHARSET));
            Logger.e(TAG, "parseNetworkResponse ok");
            // The parser must have been set through setJsonParser; its result is paired with the
            // cache entry Volley derives from the response headers.
            return Response.success(mJsonParser.parse(response, json),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            Logger.e(TAG, "parseNetworkResponse UnsupportedEncodingException:" + e.getMessage());
            return Response.error(new ParseError(e));
        } catch (ParseException e) {
            e.printStackTrace();
            Logger.e(TAG, "parseNetworkResponse ParseException:" + e.getMessage());
            // ParseException is already a VolleyError, so it is returned unchanged as the error
            // and reaches the error listener.
            return Response.error(e);
        }
    }

    @Override
    public byte[] getBody() {
        try {
            // A null body falls back to the Volley base class, which encodes getParams.
            return mRequestBody == null ? super.getBody() : mRequestBody.getBytes(PROTOCOL_CHARSET);
        } catch (AuthFailureError e) {
            Logger.e(TAG, "getBody AuthFailureError:" + e.getMessage());
            return null;
        } catch (UnsupportedEncodingException uee) {
            VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s",
                    mRequestBody, PROTOCOL_CHARSET);
            return null;
        }
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return mHeaders;
    }

    /**
     * Merges into a lazily created map, so any call, even with null, leaves getHeaders returning a
     * non-null map, and later calls overwrite duplicate keys.
     */
    public void addHeaders(Map<String, String> headers) {
        if (mHeaders == null) {
            mHeaders = new HashMap<>();
        }
        if (headers != null) {
            mHeaders.putAll(headers);
        }
    }

    void setJsonParser(IParser jsonParser) {
        mJsonParser = jsonParser;
    }

    void setPostBody(String body) {
        mRequestBody = body;
    }


    private static final String GZIP = "gzip";

    /**
     * Null or empty input is returned unchanged. Otherwise the gzip stream is drained in reads of
     * at most 256 bytes until read returns -1, so a 600-byte payload takes at least three reads.
     */
    private static byte[] unCompress(byte[] orig) throws IOException {
        if (orig != null && orig.length > 0) {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            ByteArrayInputStream is = new ByteArrayInputStream(orig);
            GZIPInputStream gis = new GZIPInputStream(is);

            byte[] b = new byte[256];
            for (int l = 0; (l = gis.read(b, 0, b.length)) >= 0; ) {
                os.write(b, 0, l);
            }
            orig = os.toByteArray();
        }
        return orig;
    }
}
