package com.ixsavo.romote;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.MediaStore;

import com.ixsavo.romote.nonahttpd.MainService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/** Waiting on the app's threads, the phone's Wi-Fi state, its file server and MediaStore rows. */
final class TestSupport {

    /** Idles the main looper until done holds: the app's work runs on other threads. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 1000 rounds with a 10 ms sleep allows about ten seconds before failing. Each round
        // first runs whatever is queued on the main looper, then checks done.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    /** The phone's Wi-Fi, connected with this machine's address 127.0.0.1, or disconnected. */
    static NetworkInfo setWifi(boolean connected) throws IOException {
        Context app = RuntimeEnvironment.getApplication();
        // The type is TYPE_WIFI, the subtype is 0 and available is true. Only the two states
        // change with connected.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        return wifi;
    }

    static boolean serving() {
        try (Socket socket = new Socket("127.0.0.1", 7983)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** MainService created and started with Wi-Fi connected, once its file server answers. */
    static ServiceController<MainService> startFileServer() throws Exception {
        setWifi(true);
        // startCommand(0, 1) passes flags 0 and start id 1.
        ServiceController<MainService> service = Robolectric.buildService(MainService.class).create().startCommand(0, 1);
        waitFor(TestSupport::serving);
        return service;
    }

    /** A MediaStore row for a file the test writes, in the app's fake media provider. */
    static File addMedia(Uri uri, File file, String title, String mimeType, String artist) throws IOException {
        file.getParentFile().mkdirs();
        // The content is "bytes of " plus the title, so the title "Song" gives a 13-byte file.
        Files.write(file.toPath(), ("bytes of " + title).getBytes());
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getPath());
        values.put(MediaStore.MediaColumns.TITLE, title);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        values.put(MediaStore.Audio.Media.ARTIST, artist);
        values.put(MediaStore.Audio.Media.ALBUM_ID, 1);
        // A null artist stores null in ARTIST and 0 in IS_MUSIC, and any other artist gives 1.
        // Every row gets album id 1.
        values.put(MediaStore.Audio.Media.IS_MUSIC, artist == null ? 0 : 1);
        RuntimeEnvironment.getApplication().getContentResolver().insert(uri, values);
        return file;
    }
}
