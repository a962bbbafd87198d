/*
 * Holds one video id string, nested under the id field of VideoItem.
 */
package com.music.funsounds.models;

import java.io.Serializable;

public class Id implements Serializable {

    public String videoId;

}
