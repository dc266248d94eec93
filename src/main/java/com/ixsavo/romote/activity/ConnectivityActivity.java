/*
 * Base activity whose onCreate starts MainService, so the file server is running whichever screen
 * opens first.
 */
package com.ixsavo.romote.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ixsavo.romote.nonahttpd.MainService;

/**
 * Base of the device screens: starts the file server service that every push links to.
 */
public class ConnectivityActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on every creation; a service that is already running is not started twice.
        startService(new Intent(this, MainService.class));
    }
}
