/*
 * One suggestion entry holding a name and a url, both strings.
 */
package com.music.funsounds.models;

import java.io.Serializable;

public class SuggestItems implements Serializable {

    public String name;

    public String url;
}
