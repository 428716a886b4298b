/*
 * Checks the splash and home screens under Robolectric by clicking buttons found by their text and
 * reading the intent each click starts. It covers the AdMob ad units, each button of
 * HomeActivityNew and HomeActivity, and the chat-app prompt in its three cases. It also covers the
 * ad network HomeActivity picks from R.string.ads. The static helpers are shared with other tests.
 */
package com.pelberel.mp4downloader.videodownloader;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.ads.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {

    /**
     * findViewsWithText matches views whose text contains the label, ignoring case, and this
     * returns the first in tree order; no match throws.
     */
    static View button(Activity activity, String label) {
        ArrayList<View> found = new ArrayList<View>();
        activity.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    static Intent click(Activity activity, String label) {
        button(activity, label).performClick();
        ShadowLooper.idleMainLooper();
        // Null when the click started no activity.
        return shadowOf(activity).getNextStartedActivity();
    }

    static String started(Activity activity, String label) {
        // Needs an explicit intent, since an implicit one has no component.
        return click(activity, label).getComponent().getClassName();
    }

    @Test
    public void splashOpensHomeWithAdMobBannersAndInterstitial() {
        Activity splash = Robolectric.buildActivity(StartscreenActivity.class).setup().get();
        // Advancing the clock by the splash delay runs the splash's delayed step.
        ShadowLooper.idleMainLooper(StartscreenActivity.splashDelayMillis, TimeUnit.MILLISECONDS);
        assertEquals(HomeActivityNew.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        HomeActivityNew home = Robolectric.buildActivity(HomeActivityNew.class).setup().get();
        // Both banner slots must hold an AdView with the banner unit id.
        for (int slot : new int[] {R.id.unitads, R.id.unitads2})
            assertEquals("YOUR_BANNER_AD_UNIT_ID", ((AdView) ((LinearLayout) home.findViewById(slot)).getChildAt(0)).getAdUnitId());
        assertEquals("YOUR_INTERSTITIAL_AD_UNIT_ID", HomeActivityNew.interstitialAd.getAdUnitId());
    }

    @Test
    public void bothHomeScreensButtonsStartWhatTheyName() {
        // Each home screen must start the same five targets; Settings, Feedback and Share are
        // checked on HomeActivityNew only.
        for (Class<? extends FragmentActivity> screen : new Class[] {HomeActivityNew.class, HomeActivity.class}) {
            FragmentActivity home = Robolectric.buildActivity(screen).setup().get();
            assertEquals(MainActivity.class.getName(), started(home, "Browser"));
            assertEquals(recyclerview.class.getName(), started(home, "Downloads"));
            assertEquals(queue.class.getName(), started(home, "Queue"));
            assertEquals("market://details?id=" + BuildConfig.APPLICATION_ID, click(home, "Rate us").getDataString());
            click(home, "Mp4 finder");
            // Mp4 finder shows a dialog rather than starting an activity.
            assertTrue(home.getSupportFragmentManager().findFragmentByTag("fragment_mp4Searcher") instanceof SearchDialogFragment);
        }
        HomeActivityNew home = Robolectric.buildActivity(HomeActivityNew.class).setup().get();
        assertEquals(SettingsActivity.class.getName(), started(home, "Settings"));
        assertTrue(click(home, "Feedback").getDataString().startsWith("mailto:"));
        // Share starts a chooser, and the text to share is on the intent wrapped inside it.
        Intent share = click(home, "Share").getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=" + BuildConfig.APPLICATION_ID));
    }

    /**
     * Presses the positive button of the latest alert dialog and returns whatever that started.
     */
    static Intent confirm(Activity activity) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void scanPromptsToInstallOrToOpenTheChatApp() {
        HomeActivityNew home = Robolectric.buildActivity(HomeActivityNew.class).setup().get();
        click(home, "Instant Chat");
        // With no chat app installed, confirming points to the Play Store package.
        assertEquals("com.android.vending", confirm(home).getPackage());
        // From here Robolectric throws when no activity resolves an intent, and the screen turns
        // that into a toast.
        shadowOf(home.getApplication()).checkActivities(true);
        click(home, "Instant Chat");
        confirm(home);
        assertEquals("Play Store not found", ShadowToast.getTextOfLatestToast());
        shadowOf(home.getApplication()).checkActivities(false);

        // Installs a package named by R.string.gallery with a launcher activity, so confirming now
        // starts that activity.
        PackageInfo chat = new PackageInfo();
        chat.packageName = home.getString(R.string.gallery);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = chat.packageName;
        launcher.activityInfo.name = "Chat";
        shadowOf(home.getPackageManager()).installPackage(chat);
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(chat.packageName), launcher);
        click(home, "Instant Chat");
        assertEquals("Chat", confirm(home).getComponent().getClassName());
    }

    /**
     * HomeActivity as built with another value of R.string.ads.
     */
    public static class OtherAds extends HomeActivity {
        /**
         * Static because Robolectric constructs the activity, so the value cannot go through a
         * constructor.
         */
        static String ads;
        Resources resources;

        @Override
        public Resources getResources() {
            Resources base = super.getResources();
            // Built once per activity and cached, so every call returns the same Resources, which
            // answers R.string.ads from the static field.
            if (resources == null)
                resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                    @Override
                    public String getString(int id) {
                        return id == R.string.ads ? ads : super.getString(id);
                    }
                };
            return resources;
        }
    }

    @Test
    public void otherAdNetworksFillHomeActivitysSlot() {
        for (String ads : new String[] {"2", "3"}) {
            OtherAds.ads = ads;
            View banner = ((LinearLayout) Robolectric.buildActivity(OtherAds.class).setup().get().findViewById(R.id.unitads)).getChildAt(0);
            // "2" must put a StartApp Banner in the slot and "3" a Facebook AdView.
            assertTrue(ads.equals("2") ? banner instanceof Banner : banner instanceof com.facebook.ads.AdView);
        }
    }
}
