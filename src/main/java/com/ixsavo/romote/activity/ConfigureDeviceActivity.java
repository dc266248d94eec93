/*
 * Device configuration screen; its behaviour comes from the inherited ConnectivityActivity and
 * from its layout.
 */
package com.ixsavo.romote.activity;

import android.os.Bundle;

import com.ixsavo.romote.R;

public class ConfigureDeviceActivity extends ConnectivityActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_configure_device);
    }

}
