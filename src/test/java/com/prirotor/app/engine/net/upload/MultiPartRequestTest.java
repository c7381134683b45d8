package com.prirotor.app.engine.net.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.VolleyError;
import com.dralatec.makelearn.model.net.UploadTask;
import com.prirotor.app.engine.net.NetworkEngine;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** The multipart body as a server on 127.0.0.1 receives it from the app's upload path. */
@RunWith(RobolectricTestRunner.class)
public class MultiPartRequestTest {

    private HttpServer server;
    private volatile int status = 200;
    private volatile String contentType;
    private volatile String headerUid;
    private volatile byte[] body;
    private final Object[] answer = new Object[2];

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            contentType = ex.getRequestHeaders().getFirst("Content-Type");
            headerUid = ex.getRequestHeaders().getFirst("uid");
            body = readAll(ex.getRequestBody());
            byte[] out = "{\"code\":0}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(status, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        NetworkEngine.getInstance().initialize(RuntimeEnvironment.getApplication(), true);
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private UploadTask upload() {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/a/u/img/head?token=t1";
        return new UploadTask(RuntimeEnvironment.getApplication(), url).setUploadListener(new UploadTask.UploadListener() {
            @Override
            public void onUploadSuccess(File uploadFile, String response) {
                answer[0] = uploadFile;
                answer[1] = response;
            }

            @Override
            public void onUploadError(File uploadFile, VolleyError error) {
                answer[0] = uploadFile;
                answer[1] = error;
            }
        });
    }

    @Test
    public void fieldsFilesAndBytesArriveAsNamedParts() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "head.jpg");
        byte[] photoBytes = new byte[3000];
        for (int i = 0; i < photoBytes.length; i++) {
            photoBytes[i] = (byte) (i * 7);
        }
        Files.write(photo.toPath(), photoBytes);
        byte[] voice = {0, 13, 10, 45, 45, (byte) 0xff};

        upload().addHeader(Collections.singletonMap("uid", "12"))
                .addString("lessonId", "学习 7")
                .addFile("file", photo)
                .addByte("voice", voice)
                .execute();
        waitForAnswer();

        assertSame(photo, answer[0]);
        assertEquals("{\"code\":0}", answer[1]);
        assertEquals("12", headerUid);
        Map<String, Part> parts = parts();
        assertEquals(3, parts.size());
        assertEquals(null, parts.get("lessonId").fileName);
        assertEquals("学习 7", new String(parts.get("lessonId").data, StandardCharsets.UTF_8));
        assertEquals("head.jpg", parts.get("file").fileName);
        assertEquals("image/jpeg", parts.get("file").type);
        assertArrayEquals(photoBytes, parts.get("file").data);
        assertEquals("voice", parts.get("voice").fileName);
        assertArrayEquals(voice, parts.get("voice").data);
    }

    @Test
    public void serverFailureReachesListenerWithTheFile() throws Exception {
        status = 500;
        File record = new File(RuntimeEnvironment.getApplication().getCacheDir(), "record.mp3");
        Files.write(record.toPath(), new byte[]{1, 2, 3});
        upload().addFile("file", record).execute();
        waitForAnswer();
        assertSame(record, answer[0]);
        assertEquals(500, ((VolleyError) answer[1]).networkResponse.statusCode);
    }

    private void waitForAnswer() throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (answer[1] == null) {
            if (System.currentTimeMillis() > end) {
                fail("no upload answer");
            }
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    private static final class Part {
        String fileName;
        String type;
        byte[] data;
    }

    /** Splits the received body at the boundary named in the Content-Type header. */
    private Map<String, Part> parts() {
        String prefix = "multipart/form-data; boundary=";
        assertEquals(true, contentType.startsWith(prefix));
        String boundary = "--" + contentType.substring(prefix.length());
        String raw = new String(body, StandardCharsets.ISO_8859_1);
        assertEquals(true, raw.startsWith(boundary + "\r\n"));
        assertEquals(true, raw.endsWith(boundary + "--\r\n"));
        Map<String, Part> parts = new HashMap<>();
        String[] chunks = raw.substring(0, raw.length() - (boundary + "--\r\n").length())
                .split(java.util.regex.Pattern.quote(boundary + "\r\n"), -1);
        for (int i = 1; i < chunks.length; i++) {
            String chunk = chunks[i];
            int split = chunk.indexOf("\r\n\r\n");
            String headers = chunk.substring(0, split);
            Part part = new Part();
            part.data = chunk.substring(split + 4, chunk.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            String name = null;
            for (String line : headers.split("\r\n")) {
                if (line.startsWith("Content-Disposition: form-data; ")) {
                    name = value(line, "name");
                    part.fileName = value(line, "filename");
                } else if (line.startsWith("Content-Type: ")) {
                    part.type = line.substring("Content-Type: ".length());
                }
            }
            parts.put(name, part);
        }
        return parts;
    }

    private static String value(String line, String key) {
        String marker = " " + key + "=\"";
        int start = line.indexOf(marker);
        if (start < 0) {
            return null;
        }
        start += marker.length();
        return line.substring(start, line.indexOf('"', start));
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
