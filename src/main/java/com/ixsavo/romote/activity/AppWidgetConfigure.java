/*
 * Widget configuration screen that hosts MainFragment for picking a device and reports the outcome
 * to the widget host. onCreate reads the widget id and presets a cancelled result. When the
 * fragment reports a selection through onDeviceSelected, the same id goes back and the screen
 * closes.
 */
package com.ixsavo.romote.activity;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.ixsavo.romote.R;
import com.ixsavo.romote.fragment.MainFragment;

public class AppWidgetConfigure extends AppCompatActivity implements MainFragment.OnDeviceSelectedListener {

    /**
     * Stays 0 when the launching intent has no extras. Otherwise it holds the host's id, or
     * INVALID_APPWIDGET_ID if that extra is absent.
     */
    private int mAppWidgetId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appwidget_configure);

        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .add(android.R.id.content, new MainFragment())
                .commit();

        // Find the widget id from the intent.
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            mAppWidgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        // Cancelled unless a device gets selected.
        setResult(RESULT_CANCELED);

    }

    @Override
    public void onDeviceSelected() {
        // The widget id goes back with RESULT_OK, so that the host keeps the widget.
        Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
        setResult(RESULT_OK, resultValue);
        finish();
    }
}
