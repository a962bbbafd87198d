package com.music.funsounds.models;

/**
 * Mutable per-row state read by VideoAdapter. The boolean flags decide which indicators a row
 * shows.
 */
public class VideoInfo {
    public String id, title, channelTitle, thumbnailUrl, filePath;
    public String status, videoUrl;
    public boolean downloaded, downloading, paused, converting, ready, failed, cancelled;
    public int progress;
    public long duration;
    public String fileName;

    /**
     * Every state flag starts false and progress starts at 0. Paths, status and video url are
     * taken as passed.
     */
    public VideoInfo(String id, String title, String thumbnailUrl, String channelTitle, long duration, int progress,
                     String filePath, String fileName, String status, String videoUrl) {
        this.id = id;
        this.title = title;
        this.channelTitle = channelTitle;
        this.thumbnailUrl = thumbnailUrl;
        this.duration = duration;
        this.progress = 0;
        this.filePath = filePath;
        this.downloading = false;
        downloaded = false;
        this.paused = false;
        this.converting = false;
        this.ready = false;
        failed = false;
        cancelled = false;
        this.fileName = fileName;
        this.status = status;
        this.videoUrl = videoUrl;
    }

    /**
     * Shorter form with no filePath or videoUrl, so both stay null. Every state flag starts false.
     */
    public VideoInfo(String id, String title, String thumbnailUrl, String channelTitle, long duration) {
        this.id = id;
        this.title = title;
        this.channelTitle = channelTitle;
        this.thumbnailUrl = thumbnailUrl;
        this.progress = 0;
        this.duration = duration;
        downloading = false;
        downloaded = false;
        this.paused = false;
        this.converting = false;
        this.ready = false;
        failed = false;
        cancelled = false;
        this.fileName = this.fileName;
        this.status = status;
    }
}
