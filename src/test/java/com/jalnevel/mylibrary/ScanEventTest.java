/*
 * Tests ScanEvent under Robolectric by acting as the scan service. scan() broadcasts
 * com.android.scancontext with the code in Scan_context, then idles the main looper so registered
 * receivers run. lastBroadcast reads the action of the newest intent the app has sent. One test
 * shows that building a ScanEvent broadcasts scan.on and that both a listener and a handler get
 * the trimmed code. The other shows that scan_stop broadcasts scan.off and that no later scan is
 * delivered.
 */
package com.jalnevel.mylibrary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScanEventTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> scans = new ArrayList<>();

    private void scan(String context) {
        app.sendBroadcast(new Intent("com.android.scancontext").putExtra("Scan_context", context));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String lastBroadcast() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        return sent.get(sent.size() - 1).getAction();
    }

    @Test
    public void listenerAndHandlerGetEachScanTrimmed() {
        new ScanEvent(app, scans::add);
        assertEquals("com.android.scanservice.scan.on", lastBroadcast());
        // The handler gets what 7 and the code as obj, so its entry reads "7:6901234567892". Both
        // instances stay registered, so one broadcast reaches both of them.
        new ScanEvent(app, new Handler(Looper.getMainLooper(), msg -> scans.add(msg.what + ":" + msg.obj)), 7);
        // The leading spaces and the trailing CR LF must be removed, which leaves the 13 digits.
        scan("  6901234567892 \r\n");
        assertEquals(Arrays.asList("6901234567892", "7:6901234567892"), scans);
    }

    @Test
    public void scanStopTurnsTheServiceOffAndStopsDelivery() {
        ScanEvent scanEvent = new ScanEvent(app, scans::add);
        scanEvent.scan_stop();
        assertEquals("com.android.scanservice.scan.off", lastBroadcast());
        scan("6901234567892");
        assertEquals(new ArrayList<String>(), scans);
    }
}
