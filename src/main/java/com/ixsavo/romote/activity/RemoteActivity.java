/*
 * Remote control screen that sets its layout and action-bar title; connection handling comes from
 * ConnectivityActivity.
 */
package com.ixsavo.romote.activity;

import android.os.Bundle;

import com.ixsavo.romote.R;

public class RemoteActivity extends ConnectivityActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remote);
        getSupportActionBar().setTitle(getString(R.string.title_remote));
    }

}
