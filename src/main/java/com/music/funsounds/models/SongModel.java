package com.music.funsounds.models;

import java.io.Serializable;

/**
 * Duration is kept as a string here, as in VideoInfo.
 */
public class SongModel implements Serializable {

    public String thumbnail;

    public String title;

    public String url;

    public String duration;
}
