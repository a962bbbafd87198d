package backend;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.music.funsounds.activities.splashScreen;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app the way Android would, with Robolectric as its host: the backend stand-in serves the
 * data folder named by -Ddata, splashScreen is built as the launcher, the main looper runs, each
 * activity the app starts is opened, and what each screen shows (rows, dialogs, toasts, snackbars, pages
 * and the intents that leave the app) is printed once it settles. Run with: mvn -Pstart test
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    private static final int TICK_MS = 100;
    private static final int SETTLED_TICKS = 15;
    private static final int QUIET_TICKS = 40;
    private static final int MAX_TICKS = 600;

    @Test
    public void start() throws Exception {
        Backend backend = new Backend(Paths.get(System.getProperty("data", "stubs/data"))).start();
        try {
            run();
        } finally {
            backend.stop();
        }
    }

    private void run() throws InterruptedException {
        List<Activity> activities = new ArrayList<>();
        // Android creates the providers of the manifest before the app starts; Robolectric leaves it to its host.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.music.funsounds.com.squareup.picasso");
        activities.add(Robolectric.buildActivity(splashScreen.class).setup().get());
        String shown = show(describe(activities.get(0)), "");
        String seen = "";
        int toasts = 0, stable = 0, quiet = 0;
        for (int tick = 0; tick < MAX_TICKS && quiet < QUIET_TICKS; tick++) {
            Thread.sleep(TICK_MS);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TICK_MS));
            for (Activity activity : new ArrayList<>(activities)) {
                Intent intent;
                while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
                    if (intent.getComponent() != null) {
                        print(activity, "opens " + intent.getComponent().getShortClassName());
                        // Unlike Android, which pauses and stops an activity when it opens
                        // another, this host sets up the new activity through to resumed and
                        // leaves the opener resumed, so both stay in the list.
                        activities.add(Robolectric.buildActivity(activityClass(intent), intent).setup().get());
                        shown = show(describe(activities.get(activities.size() - 1)), shown);
                    } else {
                        // An intent with no component is reported as leaving the app, whereas
                        // Android would resolve such an implicit intent against every installed
                        // app, this one included.
                        print(activity, "leaves the app: " + intent.getAction() + " " + (intent.getData() != null
                                ? intent.getData() : intent.getStringExtra(Intent.EXTRA_TEXT)));
                    }
                }
            }
            if (ShadowToast.shownToastCount() > toasts) {
                toasts = ShadowToast.shownToastCount();
                System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
                quiet = 0;
            }
            // Android shows the activity on top of its task, but here the screen taken is the last
            // one in start order that is not finishing.
            Activity current = null;
            for (Activity activity : activities) {
                if (!activity.isFinishing()) {
                    current = activity;
                }
            }
            String screen = current == null ? "(no screen: the app has finished)" : describe(current);
            if (!screen.equals(seen)) {
                seen = screen;
                stable = 0;
                quiet = 0;
            } else if (++stable == SETTLED_TICKS) {
                shown = show(screen, shown);
            } else {
                quiet++;
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Prints a screen unless it is the one printed last; returns the one printed last. */
    private static String show(String screen, String shown) {
        if (!screen.equals(shown)) {
            System.out.println(screen);
        }
        return screen;
    }

    private static void print(Activity activity, String what) {
        System.out.println("[" + activity.getClass().getSimpleName() + "] " + what);
    }

    private static String describe(Activity activity) {
        StringBuilder out = new StringBuilder("==== " + activity.getClass().getSimpleName() + " ====\n");
        describe(activity.getWindow().getDecorView(), out);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                out.append("  [dialog ").append(dialog.getClass().getSimpleName()).append("]\n");
                describe(dialog.getWindow().getDecorView(), out);
            }
        }
        return out.toString();
    }

    /** Visible texts, one a line; a list row on one line; a page by its address. */
    private static void describe(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            int rows = list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
            out.append("  [list of ").append(rows).append(" rows]\n");
            for (int i = 0; i < list.getChildCount(); i++) {
                StringBuilder row = new StringBuilder();
                describe(list.getChildAt(i), row);
                String text = row.toString().trim().replaceAll("\\s*\n\\s*", " | ");
                out.append("  row ").append(i).append(": ").append(text.isEmpty() ? "[ad slot]" : text).append('\n');
            }
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            out.append("  [image]\n");
        } else if (view instanceof WebView) {
            out.append("  [page ").append(shadowOf((WebView) view).getLastLoadedUrl()).append("]\n");
        } else if (view instanceof EditText && ((EditText) view).getText().length() == 0) {
            out.append("  [").append(((EditText) view).getHint()).append("]\n");
        } else if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() > 0) {
                out.append("  ").append(text).append('\n');
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), out);
            }
        }
    }
}
