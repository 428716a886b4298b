/*
 * Drives MainActivity under Robolectric through four cases: loading the home page and a typed
 * address, turning a bridge callback into the download dialog, ignoring a video without an http
 * link, and reading the home page from settings. The bridge methods are called directly with the
 * HTML that FIND_VIDEOS would pass.
 */
package com.pelberel.mp4downloader.videodownloader;

import android.preference.EditTextPreference;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import web.VideoSourceBridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BrowserTest {

    /**
     * The shadow records the last loaded URL and the registered JavaScript interfaces.
     */
    static ShadowWebView webView(MainActivity browser) {
        return shadowOf((WebView) browser.findViewById(R.id.webview));
    }

    @Test
    public void goOpensTheAddressAndAPagesVideoOpensTheDownloadDialog() throws Exception {
        MainActivity browser = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(browser.getString(R.string.default_homepage), webView(browser).getLastLoadedUrl());
        ((EditText) browser.findViewById(R.id.address)).setText("http://v.example/watch");
        HomeScreensTest.button(browser, "Go").performClick();
        assertEquals("http://v.example/watch", webView(browser).getLastLoadedUrl());

        VideoSourceBridge bridge = (VideoSourceBridge) webView(browser).getJavascriptInterface("bridge");
        bridge.onVideoSrcItercept("<video src=\"http://v.example/clip.mp4\" controls></video>", "Watch", "mp4");
        // The dialog arrives through the activity's handler, so this idles the main looper until
        // the fragment is added.
        assertTrue(Loopback.waitFor(() -> browser.getSupportFragmentManager().findFragmentByTag("fragment_downloader") != null));
        DownloadDialogFragment dialog = (DownloadDialogFragment) browser.getSupportFragmentManager().findFragmentByTag("fragment_downloader");
        // The link comes from the video's src attribute and the extension from the format
        // argument.
        assertEquals("http://v.example/clip.mp4", dialog.getArguments().getString("webadress"));
        assertEquals("mp4", dialog.getArguments().getString("extension"));
    }

    @Test
    public void aVideoWithoutAnHttpLinkOpensNothing() throws Exception {
        MainActivity browser = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((VideoSourceBridge) webView(browser).getJavascriptInterface("bridge"))
                .onVideoSourcesItercept("<video><source src=\"/clip.mp4\" type=\"video/mp4\"></video>", "Watch", "mp4");
        // A condition that never holds makes waitFor spend its whole five seconds idling, giving
        // any late work time to post before the check.
        Loopback.waitFor(() -> false);
        assertTrue(browser.getSupportFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void theHomePageSetInSettingsOpensInTheBrowser() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ((EditTextPreference) settings.getPreferenceScreen().findPreference("homepage")).setText("http://mine.example/");
        // Built after setText saved "homepage", so its first load uses that value.
        MainActivity browser = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("http://mine.example/", webView(browser).getLastLoadedUrl());
    }
}
