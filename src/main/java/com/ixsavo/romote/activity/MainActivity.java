/*
 * Launcher screen that shows activity_main and opens the other screens; as a ConnectivityActivity
 * it also starts the file server.
 */
package com.ixsavo.romote.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixsavo.romote.R;

/**
 * The launcher: opens each screen.
 */
public class MainActivity extends ConnectivityActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The super call starts MainService before the layout is set.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    public void onClickOpenDevices(View view) {
        startActivity(new Intent(this, ConfigureDeviceActivity.class));
    }

    public void onClickOpenRemote(View view) {
        startActivity(new Intent(this, RemoteActivity.class));
    }

    public void onClickOpenImages(View view) {
        // MEDIA_DIR_KEY 1 asks for pictures and 2 for videos, the same type numbers that
        // getMediaDirectory and MediaDirectory use.
        startActivity(new Intent(this, LocalMediaDirectoryActivity.class).putExtra("MEDIA_DIR_KEY", 1));
    }

    public void onClickOpenVideos(View view) {
        startActivity(new Intent(this, LocalMediaDirectoryActivity.class).putExtra("MEDIA_DIR_KEY", 2));
    }

    public void onClickOpenMusic(View view) {
        startActivity(new Intent(this, LocalMusicActivity.class));
    }
}
