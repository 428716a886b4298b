package com.pelberel.mp4downloader.videodownloader;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import ads.BannerAds;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class StartscreenActivity extends AppCompatActivity {
    /**
     * Splash time in ms before HomeActivityNew opens. It also gives the interstitial up to 3000
     * ms to load.
     */
    public static int splashDelayMillis = 3000;
    static InterstitialAd interstitialAd;


    static void loadInterstitialAd(){

        AdRequest interstitialAdRequest = new AdRequest.Builder().build();

        interstitialAd.loadAd(interstitialAdRequest);
    }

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


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_startscreen);
        MobileAds.initialize(this,getResources().getString(R.string.App_id));

        // The interstitial exists only for ads 1. Otherwise showInterstitialAd returns at its null
        // check.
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

        // The no-argument Handler binds to this thread's looper, so the runnable runs on the UI
        // thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(StartscreenActivity.this, HomeActivityNew.class);
                startActivity(i);
                // Called after starting the home page and before finish, so a loaded ad appears
                // over the home page. If no ad is loaded, this only starts a load.
                showInterstitialAd();
                finish();

            }
        },splashDelayMillis);

    }
}
