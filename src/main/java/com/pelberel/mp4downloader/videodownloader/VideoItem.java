/*
 * Carries one found video's link, title and format in public, mutable fields.
 */
package com.pelberel.mp4downloader.videodownloader;

public class VideoItem {

    public String link;
    public String title;
    public String format;

    public VideoItem(String link, String title, String format) {
        this.link = link;
        this.title = title;
        this.format = format;
    }
}
