/*
 * Serializable page of VideoItem results with a next-page token and three extra strings.
 */
package com.music.funsounds.models;

import java.io.Serializable;
import java.util.ArrayList;

public class BaseResponse implements Serializable {

    public ArrayList<VideoItem> items;

    public String nextPageToken;

    public String site;

    public String result;

    public String bannergoster;
}
