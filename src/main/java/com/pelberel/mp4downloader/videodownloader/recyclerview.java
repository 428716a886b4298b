/*
 * Builds a RecyclerView over the files in the downloads folder, once in onCreate; each row shows a
 * file's name and formatted size. Tapping a row sends a view intent for that file through a
 * FileProvider content URI. Files added later appear only when the screen is created again.
 */
package com.pelberel.mp4downloader.videodownloader;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;

/**
 * Lists the files in the downloads folder by name and size. A tap opens the file in a video viewer.
 */
public class recyclerview extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // listFiles gives null when the folder cannot be listed; that becomes an empty array, so
        // the list shows zero rows.
        File[] listed = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).listFiles();
        final File[] files = listed == null ? new File[0] : listed;
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View row = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
                // An empty anonymous subclass, since ViewHolder is abstract and these rows need no
                // extra fields.
                return new RecyclerView.ViewHolder(row) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                final File file = files[position];
                ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(file.getName());
                ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(Formatter.formatFileSize(recyclerview.this, file.length()));
                holder.itemView.setOnClickListener(v -> open(file));
            }

            @Override
            public int getItemCount() {
                return files.length;
            }
        });
        setContentView(list);
    }

    void open(File file) {
        Intent view = new Intent(Intent.ACTION_VIEW);
        // The authority must match a FileProvider declared for this package whose paths cover the
        // downloads folder, or getUriForFile throws.
        view.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file), "video/*");
        // Without this grant the receiving app cannot open the content URI.
        view.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(view);
    }
}
