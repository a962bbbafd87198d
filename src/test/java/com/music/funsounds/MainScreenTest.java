/*
 * Drives MainActivity against the served data and checks what the screen shows and which paths it
 * requests. The checks cover the default list with its banner and promoted row, searches and their
 * cache files, errors, suggestions, paging, refresh, the menu pages, the server message and the
 * back question. The static helpers wait on real network threads through waitFor, and
 * RowActionsTest reuses them.
 */
package com.music.funsounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.music.funsounds.activities.ContactActivity;
import com.music.funsounds.activities.MainActivity;
import com.music.funsounds.models.VideoInfo;
import com.music.funsounds.views.CustomDialogClass;
import com.music.funsounds.views.DownloadViewHolder;
import com.music.funsounds.views.HelpDialog;
import com.music.funsounds.views.MsgDialogClass;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.util.List;

import backend.Backend;

public class MainScreenTest extends AppTestBase {

    static VideoInfo row(MainActivity main, int index) {
        // items also holds the banner AdView at index 1, so callers skip that index or the cast
        // fails.
        return (VideoInfo) main.adapter.items.get(index);
    }

    static MainActivity loaded(MainActivity main) {
        // The condition does not look at the item count, only at the adapter and the list's
        // visibility.
        waitFor("the list", () -> main.adapter != null && main.resultList.getVisibility() == View.VISIBLE);
        return main;
    }

    static DownloadViewHolder holder(MainActivity main, int position) {
        // Scrolling first gets the row laid out, because findViewHolderForAdapterPosition returns
        // null for rows that are not attached.
        main.resultList.scrollToPosition(position);
        waitFor("row " + position, () -> main.resultList.findViewHolderForAdapterPosition(position) != null);
        return (DownloadViewHolder) main.resultList.findViewHolderForAdapterPosition(position);
    }

