package com.pelberel.mp4downloader.videodownloader;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The app's settings: the browser's home page, stored under "homepage" in the default preferences.
 */
public class SettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
