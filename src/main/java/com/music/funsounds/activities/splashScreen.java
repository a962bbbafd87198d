/*
 * Runs the launch screen: it animates the logo, waits until a network is up, asks the server
 * whether this build is current, then asks whether the device locale is allowed. Control flows
 * from onCreate through waitForNetwork or directly to checkForUpdate(true). That call either shows
 * a non-cancelable update dialog, where the flow stops, or calls checkLanguage(true).
 * checkLanguage stores an isAllowed flag in the "tubazy" preferences, starts MainActivity and
 * finishes this screen. Each request is retried once after a network or parse failure before a
 * server-busy toast. Results arrive on OkHttp's thread and UI work is posted back through
 * activity.runOnUiThread.
 */
package com.music.funsounds.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.music.funsounds.R;
import com.music.funsounds.animations.ResizeAnimation;
import com.music.funsounds.constants.Constants;
import com.music.funsounds.helpers.HttpClient;
import com.music.funsounds.models.LanguageResponse;
import com.music.funsounds.models.VersionInfo;
import com.music.funsounds.models.VersionInfoOld;
import com.music.funsounds.views.UpdateDialogClass;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.RequestBody;
import okhttp3.Response;

public class splashScreen extends AppCompatActivity {

    /**
     * Set to this in onCreate so the anonymous callbacks can reach runOnUiThread, getString and
     * the preferences.
     */
    public splashScreen activity;
    ImageView logoImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        activity = this;

        if(!isNetworkAvailable()){
            Toast.makeText(this, R.string.noSignal, Toast.LENGTH_LONG).show();
            waitForNetwork();
        }else{
            checkForUpdate(true);
        }

