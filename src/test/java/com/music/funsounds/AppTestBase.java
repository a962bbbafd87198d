/*
 * Gives each test a fresh temp copy of the data directory that Backend serves, resets the app's
 * statics, and supplies helpers that edit that data, count the requests Backend saw, and pump the
 * main looper while background threads work. startBackend and stopBackend bracket every test.
 * Subclasses start MainActivity with startMain and reach later activities with started.
 */
package com.music.funsounds;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.music.funsounds.activities.MainActivity;
import com.music.funsounds.views.DownloadViewHolder;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import backend.Backend;

/**
 * Runs the app against the backend stand-in on a copy of stubs/data that a test may change, as the
 * start command does: the stand-in as the JVM's HTTP proxy and the manifest's Picasso provider set up.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Created fresh per test, so write() never touches stubs/data or another test's files.
     */
    protected Path data;
    protected Backend backend;

    @Before
    public void startBackend() throws IOException {
        data = Files.createTempDirectory("data");
        // The data system property can point the copy at another directory. Otherwise stubs/data
        // is read relative to the working directory.
        Path from = Paths.get(System.getProperty("data", "stubs/data"));
        try (Stream<Path> files = Files.walk(from)) {
            // Files.walk lists a directory before its entries, so each directory exists before
            // files are copied into it.
            for (Path file : (Iterable<Path>) files::iterator) {
                Path to = data.resolve(from.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(to);
                } else {
                    Files.copy(file, to);
                }
            }
        }
        backend = new Backend(data).start();
        // Registers Picasso's provider under the authority given here, so Picasso is set up before
        // the activity loads thumbnails.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.music.funsounds.com.squareup.picasso");
        // The app's statics outlive an activity, as in one process; each test starts a fresh process.
        MainActivity.lastSearchKey = "";
        MainActivity.lastSearchUrl = "";
        MainActivity.newSearch = false;
        MainActivity.currentHolder = null;
        MainActivity.playingLayout = null;
        DownloadViewHolder.hashKey = "";
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** The server stops answering, as when the network is gone: the app's requests are refused. */
    protected void stopAnswering() {
        // The old port is kept and the JVM proxy is pointed back at it on the local host. Requests
        // then reach a closed port and are refused, instead of going anywhere else.
        String port = System.getProperty("http.proxyPort");
        backend.stop();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
    }

    /** Replaces a data file's text, e.g. to try another version or a broken answer. */
    protected void write(String name, String text) throws IOException {
        Files.createDirectories(data.resolve(name).getParent());
        Files.write(data.resolve(name), text.getBytes(StandardCharsets.UTF_8));
    }

    protected String read(String name) throws IOException {
        return new String(Files.readAllBytes(data.resolve(name)), StandardCharsets.UTF_8);
    }

    /** Runs the main looper while the network threads work, until the condition holds. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // There is a 15-second wall-clock limit. Each pass sleeps 20 ms so the network threads
        // run, then advances the paused main looper by 20 ms so that posted and delayed callbacks
        // fire.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Lets the network threads and the main looper run on for a while. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 500;
        // Waits on a condition that only time makes true, which is about 500 ms of sleeping and
        // pumping. This lets late requests and callbacks land before counts are asserted.
        waitFor("time to pass", () -> System.currentTimeMillis() > end);
    }

    protected int requests(String path) {
        int count = 0;
        for (String request : backend.requests()) {
            // Only exact matches count, so the same path with another query string is not counted.
            count += request.equals("/funsounds/" + path) ? 1 : 0;
        }
        return count;
    }

    /** The last MainActivity started, to take it through the rest of its lifecycle. */
    protected ActivityController<MainActivity> mainController;

    /** MainActivity as the splash screen leaves it: isAllowed saved, then the activity started. */
    protected MainActivity startMain(boolean allowed) {
        // commit() writes synchronously, so the flag is stored before the activity is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("tubazy", 0).edit()
                .putBoolean("isAllowed", allowed).commit();
        // setup() takes the activity through create, start, post-create, resume and visible.
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        return mainController.get();
    }

    protected static <T extends Activity> T started(Class<T> type, Activity from) {
        // getNextStartedActivity removes the intent it returns, so each call takes the next
        // started one, in order.
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
    }
}
