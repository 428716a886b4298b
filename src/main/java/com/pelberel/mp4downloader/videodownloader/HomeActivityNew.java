package com.pelberel.mp4downloader.videodownloader;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import ads.BannerAds;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class HomeActivityNew extends AppCompatActivity {
    /**
     * This field is separate from HomeActivity's field. It stays null unless ads is 1.
     */
    static InterstitialAd interstitialAd;
    static int adFrequency = 3;
    static int adLimit = 3;
    PackageManager packageManager;


    /**
     * Requires interstitialAd to be non-null. Callers outside the ads-1 path must check first.
     */
    static void loadInterstitialAd() {

        AdRequest interstitialAdRequest = new AdRequest.Builder().build();

        interstitialAd.loadAd(interstitialAdRequest);
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not on the device, which
     * becomes false.
     */
    private boolean isAppInstalled(String packageName, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void showInstallPrompt() {
        new AlertDialog.Builder(this).
                setTitle("Instant Chat").
                setMessage("Download our Instant Chat App from Play Store").
                setPositiveButton("Download", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent instantchat = new Intent(Intent.ACTION_VIEW);
                        instantchat.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.instantchat.forwhatsapp"));
                        // The package is pinned to the Play Store app, so the store address opens
                        // there rather than in a browser.
                        instantchat.setPackage("com.android.vending");
                        try {
                            startActivity(instantchat);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(getApplicationContext(), "Play Store not found", Toast.LENGTH_LONG).show();
                        }

                    }
                }).
                setNegativeButton("No", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(getApplicationContext(), "You should try this app !!", Toast.LENGTH_LONG).show();

                    }
                }).show();
    }

    private void showOpenPrompt() {
        new AlertDialog.Builder(this).
                setTitle("Instant Chat").
                setMessage("This will open Instant Chat app").
                setPositiveButton("Open", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The package to open comes from R.string.gallery.
                        // getLaunchIntentForPackage returns null when that package has no launch
                        // entry, and then nothing starts.
                        Intent instantchat = getPackageManager().getLaunchIntentForPackage(getString(R.string.gallery));

                        if (instantchat != null)
                            startActivity(instantchat);

                    }
                }).
                setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(getApplicationContext(), "You should try this app !!", Toast.LENGTH_LONG).show();

                    }
                }).show();
    }

    /**
     * Shows the ad only if one is loaded. Otherwise it starts a load, so a later call can show it,
     * and this call shows nothing.
     */
    public void showInterstitialAd() {

        // the interstitial only exists when AdMob ads are enabled
        if (interstitialAd == null) {
            return;
        }

        if(interstitialAd.isLoaded()){
            interstitialAd.show();

        }else{
            loadInterstitialAd();
        }
    }

    public void browser(View view) {
        Intent i = new Intent(this,MainActivity.class);
        startActivity(i);
    }

    public void downloads(View view) {
        Intent i = new Intent(this,recyclerview.class);
        startActivity(i);
        // The ad is requested after the next activity starts, so it appears over that activity.
        showInterstitialAd();
    }

    public void feedback(View view) {
        try {
            Intent feedback = new Intent(Intent.ACTION_SENDTO);
            feedback.setData(Uri.parse("mailto:feedback@mail.example?subject=X Video Downloader feedback"));
            startActivity(feedback);
        } catch (Exception e) {
            Toast.makeText(this, "No mail app found", Toast.LENGTH_LONG).show();

        }
    }

    public void mp4search(View view) {
        // Create an instance of the dialog fragment and show it
        FragmentManager manager = getSupportFragmentManager();
        SearchDialogFragment dialog = new SearchDialogFragment();
        try {
            dialog.show(manager, "fragment_mp4Searcher");
        } catch (Exception e) {
            try {
                // If show throws, an empty commit that allows state loss is made before one retry.
                // A second failure only shows a toast.
                manager.beginTransaction().commitAllowingStateLoss();
                dialog.show(manager, "fragment_mp4Searcher");
            } catch (Exception er){
                Toast.makeText(this, "something going wrong. please try again!", Toast.LENGTH_LONG).show();
            }
        }
        // Runs even when the dialog failed to show.
        showInterstitialAd();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homenew);
        // Kept for scan, which checks whether the chat package is installed.
        packageManager = getApplicationContext().getPackageManager();


        LinearLayout unitads = findViewById(R.id.unitads);
        LinearLayout unitads2 = findViewById(R.id.unitads2);
        // Only AdMob (ads 1) is handled here, with one banner in each slot. Other values leave
        // both slots empty.
        if(getResources().getString(R.string.ads).toLowerCase().equals("1")) {

            BannerAds.showBanner(this, unitads);
            BannerAds.showBanner(this, unitads2);
        }

        if(getResources().getString(R.string.ads).toLowerCase().equals("1")) {

            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(BannerAds.interstitialAdUnitId);
            interstitialAd.setAdListener(new AdListener() {

                @Override
                public void onAdClosed() {
                    loadInterstitialAd();
                }
            });

            loadInterstitialAd();
        }

    }

    public void queue(View view) {
        Intent i = new Intent(this,queue.class);
        startActivity(i);
    }

    public void rate_us(View view) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    public void scan(View view) {

        // The install prompt appears when the package is absent, and the open prompt when it is
        // present.
        if(!isAppInstalled("com.instantchat.forwhatsapp", packageManager)) {

            showInstallPrompt();
        }
        else{
            showOpenPrompt();

        }

    }

    public void settings(View view) {
        Intent i = new Intent(this,SettingsActivity.class);
        startActivity(i);
        // As with downloads, the ad comes after the settings screen starts, so it appears over it.
        showInterstitialAd();
    }

    public void share(View view) {
        try {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "X Video Downloader");
            // The shared text ends with a store link built from this app's own package name.
            sendIntent.putExtra(Intent.EXTRA_TEXT,"\nTry this application to download videos from popular websites\n\nhttps://play.google.com/store/apps/details?id=" + getPackageName() + "\n");
            startActivity(Intent.createChooser(sendIntent, "choose one"));
        }catch (Exception e){

        }
    }
}
