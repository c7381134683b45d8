/*
 * Sends an UploadTask through NetworkEngine to a local HTTP server that reads the whole multipart
 * body and then answers 500. It checks that the error listener gets back the same File object and
 * a VolleyError carrying that status. Before each test, startServer binds the server to the
 * loopback address on a free port. upload builds the task with a URL that points at that port, and
 * waitForAnswer pumps the Robolectric main looper until a listener has written into answer.
 */
package com.prirotor.app.engine.net.upload;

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
import java.util.concurrent.TimeUnit;

/** The app's upload path against a server on 127.0.0.1 that fails. */
@RunWith(RobolectricTestRunner.class)
public class MultiPartRequestTest {

    private HttpServer server;
    /**
     * Shared by the listener callbacks and waitForAnswer: index 0 receives the uploaded file, and
     * index 1 receives the response text or the error; waiting stops once index 1 is set.
     */
    private final Object[] answer = new Object[2];

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, which upload reads back through getAddress.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            // The handler reads the whole request body first, so the file part is consumed before
            // the 500 is sent.
            readAll(ex.getRequestBody());
            byte[] out = "{\"code\":0}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(500, out.length);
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
        // The context "/" set up in startServer answers every path the same way, so this path and
        // token only shape the request.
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
    public void serverFailureReachesListenerWithTheFile() throws Exception {
        File record = new File(RuntimeEnvironment.getApplication().getCacheDir(), "record.mp3");
        Files.write(record.toPath(), new byte[]{1, 2, 3});
        upload().addFile("file", record).execute();
        waitForAnswer();
        // assertSame requires the listener to receive this exact File instance, not just an equal
        // path.
        assertSame(record, answer[0]);
        assertEquals(500, ((VolleyError) answer[1]).networkResponse.statusCode);
    }

    private void waitForAnswer() throws Exception {
        // The 15-second deadline turns a callback that never comes into a test failure instead of
        // a hang.
        long end = System.currentTimeMillis() + 15000;
        while (answer[1] == null) {
            if (System.currentTimeMillis() > end) {
                fail("no upload answer");
            }
            // Robolectric's main looper runs queued work only when it is idled, so each pass runs
            // whatever is due within 50 ms, and the sleep gives the network thread time between
            // passes.
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // read returns -1 at end of stream, which ends the loop; with an 8192-byte buffer it does
        // not return 0 here.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
