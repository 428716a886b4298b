package web;

import util.UrlMatcher;

import android.app.Activity;
import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.pelberel.mp4downloader.videodownloader.VideoItem;

import java.util.ArrayList;
import java.util.Random;

public class VideoSourceBridge {
	public static String url = "";
	private Activity activity;
	private Handler handler;

	public VideoSourceBridge(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}
	
	/**
	 * Page JavaScript calls this off the UI thread. The work runs on a new thread, and the result
	 * reaches the UI through the handler as message 1.
	 */
	@JavascriptInterface
	public void onVideoSourcesItercept(final String source, final String title, final String format) {
		(new Thread() {
			@Override
			public void run() {
				try {
					// Waits a random time from 500 ms to just under 3000 ms. For example, a
					// nextDouble of 0.4 gives 1500 ms.
					Thread.sleep((long) (new Random().nextDouble() * 2500) + 500);
					final ArrayList<VideoItem> links = getVideoItems(source, title, format);
					handler.obtainMessage(1, links).sendToTarget();
				} catch (final InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	@JavascriptInterface
	public void onVideoSrcItercept(final String source, final String title, final String format) {
		(new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep((long) (new Random().nextDouble() * 2500) + 500);
					final ArrayList<VideoItem> links = getVideoItems(source, title, format);
					handler.obtainMessage(1, links).sendToTarget();
				} catch (final InterruptedException e) {
					e.printStackTrace();
				}
			}
		})).start();
	}
	
	/**
	 * Always returns a one-element list. Its link is the first run of non-quote characters
	 * starting with "http", as firstMatch reports it.
	 */
	private ArrayList<VideoItem> getVideoItems(final String source, final String title, final String format) {
		final String regex = "(http[^\"]+)";
		final ArrayList<VideoItem> links = new ArrayList<VideoItem>();

		links.add(new VideoItem(UrlMatcher.firstMatch(source, regex), title, format));

		return links;
	}


}
