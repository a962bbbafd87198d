/*
 * One result entry: the id is nested in Id, the title and thumbnails in Snippet, plus three
 * strings.
 */
package com.music.funsounds.models;

import com.music.funsounds.models.videoItemClasses.Snippet;

import java.io.Serializable;

public class VideoItem implements Serializable {

    public Id id;

    public Snippet snippet;

    public String type;

    public String url;

    public String buttontext;

}
