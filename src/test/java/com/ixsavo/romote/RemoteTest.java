/*
 * Starts RemoteActivity, finds keys by view tag and clicks them. It then checks the key names the
 * StandInDevice received, or the key_fail toast when no device is set.
 */
package com.ixsavo.romote;

import static org.junit.Assert.assertEquals;

import android.preference.PreferenceManager;

import com.ixsavo.romote.activity.RemoteActivity;
import com.ixsavo.romote.utils.CommandHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import device.StandInDevice;

/** A key pressed on the remote screen reaches the current device. */
@RunWith(RobolectricTestRunner.class)
public class RemoteTest {

    @Test
    public void keysReachTheCurrentDeviceInOrder() throws Exception {
        StandInDevice device = new StandInDevice(0, "SN-1", "Living room");
        RemoteActivity activity = Robolectric.setupActivity(RemoteActivity.class);
        // The device URL is stored as current after setup; the clicks below read it.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString(CommandHelper.CURRENT_DEVICE_KEY, device.getURL()).apply();

        activity.getWindow().getDecorView().findViewWithTag("Up").performClick();
        activity.getWindow().getDecorView().findViewWithTag("Select").performClick();
        // Keys arrive asynchronously, so the test waits until both have arrived before checking
        // their order.
        TestSupport.waitFor(() -> device.keys.size() == 2);
        assertEquals(Arrays.asList("Up", "Select"), device.keys);
        device.close();
    }

    @Test
    public void aKeyWithNoDeviceChosenShowsTheFailure() throws Exception {
        RemoteActivity activity = Robolectric.setupActivity(RemoteActivity.class);
        // With no current device stored, the press must end in the key_fail toast.
        activity.getWindow().getDecorView().findViewWithTag("Home").performClick();
        TestSupport.waitFor(() -> activity.getString(R.string.key_fail).equals(ShadowToast.getTextOfLatestToast()));
    }
}
