/*
 * Serializable version record; code and active are strings, so numeric checks need parsing.
 */
package com.music.funsounds.models;

import java.io.Serializable;

public class VersionInfo implements Serializable {

    public String packageName;

    public String code;

    public String active;

    public String description;

    public String urltitle;

}
