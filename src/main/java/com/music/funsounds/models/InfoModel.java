/*
 * Serializable holder for a single text value, with no logic.
 */
package com.music.funsounds.models;

import java.io.Serializable;

public class InfoModel implements Serializable {

    public String text;

}
