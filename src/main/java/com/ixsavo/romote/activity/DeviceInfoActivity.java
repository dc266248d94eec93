/*
 * Shows device details by hosting a DeviceInfoFragment built from the "serial_number" and "host"
 * intent extras. The action bar's up arrow closes the screen.
 */
package com.ixsavo.romote.activity;

import android.os.Bundle;
import android.view.MenuItem;

import com.ixsavo.romote.R;
import com.ixsavo.romote.fragment.DeviceInfoFragment;

public class DeviceInfoActivity extends ConnectivityActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deviceinfo);
        // Either extra is null if the starting intent omits it. The values are passed to the
        // fragment unchecked.
        String serialNumber = getIntent().getStringExtra("serial_number");
        String host = getIntent().getStringExtra("host");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, DeviceInfoFragment.getInstance(serialNumber, host))
                .commit();

    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up only finishes this screen. Returning true marks the press as handled, so the
                // superclass never sees it.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


}
