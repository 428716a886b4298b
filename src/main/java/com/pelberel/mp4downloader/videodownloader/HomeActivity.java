package com.pelberel.mp4downloader.videodownloader;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import ads.BannerAds;
import ads.FacebookAdConfig;
import ads.StartAppConfig;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppSDK;

public class HomeActivity extends AppCompatActivity {
    static InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        MobileAds.initialize(this,getResources().getString(R.string.App_id));

        LinearLayout unitads = findViewById(R.id.unitads);
        // The ads string picks the banner network: 1 is AdMob, 2 is StartApp and 3 is Facebook
        // Audience Network. Any other value shows no banner.
        if(getResources().getString(R.string.ads).toLowerCase().equals("1")) {

            BannerAds.showBanner(this, unitads);
        }
        else if(getResources().getString(R.string.ads).toLowerCase().equals("2")){

            // Setup failures here are swallowed, so the home screen still opens without a banner.
            try {

                StartAppSDK.init(this, StartAppConfig.appId, true);
                Banner startAppBanner = new Banner(this);
                unitads.addView(startAppBanner);

            }catch (Exception ex){
                ex.getStackTrace();
            }
        }
        else if(getResources().getString(R.string.ads).toLowerCase().equals("3")){

            try {
                AdView adView = new AdView(this, FacebookAdConfig.placementId, AdSize.BANNER_320_50);
                unitads.addView(adView);
                adView.loadAd();
            }catch (Exception ex){
                ex.getStackTrace();
            }
        }

        // The interstitial is created only for AdMob. Otherwise the static field stays null, and
        // loadInterstitialAd must not run.
        if(getResources().getString(R.string.ads).toLowerCase().equals("1")) {

            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(BannerAds.interstitialAdUnitId);
            // Reloading on close keeps a new ad ready for the next show.
            interstitialAd.setAdListener(new AdListener() {

                @Override
                public void onAdClosed() {
                    loadInterstitialAd();
                }
            });

            loadInterstitialAd();
        }

    }

    /**
     * Static so the listener can call it. interstitialAd must already be set.
     */
    static void loadInterstitialAd(){

        AdRequest interstitialAdRequest = new AdRequest.Builder().build();

        interstitialAd.loadAd(interstitialAdRequest);
    }

    public void browser(View view) {
        Intent i = new Intent(this,MainActivity.class);
        startActivity(i);
    }

    public void downloads(View view) {
        Intent i = new Intent(this,recyclerview.class);
        startActivity(i);
    }

    public void queue(View view) {
        Intent i = new Intent(this,queue.class);
        startActivity(i);
    }

    /**
     * Tries a market link first. The https store page is the fallback when no app handles market
     * links.
     */
    public void rateus(View view) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    public void searcher(View view) {
        // Create an instance of the dialog fragment and show it
        FragmentManager manager = getSupportFragmentManager();
        SearchDialogFragment dialog = new SearchDialogFragment();
        // If show throws, an empty commit that allows state loss is made before one retry. A
        // second failure only shows a toast.
        try {
            dialog.show(manager, "fragment_mp4Searcher");
        } catch (Exception e) {
            try {
                manager.beginTransaction().commitAllowingStateLoss();
                dialog.show(manager, "fragment_mp4Searcher");
            } catch (Exception er){
                Toast.makeText(this, "something going wrong. please try again!", Toast.LENGTH_LONG).show();
            }
        }
    }
}
