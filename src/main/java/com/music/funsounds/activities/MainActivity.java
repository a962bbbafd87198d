/*
 * Runs the app's main screen: it fetches a video list over HTTP, shows it in a RecyclerView, plays
 * an entry inline through ExoPlayer and hands MP3 or MP4 downloads to the system DownloadManager.
 * When the stored isAllowed flag is set, a search typed or picked from the suggestion drop-down
 * goes through searchVideos, which cleans the key, to fetchVideos. fetchVideos picks a server
 * path, parses the reply on the OkHttp callback thread and posts every view change back to the UI
 * thread; without the flag only the fixed song list from loadSongs appears. Paging, refresh and
 * error fallback share state: the static newSearch, lastSearchKey, lastSearchUrl and instance
 * fields plus nextPageToken. Interstitial and banner ads, a start-up message dialog and a help
 * dialog load alongside the list.
 */
package com.music.funsounds.activities;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.music.funsounds.App;
import com.music.funsounds.R;
import com.music.funsounds.adapters.VideoAdapter;
import com.music.funsounds.constants.Constants.METHOD;
import com.music.funsounds.helpers.HttpClient;
import com.music.funsounds.models.BaseResponse;
import com.music.funsounds.models.InfoModel;
import com.music.funsounds.models.MsgModel;
import com.music.funsounds.models.SongModel;
import com.music.funsounds.models.SuggestModel;
import com.music.funsounds.models.VideoInfo;
import com.music.funsounds.views.CustomDialogClass;
import com.music.funsounds.views.DownloadViewHolder;
import com.music.funsounds.views.HelpDialog;
import com.music.funsounds.views.MsgDialogClass;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static com.music.funsounds.constants.Constants.JSON_MEDIA_TYPE;

/**
 * Serves as its own listener: onRefresh handles the pull-to-refresh gesture and onClick handles
 * the search and help buttons. The static instance field lets network callbacks and the download
 * tasks reach this activity's views.
 */
