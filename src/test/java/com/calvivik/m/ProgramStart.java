/*
 * Runs the app's launch path under Robolectric against the local test server in two passes and
 * prints each screen reached with its texts. In the first pass nothing is stored, so the index
 * screen leads to the intro pager and its button leads to the login screen. In the second pass a
 * login is stored and the first-start flag is cleared, so the index screen leads to the main
 * screen.
 */
package com.calvivik.m;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.calvivik.m.activity.IndexActivity;
import com.calvivik.m.activity.IndexViewPagerActivity;
import com.calvivik.m.activity.LoginActivity;
import com.calvivik.m.activity.MainActivity;
import com.sunglink.jdzyj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.time.Duration;

/**
 * The README's start command (mvn test -Dtest=ProgramStart): starts the server stand-in, then starts the app
 * the way a device does (Application from the manifest, the launcher activity) and prints each screen reached.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramStart extends AppTestSupport {

    @Test
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        // Permissions are granted before any activity is built, so the launch path finds them
        // already held.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        System.out.println("== server stand-in on 127.0.0.1:" + server.port());
        System.out.println("== first start");
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        IndexViewPagerActivity intro = next(index, IndexViewPagerActivity.class);
        print(intro);
        intro.findViewById(R.id.button).performClick();
        print(next(intro, LoginActivity.class));

        System.out.println("== start with a stored login (agent 12 of the stand-in)");
        storeLogin();
        // Clearing firststart in the phone preferences is what moves the index screen past the
        // intro pager on this second start.
        app.getSharedPreferences("phone", Context.MODE_PRIVATE).edit().putBoolean("firststart", false).commit();
        index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // Advances the main looper clock by two seconds so work the index screen posts with a
        // delay runs before the next screen is looked up.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        print(next(index, MainActivity.class));
    }

    private static void print(Activity activity) {
        // Runs pending main-thread work so the screen's views are filled in before their texts are
        // read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        System.out.println("screen: " + activity.getClass().getName());
        System.out.println("  texts: " + texts(activity.getWindow().getDecorView()));
    }
}
