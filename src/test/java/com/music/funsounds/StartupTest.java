/*
 * Drives the splash activity through startup against server answers that each test edits with
 * write before building a splash, and checks where it ends: on to MainActivity, at the update
 * dialog, or at the server-busy toast. Outcomes are read through Robolectric shadows (next started
 * activity, latest dialog, latest toast), the isAllowed preference and the per-path counts from
 * requests. Polling with waitFor is needed because the splash reaches these outcomes only some
 * time after setup returns. The last test calls the permissions activity's result handler
 * directly.
 */
package com.music.funsounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Toast;

import com.music.funsounds.activities.MainActivity;
import com.music.funsounds.activities.Permissions;
import com.music.funsounds.activities.splashScreen;
import com.music.funsounds.views.UpdateDialogClass;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class StartupTest extends AppTestBase {

    /**
     * setup() runs create, start and resume, so whatever the splash does there has already run
     * when this returns.
     */
    private splashScreen splash() {
        return Robolectric.buildActivity(splashScreen.class).setup().get();
    }

    /**
     * Reads the isAllowed flag from the tubazy preferences in mode 0 (private); a flag that was
     * never saved reads as false.
     */
    private boolean allowedSaved() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("tubazy", 0).getBoolean("isAllowed", false);
    }

    /**
     * A one-slot array lets the lambda keep what it polled, since a lambda captures only
     * effectively final locals; getNextStartedActivity removes the intent it returns, so it must
     * be kept on the first non-null read.
     */
    private Intent waitForStart(splashScreen splash) {
        Intent[] next = new Intent[1];
        waitFor("the next activity", () -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void startChecksVersionAndLanguageThenOpensMain() {
        // Confirms Robolectric built the app's own App class as the application.
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        splashScreen splash = splash();
        View logo = splash.findViewById(R.id.logoimage);
        // Waits for the logo's layout size to reach 600 by 600, the size the test treats as the
        // end of the animation.
        waitFor("the logo's animation", () -> logo.getLayoutParams().width == 600 && logo.getLayoutParams().height == 600);

        // On success the splash hands over to MainActivity and finishes itself, the version and
        // language checks each run exactly once, and isAllowed ends true with the default answers.
        assertEquals(MainActivity.class.getName(), waitForStart(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertTrue(allowedSaved());
        assertEquals(1, requests("guncelleme/guncelleme.js"));
        assertEquals(1, requests("language.php"));
    }

    @Test
    public void withoutNetworkItWaitsThenGoesOn() throws InterruptedException {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored later; a null active network makes the device look
        // offline.
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        splashScreen splash = splash();
        // The no-signal toast is already showing when setup returns.
        assertEquals(splash.getString(R.string.noSignal), ShadowToast.getTextOfLatestToast());
        // After 1.5 seconds offline the version file still has no request, so the splash waits
        // instead of calling out.
        Thread.sleep(1500);
        assertEquals(0, requests("guncelleme/guncelleme.js"));

        // Restoring the network lets the same waiting splash go on to MainActivity without being
        // rebuilt.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        assertEquals(MainActivity.class.getName(), waitForStart(splash).getComponent().getClassName());
    }

    @Test
    public void anotherVersionShowsTheUpdateDialog() throws Exception {
        // Matching answers carry 1.1.1, as the old-format case below shows, so 1.2.0 makes the
        // versions differ.
        write("guncelleme/guncelleme.js", read("guncelleme/guncelleme.js").replace("1.1.1", "1.2.0"));
        splashScreen splash = splash();
        waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() instanceof UpdateDialogClass);
        UpdateDialogClass dialog = (UpdateDialogClass) ShadowDialog.getLatestDialog();
        // The dialog can't be dismissed with back, and once an update is asked for, the language
        // request is never made.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(0, requests("language.php"));

        dialog.findViewById(R.id.txt_title).performClick();
        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals("market://details?id=com.music.funsounds", store.getDataString());

        // The exit button finishes the splash too, so startup goes no further.
        dialog.exitButton.performClick();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void anAnswerThatDoesNotParseIsRetriedOnceThenReported() throws Exception {
        // An HTML page instead of JSON is asked for twice, the first try plus one retry, before
        // the busy toast, and the language request never follows.
        write("guncelleme/guncelleme.js", "<html>bakımda</html>");
        splashScreen splash = splash();
        waitFor("the busy toast", () -> splash.getString(R.string.serverbusyerror).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, requests("guncelleme/guncelleme.js"));
        assertEquals(0, requests("language.php"));

        // an empty answer too
        write("guncelleme/guncelleme.js", "");
        // Clears earlier toasts so the wait below can only see this run's toast.
        ShadowToast.reset();
        splashScreen again = splash();
        waitFor("the busy toast", () -> again.getString(R.string.serverbusyerror).equals(ShadowToast.getTextOfLatestToast()));
        // Counts add up across splashes: 2 from the first run plus 2 from this one gives 4.
        assertEquals(4, requests("guncelleme/guncelleme.js"));
    }

    @Test
    public void aRequestThatFailsIsRetriedOnceThenReported() throws Exception {
        // the language request's connection is dropped: the stand-in can't read its rules
        write("language.json", "{");
        // A truncated language rules file makes the language request itself fail rather than
        // answer with bad data.
        splashScreen splash = splash();
        waitFor("the busy toast", () -> splash.getString(R.string.serverbusyerror).equals(ShadowToast.getTextOfLatestToast()));
        // Only a lower bound is checked: the first try plus the one retry.
        assertTrue(requests("language.php") >= 2);
        // A failed check starts no activity.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());

        // the version request is refused
        stopAnswering();
        ShadowToast.reset();
        splashScreen again = splash();
        waitFor("the busy toast", () -> again.getString(R.string.serverbusyerror).equals(ShadowToast.getTextOfLatestToast()));
        // A refused version request also ends at the busy toast and never opens MainActivity.
        assertEquals(null, shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void versionAndLanguageBranches() throws Exception {
        // active "0" goes on whatever the version
        write("guncelleme/guncelleme.js", "{\"packageName\":\"other.app\",\"code\":\"9\",\"active\":\"0\"}");
        // The package name is not compared either, since other.app still goes on.
        waitForStart(splash());

        // the old format, without active: only a match goes on
        write("guncelleme/guncelleme.js", "{\"packageName\":\"com.music.funsounds\",\"code\":\"1.1.1\"}");
        waitForStart(splash());
        // A lower code, 1.0.0, opens the update dialog too, so any mismatch counts, not only a
        // newer version.
        write("guncelleme/guncelleme.js", "{\"packageName\":\"com.music.funsounds\",\"code\":\"1.0.0\",\"urltitle\":\"x\"}");
        splash();
        waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() instanceof UpdateDialogClass);

        // a "0" country or language saves isAllowed false
        write("guncelleme/guncelleme.js", "{\"packageName\":\"com.music.funsounds\",\"code\":\"1.1.1\"}");
        // Only languages are given here, with an empty countries list.
        write("language.json", "{\"languages\":[\"English\"],\"countries\":[]}");
        waitForStart(splash());
        assertFalse(allowedSaved());
        write("language.json", "{\"languages\":[],\"countries\":[\"United States\"]}");
        // Set true first so the false read next proves this run wrote it; the previous run already
        // left false, which would pass the check on its own.
        RuntimeEnvironment.getApplication().getSharedPreferences("tubazy", 0).edit().putBoolean("isAllowed", true).commit();
        waitForStart(splash());
        assertFalse(allowedSaved());
    }

    @Test
    public void permissionsActivityToastsTheAnswerToRequestOne() {
        // Request code 1 toasts according to the first grant result.
        Permissions permissions = Robolectric.buildActivity(Permissions.class).setup().get();
        String[] storage = {"android.permission.WRITE_EXTERNAL_STORAGE"};
        permissions.onRequestPermissionsResult(1, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("Permission Granted", ShadowToast.getTextOfLatestToast());
        permissions.onRequestPermissionsResult(1, storage, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission Denied", ShadowToast.getTextOfLatestToast());
        // An empty result array counts as denied: a third toast, again Permission Denied.
        permissions.onRequestPermissionsResult(1, storage, new int[0]);
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals("Permission Denied", ShadowToast.getTextOfLatestToast());
        // Any other request code shows no toast, so the count stays at 3.
        permissions.onRequestPermissionsResult(2, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(3, ShadowToast.shownToastCount());
    }
}
