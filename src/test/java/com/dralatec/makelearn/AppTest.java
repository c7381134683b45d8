package com.dralatec.makelearn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Insets;
import android.os.Looper;
import android.view.View;
import android.view.WindowInsets;

import com.dralatec.makelearn.bridge.LoginView;
import com.dralatec.makelearn.presenter.LoginPresenter;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stubserver.ApiServer;

/**
 * Base of the app's tests: the API stand-in runs in-process on a free port of 127.0.0.1 and the
 * app is pointed at it through the makelearn.api setting.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {

    /**
     * Shared by every test in the run, so the server starts once and keeps its state between
     * tests.
     */
    private static int port;

    @Before
    public void startServer() throws Exception {
        if (port == 0) {
            // Port 0 asks for any free port; the one actually bound is kept.
            port = ApiServer.start(0);
        }
        // Set before every test, so the app reads the address no matter which test runs first.
        System.setProperty("makelearn.api", "http://127.0.0.1:" + port);
        // A new start has a new event bus: screens of earlier tests stay registered on the old one.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    /** Runs the main looper until the condition holds; network answers arrive from Volley's threads. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // A 15-second wall-clock limit; failing here ends the test.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not met in time");
            }
            // Main-looper time is advanced for posted callbacks, then real time passes so Volley's
            // threads can deliver their answers.
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    /** Signs in through the app's own login presenter, which stores the token and user as a login does. */
    public static void signIn(String mobile, String password) throws Exception {
        // A one-element array lets the anonymous view write the result that the wait below reads.
        final String[] answer = new String[1];
        LoginPresenter presenter = new LoginPresenter();
        presenter.setLoginView(new LoginView() {
            @Override
            public void loginSuccess() {
                answer[0] = "ok";
            }

            @Override
            public void loginFail(String err) {
                answer[0] = err;
            }
        });
        presenter.login(mobile, password, "", "");
        // Either callback ends the wait; only "ok" passes, so a failure shows the server's
        // message.
        waitFor(() -> answer[0] != null);
        assertEquals("ok", answer[0]);
    }

    /** The activity that {@code from} started last, created and resumed. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity takes the intent off the queue, so each started intent can be
        // taken once; tests wait with peekNextStartedActivity so it is still here.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Writes what the activity shows to NAME.png in the build's screens folder. The window is
     * given the status bar's insets first, as a device gives them, so that layouts that fit the
     * system windows sit below the status bar that BaseActivity tints.
     */
    public static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The status bar height comes from the platform's own dimension resource.
        int statusBar = activity.getResources().getDimensionPixelSize(
                activity.getResources().getIdentifier("status_bar_height", "dimen", "android"));
        root.dispatchApplyWindowInsets(new WindowInsets.Builder()
                .setSystemWindowInsets(Insets.of(0, statusBar, 0, 0)).build());
        // Measures and lays out again at the current size so the insets just applied take effect
        // before drawing.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        // At least 1x1, because a bitmap cannot be created with a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The screens.dir property overrides the folder; the default is relative to the working
        // directory.
        File file = new File(System.getProperty("screens.dir", "target/screens"), name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
