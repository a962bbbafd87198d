/*
 * Has the same fields as VersionInfo except active; all four are strings.
 */
package com.music.funsounds.models;

import java.io.Serializable;

public class VersionInfoOld implements Serializable {

    public String packageName;

    public String description;

    public String code;

    public String urltitle;

}
