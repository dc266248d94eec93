/*
 * Drives ConfigureDeviceActivity and AppWidgetConfigure through addDevice, which types an address
 * and presses the add button. The tests then check the rows, the stored current device and the
 * widget result. The last test adds a StandInDevice, long-presses it to open DeviceInfoActivity,
 * and closes the device to check that a second info screen reports failure.
 */
package com.ixsavo.romote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.ixsavo.romote.activity.AppWidgetConfigure;
import com.ixsavo.romote.activity.ConfigureDeviceActivity;
import com.ixsavo.romote.activity.DeviceInfoActivity;
import com.ixsavo.romote.utils.CommandHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import device.StandInDevice;

/** The device list, the widget configuration and the device info screen. */
@RunWith(RobolectricTestRunner.class)
public class DeviceListTest {

    /**
     * Returns the device list, read after the click so its rows include any new entry.
     */
    private static ListView addDevice(Activity activity, String address) {
        ((EditText) activity.findViewById(R.id.et_device_address)).setText(address);
        activity.findViewById(R.id.btn_add_device).performClick();
        return (ListView) activity.findViewById(R.id.lv_devices);
    }

    @Test
    public void addsDevicesAndPicksTheCurrentOne() {
        ConfigureDeviceActivity activity = Robolectric.setupActivity(ConfigureDeviceActivity.class);
        // A blank address is rejected with the device_address_empty toast and adds no row.
        ListView devices = addDevice(activity, " ");
        assertEquals(activity.getString(R.string.device_address_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(0, devices.getCount());

        // A bare host gains the http scheme and port 8060, while an address with its own port
        // keeps that port.
        addDevice(activity, "living-room-tv");
        addDevice(activity, "127.0.0.1:9000");
        assertEquals("http://living-room-tv:8060", devices.getItemAtPosition(0));
        // Tapping the second row makes it the current device that CommandHelper reports.
        shadowOf(devices).performItemClick(1);
        assertEquals("http://127.0.0.1:9000", CommandHelper.getDeviceURL(activity));

        // A fresh activity must still show both devices with row 1 checked, so both the list and
        // the choice outlive the first activity.
        ListView reopened = (ListView) Robolectric.setupActivity(ConfigureDeviceActivity.class).findViewById(R.id.lv_devices);
        assertEquals(2, reopened.getCount());
        assertEquals(1, reopened.getCheckedItemPosition());
    }

    @Test
    public void widgetConfigurationReturnsOkOnceADeviceIsPicked() {
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7);
        AppWidgetConfigure activity = Robolectric.buildActivity(AppWidgetConfigure.class, intent).setup().get();
        ListView devices = addDevice(activity, "127.0.0.1:9000");
        // Until a device is picked, the widget screen stays open with a cancelled result.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertFalse(activity.isFinishing());

        shadowOf(devices).performItemClick(0);
        // The pick turns the result to OK and echoes back the widget id 7 from the launch intent.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(7, shadowOf(activity).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void longPressShowsTheDeviceInfoOrTheFailure() throws Exception {
        StandInDevice device = new StandInDevice(0, "SN-1", "Living room");
        ConfigureDeviceActivity list = Robolectric.setupActivity(ConfigureDeviceActivity.class);
        ListView devices = addDevice(list, device.getURL().substring("http://".length()));
        // The long-press listener is called directly for row 0. The started intent must target
        // DeviceInfoActivity and carry the full URL in the host extra.
        devices.getOnItemLongClickListener().onItemLongClick(devices, null, 0, 0);
        Intent info = shadowOf(list).getNextStartedActivity();
        assertEquals(DeviceInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals(device.getURL(), info.getStringExtra("host"));

        DeviceInfoActivity activity = Robolectric.buildActivity(DeviceInfoActivity.class, info).setup().get();
        // The info screen's first fragment view is the list of lines. It fills only after the
        // device answers, so the test waits for four lines.
        ListView lines = (ListView) activity.getSupportFragmentManager().getFragments().get(0).getView();
        TestSupport.waitFor(() -> lines.getCount() == 4);
        // Each line is a field name and its value, joined by a colon and a space.
        assertEquals("serial-number: SN-1", lines.getItemAtPosition(0));
        assertEquals("user-device-name: Living room", lines.getItemAtPosition(1));

        // With the device closed, a second info screen built from the same intent must show the
        // device_info_fail toast.
        device.close();
        Robolectric.buildActivity(DeviceInfoActivity.class, info).setup();
        TestSupport.waitFor(() -> activity.getString(R.string.device_info_fail).equals(ShadowToast.getTextOfLatestToast()));
    }
}
