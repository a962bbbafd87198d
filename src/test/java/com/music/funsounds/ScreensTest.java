/*
 * Builds the splash and main activities with setup(), which runs create, start and resume, then
 * checks that each layout inflated with its key views.
 */
package com.music.funsounds;

import static org.junit.Assert.assertNotNull;

import com.music.funsounds.activities.MainActivity;
import com.music.funsounds.activities.splashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void splashAndMainScreensOpenWithTheirViews() {
        splashScreen splash = Robolectric.buildActivity(splashScreen.class).setup().get();
        assertNotNull(splash.findViewById(R.id.logoimage));

        // Built directly rather than started from the splash, so only its own layout is checked
        // here.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(main.findViewById(R.id.result_list));
        assertNotNull(main.findViewById(R.id.video_view));
    }
}
