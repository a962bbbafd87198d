/*
 * Binds one result row in a RecyclerView list and runs its actions: listen, save as MP3, save as
 * MP4, and a forward button for promoted rows. A tap reaches onClick, which sets the row's flags
 * and progress views and calls startDownload. That call posts for a hash key, stores it in the
 * static hashKey, and then calls requestVideoUrl. requestVideoUrl polls a fetch endpoint every
 * four seconds until the answer is ready, then hands the URL to MainActivity. State is shared
 * through MainActivity's static fields and the row's VideoInfo. View changes are posted to the UI
 * thread because OkHttp callbacks run on background threads.
 */
package com.music.funsounds.views;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.music.funsounds.R;
import com.music.funsounds.activities.MainActivity;
import com.music.funsounds.constants.Constants;
import com.music.funsounds.helpers.HttpClient;
import com.music.funsounds.models.VideoInfo;
import com.music.funsounds.models.videoItemClasses.Url;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class DownloadViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public final ImageView thumbnail;
    public final TextView songName;
    public final TextView duration;
    public final TextView mp3Text;
    public final TextView mp4Text;
    public TextView mp3PlayText;
    public ProgressBar downloadProgress;
    public ProgressBar mp4Progress;
    public ProgressBar playProgress;
    /**
     * Set by bind and read by every callback when that callback runs, not when its request
     * started, so a callback acts on whatever item bind set last.
     */
    public VideoInfo videoInfo;
    public TextView listenPercent;
    public RelativeLayout listenLayout;
    public LinearLayout downloadCard;
    public TextView mp4Percent;
    public TextView mp3Percent;
    public ImageView mp3Tick;
    public ImageView mp4Tick;
    public TextView mp3Label;
    public TextView mp3Stop;
    public TextView forwardText;
    public LinearLayout forwardLayout;
    /**
     * Same object as this; it lets the anonymous Callback and Runnable classes below reach the
     * holder's views and item.
     */
    private final DownloadViewHolder self = this;
    private Context context;
    /**
     * One key shared by every row: startDownload writes the key response body here, and
     * requestVideoUrl appends it to the fetch query.
     */
    public static String hashKey = "";
    public static String logTag = "DownloadVH";
    /**
     * Adapter position of the row that last started listening; it is static so a listen tap on
     * another row can find that item and reset it.
     */
    public static int playingPosition;

    /**
     * Looks up every child view once and routes the taps to onClick. The font is loaded through
     * MainActivity.instance, so that activity must exist before any holder is built.
     */
    public DownloadViewHolder(Context context, View view, final Activity activity) {
        super(view);
        this.context = context;
        thumbnail = (ImageView) view.findViewById(R.id.songImage);
        songName = (TextView) view.findViewById(R.id.songName);
        Typeface myTypeface = Typeface.createFromAsset(MainActivity.instance.getAssets(), "fonts/calibri.ttf");
        songName.setTypeface(myTypeface);
        duration = (TextView) view.findViewById(R.id.duration);
        mp3Text = (TextView) view.findViewById(R.id.mp3);
        mp4Text = (TextView) view.findViewById(R.id.mp4);
        mp3PlayText = (TextView) view.findViewById(R.id.mp3_play);
        downloadProgress = (ProgressBar) view.findViewById(R.id.down_loading_bar);
        mp4Progress = (ProgressBar) view.findViewById(R.id.mp4_loading_bar);
        playProgress = (ProgressBar) view.findViewById(R.id.play_loading_bar);
        // Uses the same id as mp3Text, so both fields hold the same TextView.
        mp3Label = (TextView) view.findViewById(R.id.mp3);
        mp3Tick = (ImageView) view.findViewById(R.id.tickmp3);
        mp4Tick = (ImageView) view.findViewById(R.id.tickmp4);
        mp3Percent = (TextView) view.findViewById(R.id.mp3_percent);
        mp4Percent = (TextView) view.findViewById(R.id.mp4_percent);
        listenPercent = (TextView) view.findViewById(R.id.listen_percent);
        mp3Stop = (TextView) view.findViewById(R.id.mp3_stop);
        listenLayout = (RelativeLayout) view.findViewById(R.id.listen_RLT);
        downloadCard = (LinearLayout) view.findViewById(R.id.downCard);
        forwardText = (TextView) view.findViewById(R.id.tv_Forward);
        forwardLayout = (LinearLayout) view.findViewById(R.id.ln_forward);
        forwardText.setOnClickListener(this);
        mp3Stop.setOnClickListener(this);
        view.setOnClickListener(this);
        mp3Text.setOnClickListener(this);
        mp4Text.setOnClickListener(this);
        mp3Label.setOnClickListener(this);
        mp3PlayText.setOnClickListener(this);

        // When MainActivity.isAllowed is false, card_view2 is hidden. The same flag later chooses
        // between the fetch flow and direct play or a direct DownloadManager download.
        if (!MainActivity.isAllowed) {
            view.findViewById(R.id.card_view2).setVisibility(View.GONE);
        }

        setIsRecyclable(true);

    }

    /**
     * A non-null type marks a promoted row: duration and download card are hidden, and the forward
     * button shows buttonText. The else branch only sets the duration text and leaves visibility
     * as it was.
     */
    public void bind(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
        songName.setText(videoInfo.title);

        if (videoInfo.type != null) {
            duration.setVisibility(View.GONE);
            downloadCard.setVisibility(View.GONE);
            forwardLayout.setVisibility(View.VISIBLE);
            forwardText.setText(videoInfo.buttonText);
        } else {
            duration.setText(videoInfo.duration);
        }

        String thumbnailUrl = videoInfo.thumbnailUrl;
        Picasso.get().load(thumbnailUrl).into(thumbnail);
    }

    @Override
    public void onClick(View v) {

        // Each branch first switches this row's own progress views and then starts its flow; ids
        // that aren't listed return at once.
        switch (v.getId()) {
            default:
                return;

            // Listen: hides the player view and this row's play button, shows the spinner, and
            // marks the item playing before any request is sent.
            case R.id.mp3_play:
                MainActivity.instance.playerView.setVisibility(View.INVISIBLE);
                MainActivity.instance.player.h();
                mp3PlayText.setVisibility(View.INVISIBLE);
                playProgress.setVisibility(View.VISIBLE);
                MainActivity.instance.player.a(true);
                self.videoInfo.playing = true;

                // If another row was listening, its item is set not playing, the adapter redraws
                // it, and its saved layout is put back to the idle play button, so only one row
                // shows playing. Example: row 3 plays and the user taps row 7; item 3 is cleared
                // through playingPosition 3, then row 7 becomes current.
                if (MainActivity.playingLayout != null && MainActivity.currentHolder != null) {
                    ((VideoInfo)MainActivity.instance.adapter.items.get(playingPosition)).playing = false;
                    MainActivity.instance.adapter.notifyItemChanged(playingPosition);
                    MainActivity.playingLayout.findViewById(R.id.play_loading_bar).setVisibility(View.INVISIBLE);
                    MainActivity.playingLayout.findViewById(R.id.mp3_stop).setVisibility(View.INVISIBLE);
                    MainActivity.playingLayout.findViewById(R.id.mp3_play).setVisibility(View.VISIBLE);
                    MainActivity.playingLayout.findViewById(R.id.listen_percent).setVisibility(View.GONE);
                }

                // These three values are what the reset above reads on the next listen tap.
                MainActivity.currentHolder = self;
                playingPosition = (int)self.videoInfo.position;
                MainActivity.playingLayout = self.listenLayout;
                // With isAllowed, listening goes through startDownload with mode 1 (listen) and
                // isVideo false. Otherwise the id goes straight to playUrl and the stop button
                // shows at once.
                if (MainActivity.isAllowed) {
                    startDownload(videoInfo.id, 1, false);
                } else {
                    playProgress.setVisibility(View.INVISIBLE);
                    mp3Stop.setVisibility(View.VISIBLE);
                    MainActivity.instance.playUrl(videoInfo.id);
                }

                break;
            // Acts only while MainActivity reports playing: it clears this row as current and
            // shows its play button again.
            case R.id.mp3_stop:
                if (MainActivity.instance.isPlaying) {
                    MainActivity.instance.playerView.setVisibility(View.INVISIBLE);
                    self.videoInfo.playing = false;
                    MainActivity.instance.player.h();
                    MainActivity.playingLayout = null;
                    MainActivity.currentHolder = null;
                    mp3Stop.setVisibility(View.INVISIBLE);
                    mp3PlayText.setVisibility(View.VISIBLE);
                    playProgress.setVisibility(View.INVISIBLE);
                }
            case R.id.tv_Forward:

                if (videoInfo.type != null) {
                    if (videoInfo.type.equals("1")) {
                        Intent viewIntent =
                                new Intent(Intent.ACTION_VIEW,
                                        Uri.parse(videoInfo.postUrl));
                        try {
                            MainActivity.instance.startActivity(viewIntent);
                        } catch (ActivityNotFoundException e) {
                            // No app opens such a link, so the tap does nothing.
                        }
                    } else {
                        Uri uri = Uri.parse("market://details?id=" + videoInfo.postUrl);
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        // NO_HISTORY keeps the store screen out of the back stack; NEW_DOCUMENT
                        // together with MULTIPLE_TASK opens it as a separate task.
                        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        try {
                            MainActivity.instance.startActivity(goToMarket);
                        } catch (ActivityNotFoundException e) {
                            MainActivity.instance.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id=" + videoInfo.postUrl)));
                        }

                    }
                }
                break;
            case R.id.mp4:
                // Save as MP4 needs write access to external storage. The busy flag refuses a
                // second action on the same row until the running flow clears it; mode 0 with
                // isVideo true selects the MP4 path.
                if (hasStoragePermission()) {
                    if (!videoInfo.busy) {
                        mp4Text.setVisibility(View.INVISIBLE);
                        mp4Progress.setVisibility(View.VISIBLE);
                        videoInfo.busy = true;
                        videoInfo.downloaded = true;
                        startDownload(videoInfo.id, 0, true);
                    } else {
                        MainActivity.instance.showSnackbar(MainActivity.instance.getString(R.string.mp3wait));
                    }
                } else {
                    // Without the permission, a dialog explains why it is needed, and its OK
                    // button asks for it with request code 1.
                    showPermissionDialog(MainActivity.instance.getString(R.string.permission), MainActivity.instance.getString(R.string.permissiondetail), Manifest.permission.WRITE_EXTERNAL_STORAGE, 1);
                }
                break;
            case R.id.mp3:
                if (hasStoragePermission()) {
                    if (!videoInfo.busy) {
                        // converting marks this as a save, not a listen; the error branch of
                        // requestVideoUrl reads it to decide which buttons to restore. Mode 0
                        // means save.
                        videoInfo.converting = true;
                        videoInfo.downloaded = false;
                        mp3Text.setVisibility(View.INVISIBLE);
                        downloadProgress.setVisibility(View.VISIBLE);
                        videoInfo.busy = true;
                        startDownload(videoInfo.id, 0, false);
                    } else {
                        MainActivity.instance.showSnackbar(MainActivity.instance.getString(R.string.mp4wait));
                    }
                } else {
                    showPermissionDialog(MainActivity.instance.getString(R.string.permission), MainActivity.instance.getString(R.string.permissiondetail), Manifest.permission.WRITE_EXTERNAL_STORAGE, 1);
                }
                break;
        }
    }

    /**
     * Asks the fetch endpoint for videoId's media URL and calls itself again until the answer says
     * ready. quiet suppresses the converting snackbar and is true on every poll after the first.
     * mode is 0 for save and 1 for listen. isVideo selects MP4. isDone allows one retry after an
     * answer that doesn't parse. Repeats run either on the OkHttp callback thread or on a new
     * worker thread.
     */
    public void requestVideoUrl(String videoId, final boolean quiet, final int mode, final boolean isVideo, final boolean isDone) {
        HttpClient client = new HttpClient();
        final JsonObject json = new JsonObject();
        json.addProperty("searchKey", videoId);
        RequestBody body = RequestBody.create(Constants.JSON_MEDIA_TYPE, json.toString());

        // The video id and the shared hash key go into the query string; the key is appended
        // exactly as the key request returned it.
        Request request = client.buildRequestWithScheme(MainActivity.site + "fetch?v=" + videoId + "&" + getHashKey(), body, Constants.METHOD.GET);
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure is not retried: the row's flags are cleared and the adapter
                // redraws it.
                Log.e(logTag, "Error: " + e.getMessage());
                MainActivity.instance.showSnackbar(MainActivity.instance.getString(R.string.errorunkown));
                freeAfterFailure(mode);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Url url = new Url();
                boolean shouldContinue = true;
                try {
                    // The body can be read only once. Any read or parse failure, including the
                    // explicit throw below, ends up in the catch.
                    String stringResponse = response.body().string();
                    Gson gson = new Gson();
                    url = gson.fromJson(stringResponse, Url.class);
                    // An empty answer, or one without a status, doesn't parse either.
                    if (url == null || url.status == null) {
                        throw new JsonParseException(stringResponse);
                    }
                } catch (Exception e) {
                    shouldContinue = false;
                    MainActivity.instance.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.instance.showSnackbar(MainActivity.instance.getString(R.string.errorunkown));
                        }
                    });
                    // An answer that doesn't parse is asked for once more, then the row is freed.
                    if (isDone) {
                        requestVideoUrl(videoId, quiet, mode, isVideo, false);
                    } else {
                        freeAfterFailure(mode);
                    }
                }
                if (shouldContinue) {
                    final Url urlCopy = url;
                    // A server error picks its message by the length of the duration text.
                    // Durations under 6 characters, such as "4:32" or "59:59", show the country
                    // message; longer ones, such as "1:02:15", show the over-one-hour message.
                    if (urlCopy.status.equals("error")) {
                        videoInfo.busy = false;
                        if (videoInfo.duration.length() < 6) {
                            MainActivity.instance.showSnackbar(MainActivity.instance.getString(R.string.notavailableinyourcountry));
                        } else {
                            MainActivity.instance.showSnackbar(MainActivity.instance.getString(R.string.onehourmore));
                        }
                        MainActivity.instance.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Restores the button of the flow that was running: MP4, an MP3
                                // save, or a listen that is still marked playing.
                                if (isVideo) {
                                    self.mp4Text.setVisibility(View.VISIBLE);
                                    self.mp4Progress.setVisibility(View.INVISIBLE);
                                    self.mp4Percent.setVisibility(View.GONE);
                                } else {
                                    if (self.videoInfo.converting) {
                                        self.mp3Text.setVisibility(View.VISIBLE);
                                        self.downloadProgress.setVisibility(View.INVISIBLE);
                                        self.mp3Percent.setVisibility(View.GONE);
                                    } else {
                                        if (self.videoInfo.playing) {
                                            self.mp3PlayText.setVisibility(View.VISIBLE);
                                            self.playProgress.setVisibility(View.INVISIBLE);
                                            self.listenPercent.setVisibility(View.INVISIBLE);
                                        }
                                    }
                                }
                            }
                        });
                    } else {
                        // The rest runs on a new thread, so the four-second sleep below doesn't
                        // hold OkHttp's callback thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // ready is set for videos, saves and listens still marked playing,
                                // and not for a listen the user has already stopped. The UI then
                                // shows the tick or the stop button, and the answer's URL,
                                // prefixed with "http:", goes to MainActivity's download methods.
                                if (urlCopy.ready) {
                                    videoInfo.downloading = false;
                                    if (self.videoInfo.playing || isVideo || mode == 0) {
                                        self.videoInfo.ready = true;
                                    }
                                    MainActivity.instance.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (isVideo) {
                                                self.mp4Progress.setVisibility(View.INVISIBLE);
                                                self.mp4Tick.setVisibility(View.VISIBLE);
                                                self.mp4Text.setVisibility(View.INVISIBLE);
                                                self.mp4Percent.setVisibility(View.GONE);
                                            } else {
                                                if (mode == 0) {
                                                    self.downloadProgress.setVisibility(View.INVISIBLE);
                                                    self.mp3Tick.setVisibility(View.VISIBLE);
                                                    self.mp3Label.setVisibility(View.INVISIBLE);
                                                    self.mp3Percent.setVisibility(View.GONE);
                                                } else {
                                                    if (self.videoInfo.playing) {
                                                        self.playProgress.setVisibility(View.INVISIBLE);
                                                        self.listenPercent.setVisibility(View.GONE);
                                                        self.mp3Stop.setVisibility(View.VISIBLE);
                                                    }
                                                }
                                            }
                                        }
                                    });
                                    if (isVideo) {
                                        MainActivity.instance.startMp4Download("http:" + urlCopy.video_url, videoInfo.title, self);
                                    } else {
                                        // A listen stopped before the answer arrived is marked
                                        // converting instead of started. The last argument of
                                        // startMp3Download is true for a save and false for a
                                        // listen.
                                        if (mode == 1) {
                                            if (self.videoInfo.playing) {
                                                MainActivity.instance.startMp3Download("http:" + urlCopy.url, videoInfo.title, self, false);
                                            } else {
                                                self.videoInfo.converting = true;
                                            }
                                        } else if (mode == 0) {
                                            MainActivity.instance.startMp3Download("http:" + urlCopy.url, videoInfo.title, self, true);
                                        }
                                    }
                                } else {
                                    // Not ready: waits four seconds, raises progress by 15 to 19,
                                    // caps it at 99 and polls again quietly. Example: 0, 17, 33,
                                    // 50, 66, 84, then 101 is capped to 99. At the cap, paused
                                    // makes the completeconverting snackbar appear at most once,
                                    // and only for a listen.
                                    self.videoInfo.downloading = true;
                                    if (!quiet) {
                                        MainActivity.instance.showSnackbar(MainActivity.instance.getString(R.string.conFile));
                                    }
                                    try {
                                        Thread.sleep(4000);
                                        Random rand = new Random();
                                        videoInfo.progress += rand.nextInt(5) + 15;
                                        if (videoInfo.progress > 99) {
                                            videoInfo.progress = 99;
                                            if (!videoInfo.paused) {
                                                if (videoInfo.playing) {
                                                    MainActivity.instance.showSnackbar(MainActivity.instance.getString(R.string.completeconverting));
                                                }
                                                videoInfo.paused = true;
                                            }
                                        }
                                        // The percent label is shown next to the spinner of the
                                        // flow that is running; a stopped listen gets no label
                                        // update.
                                        MainActivity.instance.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (isVideo) {
                                                    self.mp4Text.setVisibility(View.INVISIBLE);
                                                    self.mp4Progress.setVisibility(View.VISIBLE);
                                                    self.mp4Percent.setVisibility(View.VISIBLE);
                                                    self.mp4Percent.setText("%" + videoInfo.progress);
                                                } else {
                                                    if (mode == 1) {
                                                        if (videoInfo.playing) {
                                                            self.mp3PlayText.setVisibility(View.INVISIBLE);
                                                            self.playProgress.setVisibility(View.VISIBLE);
                                                            self.listenPercent.setVisibility(View.VISIBLE);
                                                            self.listenPercent.setText("%" + videoInfo.progress);
                                                        }
                                                    } else {
                                                        self.mp3Text.setVisibility(View.INVISIBLE);
                                                        self.downloadProgress.setVisibility(View.VISIBLE);
                                                        self.mp3Percent.setVisibility(View.VISIBLE);
                                                        self.mp3Percent.setText("%" + videoInfo.progress);
                                                    }
                                                }
                                            }
                                        });

                                        requestVideoUrl(videoId, true, mode, isVideo, true);

                                    } catch (Exception e) {
                                    }
                                }
                            }
                        }).start();
                    }
                }
            }
        });
    }

    /**
     * After a request of the row's action failed: the row is no longer busy, listening (mode 1)
     * has stopped, and the row shows its buttons again as bind sets them.
     */
    private void freeAfterFailure(int mode) {
        // Runs on background threads, so only the flags change here and the redraw is posted to
        // the UI thread.
        videoInfo.busy = false;
        videoInfo.downloading = false;
        if (mode == 1) {
            videoInfo.playing = false;
        }
        MainActivity.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MainActivity.instance.adapter.notifyItemChanged(getAdapterPosition());
            }
        });
    }

    /**
     * Checks WRITE_EXTERNAL_STORAGE against the context the holder was built with; both save
     * actions ask this first.
     */
    private boolean hasStoragePermission() {
        int permissionCheck = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Asks through MainActivity.instance, so that activity receives the result with the given
     * code. If the request throws, a toast points the user to the settings instead.
     */
    public void requestPermission(String permission, int code) {
        try {
            ActivityCompat.requestPermissions(MainActivity.instance,
                    new String[]{permission}, code);
        } catch (Exception e) {
            Toast.makeText(context, MainActivity.instance.getString(R.string.permissionsettings), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The system prompt appears only after the user taps OK; dismissing the dialog requests
     * nothing.
     */
    private void showPermissionDialog(String title, String message, final String permission, final int code) {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.instance);
        builder.setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestPermission(permission, code);
                    }
                });
        builder.create().show();
    }

    /**
     * First step of every networked action: posts the app's package name to the key endpoint. When
     * isAllowed is true, the response body becomes the shared hash key before requestVideoUrl
     * builds its URL. When isAllowed is false, the key response is discarded and videoId itself is
     * used as the download URL for DownloadManager.
     */
    public void startDownload(final String videoId, final int mode, final boolean isVideo) {
        HttpClient client = new HttpClient();
        final JsonObject json = new JsonObject();
        json.addProperty("package", MainActivity.instance.getApplicationContext().getPackageName());
        RequestBody body = RequestBody.create(Constants.JSON_MEDIA_TYPE, json.toString());

        // The title is read now, because bind may replace videoInfo before the callback runs.
        final String songTitle = videoInfo.title;

        Request request = client.buildRequestWithScheme("http://backend.example/funsounds/hashkey.php", body, Constants.METHOD.POST);
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(logTag, "Error: " + e.getMessage());
                MainActivity.instance.showSnackbar(MainActivity.instance.getString(R.string.errorunkown));
                freeAfterFailure(mode);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                boolean shouldContinue = true;
                try {
                    // The body is read only when the fetch flow follows; otherwise the response is
                    // closed to release its connection.
                    if (MainActivity.isAllowed) {
                        String stringResponse = response.body().string();
                        setHashKey(stringResponse);
                    } else {
                        response.close();
                    }

                } catch (Exception e) {
                    shouldContinue = false;
                    MainActivity.instance.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.instance.showSnackbar(MainActivity.instance.getString(R.string.errorunkown));
                        }
                    });
                    // A failed read repeats the whole key request with the same arguments.
                    startDownload(videoId, mode, isVideo);
                }
                if (shouldContinue) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (MainActivity.isAllowed) {
                                requestVideoUrl(videoId, false, mode, isVideo, true);
                            } else {
                                try {
                                    // Direct download: videoId is parsed as the URL, and the file
                                    // goes to the public Music folder under the cleaned title. For
                                    // example, "Rock/Pop Mix" becomes "Rock_Pop Mix.mp3". The
                                    // system shows a notification while the download runs.
                                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(videoId));
                                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_MUSIC, toFileName(songTitle) + ".mp3");
                                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
                                    DownloadManager downloadManager = (DownloadManager) MainActivity.instance.getSystemService(Context.DOWNLOAD_SERVICE);
                                    downloadManager.enqueue(request);
                                    // The tick shows once the download is queued.
                                    MainActivity.instance.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            videoInfo.busy = false;
                                            self.mp3Tick.setVisibility(View.VISIBLE);
                                            self.downloadProgress.setVisibility(View.INVISIBLE);
                                            self.mp3Percent.setVisibility(View.GONE);
                                        }
                                    });
                                } catch (Exception e) {
                                    // If building or queuing the request throws, the row's flags
                                    // are cleared and the adapter redraws it.
                                    MainActivity.instance.showSnackbar(MainActivity.instance.getString(R.string.errorone));
                                    freeAfterFailure(mode);
                                }
                            }

                        }
                    }).start();

                }
            }
        });
    }

    /**
     * String.valueOf turns a null title into "null" instead of throwing. Both kinds of slash
     * become underscores, so the title stays a single file name instead of a folder path.
     */
    private static String toFileName(String title) {
        return String.valueOf(title).replace('/', '_').replace('\\', '_');
    }

    public static String getHashKey() {
        return hashKey;
    }

    /**
     * The last key response to arrive replaces the key for all rows.
     */
    public static void setHashKey(String stringResponse) {
        hashKey = stringResponse;
    }
}
