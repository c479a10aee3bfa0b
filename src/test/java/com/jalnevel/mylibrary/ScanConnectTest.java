/*
 * Checks under Robolectric that the static ScanConnect.setHandler reaches a ScanConnect built with
 * the 7s flag set to true, by reading that instance's what field after the call.
 */
package com.jalnevel.mylibrary;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScanConnectTest {

    @Test
    public void setHandlerReachesTheScanConnectBuiltFor7s() {
        // Cleared so that the static instance starts empty, whatever an earlier test left in it.
        ScanConnect.scanConnect = null;
        ScanConnect connect = new ScanConnect(RuntimeEnvironment.getApplication(), true, new Handler(Looper.getMainLooper()));
        ScanConnect.setHandler(new Handler(Looper.getMainLooper()), 5);
        assertEquals(5, connect.what);
    }
}
