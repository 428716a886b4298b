/*
 * Fills a dialog with a link from its arguments and a file name taken from that link. The download
 * button copies the link's bytes into the app-specific external downloads folder on a worker
 * thread, and the dialog closes at once. The name stays in queue.running while that thread runs.
 */
package com.pelberel.mp4downloader.videodownloader;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import util.FileNameUtils;

/**
 * Shows a link and a file name, and downloads the link into the app's downloads folder under that
 * name.
 */
public class DownloadDialogFragment extends DialogFragment {
    TextView linkView;
    EditText nameView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_downloader, container, false);
        // Whoever shows the dialog must set its arguments, and a missing key becomes "" rather
        // than null.
        final String link = getArguments().getString("webadress", "");
        String extension = getArguments().getString("extension", "");
        String name = FileNameUtils.getFileName(link);
        // The extension argument is added only where the name has none.
        if (!extension.isEmpty() && !name.isEmpty() && FileNameUtils.getExtension(name).isEmpty())
            name = name + "." + extension;

        linkView = view.findViewById(R.id.link);
        nameView = view.findViewById(R.id.name);
        linkView.setText(link);
        nameView.setText(name);
        // The name is read and trimmed at click time, so edits made in the field count.
        view.findViewById(R.id.download).setOnClickListener(v -> download(link, nameView.getText().toString().trim()));
        return view;
    }

    void download(final String link, final String name) {
        // Taken before dismiss, because the worker thread outlives the dialog and still needs a
        // context for its failure toast.
        final Context context = getActivity().getApplicationContext();
        if (link.isEmpty() || name.isEmpty()) {
            Toast.makeText(context, "Enter a link and a file name", Toast.LENGTH_SHORT).show();
            return;
        }
        final File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name);
        // Added before the thread starts so the queue screen lists it at once; the finally block
        // removes it on success and on failure alike.
        queue.running.add(name);
        new Thread(() -> {
            try (InputStream in = new URL(link).openStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int read; (read = in.read(buffer)) != -1; )
                    out.write(buffer, 0, read);
            } catch (Exception e) {
                e.printStackTrace();
                // No partial file stays behind.
                file.delete();
                new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, "Download failed: " + name, Toast.LENGTH_SHORT).show());
            } finally {
                queue.running.remove(name);
            }
        }).start();
        dismiss();
    }
}
