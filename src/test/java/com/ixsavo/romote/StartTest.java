/*
 * Opens MainActivity and checks its title and that it started MainService. It then clicks each
 * child of the content view's first child in order and checks the screen each click starts.
 */
package com.ixsavo.romote;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;

import com.ixsavo.romote.activity.ConfigureDeviceActivity;
import com.ixsavo.romote.activity.LocalMediaDirectoryActivity;
import com.ixsavo.romote.activity.LocalMusicActivity;
import com.ixsavo.romote.activity.MainActivity;
import com.ixsavo.romote.activity.RemoteActivity;
import com.ixsavo.romote.nonahttpd.MainService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher shows, starts the file server service and opens each screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherStartsServiceAndOpensEachScreen() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("Romote", activity.getSupportActionBar().getTitle());
        assertEquals(MainService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // The buttons are the children of the layout set as content, in the same order as screens.
        ViewGroup buttons = (ViewGroup) activity.findViewById(android.R.id.content);
        buttons = (ViewGroup) buttons.getChildAt(0);
        // LocalMediaDirectoryActivity appears twice, once for pictures and once for videos.
        Class<?>[] screens = {ConfigureDeviceActivity.class, RemoteActivity.class, LocalMediaDirectoryActivity.class,
                LocalMediaDirectoryActivity.class, LocalMusicActivity.class};
        for (int i = 0; i < screens.length; i++) {
            buttons.getChildAt(i).performClick();
            // Taking the started intent from the shadow consumes it, so the next iteration sees
            // only its own intent.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            if (screens[i] == LocalMediaDirectoryActivity.class) {
                // At i equal to 2 and 3 this expects MEDIA_DIR_KEY values 1 and 2, the picture and
                // video types.
                assertEquals(i - 1, started.getIntExtra("MEDIA_DIR_KEY", 0));
            }
        }
    }
}
