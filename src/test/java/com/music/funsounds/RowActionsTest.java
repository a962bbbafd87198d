/*
 * Exercises the per-row actions of MainActivity's list against the served data. These are
 * listening, stopping and closing playback, MP3 and MP4 downloads through DownloadManager, fetch
 * and ticket failures, the storage permission flow, the promoted button, and the song list shown
 * when search is not allowed. Queued downloads are read through ShadowDownloadManager, and rows
 * are reached through MainScreenTest's static helpers.
 */
package com.music.funsounds;

import static com.music.funsounds.MainScreenTest.holder;
import static com.music.funsounds.MainScreenTest.loaded;
import static com.music.funsounds.MainScreenTest.row;
import static com.music.funsounds.MainScreenTest.snackbar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.music.funsounds.activities.MainActivity;
import com.music.funsounds.views.DownloadViewHolder;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RowActionsTest extends AppTestBase {

    private static void grantStorage() {
        // Granted on the application, so downloads go ahead without the permission dialog that the
        // permission test relies on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static ShadowDownloadManager downloads(MainActivity main) {
        return shadowOf((DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    /**
     * Waits for exactly one queued request, then scans ids upward to find it, since its id is not
     * known here.
     */
    private static DownloadManager.Request download(MainActivity main) {
        waitFor("the download", () -> downloads(main).getRequestCount() == 1);
        long id = 0;
        // The scan stops at 100 and returns null if nothing was found by then.
        while (downloads(main).getRequest(id) == null && id < 100) {
            id++;
        }
        return downloads(main).getRequest(id);
    }

    @Test
    public void listenFetchesUntilReadyThenPlaysAndStopResetsTheRow() {
        MainActivity main = loaded(startMain(true));
        DownloadViewHolder row = holder(main, 0);
        row.mp3PlayText.performClick();
        assertEquals(View.VISIBLE, row.playProgress.getVisibility());
        waitFor("the conversion's snackbar", () -> main.getString(R.string.conFile).equals(snackbar(main)));

        waitFor("playing", () -> main.isPlaying);
        // not ready at first: one wait, with the percent shown, then ready
        assertTrue(row.listenPercent.getText().toString().matches("%1[5-9]"));
        // Two fetches for the same id and hash key: the not-ready one and the ready one.
        assertEquals(2, requests("fetch?v=a1b2c3&" + DownloadViewHolder.hashKey));
        assertEquals(View.VISIBLE, main.playerView.getVisibility());
        assertEquals(View.VISIBLE, row.mp3Stop.getVisibility());
        assertEquals("http://backend.example/funsounds/media/a1b2c3.mp3", main.mediaUrl);
        // The hash key is requested only once, and both fetches carry it.
        assertEquals(1, requests("hashkey.php"));

        row.mp3Stop.performClick();
        assertEquals(View.VISIBLE, row.mp3PlayText.getVisibility());
        assertEquals(View.INVISIBLE, row.mp3Stop.getVisibility());
        assertFalse(row.videoInfo.playing);
        assertEquals(View.INVISIBLE, main.playerView.getVisibility());
    }

    @Test
    public void closeResetsThePlayingRowAtItsPositionAfterTheBanner() {
        MainActivity main = loaded(startMain(true));
        DownloadViewHolder row = holder(main, 2);
        row.mp3PlayText.performClick();
        // Row 2 sits after the banner at index 1, and the static playingPosition records the
        // adapter index, 2.
        assertEquals(2, DownloadViewHolder.playingPosition);
        waitFor("playing", () -> main.isPlaying);

        // Closing clears the row's playing flag in the data and currentHolder at once, and the row
        // shows its idle buttons once it is rebound.
        main.findViewById(R.id.close_tv).performClick();
        assertFalse(row(main, 2).playing);
        assertEquals(null, MainActivity.currentHolder);
        // holder() is asked again each time because the rebound row may be a different view
        // holder.
        waitFor("the row's rebind", () -> holder(main, 2).mp3PlayText.getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, holder(main, 2).mp3Stop.getVisibility());
    }

    @Test
    public void mp3DownloadQueuesTheConvertedFileIntoMusic() {
        grantStorage();
        MainActivity main = loaded(startMain(true));
        DownloadViewHolder row = holder(main, 0);
        row.mp3Text.performClick();
        assertEquals(View.VISIBLE, row.downloadProgress.getVisibility());

        DownloadManager.Request request = download(main);
        ShadowDownloadManager.ShadowRequest queued = shadowOf(request);
        assertEquals("http://backend.example/funsounds/media/a1b2c3.mp3", queued.getUri().toString());
        // The file name is the row's title plus .mp3, under the Music directory.
        assertTrue(queued.getDestination().getPath().endsWith("/Music/Yaz Şarkısı - Deniz Kıyısı.mp3"));
        waitFor("the tick", () -> row.mp3Tick.getVisibility() == View.VISIBLE);
        // The snackbar is the title followed by the downMp3 string.
        assertEquals("Yaz Şarkısı - Deniz Kıyısı" + main.getString(R.string.downMp3), snackbar(main));
    }

    @Test
    public void mp4DownloadTakesTheTicketThenQueuesTheFileIntoMovies() {
        grantStorage();
        MainActivity main = loaded(startMain(true));
        DownloadViewHolder row = holder(main, 0);
        row.mp4Text.performClick();
        assertEquals(View.VISIBLE, row.mp4Progress.getVisibility());

        ShadowDownloadManager.ShadowRequest queued = shadowOf(download(main));
        // The MP4 link gains a dl parameter taken from the ticket answer, and the file goes under
        // Movies.
        assertEquals("http://backend.example/funsounds/media/a1b2c3.mp4?v=a1b2c3&dl=1001", queued.getUri().toString());
        assertTrue(queued.getDestination().getPath().endsWith("/Movies/Yaz Şarkısı - Deniz Kıyısı.mp4"));
        waitFor("the tick", () -> row.mp4Tick.getVisibility() == View.VISIBLE);
    }

    @Test
    public void fetchErrorSaysWhyAndResetsTheRow() throws Exception {
        grantStorage();
        // With a1b2c3 renamed in catalogue.json, the fetch for row 0 fails and the
        // notavailableinyourcountry reason is shown.
        write("catalogue.json", read("catalogue.json").replace("a1b2c3", "silindi"));
        MainActivity main = loaded(startMain(true));
        DownloadViewHolder row = holder(main, 0);
        row.mp3Text.performClick();
        waitFor("the error", () -> main.getString(R.string.notavailableinyourcountry).equals(snackbar(main)));
        waitFor("the row's reset", () -> row.mp3Text.getVisibility() == View.VISIBLE);
        // busy is cleared so the row can be used again.
        assertFalse(row.videoInfo.busy);

        // a row of an hour or more gets the other reason
        write("cache/youtubelistesi.js", read("cache/youtubelistesi.js").replace("PT4M13S", "PT1H4M13S"));
        MainActivity again = loaded(startMain(true));
        assertEquals("1:04:13", row(again, 0).duration);
        holder(again, 0).mp4Text.performClick();
        waitFor("the error", () -> again.getString(R.string.onehourmore).equals(snackbar(again)));
        // A refused fetch queues no download.
        assertEquals(0, downloads(again).getRequestCount());
    }

    @Test
    public void aFetchThatFailsFreesTheRow() throws Exception {
        grantStorage();
        // an empty answer is asked for once more
        String list = read("cache/youtubelistesi.js");
        // Moves the site base under yok/, so the fetches go to a path the data does not hold.
        write("cache/youtubelistesi.js", list.replace("\"site\": \"backend.example/funsounds/\"", "\"site\": \"backend.example/funsounds/yok/\""));
        MainActivity main = loaded(startMain(true));
        DownloadViewHolder row = holder(main, 0);
        row.mp3Text.performClick();
        waitFor("the row's reset", () -> holder(main, 0).mp3Text.getVisibility() == View.VISIBLE);
        assertFalse(row.videoInfo.busy);
        settle();
        // Two fetches, the first and one retry, after which the row gives up.
        assertEquals(2, requests("yok/fetch?v=a1b2c3&" + DownloadViewHolder.hashKey));

        // the server stops answering while listening waits for the conversion
        write("cache/youtubelistesi.js", list);
        MainActivity again = loaded(startMain(true));
        holder(again, 0).mp3PlayText.performClick();
        waitFor("the first fetch", () -> requests("fetch?v=a1b2c3&" + DownloadViewHolder.hashKey) == 1);
        // The server stops after the first fetch, so the wait for the conversion ends in a refused
        // request.
        stopAnswering();
        waitFor("the row's reset", () -> holder(again, 0).mp3PlayText.getVisibility() == View.VISIBLE);
        // The refused request brings errorunkown and clears the row's playing flag.
        assertEquals(again.getString(R.string.errorunkown), snackbar(again));
        assertFalse(row(again, 0).playing);
    }

    @Test
    public void eachDownloadKeepsItsOwnLinkAndTheTicketIsAskedForOnceMore() throws Exception {
        MainActivity main = loaded(startMain(true));
        // an MP3 starts before the MP4's queuing task, which has its ticket, runs
        List<Runnable> tasks = new CopyOnWriteArrayList<>();
        // AsyncTasks are collected instead of run. The MP4's queuing task can then be held after
        // its ticket arrives while the MP3 starts.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        main.startMp4Download("http://backend.example/funsounds/media/a1b2c3.mp4?v=a1b2c3", "Birinci", holder(main, 0));
        waitFor("the ticket", () -> tasks.size() == 1);
        main.startMp3Download("http://backend.example/funsounds/media/ikinci.mp3", "İkinci", holder(main, 2), true);
        // Running the held tasks only now checks that each one queues with its own link and name,
        // not with the latest ones.
        tasks.forEach(Runnable::run);
        assertEquals(2, downloads(main).getRequestCount());
        List<String> queued = new ArrayList<>();
        // Scans ids until both requests are found, recording each one's link and file name.
        for (long id = 0; queued.size() < 2 && id < 100; id++) {
            if (downloads(main).getRequest(id) != null) {
                ShadowDownloadManager.ShadowRequest request = shadowOf(downloads(main).getRequest(id));
                queued.add(request.getUri() + " " + new File(request.getDestination().getPath()).getName());
            }
        }
        assertTrue(queued.contains("http://backend.example/funsounds/media/a1b2c3.mp4?v=a1b2c3&dl=1001 Birinci.mp4"));
        assertTrue(queued.contains("http://backend.example/funsounds/media/ikinci.mp3 İkinci.mp3"));

        // a ticket answer without digits is asked for once more
        write("bilet", "yok");
        main.startMp4Download("http://backend.example/funsounds/bilet", "Üçüncü", holder(main, 0));
        waitFor("the error", () -> main.getString(R.string.errorunkown).equals(snackbar(main)));
        settle();
        // Two ticket requests, then errorunkown, and no third download is queued.
        assertEquals(2, requests("bilet"));
        assertEquals(2, downloads(main).getRequestCount());
    }

    @Test
    public void withoutStoragePermissionItAsksAndToastsTheAnswer() {
        MainActivity main = loaded(startMain(true));
        holder(main, 0).mp3Text.performClick();
        // Without the permission, a dialog asks first, and its positive button leads to the system
        // request.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the request", () -> shadowOf(main).getLastRequestedPermission() != null);
        // onRequestPermissionsResult is called below with this request code, 1.
        assertEquals(1, shadowOf(main).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // No hash key is fetched while the permission is missing.
        assertEquals(0, requests("hashkey.php"));

        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Denied without rationale gives the permissionsettings toast, and denied with rationale
        // gives permissionneeded. Granted adds no toast, so the count stays at 2.
        main.onRequestPermissionsResult(1, storage, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(main.getString(R.string.permissionsettings), ShadowToast.getTextOfLatestToast());
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(storage[0], true);
        main.onRequestPermissionsResult(1, storage, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(main.getString(R.string.permissionneeded), ShadowToast.getTextOfLatestToast());
        main.onRequestPermissionsResult(1, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void promotedButtonOpensItsUrlOrItsStorePage() throws Exception {
        MainActivity main = loaded(startMain(true));
        holder(main, 4).forwardText.performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // Promoted type 1 opens its field as a URL with ACTION_VIEW. Type 2 reads the field as a
        // package name and opens its store page.
        assertEquals("http://backend.example/funsounds/tanitim.html", open.getDataString());

        write("cache/youtubelistesi.js", read("cache/youtubelistesi.js").replace("\"type\": \"1\"", "\"type\": \"2\"")
                .replace("http://backend.example/funsounds/tanitim.html", "com.example.other"));
        MainActivity again = loaded(startMain(true));
        holder(again, 4).forwardText.performClick();
        assertEquals("market://details?id=com.example.other", shadowOf(again).getNextStartedActivity().getDataString());
    }

    @Test
    public void songListWhenSearchIsNotAllowed() {
        grantStorage();
        MainActivity main = loaded(startMain(false));
        // With isAllowed false, the search bar and hint are hidden and the list comes from
        // songs/songs.js, four items here.
        assertEquals(View.GONE, main.findViewById(R.id.search_layout).getVisibility());
        assertFalse(main.findViewById(R.id.hintText).isShown());
        assertEquals(4, main.adapter.getItemCount());
        DownloadViewHolder row = holder(main, 0);
        assertEquals("Ninni", row.songName.getText().toString());
        assertEquals(View.GONE, row.itemView.findViewById(R.id.card_view2).getVisibility());

        row.mp3PlayText.performClick();
        waitFor("playing", () -> main.isPlaying);
        assertEquals(View.VISIBLE, row.mp3Stop.getVisibility());
        // A song row plays without any hash key request.
        assertEquals(0, requests("hashkey.php"));

        row.mp3Text.performClick();
        ShadowDownloadManager.ShadowRequest queued = shadowOf(download(main));
        assertEquals("http://backend.example/funsounds/media/sarki1.mp3", queued.getUri().toString());
        assertTrue(queued.getDestination().getPath().endsWith("/Music/Ninni.mp3"));
        waitFor("the tick", () -> row.mp3Tick.getVisibility() == View.VISIBLE);

        main.onRefresh();
        // Refresh in this mode asks for songs/songs.js again.
        waitFor("the songs again", () -> requests("songs/songs.js") == 2);
        main.onBackPressed();
        // Back finishes at once here, with no question dialog.
        assertTrue(main.isFinishing());
    }

    @Test
    public void songListFailuresShowTheErrorAndStop() throws Exception {
        grantStorage();
        // a link that DownloadManager refuses gets no tick
        write("songs/songs.js", read("songs/songs.js").replace("http://backend.example/funsounds/media/sarki1.mp3", "ftp://backend.example/sarki1.mp3"));
        MainActivity main = loaded(startMain(false));
        DownloadViewHolder row = holder(main, 0);
        row.mp3Text.performClick();
        waitFor("the error", () -> main.getString(R.string.errorone).equals(snackbar(main)));
        waitFor("the row's reset", () -> holder(main, 0).mp3Text.getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, holder(main, 0).mp3Tick.getVisibility());

        // a list that doesn't parse is asked for once more
        write("songs/songs.js", "<html>");
        // Not passed through loaded(), since the list never arrives.
        MainActivity again = startMain(false);
        waitFor("the error", () -> again.getString(R.string.errorunkown).equals(snackbar(again)));
        settle();
        // Three requests: one by the first activity, then this activity's failed request and its
        // retry.
        assertEquals(3, requests("songs/songs.js"));
        assertEquals(View.INVISIBLE, again.findViewById(R.id.waitProgress).getVisibility());
    }
}
