/*
 * Checks how NetworkRequest turns raw response bytes into text: a gzip body is inflated and then
 * decoded with the charset named in Content-Type, and a body sent with no headers is read as
 * UTF-8.
 */
package com.prirotor.app.engine.net;

import static org.junit.Assert.assertEquals;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

@RunWith(RobolectricTestRunner.class)
public class NetworkRequestTest {

    private static Response<String> parse(byte[] body, Map<String, String> headers) {
        NetworkRequest<String> request = new NetworkRequest<>(Request.Method.GET, "http://127.0.0.1/x", null, null);
        // The parser returns the decoded text unchanged, so the Response result is exactly the
        // string that parseNetworkResponse built from the bytes.
        request.setJsonParser((response, json) -> json);
        return request.parseNetworkResponse(new NetworkResponse(200, body, headers, false));
    }

    @Test
    public void gzipBodyIsUncompressedAndCharsetComesFromContentType() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
            // In ISO-8859-1, é is a single byte that is not valid UTF-8 on its own, so the
            // assertion passes only if the charset is taken from Content-Type.
            gz.write("{\"message\":\"é\"}".getBytes("ISO-8859-1"));
        }
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Encoding", "gzip");
        headers.put("Content-Type", "application/json; charset=ISO-8859-1");
        assertEquals("{\"message\":\"é\"}", parse(out.toByteArray(), headers).result);
    }

    @Test
    public void plainBodyDefaultsToUtf8() throws Exception {
        assertEquals("学", parse("学".getBytes("UTF-8"), new HashMap<>()).result);
    }
}
