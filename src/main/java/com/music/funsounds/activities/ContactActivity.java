/*
 * Shows one of two server-provided pages in a WebView: it asks an endpoint for a small JSON object
 * carrying a url, then loads that url with JavaScript enabled. In onCreate, the static contactType
 * picks the endpoint: 0 for contact info, anything else for the privacy policy. Both loaders take
 * the same path: an asynchronous OkHttp call, a Gson parse into contactUrl on the network thread,
 * then a hop to the UI thread to touch the WebView.
 */
package com.music.funsounds.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.music.funsounds.R;
import com.music.funsounds.constants.Constants;
import com.music.funsounds.helpers.HttpClient;
import com.music.funsounds.models.contactUrl;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ContactActivity extends AppCompatActivity {

    private WebView webView;
    ProgressBar progressBar;
    /**
     * Static, so a value set through the int constructor is seen by whatever instance Android
     * later creates with the no-arg constructor; if never set it stays 0, the contact page.
     */
    static int contactType;
    public String message = "";

    public ContactActivity(){}

    public ContactActivity(int type){
        contactType = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);

        progressBar = (ProgressBar) findViewById(R.id.progressBar4);
        progressBar.setVisibility(View.INVISIBLE);

        webView = (WebView) findViewById(R.id.webView1);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to an external browser.
        webView.setWebViewClient(new WebViewClient());

        if(contactType == 0) {
            loadContactInfo();
        }else {
            loadPrivacyPolicy();
        }

    }

    public void loadContactInfo(){
        HttpClient httpClient = new HttpClient();
        JsonObject jsonBody = new JsonObject();
        final Call call;

        // The request body is an empty JSON object, "{}".
        call = httpClient.newCall(httpClient.buildRequest("iletisim/iletisim.js", RequestBody.create(Constants.JSON_MEDIA_TYPE, jsonBody.toString()), Constants.METHOD.GET));

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("", "Error: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read and parsed before the status check, so a body that isn't valid
                // JSON returns here without touching the view.
                String jsonData = response.body().string();
                final contactUrl contact;
                try {
                    contact = new Gson().fromJson(jsonData, contactUrl.class);
                } catch (Exception e) {
                    Log.e("", "Error: " + e.getMessage());
                    return;
                }
                // An error status or an empty body brings no url: logged like a failed request.
                if (!response.isSuccessful() || contact == null) {
                    Log.e("", "Error: " + response.code());
                    return;
                }
                // OkHttp runs callbacks on a background thread, and the WebView may only be
                // touched on the UI thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        webView.getSettings().setJavaScriptEnabled(true);
                        webView.loadUrl(contact.url);
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                });
            }
        });
    }

    /**
     * Same flow as loadContactInfo, against the privacy-policy endpoint.
     */
    public void loadPrivacyPolicy(){
        HttpClient httpClient = new HttpClient();
        JsonObject jsonBody = new JsonObject();
        final Call call;

        call = httpClient.newCall(httpClient.buildRequest("iletisim/gizlilik.js", RequestBody.create(Constants.JSON_MEDIA_TYPE, jsonBody.toString()), Constants.METHOD.GET));

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("", "Error: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String jsonData = response.body().string();
                final contactUrl contact;
                try {
                    contact = new Gson().fromJson(jsonData, contactUrl.class);
                } catch (Exception e) {
                    Log.e("", "Error: " + e.getMessage());
                    return;
                }
                // As in loadContactInfo, a failed status or null parse leaves the WebView blank
                // with only a log line.
                if (!response.isSuccessful() || contact == null) {
                    Log.e("", "Error: " + response.code());
                    return;
                }
                runOnUiThread(new Runnable() {
                    public void run() {
                        webView.getSettings().setJavaScriptEnabled(true);
                        webView.loadUrl(contact.url);
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                });
            }
        });

    }


}
