/*
 * Creates a StandInDevice before each test and closes it after, fills FakeMediaStore through
 * addSong, and opens LocalMusicActivity with that device as current. The tests check the title
 * order, the letter side bar's jump and tip, and that a tapped row pushes that row's song, in a
 * short list and in a 130-row list.
 */
package com.ixsavo.romote;

import static org.junit.Assert.assertEquals;

import android.os.Environment;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsavo.romote.activity.LocalMusicActivity;
import com.ixsavo.romote.nonahttpd.MainService;
import com.ixsavo.romote.nonahttpd.TCastLocalMusic;
import com.ixsavo.romote.utils.CommandHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

import device.StandInDevice;

/** Local songs by title, a letter side bar, a tapped song pushed. */
@RunWith(RobolectricTestRunner.class)
public class LocalMusicTest {

    private StandInDevice device;

    @Before
    public void setUp() throws IOException {
        Robolectric.setupContentProvider(FakeMediaStore.class, "media");
        device = new StandInDevice(0, "SN-1", "Living room");
    }

    @After
    public void tearDown() throws IOException {
        device.close();
    }

    /**
     * Adds an audio/mpeg row by the artist Band at title.mp3 in external storage and returns that
     * file.
     */
    private File addSong(String title) throws IOException {
        return TestSupport.addMedia(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new File(Environment.getExternalStorageDirectory(), title + ".mp3"), title, "audio/mpeg", "Band");
    }

    /** The song screen, once its songs are loaded, with the stand-in as the current device. */
    private LocalMusicActivity open() throws InterruptedException {
        LocalMusicActivity activity = Robolectric.setupActivity(LocalMusicActivity.class);
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString(CommandHelper.CURRENT_DEVICE_KEY, device.getURL()).apply();
        ListView songs = (ListView) activity.findViewById(R.id.lv_local_music);
        // Waits for the adapter, which is set once the songs have loaded.
        TestSupport.waitFor(() -> songs.getAdapter() != null);
        return activity;
    }

    @Test
    public void songsByTitleWithSideBarAndPush() throws Exception {
        addSong("Delta");
        File charlie = addSong("Charlie&Co");
        addSong("Alpha");
        addSong("Carol");
        // Bell, an ogg file with no artist, is expected to be left out of the four listed songs.
        TestSupport.addMedia(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new File(Environment.getExternalStorageDirectory(), "ring.ogg"), "Bell", "audio/ogg", null);
        LocalMusicActivity activity = open();
        ListView songs = (ListView) activity.findViewById(R.id.lv_local_music);
        assertEquals(4, songs.getCount());
        // Titles sort alphabetically, so Carol comes before Charlie&Co.
        String[] titles = {"Alpha", "Carol", "Charlie&Co", "Delta"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TCastLocalMusic) songs.getItemAtPosition(i)).getTitle());
        }

        View sideBar = activity.findViewById(R.id.sb_sidebar);
        TextView tip = (TextView) activity.findViewById(R.id.tv_letters_tip);
        // A touch at 2.5/27 of the bar's height is expected to pick the letter C. This moves the
        // list to row 1, Carol, the first title starting with C, and shows the tip.
        float c = sideBar.getHeight() * 2.5f / 27;
        sideBar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, c, 0));
        assertEquals(1, songs.getSelectedItemPosition());
        assertEquals("C", tip.getText().toString());
        assertEquals(View.VISIBLE, tip.getVisibility());
        // Lifting the finger hides the tip again.
        sideBar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, c, 0));
        assertEquals(View.INVISIBLE, tip.getVisibility());

        ServiceController<MainService> service = TestSupport.startFileServer();
        try {
            // Row 2 is Charlie&Co. Its push carries t=a, the title as songname and the served file
            // address as u, and the device fetches the whole file.
            songs.performItemClick(null, 2, 2);
            TestSupport.waitFor(() -> activity.getString(R.string.push_success).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            service.destroy();
        }
        StandInDevice.Push push = device.pushes.get(0);
        assertEquals("a", push.params.get("t"));
        assertEquals("Charlie&Co", push.params.get("songname"));
        assertEquals(MainService.link + charlie.getPath(), push.params.get("u"));
        assertEquals(charlie.length(), push.bytes);
    }

    @Test
    public void aTapInALongListPushesTheTappedSong() throws Exception {
        // Three-digit numbering keeps title order equal to index order, so row 10 is Song010 and
        // row 70 is Song070.
        for (int i = 0; i < 130; i++) {
            addSong(String.format("Song%03d", i));
        }
        ListView songs = (ListView) open().findViewById(R.id.lv_local_music);
        for (int position : new int[]{10, 70}) {
            songs.performItemClick(null, position, position);
            // Each tap is waited on before the next one, so the pushes arrive in tap order.
            TestSupport.waitFor(() -> device.pushes.size() == (position == 10 ? 1 : 2));
        }
        assertEquals("Song010", device.pushes.get(0).params.get("songname"));
        assertEquals("Song070", device.pushes.get(1).params.get("songname"));
    }
}
