/*
 * Shared constants: the JSON body media type and the HTTP verbs that HttpClient switches on.
 */
package com.music.funsounds.constants;

import okhttp3.MediaType;

public class Constants {
    public static final MediaType JSON_MEDIA_TYPE = MediaType.get("application/json; charset=utf-8");

    public enum METHOD {
        GET, POST, PUT, DELETE
    }
}
