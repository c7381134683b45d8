/*
 * A Volley request whose multipart body is built each time Volley calls getBody. All string parts
 * are written first in the order they were added, then all file and byte-array parts, each framed
 * by the boundary line, and finally a closing boundary. The boundary is fixed per request, and
 * getBodyContentType sends the same value in the Content-Type header. Response bytes are decoded
 * with the charset from the response headers, falling back to UTF-8, and passed to the listener.
 */
package com.prirotor.app.engine.net.upload;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * multipart/form-data 上传请求：字符串参数、文件和字节数组按添加顺序写入请求体，响应按字符串返回。
 */
public class MultiPartRequest extends Request<String> {

    private static final String TAG = "MultiPartRequest";

    private static final String PROTOCOL_CHARSET = "utf-8";

    private static final String LINE_END = "\r\n";

    private static final String TWO_HYPHENS = "--";

    private final Response.Listener<String> mListener;

    /**
     * Built from the creation time in milliseconds; multipart framing requires that this string
     * not occur inside any part's content.
     */
    private final String mBoundary = "----MultiPartBoundary" + System.currentTimeMillis();

    private final Map<String, String> mHeaders = new HashMap<>();

    private final List<String[]> mStringParts = new ArrayList<>();

    /**
     * Each entry is {name, File} or {name, byte[]}, and getBody tells them apart with instanceof.
     */
    private final List<Object[]> mFileParts = new ArrayList<>();

    public MultiPartRequest(int method, String url, Response.Listener<String> listener,
                            Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mListener = listener;
    }

    public void addHeaders(Map<String, String> headers) {
        if (headers != null) {
            mHeaders.putAll(headers);
        }
    }

    /**
     * 文件部分，filename 为文件名
     */
    public void addFileUpload(String paramName, File file) {
        mFileParts.add(new Object[]{paramName, file});
    }

    /**
     * 字节数组部分，filename 使用参数名
     */
    public void addByteUpload(String paramName, byte[] data) {
        mFileParts.add(new Object[]{paramName, data});
    }

    public void addStringUpload(String paramName, String value) {
        mStringParts.add(new String[]{paramName, value});
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Only headers given to addHeaders are returned here; the content type comes from
        // getBodyContentType.
        return mHeaders;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + mBoundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            for (String[] part : mStringParts) {
                // Each part opens with two hyphens and the boundary, then its headers, a blank
                // line and the content.
                writeString(bos, TWO_HYPHENS + mBoundary + LINE_END);
                writeString(bos, "Content-Disposition: form-data; name=\"" + part[0] + "\"" + LINE_END);
                writeString(bos, "Content-Type: text/plain; charset=" + PROTOCOL_CHARSET + LINE_END);
                writeString(bos, LINE_END);
                // A null value is sent as an empty field.
                writeString(bos, part[1] == null ? "" : part[1]);
                writeString(bos, LINE_END);
            }
            for (Object[] part : mFileParts) {
                String name = (String) part[0];
                String fileName;
                byte[] data;
                if (part[1] instanceof File) {
                    File file = (File) part[1];
                    fileName = file.getName();
                    // The whole file is read into memory on every getBody call.
                    data = readFile(file);
                } else {
                    fileName = name;
                    data = (byte[]) part[1];
                }
                // The type is guessed from the name's extension, so photo.jpg gives image/jpeg;
                // unknown extensions, and byte parts whose name has none, fall back to
                // application/octet-stream.
                String contentType = URLConnection.guessContentTypeFromName(fileName);
                if (contentType == null) {
                    contentType = "application/octet-stream";
                }
                writeString(bos, TWO_HYPHENS + mBoundary + LINE_END);
                writeString(bos, "Content-Disposition: form-data; name=\"" + name
                        + "\"; filename=\"" + fileName + "\"" + LINE_END);
                writeString(bos, "Content-Type: " + contentType + LINE_END);
                writeString(bos, "Content-Transfer-Encoding: binary" + LINE_END);
                writeString(bos, LINE_END);
                // A null byte array gives a part with empty content.
                if (data != null) {
                    bos.write(data);
                }
                writeString(bos, LINE_END);
            }
            // The closing boundary carries two trailing hyphens, which mark the end of the body.
            writeString(bos, TWO_HYPHENS + mBoundary + TWO_HYPHENS + LINE_END);
        } catch (IOException e) {
            VolleyLog.e(e, "%s: failed to build multipart body", TAG);
            // Delivered to the ErrorListener by the dispatcher, so the upload is reported as failed.
            throw new AuthFailureError("Failed to build multipart body: " + e.getMessage());
        }
        return bos.toByteArray();
    }

    private static void writeString(ByteArrayOutputStream bos, String s) throws UnsupportedEncodingException {
        // Part headers and text values are encoded as UTF-8.
        byte[] bytes = s.getBytes(PROTOCOL_CHARSET);
        bos.write(bytes, 0, bytes.length);
    }

    private static byte[] readFile(File file) throws IOException {
        InputStream is = new FileInputStream(file);
        try {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            // Copies in 8 KB chunks until read returns -1 at end of file.
            for (int l = 0; (l = is.read(b)) >= 0; ) {
                os.write(b, 0, l);
            }
            return os.toByteArray();
        } finally {
            // Closed in finally so that a read error still releases the file.
            is.close();
        }
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // parseCharset takes the charset from the Content-Type header, or UTF-8 when none is
            // given.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET));
        } catch (UnsupportedEncodingException e) {
            // An unsupported charset name falls back to the platform default.
            parsed = new String(response.data);
        }
        // Volley caches the result according to the response's cache headers.
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        // With no listener the parsed result is dropped.
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }
}
