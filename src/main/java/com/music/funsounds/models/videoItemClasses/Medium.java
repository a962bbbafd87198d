/*
 * Innermost thumbnail node, reached via Snippet.thumbnails and then Thumbnail.medium.
 */
package com.music.funsounds.models.videoItemClasses;

import java.io.Serializable;

public class Medium implements Serializable {

    public String url;

}