        logoImage = (ImageView) findViewById(R.id.logoimage);
        // The logo animation starts in both branches, after the network check has already queued
        // its work.
        ResizeAnimation resizeAnim = new ResizeAnimation(logoImage, 600, 600);
        resizeAnim.setDuration(400);
        logoImage.startAnimation(resizeAnim);

    }

    /**
     * A network that is still connecting counts as available, so a half-up link goes straight to
     * checkForUpdate.
     */
    private Boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager  = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    /**
     * Polls once a second. Each thread sleeps, calls this method again and exits, so at most one
     * polling thread is alive at a time. Once connected, checkForUpdate runs on that background
     * thread, which is fine because it only enqueues a call. An interrupt ends polling, and so
     * does leaving the splash screen.
     */
    public void waitForNetwork(){
        // Once finish() has been called, no further polling thread is started.
        if(isFinishing()) {
            return;
        }
        if(!isNetworkAvailable()) {
            Thread thread = new Thread() {
                public void run() {
                    try {

                        while (true) {

                            sleep(1000);
                            waitForNetwork();

                            break;
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            };
            thread.start();
        }else{
            checkForUpdate(true);
        }
    }


    /**
     * With isDone true, a network or parse failure retries once with false, and a second failure
     * shows the server-busy toast.
     */
    public void checkLanguage(final boolean isDone){
        // Resources.getSystem() gives the device's system locale, not any per-app override.
        Resources res = Resources.getSystem();
        Configuration config = res.getConfiguration();
        Locale locale = config.locale;

        HttpClient httpClient = new HttpClient();
        JsonObject jsonBody = new JsonObject();
        // The display name is spelled in English; for example, locale en_US gives "English (United
        // States)".
        jsonBody.addProperty("display_name", locale.getDisplayName(new Locale("en")));

        final Call call;

        call = httpClient.newCall(httpClient.buildRequest("language.php", RequestBody.create(Constants.JSON_MEDIA_TYPE, jsonBody.toString()), Constants.METHOD.POST));

        //calls the onResponse when recieved info from the page, enqueue

        call.enqueue(new Callback() {
            // On the first failure the request is sent once more with isDone false; a second
            // failure only shows the toast.
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("", "Error: " + e.getMessage());
                if(isDone) {
                    checkLanguage(false);
                }else {
                    activity.runOnUiThread(new Runnable() {
                                               public void run() {
                                                   Toast.makeText(getApplicationContext(), activity.getString(R.string.serverbusyerror), Toast.LENGTH_LONG).show();
                                               }
                                           }
                    );
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                boolean isSuccess = true;
                // Preset so the variable is non-null; the parse result replaces it.
                LanguageResponse language = new LanguageResponse();
                try {
                    // Reading the body sits inside the try, so an I/O error while reading also
                    // counts as a failed parse.
                    String jsonData = response.body().string();
                    language = new Gson().fromJson(jsonData, LanguageResponse.class);
                    // An empty body, or an answer without country or language, doesn't parse either.
                    if(language == null || language.country == null || language.language == null) {
                        throw new JsonParseException(jsonData);
                    }
                } catch (Exception ex) {
                    // With isSuccess false, the preference write and navigation below are skipped;
                    // only the retry or the toast happens.
                    isSuccess = false;

                    if(isDone) {
                        checkLanguage(false);
                    }else {
                        activity.runOnUiThread(new Runnable() {
                                                   public void run() {
                                                       Toast.makeText(getApplicationContext(), activity.getString(R.string.serverbusyerror), Toast.LENGTH_LONG).show();
                                                   }
                                               }
                        );
                    }

                }

                if(isSuccess) {
                    boolean isAllowed = true;

                    // A "0" in either field blocks; for example, country "US" with language "0"
                    // gives isAllowed false, and any other pair of values gives true.
                    if(language.country.equals("0")) {
                        isAllowed = false;
                    }
                    else if(language.language.equals("0")){
                        isAllowed = false;
                    }

                    // apply writes to disk asynchronously, but the new value is visible in memory
                    // at once, so the next activity can read it.
                    SharedPreferences sharedPref = activity.getSharedPreferences("tubazy", MODE_PRIVATE);
                    SharedPreferences.Editor sharedEditor = sharedPref.edit();
                    sharedEditor.putBoolean("isAllowed", isAllowed);
                    sharedEditor.apply();

                    // finish() drops the splash screen from the back stack, so Back from
                    // MainActivity doesn't return here.
                    Intent myIntent = new Intent(splashScreen.this, MainActivity.class);
                    splashScreen.this.startActivity(myIntent);
                    splashScreen.this.finish();
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Same one-retry scheme as checkLanguage: the first attempt passes true, the retry passes
     * false.
     */
    public void checkForUpdate(final boolean isDone){

        HttpClient httpClient = new HttpClient();
        JsonObject jsonBody = new JsonObject();
        final Call call;

        // Sent as POST with an empty JSON object as the body.
        call = httpClient.newCall(httpClient.buildRequest("guncelleme/guncelleme.js", RequestBody.create(Constants.JSON_MEDIA_TYPE, jsonBody.toString()), Constants.METHOD.POST));

        //calls the onResponse when recieved info from the page, enqueue

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("", "Error: " + e.getMessage());
                if(isDone) {
                    checkForUpdate(false);
                }else {
                    activity.runOnUiThread(new Runnable() {
                                               public void run() {
                                                   Toast.makeText(getApplicationContext(), activity.getString(R.string.serverbusyerror), Toast.LENGTH_LONG).show();
                                               }
                                           }
                    );
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                boolean isSuccess = true;
                boolean isNew = false;
                // Both are preset to non-null objects, so the null check after parsing can fail
                // only for the one actually parsed.
                VersionInfo version = new VersionInfo();
                VersionInfoOld versionOld = new VersionInfoOld();
                try {
                    String jsonData = response.body().string();
                    Gson gson = new Gson();
                    // The format is chosen by substring: any body containing "active" anywhere,
                    // even inside a value, is parsed as VersionInfo; anything else is parsed in
                    // the older shape.
                    if(jsonData.contains("active")) {
                        isNew = true;
                        version = gson.fromJson(jsonData, VersionInfo.class);

                    }else {
                        isNew = false;
                        versionOld = gson.fromJson(jsonData, VersionInfoOld.class);

                    }
                    // An empty body parses to null, an answer that doesn't parse either.
                    if(version == null || versionOld == null) {
                        throw new JsonParseException(jsonData);
                    }
                } catch (Exception ex) {
                    isSuccess = false;

                    if(isDone) {
                        checkForUpdate(false);
                    }else {
                        activity.runOnUiThread(new Runnable() {
                                                   public void run() {
                                                       Toast.makeText(getApplicationContext(), activity.getString(R.string.serverbusyerror), Toast.LENGTH_LONG).show();
                                                   }
                                               }
                        );
                    }
                }
                if(isSuccess) {
                    if(isNew) {
                        // The language check runs when active is "0", or when the server's code is
                        // "1.1.1" for this package; for example, active "1" with code "1.1.2"
                        // shows the update dialog instead.
                        if(version.active.equals("0") || (version.code.equals("1.1.1") && version.packageName.equals("com.music.funsounds"))) {

                            // Posted to the UI thread, though checkLanguage itself only builds and
                            // enqueues a request.
                            activity.runOnUiThread(new Runnable() {
                                                       public void run() {
                                                           checkLanguage(true);
                                                       }
                                                   }
                            );
                        }else {

                            final VersionInfo finalVersion = version;
                            activity.runOnUiThread(new Runnable() {
                                                       public void run() {
                                                           // The dialog gets the package name, url title and
                                                           // description. Being non-cancelable, Back or an
                                                           // outside touch can't dismiss it, and the flow never
                                                           // reaches checkLanguage from this branch.
                                                           UpdateDialogClass cdd = new UpdateDialogClass(splashScreen.this, finalVersion.packageName, finalVersion.urltitle, finalVersion.description);
                                                           cdd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                                           cdd.setCancelable(false);
                                                           cdd.show();
                                                       }
                                                   }
                            );
                        }
                    }else {
                        // The older format has no active field, so only a matching code and
                        // package lets the flow continue past the update dialog.
                        if(versionOld.code.equals("1.1.1") && versionOld.packageName.equals("com.music.funsounds")) {

                            activity.runOnUiThread(new Runnable() {
                                                       public void run() {
                                                           checkLanguage(true);
                                                       }
                                                   }
                            );
                        }else {

                            final VersionInfoOld finalVersionOld = versionOld;
                            activity.runOnUiThread(new Runnable() {
                                                       public void run() {
                                                           UpdateDialogClass cdd = new UpdateDialogClass(splashScreen.this, finalVersionOld.packageName, finalVersionOld.urltitle, finalVersionOld.description);
                                                           cdd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                                           cdd.setCancelable(false);
                                                           cdd.show();
                                                       }
                                                   }
                            );
                        }
                    }
                }
            }
        });
    }


}
