/*
 * Registers FakeMediaStore for the media authority before each test, fills it through
 * TestSupport.addMedia and opens the folder screen, whose row tap yields the intent for
 * LocalMediaListActivity. The first test checks how files are grouped into folders and counted.
 * The second starts MainService and a StandInDevice, taps a picture and then a video, and checks
 * what the device received in each push.
 */
package com.ixsavo.romote;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsavo.romote.activity.LocalMediaDirectoryActivity;
import com.ixsavo.romote.activity.LocalMediaListActivity;
import com.ixsavo.romote.nonahttpd.MainService;
import com.ixsavo.romote.nonahttpd.MediaDirectory;
import com.ixsavo.romote.utils.CommandHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import device.StandInDevice;

/** Local pictures and videos by folder, a tapped one pushed. */
@RunWith(RobolectricTestRunner.class)
public class LocalMediaTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Before
    public void registerMediaStore() {
        // Registered before every test so the activities' MediaStore queries reach this provider.
        Robolectric.setupContentProvider(FakeMediaStore.class, "media");
    }

    /** The folder screen of a type, and the intent its tap on a row opens. */
    private static Intent openFolder(int type, int row) {
        // Type 1 lists pictures and type 2 lists videos, as the tests use them.
        Intent intent = new Intent().putExtra("MEDIA_DIR_KEY", type);
        LocalMediaDirectoryActivity folders = Robolectric.buildActivity(LocalMediaDirectoryActivity.class, intent).setup().get();
        // The started intent is read from the shadow, so the list screen is not launched here;
        // callers build it from that intent.
        shadowOf((ListView) folders.findViewById(R.id.lv_local_gallery)).performItemClick(row);
        return shadowOf(folders).getNextStartedActivity();
    }

    @Test
    public void listsPictureFoldersWithTheirCounts() throws Exception {
        // With no media rows, the empty-tips text is visible.
        LocalMediaDirectoryActivity empty = Robolectric.buildActivity(LocalMediaDirectoryActivity.class,
                new Intent().putExtra("MEDIA_DIR_KEY", 1)).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.tv_empty_tips).getVisibility());

        // Files are grouped by parent folder: Camera gets two pictures and Screenshots one, and
        // the rows appear in that order.
        TestSupport.addMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new File(temp.getRoot(), "Camera/a.jpg"), "a", "image/jpeg", null);
        TestSupport.addMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new File(temp.getRoot(), "Screenshots/b.png"), "b", "image/png", null);
        TestSupport.addMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new File(temp.getRoot(), "Camera/c.jpg"), "c", "image/jpeg", null);
        LocalMediaDirectoryActivity activity = Robolectric.buildActivity(LocalMediaDirectoryActivity.class,
                new Intent().putExtra("MEDIA_DIR_KEY", 1)).setup().get();
        assertEquals(activity.getString(R.string.title_image), activity.getSupportActionBar().getTitle());
        ListView folders = (ListView) activity.findViewById(R.id.lv_local_gallery);
        assertEquals(2, folders.getChildCount());
        assertEquals("Camera", ((TextView) folders.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("2", ((TextView) folders.getChildAt(0).findViewById(R.id.tv_count)).getText().toString());
        assertEquals("1", ((TextView) folders.getChildAt(1).findViewById(R.id.tv_count)).getText().toString());

        // Row 1 is Screenshots; the tapped folder reaches the list screen as a serializable
        // MediaDirectory extra.
        Intent opened = openFolder(1, 1);
        assertEquals(LocalMediaListActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Screenshots", ((MediaDirectory) opened.getSerializableExtra(LocalMediaListActivity.MEDIA_DIR_KEY)).getName());
    }

    @Test
    public void tappedPictureAndVideoArePushedAndFetched() throws Exception {
        StandInDevice device = new StandInDevice(0, "SN-1", "Living room");
        File storage = Environment.getExternalStorageDirectory();
        // Both files lie under external storage, which MainService serves; their lengths are later
        // compared with what the device fetched.
        File picture = TestSupport.addMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new File(storage, "Camera/a.jpg"), "a", "image/jpeg", null);
        File video = TestSupport.addMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new File(storage, "Movies/holiday.mp4"), "Beach & sun", "video/mp4", null);
        ServiceController<MainService> service = TestSupport.startFileServer();
        try {
            LocalMediaListActivity activity = Robolectric.buildActivity(LocalMediaListActivity.class, openFolder(1, 0)).setup().get();
            // The current device is written to the default preferences after setup and before the
            // tap that reads it.
            PreferenceManager.getDefaultSharedPreferences(activity).edit()
                    .putString(CommandHelper.CURRENT_DEVICE_KEY, device.getURL()).apply();
            GridView grid = (GridView) activity.findViewById(R.id.gv_images);
            grid.performItemClick(grid.getChildAt(0), 0, 0);
            TestSupport.waitFor(() -> activity.getString(R.string.push_success).equals(ShadowToast.getTextOfLatestToast()));
            // Each recorded push holds its query parameters, the reply status and a byte count
            // that is compared here with the file length.
            StandInDevice.Push push = device.pushes.get(0);
            // A picture goes out with t=p and with u set to the served address of its file, and
            // the device must fetch all of its bytes.
            assertEquals("p", push.params.get("t"));
            assertEquals(MainService.link + picture.getPath(), push.params.get("u"));
            assertEquals(200, push.status);
            assertEquals(picture.length(), push.bytes);

            // Folder row 0 of type 2 holds the single video.
            LocalMediaListActivity videos = Robolectric.buildActivity(LocalMediaListActivity.class, openFolder(2, 0)).setup().get();
            grid = (GridView) videos.findViewById(R.id.gv_images);
            grid.performItemClick(grid.getChildAt(0), 0, 0);
            TestSupport.waitFor(() -> device.pushes.size() == 2);
            push = device.pushes.get(1);
            // A video push carries t=v, plus its title as videoName and its mime type as
            // videoFormat; the ampersand in the title must arrive intact.
            assertEquals("v", push.params.get("t"));
            assertEquals("Beach & sun", push.params.get("videoName"));
            assertEquals("video/mp4", push.params.get("videoFormat"));
            assertEquals(video.length(), push.bytes);
        } finally {
            // The server is destroyed and the device closed even when an assertion fails.
            service.destroy();
            device.close();
        }
    }
}