public class MainActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    public String tag = getClass().getSimpleName();

    /**
     * Set from the site field of each parsed list reply in fetchVideos. Being static and public,
     * it outlives this activity instance and can be read from any class.
     */
    static public String site = "";
    /**
     * Hold the key and suggestion url of the last fetch that produced more than three rows. The
     * key is stored already cleaned, with '+' for spaces. onRefresh and the paging listener reuse
     * both, and an empty key with no new search routes fetchVideos to the default list.
     */
    static public String lastSearchKey = "";
    static public String lastSearchUrl = "";
    /**
     * The row whose inline player is active; stopVideo resets its play controls through it. Each
     * search entry point nulls it when it starts a search.
     */
    public static DownloadViewHolder currentHolder;
    /**
     * Paging token from the last list reply. Only a value longer than three characters counts: it
     * is sent in the body, marks the next reply as an extra page and is mixed into the cache file
     * name. "ab" and "" both mean first page, and a null reply token is turned back into "ab" by
     * the next fetchVideos.
     */
    public String nextPageToken = "ab";
    /**
     * Set while the scroll listener's next-page request runs, so further scrolling doesn't start
     * another. It is cleared when a reply yields more than three rows, on network failure, and
     * when a fallback request fails.
     */
    boolean loadingMore = false;
    /**
     * True after an explicit search (button, keyboard Done or suggestion pick) and false after
     * onPause. While true, searchVideos restarts paging from "", the first reply item is dropped
     * and a paging scroll listener is attached. While false with no saved key, fetchVideos asks
     * for the default list.
     */
    public static boolean newSearch;
    public boolean isLoading = false;
    public Context context;

    public String mediaUrl = "";
    public String mediaTitle = "";
    /**
     * Set by playUrl once a source has been handed to the player.
     */
    boolean mediaPrepared = false;
    /**
     * Follows the player listener in initPlayer: true at state 3, false at state 4. stopVideo
     * resets row controls only while it is true.
     */
    public boolean isPlaying = false;
    /**
     * Read from preferences at start-up, default false. It switches between the search screen and
     * the fixed song list, and also gates suggestions, refresh behaviour, the exit dialog and the
     * start-up message.
     */
    public static boolean isAllowed;
    /**
     * Counts download interstitials shown by this activity instance. Both download tasks show one
     * only while it is 0, so at most one appears per instance.
     */
    int interstitialCount = 0;
    /**
     * Id of the last start-up message already seen, read from preferences; loadMessages shows a
     * message only when its id is larger.
     */
    public int msgId = 0;
    //Analitik

    private static GoogleAnalytics analytics;
    private static Tracker tracker;

    /**
     * Set in onCreate to the running activity. Network callbacks and the download tasks reach UI
     * methods through it. If the activity is created again, it points at the newest instance.
     */
    public static MainActivity instance;
    /**
     * suggestions holds the parsed drop-down lists and suggestionNames holds their padded names in
     * the same order, so index i of one matches index i of the other; the item click handler
     * depends on that.
     */
    public SuggestModel suggestions;
    public InfoModel info;
    public String[] suggestionNames;

    public SimpleExoPlayer player;

    SwipeRefreshLayout refreshLayout;
    ProgressBar waitProgress;
    LinearLayout firstLayout;
    TextView hintText;
    Button searchButton;
    TextView errorText;
    CustomDialogClass exitDialog;
    ImageButton helpButton;

    public PlayerView playerView;
    /**
     * Static; stopVideo clears it when it resets the playing row.
     */
    public static RelativeLayout playingLayout;
    public RecyclerView resultList;
    /**
     * Adapter of the list now shown. fetchVideos and loadSongs replace it for each fresh list,
     * while a next page is appended to its items instead.
     */
    public VideoAdapter adapter;
    AutoCompleteTextView searchEdit;

    /**
     * Interstitial shown after a download task finishes. It is requested only from the opening
     * ad's onAdLoaded or onAdFailedToLoad callbacks.
     */
    private InterstitialAd downloadAd;
    /**
     * Interstitial shown at start-up the moment it loads.
     */
    private InterstitialAd openingAd;
    private ProgressBar loadingProgress;
    private Toolbar toolbar;
    private List<UnifiedNativeAd> nativeAds = new ArrayList<>();

    private TextView closeText;
    boolean dontShowAgain = false;


    /**
     * Finds the views, wires listeners and ads, then reads preferences and starts either the
     * suggestions plus default list or the song list. The network requests started here all run
     * asynchronously, so their results may arrive in any order.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // FLAG_SECURE keeps the window out of screenshots and off non-secure displays.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        analytics = GoogleAnalytics.getInstance(this);
        // Tracker from the App class; onPostResume sends a screen-view hit through it on each
        // resume.
        tracker = ((App) getApplication()).getTracker();

        // Must be set before any network call, since every callback posts its UI work through
        // instance.
        instance = this;
        resultList = (RecyclerView) findViewById(R.id.result_list);
        waitProgress = (ProgressBar) findViewById(R.id.waitProgress);
        firstLayout = (LinearLayout) findViewById(R.id.firstLayout);
        hintText = (TextView) findViewById(R.id.hintText);
        hintText.setVisibility(View.VISIBLE);
        searchEdit = (AutoCompleteTextView) findViewById(R.id.etSearch);
        searchButton = (Button) findViewById(R.id.btSearch);
        waitProgress.setVisibility(View.INVISIBLE);
        errorText = (TextView) findViewById(R.id.error_tv);
        resultList.setVisibility(View.INVISIBLE);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.simpleSwipeRefreshLayout);
        refreshLayout.setOnRefreshListener(this);
        searchButton.setOnClickListener(this);
        // Created once here and reused by every onBackPressed.
        exitDialog = new CustomDialogClass(this);
        playerView = (PlayerView) findViewById(R.id.video_view);
        playerView.setVisibility(View.INVISIBLE);
        helpButton = (ImageButton) findViewById(R.id.help_bt);
        helpButton.setOnClickListener(this);
        closeText = (TextView) findViewById(R.id.close_tv);
        closeText.setClickable(true);
        // The close label stops playback and resets the playing row through stopVideo.
        closeText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                stopVideo();
            }
        });

        searchEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A tap on the field opens the drop-down at once instead of waiting for typed
                // text.
                searchEdit.showDropDown();
            }
        });

        searchEdit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                newSearch = true;
                // The field is cleared first, so the key sent is always empty and the picked
                // suggestion's url drives the request. lastSearchUrl then keeps that url for
                // refresh. position is the row in the drop-down, which typing narrows, so the
                // suggestion is found by its name.
                Object picked = parent.getItemAtPosition(position);
                searchEdit.setText("");
                searchVideos(searchEdit.getText() + "", suggestions.listeler.get(Arrays.asList(suggestionNames).indexOf(picked)).url);
                currentHolder = null;
                hideKeyboard(MainActivity.instance);
            }
        });

        final AdView banner = (AdView) findViewById(R.id.banner);
        AdRequest adRequest = new AdRequest.Builder().build();
        banner.loadAd(adRequest);
        // The banner takes space only once an ad has loaded and leaves the layout on failure; the
        // other callbacks do nothing.
        banner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                banner.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                banner.setVisibility(View.GONE);
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdOpened() {
            }

        });



        toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        loadingProgress = (ProgressBar) findViewById(R.id.loading_progress);
        loadingProgress.setVisibility(View.INVISIBLE);

        // Created here, but loaded later by the opening ad's listener.
        downloadAd = new InterstitialAd(this);
        downloadAd.setAdUnitId(getResources().getString(R.string.admobIlkIndirme));
        setSupportActionBar(toolbar);
        tintOverflowIcon(toolbar, getResources().getColor(R.color.white));


        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        openingAd = new InterstitialAd(this);
        openingAd.setAdUnitId(getResources().getString(R.string.admobAcılıs));
        AdRequest openingAdRequest = new AdRequest.Builder().build();
        openingAd.loadAd(openingAdRequest);
        openingAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                openingAd.show();
                downloadAd.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failed opening ad still requests the download ad, so downloads can show one
                // without it.
                downloadAd.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdOpened() {
            }

        });


        // Must run before the isAllowed branch below and before the loadMessages callback, which
        // both read the values it loads.
        loadPreferences();
        loadMessages(true);


        //**************** Search section *******************

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's Done action searches. Returning false for other actions
                // leaves them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    newSearch = true;
                    searchVideos(searchEdit.getText() + "", "");
                    hideKeyboard(instance);
                    currentHolder = null;
                    return true;
                }
                return false;
            }
        });


        // Needs playerView, found above, because it binds the new player to that view.
        initPlayer();
        // start playback as soon as media is prepared
        player.a(true);

        if (isAllowed) {
            loadSuggestions();
            // With an empty key and URL and newSearch false, as after any pause, this loads the
            // default cached list. A new activity starts with no last key or url.
            lastSearchKey = "";
            lastSearchUrl = "";
            searchVideos("", "");
        } else {
            // Without the flag the search bar is removed and the fixed song list loads, with one
            // repeat after a reply that doesn't parse.
            findViewById(R.id.search_layout).setVisibility(View.GONE);
            loadSongs(true);
        }
    }


    /**
     * When search is allowed, this drops playback and re-runs the last key or suggestion URL from
     * the first page; "ab" is too short to be sent as a token. The key's '+' go back to spaces, as
     * searchVideos drops a '+' and turns each space into one. newSearch is left as it is, so after
     * a pause this takes the cache or default-list route.
     */
    @Override
    public void onRefresh() {
        if (isAllowed) {
            currentHolder = null;
            stopVideo();
            nextPageToken = "ab";
            searchVideos(lastSearchKey.replace("+", " "), lastSearchUrl);
        } else {
            // Hides the help button and reloads the song list, again with one repeat allowed.
            helpButton.setVisibility(View.INVISIBLE);
            loadSongs(true);
        }

    }


    /**
     * Hides the player. Then, only if the listener marked playback as running and a row is
     * current, it resets that row: its VideoInfo playing flag, its stop and play controls, and the
     * adapter item at DownloadViewHolder.playingPosition, which is redrawn. It is reached from the
     * close label, refresh and the player's end state.
     */
    public void stopVideo() {
        player.h();
        playerView.setVisibility(View.INVISIBLE);
        player.a(false);
        if (instance.isPlaying) {
            instance.playerView.setVisibility(View.INVISIBLE);
            instance.player.h();
            if (currentHolder != null) {
                currentHolder.videoInfo.playing = false;
                currentHolder.mp3Stop.setVisibility(View.INVISIBLE);
                currentHolder.mp3PlayText.setVisibility(View.VISIBLE);
                currentHolder.playProgress.setVisibility(View.INVISIBLE);
                playingLayout = null;
                ((VideoInfo) adapter.items.get(DownloadViewHolder.playingPosition)).playing = false;
                adapter.notifyItemChanged(DownloadViewHolder.playingPosition);
                currentHolder = null;
            }
        }

    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        //Analitik işler google analytic
        tracker.setScreenName("Kullanici");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_menu, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item, matched or not, is reported as handled by returning true. share sends the
        // store link as plain text.
        int id = item.getItemId();
        ContactActivity contactActivity;
        switch (id) {
            case R.id.share:
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());
                intent.setType("text/plain");
                startActivity(intent);
                break;


            case R.id.rate:
                Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
                Intent intent1 = new Intent(Intent.ACTION_VIEW, uri);
                // NO_HISTORY keeps the store page out of this app's back stack, and NEW_DOCUMENT
                // with MULTIPLE_TASK open it in a separate task.
                intent1.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(intent1);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                }
                break;

            case R.id.contact:
                // The contact and policy items both start ContactActivity, each building one with
                // 0 or 1 to take its class.
                contactActivity = new ContactActivity(0);
                startActivity(new Intent(getApplicationContext(), contactActivity.getClass()));

                break;

            case R.id.policy:
                contactActivity = new ContactActivity(1);
                startActivity(new Intent(getApplicationContext(), contactActivity.getClass()));
                break;
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The search button follows the same steps as the keyboard Done action: mark a new
            // search, clear the current row, search, then hide the keyboard.
            case R.id.btSearch:
                currentHolder = null;
                newSearch = true;
                searchVideos(searchEdit.getText() + "", "");
                hideKeyboard(instance);

                break;

            case R.id.help_bt:
                showHelp();
                break;
        }
    }

    /**
     * Static, so any activity can pass itself in. With no focused view, a new View stands in, so
     * getWindowToken has an object to be called on.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    //********************  Fetch videos
    public void searchVideos(final String searchKey, final String url) {

        // A new search restarts paging from the first page; otherwise the current token is kept.
        if (newSearch) {
            nextPageToken = "";
        }
        hintText.setVisibility(View.INVISIBLE);
        resultList.setVisibility(View.INVISIBLE);
        waitProgress.setVisibility(View.VISIBLE);
        String key = "";
        // Links pass through untouched. Other keys keep only ASCII letters, digits, '-', '_', the
        // listed Turkish letters and spaces, and then each space becomes '+'. For example, "Hello,
        // World!" becomes "Hello+World".
        if (searchKey.contains("http://") || searchKey.contains("https://")) {
            key = searchKey;
        } else {
            key = searchKey.replaceAll("[^a-zA-Z0-9\\-_şıüöğçİŞĞÜÇÖ ]",
                    "").replace(" ", "+");
        }
        // One trailing '+' is dropped, and only when the key is longer than two characters: "ab  "
        // turns into "ab++" and then "ab+", while "a " stays "a+".
        if (key.length() > 2) {
            if (key.charAt(key.length() - 1) == '+') {
                key = key.substring(0, key.length() - 1);
            }
        }

        // Always enters fetchVideos as a search, with isSearch true, so a bad reply gets one
        // fallback request.
        fetchVideos(key, url, true);
    }

    /**
     * Builds one list request and handles its reply on the OkHttp callback thread, posting all
     * view changes to the UI thread. isSearch false marks the fallback call that a failed search
     * reply makes; a fallback does not start another. A first page replaces the adapter, while a
     * reply fetched with a real token is appended to it.
     */
    public void fetchVideos(final String searchKey, final String url, final boolean isSearch) {
        HttpClient httpClient = new HttpClient();
        JsonObject params = new JsonObject();
        params.addProperty("searchKey", searchKey);
        // The token goes into the body only when it is longer than three characters. A null token,
        // left by a reply without one, is reset to "ab" so the length checks below can run.
        if (nextPageToken != null) {
            if (nextPageToken.length() > 3) {
                params.addProperty("nextpagetoken", nextPageToken);
            }
        } else {
            nextPageToken = "ab";
        }
        RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, params.toString());
        Request request = null;

        // The first matching route wins. An explicit url (a suggestion list) is POSTed as is. With
        // no new search and no saved key, the default cached list is requested. A search asks for
        // its cache file named by md5Hex of the key, with the token added on later pages. The
        // fallback asks searchcache.php. For example, key "rock" with token "XYZW1" requests
        // "cache/search/" + md5Hex("rockXYZW1") + ".js".
        if (!url.equals("")) {
            request = httpClient.buildRequest(url, body, METHOD.POST);
        } else if (newSearch == false && lastSearchKey.length() < 1) {
            request = httpClient.buildRequest("cache/youtubelistesi.js", body, METHOD.POST);
        } else {
            if (isSearch) {
                if (nextPageToken.length() > 3) {
                    request = httpClient.buildRequest("cache/search/" + md5Hex(searchKey + nextPageToken) + ".js", body, METHOD.POST);
                } else {
                    request = httpClient.buildRequest("cache/search/" + md5Hex(searchKey) + ".js", body, METHOD.POST);
                }
            } else {
                request = httpClient.buildRequest("searchcache.php", body, METHOD.POST);
            }

        }

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure gives up without the fallback request. It clears loadingMore
                // so scrolling can try again, and it stops every spinner.
                Log.e("", "Error: " + e.getMessage());
                loadingMore = false;
                instance.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        instance.showSnackbar(getString(R.string.errorunkown));
                        waitProgress.setVisibility(View.INVISIBLE);
                        loadingProgress.setVisibility(View.INVISIBLE);
                        refreshLayout.setRefreshing(false);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                boolean loadMore = false;
                // A token longer than three characters at reply time means this reply is a further
                // page to append.
                if (nextPageToken.length() > 3) {
                    loadMore = true;
                }
                final boolean loadMoreCopy = loadMore;
                // holds VideoInfo items and, optionally, a banner AdView
                final List list = new ArrayList<>();
                boolean errorFree = true;
                try {
                    String json = response.body().string();
                    Gson gson = new Gson();
                    BaseResponse baseResponse = gson.fromJson(json, BaseResponse.class);
                    // The reply's token replaces the stored one before any row is built, so the
                    // next page request uses it.
                    nextPageToken = baseResponse.nextPageToken;
                    site = baseResponse.site;

                    int startIndex = 0;
                    // A further page continues positions after the rows already in the adapter;
                    // for example, with 20 rows shown, the reply's item 0 gets position 20.
                    if (loadMore) {
                        startIndex = ((VideoAdapter) resultList.getAdapter()).items.size();
                    }

                    int itemsStartIndex = 0;
                    // The first page of a new search drops reply item 0 and shifts positions down
                    // by one, so item 1 gets position 0; with five items, the rows get positions 0
                    // to 3.
                    if (newSearch && !loadMoreCopy) {
                        itemsStartIndex = 1;
                        startIndex = -1;
                    }
                    for (int i = itemsStartIndex; i < baseResponse.items.size(); i++) {
                        // Null entries are skipped but their index still counts, so positions can
                        // leave gaps.
                        if (baseResponse.items.get(i) != null) {
                            String title = baseResponse.items.get(i).snippet.title;
                            String url = baseResponse.items.get(i).id.videoId;
                            String thumbnailUrl = baseResponse.items.get(i).snippet.thumbnails.medium.url;
                            String duration = baseResponse.items.get(i).snippet.duration;
                            String channelTitle = baseResponse.items.get(i).snippet.channelTitle;
                            String type = baseResponse.items.get(i).type;
                            String posturl = baseResponse.items.get(i).url;
                            String buttontext = baseResponse.items.get(i).buttontext;
                            // Duration arrives as text such as "PT4M13S": parseDuration makes
                            // 253000 ms, formatDuration gives "0:04:13", and the leading "0:" is
                            // cut to leave "04:13". An hour or more keeps its hour, as in
                            // "1:02:03".
                            long milliSeconds = parseDuration(duration);
                            duration = formatDuration(milliSeconds);
                            if (duration.substring(0, 2).equals("0:")) {
                                duration = duration.substring(2, duration.length());
                            }
                            list.add(new VideoInfo(url, title, thumbnailUrl, duration, startIndex + i, 0, channelTitle, posturl, type,buttontext));
                        }
                    }

                    // Only a first page with at least one row can get the banner. An AdView goes
                    // in at index 1 and each row after it moves up one position, so with no
                    // skipped entries each row's position stays equal to its list index.
                    if (list.size() >= 1) {
                        if (!loadMore) {
                            if (baseResponse.bannergoster.equals("1")) {
                                list.add(1, new AdView(instance.getApplicationContext()));
                                for (int i = 0; i < list.size(); i++) {
                                    if (i > 1) {
                                        ((VideoInfo) list.get(i)).position++;
                                    }
                                }
                            }
                        }
                    }

                } catch (Exception e) {
                    // Any failure above re-requests the same key with isSearch false, which routes
                    // to searchcache.php, or to the default list when there is no new search and
                    // no saved key. This includes a missing or malformed cache file and a bad
                    // duration. When the failing call was already such a fallback, the snackbar
                    // appears and loading stops instead.
                    errorFree = false;
                    instance.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!isSearch) {
                                instance.showSnackbar(getString(R.string.errorunkown));
                                waitProgress.setVisibility(View.INVISIBLE);
                                loadingProgress.setVisibility(View.INVISIBLE);
                                refreshLayout.setRefreshing(false);
                            }
                        }
                    });
                    if (isSearch) {
                        fetchVideos(searchKey, "", false);
                    } else {
                        loadingMore = false;
                    }
                }

                if (errorFree) {
                    // A reply with three or fewer entries, the banner counted, shows the error
                    // text instead of a list. The saved key and url then stay those of the last
                    // good fetch.
                    if (list.size() > 3) {
                        instance.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                errorText.setVisibility(View.INVISIBLE);
                                refreshLayout.setRefreshing(false);
                                if (loadMoreCopy) {
                                    // Appends to the current adapter's items and redraws the whole
                                    // list.
                                    resultList.setVisibility(View.VISIBLE);
                                    ((VideoAdapter) resultList.getAdapter()).items.addAll(list);
                                    ((VideoAdapter) resultList.getAdapter()).notifyDataSetChanged();
                                    loadingProgress.setVisibility(View.INVISIBLE);
                                } else {
                                    resultList.setVisibility(View.VISIBLE);
                                    // A first page gets a new adapter and layout manager,
                                    // replacing the old list and its positions.
                                    final LinearLayoutManager manager = new LinearLayoutManager(context);
                                    adapter = new VideoAdapter(instance, R.layout.video_list, list, instance);
                                    resultList.setLayoutManager(manager);
                                    resultList.setAdapter(adapter);
                                    DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(resultList.getContext(), DividerItemDecoration.VERTICAL);
                                    dividerItemDecoration.setDrawable(instance.getResources().getDrawable(R.drawable.dividerrv));
                                    // A list built again keeps the divider it has.
                                    if (resultList.getItemDecorationCount() == 0) {
                                        resultList.addItemDecoration(dividerItemDecoration);
                                    }
                                    waitProgress.setVisibility(View.INVISIBLE);
                                    // Listeners from earlier lists are removed. Only a new search
                                    // adds one back, so the default list and lists loaded after a
                                    // pause don't page.
                                    resultList.clearOnScrollListeners();
                                    if (newSearch) {
                                        resultList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                            @Override
                                            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                                super.onScrolled(recyclerView, dx, dy);
                                                // Paging fires when the visible rows come within two
                                                // of the end: with 20 rows, 6 on screen and the
                                                // first visible at 12, 20 - 6 - 2 = 12 <= 12
                                                // triggers the next page.
                                                int totalItemCount = manager.getItemCount();
                                                int childCount = manager.getChildCount();
                                                int firstVisiblePosition = manager.findFirstVisibleItemPosition();
                                                if (!loadingMore) {
                                                    // list is the first page this listener was made
                                                    // with, not the growing adapter, so its size rules
                                                    // look at that page alone: more than eight and fewer
                                                    // than 95 entries. Suggestion lists, which have a
                                                    // url, never page.
                                                    if (list.size() > 8) {
                                                        if ((totalItemCount - childCount - 2) <= firstVisiblePosition) {
                                                            if (list.size() < 95) {
                                                                if (url.equals("")) {
                                                                    loadingMore = true;
                                                                    loadingProgress.setVisibility(View.VISIBLE);
                                                                    // The saved key goes back with '+' for spaces, as a
                                                                    // search, using the token the last reply stored.
                                                                    fetchVideos(lastSearchKey.replace(" ", "+"), "", true);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        });
                                    }
                                }
                            }
                        });
                        // Saved only when the reply had more than three entries, so refresh and
                        // paging reuse the last search that produced a list.
                        lastSearchKey = searchKey;
                        lastSearchUrl = url;
                        loadingMore = false;
                    } else {
                        instance.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                errorText.setVisibility(View.VISIBLE);
                                waitProgress.setVisibility(View.INVISIBLE);
                                loadingProgress.setVisibility(View.INVISIBLE);
                            }
                        });
                    }
                }

            }
        });
    }

    //MAIN SCREEN (ANA MENÜ) yükleme bölümü
    public void loadSongs(final boolean isDone) {
        // Loads the fixed song list shown when search isn't allowed. With isDone true, a reply
        // that doesn't parse is requested once more; a network failure only stops the spinners.
        helpButton.setVisibility(View.INVISIBLE);
        HttpClient httpClient = new HttpClient();
        JsonObject params = new JsonObject();
        Request request = null;

        // The body is an empty JSON object; the path alone selects the list.
        request = httpClient.buildRequest("songs/songs.js", RequestBody.create(JSON_MEDIA_TYPE, params.toString()), METHOD.POST);

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("", "Error: " + e.getMessage());
                instance.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        instance.showSnackbar(getString(R.string.errorunkown));
                        waitProgress.setVisibility(View.INVISIBLE);
                        refreshLayout.setRefreshing(false);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                boolean errorFree = true;
                final List list = new ArrayList<>();
                try {
                    String json = response.body().string();
                    // Newlines are removed before the reply is parsed as a JSON array of songs. An
                    // empty reply parses to null and fails on length, taking the catch path.
                    json = json.replace("\n", "");
                    Gson gson = new Gson();
                    SongModel[] songModels = gson.fromJson(json, SongModel[].class);

                    // Positions are the array indexes, and durations are used as given, without
                    // the conversion fetchVideos applies.
                    for (int i = 0; i < songModels.length; i++) {
                        String title = songModels[i].title;
                        String url = songModels[i].url;
                        String thumbnailUrl = songModels[i].thumbnail;
                        String duration = songModels[i].duration;
                        list.add(new VideoInfo(url, title, thumbnailUrl, duration, i));
                    }
                } catch (Exception e) {
                    // Each failure shows a snackbar. With isDone true the list is requested once
                    // more, and after a second failure loading stops.
                    errorFree = false;
                    instance.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            instance.showSnackbar(getString(R.string.errorunkown));
                            if (!isDone) {
                                waitProgress.setVisibility(View.INVISIBLE);
                                refreshLayout.setRefreshing(false);
                            }

                        }
                    });
                    if (isDone) {
                        loadSongs(false);
                    }
                }

                if (errorFree) {

                    instance.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Every good reply rebuilds the list with a new adapter, whatever its
                            // length, and clears scroll listeners, so the song list never pages.
                            refreshLayout.setRefreshing(false);
                            resultList.setVisibility(View.VISIBLE);
                            final LinearLayoutManager manager = new LinearLayoutManager(context);
                            adapter = new VideoAdapter(instance, R.layout.video_list, list, instance);
                            resultList.setLayoutManager(manager);
                            resultList.setAdapter(adapter);
                            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(resultList.getContext(), DividerItemDecoration.VERTICAL);
                            dividerItemDecoration.setDrawable(instance.getResources().getDrawable(R.drawable.dividerrv));
                            if (resultList.getItemDecorationCount() == 0) {
                                resultList.addItemDecoration(dividerItemDecoration);
                            }
                            waitProgress.setVisibility(View.INVISIBLE);
                            resultList.clearOnScrollListeners();
                            loadingProgress.setVisibility(View.INVISIBLE);

                        }
                    });
                }
            }
        });
    }


    //Download işlemleri görünüm magnage işlemleri bulunuyor
    public void prepareDownload(DownloadViewHolder holder, final String url, final String title, final boolean isDone) {

        // Requests url and takes the first run of digits in the reply as a download id. For
        // example, a reply {"dl":42} appends "&dl=42" to url. DownloadVideo then queues the
        // download.
        HttpClient httpClient = new HttpClient();
        JsonObject params = new JsonObject();
        RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, params.toString());
        Request request = null;
        // Sent as a GET through buildRequestWithScheme, not through the path builder the list
        // calls use.
        request = httpClient.buildRequestWithScheme(url, body, METHOD.GET);


        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure only logs, so nothing is shown and no download starts.
                Log.e("", "Error: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                boolean errorFree = true;
                String downloadUrl = url;
                try {
                    String json = response.body().string();
                    // the first run of digits in the response is the download id
                    int startAt = 0;
                    while (startAt < json.length() && !Character.isDigit(json.charAt(startAt))) {
                        startAt++;
                    }
                    int endAt = startAt;
                    while (endAt < json.length() && Character.isDigit(json.charAt(endAt))) {
                        endAt++;
                    }
                    // A reply with no digits leaves an empty substring, and a run past int range
                    // also makes parseInt throw. The catch then shows an error and, with isDone
                    // true, repeats the whole request once.
                    int dl = Integer.parseInt(json.substring(startAt, endAt));
                    // This call's url and title go to DownloadVideo, so a later download doesn't
                    // change them.
                    downloadUrl = url + "&dl=" + dl;
                } catch (Exception e) {
                    errorFree = false;
                    instance.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            instance.showSnackbar(getString(R.string.errorunkown));

                        }
                    });
                    // Only the first attempt repeats, so a bad reply costs at most two requests
                    // and two snackbars.
                    if (isDone) {
                        prepareDownload(holder, url, title, false);
                    }
                }
                if (errorFree) {
                    // Each download gets a fresh task; its holder receives the ready flag and
                    // decides the interstitial afterwards.
                    DownloadVideo downloadFile = new DownloadVideo(holder);
                    downloadFile.execute(downloadUrl, title);
                }
            }
        });

    }

    //Downlaod için gerekli izin alma bölümü yönetmik izni için bu bölüm kullanılıyor
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Handles request code 1, checked against the storage write permission. A grant needs no
        // action. A refusal shows one of two toasts, since shouldShowRequestPermissionRationale
        // returns false once the user has chosen not to be asked again.
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.instance, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        Toast.makeText(instance, instance.getString(R.string.permissionneeded), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(instance, instance.getString(R.string.permissionsettings), Toast.LENGTH_LONG).show();
                    }
                }
                return;
            }
        }
    }

    //Süre hesaplama ve ayarlamalar bu bölümde gerçekleştiriliyor
    public long parseDuration(String duration) {
        // Reads an ISO 8601 style duration after its two-character prefix; for example, "PT1H2M3S"
        // gives 3723000 ms. H, M and S are each optional but must appear in that order. A string
        // with none of them yields 0, and one shorter than two characters or with a non-numeric
        // part throws.
        long result = 0;
        duration = duration.substring(2);
        Object[][] indexs = new Object[][]{{"H", 3600}, {"M", 60}, {"S", 1},};
        for (int i = 0; i < indexs.length; i++) {
            int index = duration.indexOf((String) indexs[i][0]);
            if (index != -1) {
                String value = duration.substring(0, index);
                result += Integer.parseInt(value) * (int) indexs[i][1] * 1000;
                // Cuts off the number just read and its letter, so the next unit is searched for
                // in what remains.
                duration = duration.substring(value.length() + 1);
            }
        }
        return result;
    }

    public String formatDuration(long millis) {
        // Formats as h:mm:ss with unpadded hours, so 253000 ms gives "0:04:13".
        long seconds = millis / 1000;
        return String.format("%d:%02d:%02d", seconds / 3600 % 24, seconds / 60 % 60, seconds % 60);
    }

    //Mp3 indirme işlemleri bu bölümde gerçekleşiyor
    public void startMp3Download(String url, String title, DownloadViewHolder holder, boolean convert) {
        // DownloadFile is handed this item's url and title; mediaUrl and mediaTitle keep the
        // latest. When convert is true an MP3 is queued; when false the URL plays in the inline
        // player.
        mediaUrl = url;
        mediaTitle = title;
        // converting decides in onPostExecute whether the download interstitial may show for this
        // row.
        holder.videoInfo.converting = convert;
        if (convert) {
            // The snackbar appears only for a download, not for inline playback.
            showSnackbar(title + getString(R.string.downMp3));
        }
        DownloadFile downloadFile = new DownloadFile(holder, convert);
        downloadFile.execute(url, title);
    }

    //Mp4 indirme işlemleri bu bölümde gerçekleşiyor
    public void startMp4Download(String url, String title, DownloadViewHolder holder) {
        // Asks the server for a download id first, with one repeat, then queues the MP4 through
        // DownloadVideo.
        mediaUrl = url;
        mediaTitle = title;
        prepareDownload(holder, url, title, true);

        // The snackbar shows at once, before the id request answers.
        showSnackbar(title + getString(R.string.downMp4));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing newSearch sends the next refresh through the cached or default-list route and
        // leaves a rebuilt list without paging.
        newSearch = false;
    }

    //Ekran altında uyarı gösteren mesajlar
    public void showSnackbar(String text) {
        // Anchored to the player view; "" + text prints "null" for a null text.
        Snackbar.make(findViewById(R.id.video_view), "" + text, Snackbar.LENGTH_LONG).show();
    }


    //tolbarda icon alma ve
    public static boolean tintOverflowIcon(@NonNull final Toolbar toolbar, @ColorInt final int
            color) {
        // Returns false and changes nothing when the toolbar has no overflow icon; otherwise the
        // icon is replaced by a tinted wrapper.
        final Drawable overflowIcon = toolbar.getOverflowIcon();
        if (overflowIcon == null) {
            return false;
        }

        toolbar.setOverflowIcon(tintDrawable(toolbar.getContext(), overflowIcon, color));
        return true;
    }

    //toolbar icon düzenlemesi
    public static Drawable tintDrawable(@NonNull Context context, @NonNull Drawable drawable,
                                        @ColorInt int color) {
        // The wrapper is tinted instead of the drawable itself. SRC_IN paints the color only where
        // the icon has pixels, so its shape is kept.
        final Drawable wrapped = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(wrapped, color);

        DrawableCompat.setTintMode(wrapped, PorterDuff.Mode.SRC_IN);
        return wrapped;
    }


    /**
     * Download işlemleri
     **/

    public class DownloadVideo extends AsyncTask<String, Integer, String> {
        /**
         * Queues the url aurl[0] with the system DownloadManager as the title aurl[1] + ".mp4" in
         * the public Movies folder. The transfer and the completion notification belong to
         * DownloadManager, so doInBackground returns right after enqueueing.
         */
        DownloadViewHolder holder;

        /**
         * Keeps the row whose VideoInfo flags this task updates and whose converting flag decides
         * the ad.
         */
        DownloadVideo(DownloadViewHolder holder) {
            super();
            this.holder = holder;
        }

        @Override
        protected String doInBackground(String... aurl) {
            // Runs on a background thread; marks the item ready and not playing before queueing.
            try {
                holder.videoInfo.playing = false;
                holder.videoInfo.ready = true;
                DownloadManager mManager = (DownloadManager) instance.getSystemService(Context.DOWNLOAD_SERVICE);
                Uri downloadUri = Uri.parse(aurl[0]);

                DownloadManager.Request mRequest = new DownloadManager.Request(downloadUri);
                mRequest.setDestinationInExternalPublicDir(Environment.DIRECTORY_MOVIES, aurl[1] + ".mp4");
                mRequest.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                mManager.enqueue(mRequest);
            } catch (Exception e) {
                Log.e("---  ", "" + e);
                // A message of exactly "http:null" selects the conFile text; every other failure
                // shows errorone.
                if (e.getMessage().equals("http:null")) {
                    showSnackbar(getString(R.string.conFile));
                } else {
                    showSnackbar(getString(R.string.errorone));
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Runs on the UI thread after enqueueing. The download interstitial shows only for the
            // first task in this activity to find it loaded, and only when the row's converting
            // flag is set; an ad not yet loaded isn't counted, so a later download can still show
            // it.
            if (interstitialCount == 0) {
                if (holder.videoInfo.converting) {
                    if (downloadAd.isLoaded()) {
                        downloadAd.show();
                        interstitialCount++;
                    }
                }
            }

        }

    }
    //mp3 dowload bölümü için
    public class DownloadFile extends AsyncTask<String, Integer, String> {
        /**
         * With isMp3 false this task only starts inline playback of the url aurl[0]; with true it
         * queues it as the title aurl[1] + ".mp3" into the public Music folder.
         */
        DownloadViewHolder holder;
        /**
         * Chooses between inline playback and an MP3 download; it comes from startMp3Download's
         * convert flag.
         */
        boolean isMp3;

        DownloadFile(DownloadViewHolder holder, boolean isMp3) {
            super();
            this.holder = holder;
            this.isMp3 = isMp3;
        }

        @Override
        protected String doInBackground(String... aurl) {
            try {
                if (!isMp3) {
                    // Playback is posted to the UI thread, where onCreate created the player.
                    instance.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            instance.playUrl(aurl[0]);
                            playerView.setVisibility(View.VISIBLE);
                        }
                    });
                } else {
                    holder.videoInfo.playing = false;
                    holder.videoInfo.ready = true;
                    DownloadManager mManager = (DownloadManager) instance.getSystemService(Context.DOWNLOAD_SERVICE);
                    Uri downloadUri = Uri.parse(aurl[0]);

                    DownloadManager.Request mRequest = new DownloadManager.Request(downloadUri);
                    mRequest.setDestinationInExternalPublicDir(Environment.DIRECTORY_MUSIC, aurl[1] + ".mp3");
                    mRequest.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    mManager.enqueue(mRequest);
                }
            } catch (Exception e) {
                Log.e("---  ", "" + e);
                if (e.getMessage().equals("http:null")) {
                    showSnackbar(getString(R.string.conFile));
                } else {
                    showSnackbar(getString(R.string.errorone));
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Same ad rule as DownloadVideo; an ad that isn't loaded yet is only logged.
            if (interstitialCount == 0) {
                if (holder.videoInfo.converting) {
                    if (downloadAd.isLoaded()) {
                        downloadAd.show();
                        interstitialCount++;
                    } else {
                        Log.d("TAG", "The interstitial wasn't loaded yet.");
                    }
                }
            }

        }

    }

    /**
     * Builds an extractor media source for url over a default data source with a fresh bandwidth
     * meter, hands it to the player and marks mediaPrepared. Calls must come on the UI thread, as
     * DownloadFile's are.
     */
    public void playUrl(String url) {
        player.h();

        Uri uri = Uri.parse(url);
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this,
                Util.a(this, "yourApplicationName"), bandwidthMeter);
        ExtractorMediaSource videoSource = new ExtractorMediaSource.Factory(dataSourceFactory).a(uri);
        player.a(videoSource);
        mediaPrepared = true;
    }


    // Bir video oynatıcı nesnesi örneği
    void initPlayer() {
        // Builds the player with adaptive track selection driven by a bandwidth meter, binds it to
        // playerView and registers a listener. Only the callback that receives playbackState acts;
        // the others are empty.
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory =
                new AdaptiveTrackSelection.Factory(bandwidthMeter);
        player = ExoPlayerFactory.a(this, new DefaultTrackSelector(videoTrackSelectionFactory));

        playerView.setPlayer(player);
        player.a(new ExoPlayer.EventListener() {


            @Override
            public void a(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            }

            @Override
            public void a(boolean isLoading) {
            }

            // View changes are posted with runOnUiThread, while isPlaying is set at once. State 4
            // hides the view and resets the playing row through stopVideo; states 3 and 2 show the
            // view, and only 3 marks playback as running.
            @Override
            public void a(boolean playWhenReady, int playbackState) {
                if (playbackState == 4) { // ended
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            playerView.setVisibility(View.INVISIBLE);
                            stopVideo();
                        }
                    });
                    isPlaying = false;
                } else if (playbackState == 3) { // ready
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            playerView.setVisibility(View.VISIBLE);
                        }
                    });
                    isPlaying = true;
                } else if (playbackState == 2) { // buffering
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            playerView.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }

            @Override
            public void b(int reason) {
            }

            @Override
            public void a(int reason) {
            }

            @Override
            public void a() {
            }

            @Override
            public void a(ExoPlaybackException error) {
            }

            @Override
            public void a(Timeline timeline, Object manifest, int reason) {
            }

            @Override
            public void b(boolean isLooping) {
            }

            @Override
            public void a(PlaybackParameters playbackParameters) {
            }
        });

    }

    @Override
    public void onBackPressed() {
        // With search allowed, Back asks through the exit dialog on a transparent window;
        // otherwise the activity closes at once.
        if (isAllowed) {
            exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            exitDialog.show();
        } else {
            finish();
        }
    }

    /**
     * Requests the start-up message; a network failure only logs. A good reply opens
     * MsgDialogClass only when search is allowed and the message id exceeds msgId from
     * preferences. For example, with msgId 3, a message with id 4 shows and one with id 3 doesn't.
     */
    public void loadMessages(final boolean isDone) {
        HttpClient httpClient = new HttpClient();
        JsonObject params = new JsonObject();
        Request request = null;

        request = httpClient.buildRequest("girismesaj/girismesaj.js", RequestBody.create(JSON_MEDIA_TYPE, params.toString()), METHOD.POST);

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("", "Error: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                boolean errorFree = true;
                MsgModel msgModel;
                try {
                    String json = response.body().string();
                    Gson gson = new Gson();
                    msgModel = gson.fromJson(json, MsgModel.class);
                    // An empty answer parses to null, which counts as a failed parse.
                    if (msgModel == null) {
                        throw new JsonParseException(json);
                    }
                } catch (Exception e) {
                    msgModel = new MsgModel();
                    // A failed parse shows the error snackbar below and, with isDone true, requests
                    // the message once more.
                    errorFree = false;
                    if (isDone) {
                        loadMessages(false);
                    }
                }

                if (errorFree) {


                    final MsgModel msg = msgModel;
                    instance.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // id and type arrive as strings and are parsed to int, both for the
                            // comparison and for the dialog.
                            if (Integer.parseInt(msg.id) > msgId) {
                                if (isAllowed) {
                                    MsgDialogClass msgDialogClass = new MsgDialogClass(MainActivity.this, msg.url, msg.text, Integer.parseInt(msg.id), msg.title, Integer.parseInt(msg.type));
                                    msgDialogClass.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                    msgDialogClass.show();
                                }
                            }
                        }
                    });
                } else {
                    instance.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            instance.showSnackbar(getString(R.string.errorunkown));
                        }
                    });
                }
            }
        });

    }

    /**
     * Reads msgId, dontShowAgain and isAllowed from the private preferences file, falling back to
     * 0, false and false when a key is absent.
     */
    public void loadPreferences() {
        SharedPreferences prefs = getSharedPreferences("tubazy", MODE_PRIVATE);
        msgId = prefs.getInt("msgId", 0);
        dontShowAgain = prefs.getBoolean("dontShowAgain", false);
        isAllowed = prefs.getBoolean("isAllowed", false);
    }

    /**
     * Fetches the drop-down lists with a GET. Any failure, in the network or in parsing, returns
     * quietly and leaves the field with whatever suggestions it had.
     */
    public void loadSuggestions() {
        HttpClient httpClient = new HttpClient();
        JsonObject params = new JsonObject();
        Request request = null;

        request = httpClient.buildRequest("listeler.js", RequestBody.create(JSON_MEDIA_TYPE, params.toString()), METHOD.GET);

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("", "Error: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                {
                    String json = response.body().string();
                    Gson gson = new Gson();
                    try {
                        suggestions = gson.fromJson(json, SuggestModel.class);
                    } catch (Exception e) {
                        return;
                    }
                    // An answer that is empty or has no listeler offers no drop-down.
                    if (suggestions == null || suggestions.listeler == null) {
                        return;
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // Names get three leading spaces for display. The item click handler
                            // looks up the picked text in this same padded array to find its list.
                            suggestionNames = new String[suggestions.listeler.size()];
                            for (int i = 0; i < suggestionNames.length; i++) {

                                suggestionNames[i] = "   " + suggestions.listeler.get(i).name;
                            }
                            // An empty list leaves any earlier adapter in place.
                            if (suggestions.listeler.size() > 0) {
                                ArrayAdapter adapter = new ArrayAdapter<String>(instance.getApplicationContext(), R.layout.custom_list_item, R.id.text_view_list_item, suggestionNames);
                                searchEdit.setAdapter(adapter);
                            }
                        }
                    });
                }
            }
        });

    }

    /**
     * Fetches the help text each time the help button is pressed and shows it in a HelpDialog; a
     * network failure only logs. The parsed reply is kept in the info field.
     */
    public void showHelp() {
        HttpClient httpClient = new HttpClient();
        JsonObject params = new JsonObject();
        Request request = null;

        request = httpClient.buildRequest("info.js", RequestBody.create(JSON_MEDIA_TYPE, params.toString()), METHOD.POST);

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("", "Error: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                {
                    String json = response.body().string();
                    Gson gson = new Gson();
                    try {
                        // A parse failure clears info, so an earlier help text isn't shown again.
                        info = gson.fromJson(json, InfoModel.class);
                    } catch (Exception e) {
                        info = null;
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // An answer that doesn't parse, or an empty one, shows the error instead.
                            if (info == null) {
                                instance.showSnackbar(getString(R.string.errorunkown));
                                return;
                            }
                            HelpDialog helpDialog = new HelpDialog(instance, info.text);
                            helpDialog.show();
                        }
                    });
                }
            }
        });

    }

    /**
     * Returns the MD5 digest of message as 32 lowercase hex digits, which fetchVideos uses as the
     * cache file name. 0xFF & b reads each byte as 0 to 255, and a single digit is padded, so byte
     * 10 gives "0a" and byte -1 gives "ff". An empty string comes back if MD5 is unavailable.
     */
    public static final String md5Hex(final String message) {
        try {
            final MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(message.getBytes());
            final byte[] digestArray = md.digest();
            final StringBuilder sb = new StringBuilder();
            for (final byte b : digestArray) {
                String h = Integer.toHexString(0xFF & b);
                while (h.length() < 2)
                    h = "0" + h;
                sb.append(h);
            }
            return sb.toString();
        } catch (final NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }
}
