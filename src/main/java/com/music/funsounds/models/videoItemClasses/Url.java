/*
 * Status record with a message, an integer progress, a ready flag and two url strings.
 */
package com.music.funsounds.models.videoItemClasses;

import java.io.Serializable;

public class Url implements Serializable {
    public String status;

    public String message;

    public int progress;

    public String video_url;

    public boolean ready;

    public String url;

}
