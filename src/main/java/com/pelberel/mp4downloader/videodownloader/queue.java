package com.pelberel.mp4downloader.videodownloader;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists the downloads still in progress by file name. DownloadDialogFragment adds a name when a
 * download starts and removes it when the download ends.
 */
public class queue extends AppCompatActivity {
    static final List<String> running = Collections.synchronizedList(new ArrayList<String>());
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = new ListView(this);
        setContentView(listView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>(running)));
    }
}
