/*
 * Starts the app from its launch intent under Robolectric and lets the splash delay pass. It then
 * opens the screen the splash starts and prints that screen's class name and the text of each
 * Button in it.
 */
package com.pelberel.mp4downloader.videodownloader;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the launcher does and prints the screen that the splash opens, with its buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        Activity splash = open(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(BuildConfig.APPLICATION_ID));
        // Advancing by the splash delay lets the splash start the next screen.
        ShadowLooper.idleMainLooper(StartscreenActivity.splashDelayMillis, TimeUnit.MILLISECONDS);
        Activity screen = open(shadowOf(splash).getNextStartedActivity());
        System.out.println(screen.getClass().getName());
        print(screen.getWindow().getDecorView());
    }

    static Activity open(Intent intent) throws Exception {
        // The intent must name a component; passing it along lets the activity read it through
        // getIntent.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    static void print(View view) {
        if (view instanceof Button)
            System.out.println("  [" + ((Button) view).getText() + "]");
        // Walks the view tree depth first, and the instanceof check keeps plain views from being
        // read as groups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            print(((ViewGroup) view).getChildAt(i));
    }
}
