/*
 * Runs downloads against a Loopback server through the dialog. It checks the saved bytes, the
 * downloads screen and its viewer intent, the queue screen while a download is held open, and the
 * empty-name and failed-download paths. Because queue.running is static, each test waits for it to
 * empty before it checks files or screens.
 */
package com.pelberel.mp4downloader.videodownloader;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    final byte[] video = "video bytes".getBytes();
    /**
     * A plain host activity, made anew for each test because JUnit creates a fresh instance per
     * test method.
     */
    final FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    /**
     * Opens the download dialog as the mp4 finder does, and returns its name field.
     */
    EditText open(String link, String extension) {
        new SearchResultAdapter(host, new ArrayList<String>()).showDownloadDialog(link, "", 1L, extension, host);
        // Runs the pending fragment transaction so the dialog and its views exist.
        ShadowLooper.idleMainLooper();
        return ((DownloadDialogFragment) host.getSupportFragmentManager().findFragmentByTag("fragment_downloader")).nameView;
    }

    /**
     * Clicks the download button found through the name field's parent, then idles the main looper
     * so dismissal and posted toasts run.
     */
    static void download(EditText name) {
        ((View) name.getParent()).findViewById(R.id.download).performClick();
        ShadowLooper.idleMainLooper();
    }

    static View screen(Class<? extends Activity> activity) {
        View content = ((ViewGroup) Robolectric.buildActivity(activity).setup().get().findViewById(android.R.id.content)).getChildAt(0);
        // Measuring and laying out at 480 by 800 makes list views create their row children.
        content.measure(0, 0);
        content.layout(0, 0, 480, 800);
        return content;
    }

    @Test
    public void downloadSavesTheFileThatTheDownloadsScreenLists() throws Exception {
        Loopback server = new Loopback(video);
        // Link "/file" with extension "mp4" gives the name "file.mp4".
        EditText name = open(server.url("/file"), "mp4");
        assertEquals("file.mp4", name.getText().toString());
        download(name);
        assertNull(host.getSupportFragmentManager().findFragmentByTag("fragment_downloader"));
        // An empty queue means the worker thread has finished.
        assertTrue(Loopback.waitFor(() -> queue.running.isEmpty()));
        assertArrayEquals(video, Files.readAllBytes(new File(host.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "file.mp4").toPath()));

        View row = ((RecyclerView) screen(recyclerview.class)).getChildAt(0);
        assertEquals("file.mp4", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        row.performClick();
        Intent viewer = shadowOf((Activity) row.getContext()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " video/* content", viewer.getAction() + " " + viewer.getType() + " " + viewer.getData().getScheme());
        server.server.stop(0);
    }

    @Test
    public void queueListsADownloadOnlyWhileItRuns() throws Exception {
        Loopback server = new Loopback(video);
        // The extension "" leaves the name "slow", and the server holds /slow until release counts
        // down, so the download is still running when the queue screen copies the list.
        download(open(server.url("/slow"), ""));
        assertEquals("slow", ((ListView) screen(queue.class)).getAdapter().getItem(0));
        server.release.countDown();
        assertTrue(Loopback.waitFor(() -> queue.running.isEmpty()));
        // A new queue screen is needed, because each one shows the copy taken in its onResume.
        assertEquals(0, ((ListView) screen(queue.class)).getAdapter().getCount());
        server.server.stop(0);
    }

    @Test
    public void anEmptyNameStartsNothingAndAFailedLinkLeavesNoFile() throws Exception {
        Loopback server = new Loopback(video);
        EditText name = open(server.url("/broken"), "mp4");
        name.setText("");
        download(name);
        assertEquals("Enter a link and a file name", ShadowToast.getTextOfLatestToast());
        assertTrue(queue.running.isEmpty());

        name.setText("broken.mp4");
        download(name);
        // The server sends a chunked response and then throws, so the body never ends properly;
        // the copy fails and the file is deleted.
        assertTrue(Loopback.waitFor(() -> "Download failed: broken.mp4".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(new File(host.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "broken.mp4").exists());
        server.server.stop(0);
    }
}