    static String snackbar(Activity activity) {
        // Searches the whole window for the Snackbar's text view. The result is null when none is
        // attached.
        TextView text = activity.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /** Types a search and asks for it with the button, or with the keyboard's done action. */
    private void search(MainActivity main, String text, boolean button) {
        AutoCompleteTextView field = main.findViewById(R.id.etSearch);
        field.setText(text);
        if (button) {
            main.findViewById(R.id.btSearch).performClick();
        } else {
            field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        }
        // The wait ends as soon as waitProgress is INVISIBLE, so it only waits if the search has
        // shown the progress by the time this check runs.
        waitFor("the search's answer", () -> main.findViewById(R.id.waitProgress).getVisibility() == View.INVISIBLE);
    }

    @Test
    public void defaultListShowsRowsWithBannerAndPromotedButton() {
        MainActivity main = loaded(startMain(true));
        // Eight items: seven rows from the list data plus the banner at index 1. The banner-less
        // variant below gives seven.
        assertEquals(8, main.adapter.getItemCount());
        assertTrue(main.adapter.items.get(1) instanceof AdView);

        DownloadViewHolder first = holder(main, 0);
        assertEquals("Yaz Şarkısı - Deniz Kıyısı", first.songName.getText().toString());
        assertEquals("04:13", first.duration.getText().toString());
        // Picasso loads the thumbnail off the main thread, so the drawable appears only after
        // waiting.
        waitFor("the thumbnail", () -> ((ImageView) first.thumbnail).getDrawable() != null);

        DownloadViewHolder promoted = holder(main, 4);
        // Row 4 is the promoted entry, and its forward layout takes the download card's place.
        assertEquals(View.VISIBLE, promoted.forwardLayout.getVisibility());
        assertEquals(View.GONE, promoted.downloadCard.getVisibility());
        assertEquals("Siteye git", promoted.forwardText.getText().toString());

        // opened again in the same process after a search: the default list, not the old key
        search(main, "şarkı", true);
        // Leaving finishes this activity, and the controller then destroys it. The new activity
        // runs in the same process, so the statics still hold what the search set.
        main.onBackPressed();
        ((CustomDialogClass) ShadowDialog.getLatestDialog()).leaveButton.performClick();
        mainController.pause().stop().destroy();
        assertEquals(8, loaded(startMain(true)).adapter.getItemCount());
        // One fetch of the default list per activity: the first start and the one after leaving.
        assertEquals(2, requests("cache/youtubelistesi.js"));
    }

    @Test
    public void bannerRowShiftsThePositionsAfterIt() throws Exception {
        MainActivity main = loaded(startMain(true));
        // Index 1 is the banner, so from index 2 on, a row's position equals its adapter index.
        assertEquals(0, row(main, 0).position);
        for (int i = 2; i < main.adapter.getItemCount(); i++) {
            assertEquals(i, row(main, i).position);
        }

        // With the banner flag off, the next activity has one item fewer and its positions run
        // from 0 with no gap.
        write("cache/youtubelistesi.js", read("cache/youtubelistesi.js").replace("\"bannergoster\": \"1\"", "\"bannergoster\": \"0\""));
        MainActivity without = loaded(startMain(true));
        assertEquals(7, without.adapter.getItemCount());
        for (int i = 0; i < without.adapter.getItemCount(); i++) {
            assertEquals(i, row(without, i).position);
        }
    }

    @Test
    public void searchByButtonFallsBackToSearchCacheThenTheDoneActionHitsTheCache() {
        MainActivity main = loaded(startMain(true));
        search(main, "şarkı", true);
        // Search cache files are named by Backend.md5Hex of the sanitised key.
        String cache = "cache/search/" + Backend.md5Hex("şarkı") + ".js";
        assertEquals(1, requests(cache));
        assertEquals(1, requests("searchcache.php"));
        // the first item of a new search is skipped: 9 found, 8 rows and the banner
        assertEquals(9, main.adapter.getItemCount());
        assertEquals("Pop Şarkısı - Gece Yarısı", row(main, 0).title);

        search(main, "şarkı", false);
        // The same key sent from the keyboard asks for the cache file again, without a second
        // searchcache.php request.
        assertEquals(2, requests(cache));
        assertEquals(1, requests("searchcache.php"));
        assertEquals(9, main.adapter.getItemCount());
    }

    @Test
    public void searchKeyIsSanitisedBeforeItNamesTheCacheFile() {
        MainActivity main = loaded(startMain(true));
        search(main, "Şarkı, (yaz)! ", true);
        // Worked example: from "Şarkı, (yaz)! " the comma, brackets, exclamation mark and trailing
        // space go, case is kept, and the inner space becomes a plus, which gives Şarkı+yaz.
        assertEquals(1, requests("cache/search/" + Backend.md5Hex("Şarkı+yaz") + ".js"));

        // an empty or punctuation-only search asks for the empty key and finds nothing
        search(main, "?!.", true);
        assertEquals(1, requests("cache/search/d41d8cd98f00b204e9800998ecf8427e.js"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.error_tv).getVisibility());
        // links pass unchanged
        search(main, "http://a.b/c d", true);
        assertEquals(1, requests("cache/search/" + Backend.md5Hex("http://a.b/c d") + ".js"));
    }

    @Test
    public void threeRowsOrFewerShowTheErrorTextAndKeepTheList() {
        MainActivity main = loaded(startMain(true));
        // The same list object before and after shows that the short answer did not replace the
        // adapter's items.
        List<Object> shown = main.adapter.items;
        search(main, "pop", true);
        assertEquals(View.VISIBLE, main.findViewById(R.id.error_tv).getVisibility());
        assertEquals(shown, main.adapter.items);
    }

    @Test
    public void aListThatFailsShowsTheErrorSnackbarAndStopsLoading() throws Exception {
        // A body that does not parse makes the default list fail.
        write("cache/youtubelistesi.js", "{");
        MainActivity main = startMain(true);
        waitFor("the error snackbar", () -> main.getString(R.string.errorunkown).equals(snackbar(main)));
        settle();
        // the fallback is asked once
        assertEquals(2, requests("cache/youtubelistesi.js"));
        // Loading must stop even though no list arrived.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.waitProgress).getVisibility());

        // a refresh that the server doesn't answer
        stopAnswering();
        SwipeRefreshLayout refresh = main.findViewById(R.id.simpleSwipeRefreshLayout);
        // The spinner is set by hand, as a user's pull would set it, before onRefresh is called
        // directly.
        refresh.setRefreshing(true);
        main.onRefresh();
        waitFor("loading to stop", () -> !refresh.isRefreshing() && main.findViewById(R.id.waitProgress).getVisibility() == View.INVISIBLE);
    }

    @Test
    public void suggestionsFillTheDropDownAndPickingOneFetchesItsList() {
        MainActivity main = loaded(startMain(true));
        AutoCompleteTextView field = main.findViewById(R.id.etSearch);
        // The drop-down adapter appears once the suggestions answer is handled.
        waitFor("the suggestions", () -> field.getAdapter() != null);
        assertEquals(2, field.getAdapter().getCount());
        // Items are shown exactly as given, leading spaces included.
        assertEquals("   Pop ve Caz", field.getAdapter().getItem(0));

        // typing narrows the drop-down to the second suggestion, which is then its first row
        field.setText("R");
        waitFor("the narrowed drop-down", () -> field.getAdapter().getCount() == 1);
        // A stand-alone ListView carries the narrowed adapter, so the listener gets a parent whose
        // position 0 is the remaining suggestion.
        ListView dropDown = new ListView(main);
        dropDown.setAdapter(field.getAdapter());
        List<Object> before = main.adapter.items;
        field.getOnItemClickListener().onItemClick(dropDown, null, 0, 0);
        // items is replaced by a new list, so an identity check tells the new answer apart from
        // the old one.
        waitFor("the list", () -> main.adapter.items != before);
        assertEquals(1, requests("listeler/rock.js"));
        assertEquals(5, main.adapter.getItemCount());
        assertEquals("Halk Şarkısı - Yayla Yolu", row(main, 0).title);
        // The picked path stays in the static lastSearchUrl, which startBackend resets for each
        // test.
        assertEquals("listeler/rock.js", MainActivity.lastSearchUrl);
    }

    @Test
    public void scrollingNearTheEndAppendsTheNextPage() {
        MainActivity main = loaded(startMain(true));
        search(main, "şarkı", true);
        assertEquals("sayfa9", main.nextPageToken);
        main.resultList.scrollToPosition(8);
        // Scrolling to index 8 of 9 reaches the end, and the next page adds five items, for 14.
        waitFor("the next page", () -> main.adapter.getItemCount() == 14);
        // The next page's key is the search key with the token appended, here şarkı plus sayfa9,
        // hashed like any key.
        assertEquals(1, requests("cache/search/" + Backend.md5Hex("şarkısayfa9") + ".js"));
        assertEquals("Rock Şarkısı - Son Durak", row(main, 13).title);
        // Appended rows keep counting positions past the banner, so index 13 has position 13.
        assertEquals(13, row(main, 13).position);
    }

    @Test
    public void pullToRefreshRepeatsTheLastSearchFromPageOne() throws Exception {
        String cache = "cache/search/" + Backend.md5Hex("Gece+Yarısı") + ".js";
        // Per the sanitising rule, Gece Yarısı becomes Gece+Yarısı. Its cache file gets the
        // default list's body so the refresh has a known answer.
        write(cache, read("cache/youtubelistesi.js"));
        MainActivity main = loaded(startMain(true));
        search(main, "Gece Yarısı", true);
        List<Object> before = main.adapter.items;
        main.onRefresh();
        waitFor("the refreshed list", () -> main.adapter.items != before);
        // The same cache file twice, with no page token in the name: once for the search and once
        // for the refresh.
        assertEquals(2, requests(cache));
        assertEquals(7, main.adapter.getItemCount());
        assertFalse(((SwipeRefreshLayout) main.findViewById(R.id.simpleSwipeRefreshLayout)).isRefreshing());
    }

    @Test
    public void helpButtonShowsTheServersHelpText() {
        MainActivity main = loaded(startMain(true));
        main.findViewById(R.id.help_bt).performClick();
        // The help text arrives with a request's answer, so the dialog appears only later.
        waitFor("the help", () -> ShadowDialog.getLatestDialog() instanceof HelpDialog);
        HelpDialog help = (HelpDialog) ShadowDialog.getLatestDialog();
        assertTrue(help.helpText.getText().toString().startsWith("Aramak istediğin şarkının adını yaz"));
    }

    @Test
    public void toolbarMenuSharesRatesAndOpensContactAndPrivacyPages() {
        MainActivity main = loaded(startMain(true));
        shadowOf(main).clickMenuItem(R.id.share);
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share and rate intents both carry the app's package id.
        assertEquals("http://play.google.com/store/apps/details?id=com.music.funsounds", share.getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(main).clickMenuItem(R.id.rate);
        assertEquals("market://details?id=com.music.funsounds", shadowOf(main).getNextStartedActivity().getDataString());

        shadowOf(main).clickMenuItem(R.id.contact);
        // Each menu click starts another ContactActivity. started() takes the next started intent,
        // so clicks and calls must stay in step.
        WebView contact = started(ContactActivity.class, main).findViewById(R.id.webView1);
        // The WebView's URL depends on the contact answer, as the next test shows, so the test
        // waits for it.
        waitFor("the contact page", () -> "http://backend.example/funsounds/iletisim.html".equals(shadowOf(contact).getLastLoadedUrl()));

        shadowOf(main).clickMenuItem(R.id.policy);
        WebView policy = started(ContactActivity.class, main).findViewById(R.id.webView1);
        waitFor("the privacy page", () -> "http://backend.example/funsounds/gizlilik.html".equals(shadowOf(policy).getLastLoadedUrl()));
    }

    @Test
    public void contactPagesWithoutAnAnswerStayEmpty() throws Exception {
        // One answer is missing entirely and the other is an empty body. Both leave their WebView
        // without a loaded URL.
        Files.delete(data.resolve("iletisim/iletisim.js"));
        write("iletisim/gizlilik.js", "");
        MainActivity main = loaded(startMain(true));
        shadowOf(main).clickMenuItem(R.id.contact);
        WebView contact = started(ContactActivity.class, main).findViewById(R.id.webView1);
        shadowOf(main).clickMenuItem(R.id.policy);
        WebView policy = started(ContactActivity.class, main).findViewById(R.id.webView1);
        waitFor("both answers", () -> requests("iletisim/iletisim.js") == 1 && requests("iletisim/gizlilik.js") == 1);
        // Gives late callbacks time to load a page before the null checks.
        settle();
        assertEquals(null, shadowOf(contact).getLastLoadedUrl());
        assertEquals(null, shadowOf(policy).getLastLoadedUrl());
    }

    @Test
    public void emptyAnswersForSuggestionsHelpAndMessageShowNoDialog() throws Exception {
        // Empty bodies for the suggestions list, the help text and the message.
        write("listeler.js", "");
        write("info.js", "");
        write("girismesaj/girismesaj.js", "");
        MainActivity main = loaded(startMain(true));
        waitFor("the message's second answer", () -> requests("girismesaj/girismesaj.js") == 2);
        main.findViewById(R.id.help_bt).performClick();
        waitFor("the help's answer", () -> requests("info.js") == 1);
        settle();
        assertEquals(2, requests("girismesaj/girismesaj.js"));
        // No suggestions adapter, no dialog of any kind, and the errorunkown snackbar.
        assertEquals(null, ((AutoCompleteTextView) main.findViewById(R.id.etSearch)).getAdapter());
        assertEquals(null, ShadowDialog.getLatestDialog());
        assertEquals(main.getString(R.string.errorunkown), snackbar(main));
    }

    private MsgDialogClass message() {
        waitFor("the message", () -> ShadowDialog.getLatestDialog() instanceof MsgDialogClass);
        return (MsgDialogClass) ShadowDialog.getLatestDialog();
    }

    @Test
    public void serverMessageShowsUntilDontShowAgainIsChecked() {
        MainActivity main = loaded(startMain(true));
        MsgDialogClass dialog = message();
        assertEquals("Uygulamayı beğendiysen arkadaşlarınla paylaş.", dialog.messageText.getText().toString());
        // Clicking the message's title starts a share intent.
        dialog.findViewById(R.id.MsgTitle).performClick();
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());

        // closed without the box: shown again next time
        dialog.closeButton.performClick();
        assertFalse(dialog.isShowing());
        // Forgets earlier dialogs so that message() waits for the next activity's own dialog.
        ShadowDialog.reset();
        loaded(startMain(true));
        dialog = message();

        dialog.dontShowAgainBox.performClick();
        dialog.closeButton.performClick();
        // Checking the box stores the message's id, 2 in the served data, under msgId.
        assertEquals(2, main.getSharedPreferences("tubazy", 0).getInt("msgId", 0));
        ShadowDialog.reset();
        MainActivity again = loaded(startMain(true));
        assertEquals(2, again.msgId);
        // The third activity still requests the message, but a stored msgId of 2 keeps the dialog
        // from showing.
        waitFor("the message's answer", () -> requests("girismesaj/girismesaj.js") == 3);
        settle();
        assertFalse(ShadowDialog.getLatestDialog() instanceof MsgDialogClass);
    }

    @Test
    public void backAsksBeforeLeaving() {
        MainActivity main = loaded(startMain(true));
        main.onBackPressed();
        CustomDialogClass question = (CustomDialogClass) ShadowDialog.getLatestDialog();
        assertTrue(question.isShowing());
        question.stayButton.performClick();
        assertFalse(question.isShowing());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        // The first dialog object is reused, and its leave button finishes the activity.
        question.leaveButton.performClick();
        assertTrue(main.isFinishing());
    }
}
