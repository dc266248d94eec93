/*
 * Checks helper rules directly: path encoding, number parsing and byte-size text, relative day
 * labels, a list round trip through ShareData, and ShakeMonitor's count over a timed run of
 * accelerometer samples.
 */
package com.ixsavo.romote;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Sensor;
import android.os.Looper;

import com.ixsavo.romote.nonahttpd.ShareData;
import com.ixsavo.romote.utils.MyDateUtils;
import com.ixsavo.romote.utils.ShakeMonitor;
import com.ixsavo.romote.utils.StringUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** The rules of the helpers that the screen tests do not cover. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rUS")
public class HelpersTest {

    @Test
    public void stringUtilsRules() {
        // Empty segments and the trailing slash are dropped, a leading slash is added and the
        // space becomes a plus.
        assertEquals("/a/b+c", StringUtils.encodePath("a//b c/"));
        // Text that is not a number, or null, gives the fallback: 7 here, and 0 when no fallback
        // is passed.
        assertEquals(7, StringUtils.string2Int("seven", 7));
        assertEquals(0, StringUtils.string2Int(null));
        assertEquals("512B", StringUtils.getSizeOfByte(512));
        // 1536 is 1.5 times 1024, shown with two decimals. The units step by powers of 1024 from B
        // to KB, M and G.
        assertEquals("1.50KB", StringUtils.getSizeOfByte(1536));
        assertEquals("3.00M", StringUtils.getSizeOfByte(3L << 20));
        assertEquals("5.00G", StringUtils.getSizeOfByte(5L << 30));
    }

    @Test
    public void dateRules() {
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
        long now = System.currentTimeMillis();
        assertEquals("1today", MyDateUtils.formatDateTime(day.format(new Date(now))));
        // Dates are given as yyyyMMdd. One day back in milliseconds gives the yesterday label, an
        // old date gives the early label and unparseable text gives an empty string.
        assertEquals("2yesterday", MyDateUtils.formatDateTime(day.format(new Date(now - 24 * 3600 * 1000L))));
        assertEquals("3early", MyDateUtils.formatDateTime("20000101"));
        assertEquals("", MyDateUtils.formatDateTime("March"));
        assertEquals("2024/03/05", MyDateUtils.formatDate("20240305"));
        assertEquals("", MyDateUtils.formatDate("March"));
    }

    @Test
    public void shareDataListRoundTrip() {
        ShareData.init(RuntimeEnvironment.getApplication());
        List<String> list = Arrays.asList("http://a:8060", "http://b:8060");
        // A list stored under a key must read back equal and in the same order.
        ShareData.setShareListData("devices", list);
        assertEquals(list, ShareData.getShareListData("devices"));
    }

    /** Instrumented so that its clock is the looper's. */
    @Test
    @Config(instrumentedPackages = "com.ixsavo.romote.utils")
    public void shakeFiresOnTheThirdStrongSample() {
        int[] shakes = {0};
        ShakeMonitor monitor = new ShakeMonitor(RuntimeEnvironment.getApplication());
        monitor.setOnShakeListener(() -> shakes[0]++);
        float[][] samples = {{0, 0, 0}, {10, 10, 10}, {0, 0, 0}, {10, 10, 10}};
        // Strong and still samples alternate. The listener must not fire on the first three and
        // must fire once on the fourth.
        int[] expected = {0, 0, 0, 1};
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The main looper's clock moves two seconds before the first sample and then 150 ms before
        // each one, so the samples reach the monitor 150 ms apart.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        for (int i = 0; i < samples.length; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
            monitor.onSensorChanged(SensorEventBuilder.newBuilder(accelerometer, samples[i]).build());
            assertEquals("after sample " + i, expected[i], shakes[0]);
        }
    }
}
