package ads;

import android.app.Activity;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class BannerAds {

    public  static String interstitialAdUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    private static  String bannerAdUnitId = "YOUR_BANNER_AD_UNIT_ID";
    /**
     * Adds a new standard-size AdMob banner to the given layout on every call. The load starts
     * before the view is attached.
     */
    public static void showBanner(Activity activity, LinearLayout linearLayout){

        AdView adView = new AdView(activity);
        adView.setAdUnitId(bannerAdUnitId);
        adView.setAdSize(AdSize.BANNER);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        linearLayout.addView(adView);

    }
}
