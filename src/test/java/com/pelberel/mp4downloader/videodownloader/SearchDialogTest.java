/*
 * Runs the mp4 finder from the home screen against a Loopback page and a local file. It checks the
 * toasts for an empty address, a missing page and a page without mp4 links. It also checks the
 * list built from a real page, the row texts, opening the download dialog and removing a row.
 */
package com.pelberel.mp4downloader.videodownloader;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SearchDialogTest {

    static String shown(View row) {
        // Joins the title, format and number texts with spaces and trims the ends, so an empty
        // format leaves two spaces inside, as in "stream  2".
        String shown = "";
        for (int field : new int[] {R.id.title, R.id.format, R.id.number})
            shown += ((TextView) row.findViewById(field)).getText() + " ";
        return shown.trim();
    }

    @Test
    public void listsThePagesMp4LinksAndOpensTheDownloadDialog() throws Exception {
        String escaped = "https:\\/\\/cdn.example\\/clips\\/second.mp4";
        // Only the first link, the escaped one and the watch.mp4/stream one should be listed: the
        // home link lacks ".mp4", the relative link lacks "http" and the single-quoted link
        // repeats the first.
        String page = "<a href=\"http://v.example/a_rather_long_video.mp4\">one</a> <a href=\"http://v.example/\">home</a>"
                + "<script>var data = {\"src\": \"" + escaped + "\"};</script> <a href=\"/relative.mp4\">relative</a>"
                + "<a href='http://v.example/a_rather_long_video.mp4'>again</a> <a href=\"http://v.example/watch.mp4/stream\">";
        Loopback server = new Loopback(page.getBytes("UTF-8"));
        FragmentActivity home = Robolectric.buildActivity(HomeActivityNew.class).setup().get();
        HomeScreensTest.click(home, "Mp4 finder");
        SearchDialogFragment search = (SearchDialogFragment) home.getSupportFragmentManager().findFragmentByTag("fragment_mp4Searcher");
        RecyclerView results = search.resultsView;

        search.getView().findViewById(R.id.search).performClick();
        assertEquals("Enter a web page address", ShadowToast.getTextOfLatestToast());
        File noLinks = File.createTempFile("page", ".html");
        Files.write(noLinks.toPath(), "<a href=\"http://v.example/clip.webm\">".getBytes());
        // The 404 path fails the fetch, and the file holds only a webm link; both must leave the
        // list without an adapter.
        for (String[] failed : new String[][] {{server.url("/missing"), "The page could not be loaded"}, {noLinks.toURI().toString(), "No mp4 links found"}}) {
            search.search(failed[0]);
            assertTrue(Loopback.waitFor(() -> failed[1].equals(ShadowToast.getTextOfLatestToast())));
            assertNull(results.getAdapter());
        }

        ((EditText) search.getView().findViewById(R.id.address)).setText(server.url("/page"));
        search.getView().findViewById(R.id.search).performClick();
        assertTrue(Loopback.waitFor(() -> results.getAdapter() != null));
        SearchResultAdapter adapter = (SearchResultAdapter) results.getAdapter();
        // Links are kept as the page writes them, so the escaped one keeps its backslashes.
        assertEquals(Arrays.asList("http://v.example/a_rather_long_video.mp4", escaped, "http://v.example/watch.mp4/stream"), adapter.items);
        // Layout makes the RecyclerView create its rows.
        results.measure(0, 0);
        results.layout(0, 0, 480, 800);
        String[] rows = {"a_rather_long_vid mp4 0", "second.mp4 mp4 1", "stream  2"};
        for (int i = 0; i < rows.length; i++)
            assertEquals(rows[i], shown(results.getChildAt(i)));

        results.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        DownloadDialogFragment download = (DownloadDialogFragment) home.getSupportFragmentManager().findFragmentByTag("fragment_downloader");
        // The dialog gets the link with its "\/" turned back into "/".
        assertEquals("https://cdn.example/clips/second.mp4", download.getArguments().getString("webadress"));
        results.getChildAt(0).findViewById(R.id.remove).performClick();
        // Removing row 0 drops the first link from the adapter's items.
        assertEquals(Arrays.asList(escaped, "http://v.example/watch.mp4/stream"), adapter.items);
        server.server.stop(0);
    }
}
