package com.music.funsounds.models.videoItemClasses;

import java.io.Serializable;

/**
 * duration is a string here, as in VideoInfo.
 */
public class Snippet implements Serializable {

    public String title;

    public Thumbnail thumbnails;

    public String channelTitle;

    public String duration;
}
