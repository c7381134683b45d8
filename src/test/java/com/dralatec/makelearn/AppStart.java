package com.dralatec.makelearn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.dralatec.makelearn.activity.common.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.TimeUnit;

/**
 * Starts the app the way its launcher does (README: mvn -B test -Dtest=AppStart), follows the screens
 * that the splash hands on to, and writes the one it reaches to screens/start.png in the build folder.
 */
public class AppStart extends AppTest {

    @Test
    public void start() throws Exception {
        Activity activity = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        Intent intent;
        // Follows each started screen until one starts no other within the idle time; a screen
        // that always starts another keeps this loop going.
        while ((intent = nextStarted(activity)) != null) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, intent).setup().get();
        }
        System.out.println("reached " + activity.getClass().getName() + ": " + screenshot(activity, "start"));
    }

    private static Intent nextStarted(Activity activity) {
        // Two seconds of main-looper time let delayed hand-offs, such as a splash delay, fire
        // before the next started screen is read.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        return shadowOf(activity).getNextStartedActivity();
    }
}
