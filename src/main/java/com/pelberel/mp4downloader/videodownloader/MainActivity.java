package com.pelberel.mp4downloader.videodownloader;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import java.util.ArrayList;

import web.VideoSourceBridge;

/**
 * The browser. When a page has loaded, its video elements are handed to a VideoSourceBridge, and
 * each video link that comes back opens the download dialog.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Hands each video element's HTML, with the page title and the format "mp4", to the bridge.
     */
    static final String FIND_VIDEOS = "javascript:(function(){var v=document.getElementsByTagName('video');"
            + "for(var i=0;i<v.length;i++){if(v[i].hasAttribute('src'))bridge.onVideoSrcItercept(v[i].outerHTML,document.title,'mp4');"
            + "else if(v[i].getElementsByTagName('source').length>0)bridge.onVideoSourcesItercept(v[i].outerHTML,document.title,'mp4');}})()";
    EditText addressView;
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        addressView = findViewById(R.id.address);
        webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // Any WebViewClient keeps the links that a page opens inside this WebView.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                view.loadUrl(FIND_VIDEOS);
            }
        });
        Handler handler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    VideoItem item = ((ArrayList<VideoItem>) msg.obj).get(0);
                    new SearchResultAdapter(MainActivity.this, new ArrayList<String>()).showDownloadDialog(item.link, "", 0L, item.format, MainActivity.this);
                }
            }
        };
        webView.addJavascriptInterface(new VideoSourceBridge(this, handler), "bridge");
        webView.loadUrl(PreferenceManager.getDefaultSharedPreferences(this).getString("homepage", getString(R.string.default_homepage)));
    }

    public void go(View view) {
        webView.loadUrl(addressView.getText().toString().trim());
    }
}
