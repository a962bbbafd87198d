/*
 * Serializable pair of country and language strings, with no behavior.
 */
package com.music.funsounds.models;

import java.io.Serializable;

public class LanguageResponse implements Serializable {

    public String country;

    public String language;

}
