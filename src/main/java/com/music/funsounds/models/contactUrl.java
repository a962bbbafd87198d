/*
 * Serializable wrapper around one url string, with no other state.
 */
package com.music.funsounds.models;

import java.io.Serializable;

public class contactUrl implements Serializable {

    public String url;

}
