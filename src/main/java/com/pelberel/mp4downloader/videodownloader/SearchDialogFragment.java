/*
 * Fetches the page at an entered address on a worker thread and reads it whole. It keeps each
 * distinct LINK match that contains ".mp4" and hands these, in page order, to a
 * SearchResultAdapter on the UI thread. A failed fetch or an empty result ends in a toast instead,
 * and the list is left without an adapter.
 */
package com.pelberel.mp4downloader.videodownloader;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The mp4 finder: fetches a web page and lists each mp4 link in its source.
 */
public class SearchDialogFragment extends DialogFragment {
    /**
     * A link runs from "http" to the next quote, white space or angle bracket, as the page writes
     * it: JSON's "\/" stays.
     */
    static final Pattern LINK = Pattern.compile("http[^\"'\\s<>]+");
    EditText addressView;
    RecyclerView resultsView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mp4searcher, container, false);
        addressView = view.findViewById(R.id.address);
        resultsView = view.findViewById(R.id.results);
        // Without a layout manager the RecyclerView lays out no rows.
        resultsView.setLayoutManager(new LinearLayoutManager(getActivity()));
        view.findViewById(R.id.search).setOnClickListener(v -> search(addressView.getText().toString().trim()));
        return view;
    }

    void search(final String address) {
        final Activity activity = getActivity();
        // Cleared first so old results vanish, and the adapter stays null unless links are found.
        resultsView.setAdapter(null);
        if (address.isEmpty()) {
            Toast.makeText(activity, "Enter a web page address", Toast.LENGTH_SHORT).show();
            return;
        }
        new Thread(() -> {
            // Each mp4 link in page order, once; null when the page cannot be fetched.
            LinkedHashSet<String> links = new LinkedHashSet<String>();
            try (InputStream in = new URL(address).openStream()) {
                // The \A delimiter makes next() return the whole stream as one token; an empty
                // body makes next() throw, which counts as a failed load.
                Matcher matcher = LINK.matcher(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                while (matcher.find()) {
                    if (matcher.group().contains(".mp4"))
                        links.add(matcher.group());
                }
            } catch (Exception e) {
                e.printStackTrace();
                links = null;
            }
            // A final copy for the lambda, since links is reassigned in the catch.
            final LinkedHashSet<String> found = links;
            activity.runOnUiThread(() -> {
                if (found == null)
                    Toast.makeText(activity, "The page could not be loaded", Toast.LENGTH_SHORT).show();
                else if (found.isEmpty())
                    Toast.makeText(activity, "No mp4 links found", Toast.LENGTH_SHORT).show();
                else
                    resultsView.setAdapter(new SearchResultAdapter(activity, new ArrayList<String>(found)));
            });
        }).start();
    }
}
