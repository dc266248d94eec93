/*
 * Starts MainService through TestSupport with a file placed in external storage. It fetches that
 * file over HTTP from MainService.link and checks that a file outside that storage is refused with
 * 403. It then broadcasts a Wi-Fi loss, expects the link to empty and serving to stop, and
 * broadcasts a reconnection to see the same file served again.
 */
package com.ixsavo.romote;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;

import com.ixsavo.romote.nonahttpd.MainService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

/** MainService serves the phone's shared files while Wi-Fi is connected. */
@RunWith(RobolectricTestRunner.class)
public class FileServerTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Reads the whole body of a GET to the URL and closes the stream even when reading fails.
     */
    private static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /**
     * Sends the connectivity-change broadcast, carrying the network info that TestSupport builds
     * for the given state.
     */
    private static void broadcastWifi(boolean connected) throws Exception {
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, TestSupport.setWifi(connected));
        RuntimeEnvironment.getApplication().sendBroadcast(change);
    }

    @Test
    public void servesFilesOnlyWhileWifiIsConnected() throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "picture.jpg");
        byte[] bytes = "the picture's bytes".getBytes();
        Files.write(file.toPath(), bytes);

        ServiceController<MainService> service = TestSupport.startFileServer();
        try {
            assertEquals("http://127.0.0.1:7983", MainService.link);
            // A file's address is the link followed by the file's absolute path.
            assertArrayEquals(bytes, fetch(MainService.link + file.getPath()));
            File outside = temp.newFile("notes.txt");
            assertEquals(403, ((HttpURLConnection) new URL(MainService.link + outside.getPath()).openConnection()).getResponseCode());
            // The service must run in the foreground with a notification whose channel has been
            // created.
            Notification shown = shadowOf(service.get()).getLastForegroundNotification();
            NotificationManager notifications = (NotificationManager) service.get().getSystemService(Context.NOTIFICATION_SERVICE);
            assertNotNull(notifications.getNotificationChannel(shown.getChannelId()));

            broadcastWifi(false);
            TestSupport.waitFor(() -> "".equals(MainService.link));
            assertFalse(TestSupport.serving());

            broadcastWifi(true);
            TestSupport.waitFor(TestSupport::serving);
            assertArrayEquals(bytes, fetch(MainService.link + file.getPath()));
        } finally {
            // Destroyed in finally, so the service is stopped even when an assertion fails.
            service.destroy();
        }
    }
}
