/*
 * Builds OkHttp requests either for a fixed backend base path or for any address, choosing the
 * verb from Constants.METHOD; GET needs no case because the builder defaults to it. Extending
 * OkHttpClient lets the same object execute the requests it builds.
 */
package com.music.funsounds.helpers;

import com.music.funsounds.constants.Constants;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class HttpClient extends OkHttpClient {
    private String tag = this.getClass().getSimpleName();

    public Request buildRequest(String path, RequestBody body, Constants.METHOD method) {
        String url = "http://backend.example/funsounds/" + path;
        Request.Builder builder = new Request.Builder().url(url);

        switch (method) {
            case POST:
                // POST and PUT need a non-null body; OkHttp rejects null for these verbs.
                builder.post(body);
                break;
            case PUT:
                builder.put(body);
                break;
            case DELETE:
                if (body != null) {
                    builder.delete(body);
                } else {
                    // A null body maps to OkHttp's bodyless delete.
                    builder.delete();
                }
                break;
        }

        return builder.build();
    }

    public Request buildRequestWithScheme(String url, RequestBody body, Constants.METHOD method) {
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        Request.Builder builder = new Request.Builder().url(url);

        switch (method) {
            case POST:
                builder.post(body);
                break;
            case PUT:
                builder.put(body);
                break;
            case DELETE:
                if (body != null) {
                    builder.delete(body);
                } else {
                    builder.delete();
                }
                break;
        }

        return builder.build();
    }
}
