/*
 * Serializable message record of five strings: id, title, text, type, url.
 */
package com.music.funsounds.models;

import java.io.Serializable;

public class MsgModel implements Serializable {

    public String id;

    public String title;

    public String text;

    public String type;

    public String url;
}
