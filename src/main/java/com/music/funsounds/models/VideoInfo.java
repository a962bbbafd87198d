package com.music.funsounds.models;

/**
 * Mutable per-row state read by VideoAdapter. The boolean flags decide which indicators a row
 * shows.
 */
public class VideoInfo {
    public String id, title, duration, thumbnailUrl, channelTitle;
    public String type, buttonText;
    public boolean downloaded, downloading, paused, converting, ready, busy, playing;
    public int progress;
    public long position;
    public String postUrl;

    /**
     * Every state flag starts false and progress starts at 0. The texts are taken as passed.
     */
    public VideoInfo(String id, String title, String thumbnailUrl, String duration, long position, int progress,
                     String channelTitle, String postUrl, String type, String buttonText) {
        this.id = id;
        this.title = title;
        this.duration = duration;
        this.thumbnailUrl = thumbnailUrl;
        this.position = position;
        this.progress = 0;
        this.channelTitle = channelTitle;
        this.downloading = false;
        downloaded = false;
        this.paused = false;
        this.converting = false;
        this.ready = false;
        busy = false;
        playing = false;
        this.postUrl = postUrl;
        this.type = type;
        this.buttonText = buttonText;
    }

    /**
     * Shorter form with no channel title, link, type or button text, so they stay null. Every
     * state flag starts false.
     */
    public VideoInfo(String id, String title, String thumbnailUrl, String duration, long position) {
        this.id = id;
        this.title = title;
        this.duration = duration;
        this.thumbnailUrl = thumbnailUrl;
        this.progress = 0;
        this.position = position;
        downloading = false;
        downloaded = false;
        this.paused = false;
        this.converting = false;
        this.ready = false;
        busy = false;
        playing = false;
    }
}
