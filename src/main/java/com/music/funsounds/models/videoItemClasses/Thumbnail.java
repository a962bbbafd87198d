/*
 * Links a Snippet's thumbnails field to a Medium that holds the url.
 */
package com.music.funsounds.models.videoItemClasses;

import java.io.Serializable;

public class Thumbnail implements Serializable {

    public Medium medium;

}
