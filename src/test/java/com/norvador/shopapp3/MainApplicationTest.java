/*
 * Runs the real MainApplication under Robolectric. The first test builds the module registry of
 * the app's React host through TestHost and finds a module named ScanManager. The second test
 * starts and stops a plain Activity and checks that isForeground follows it.
 */
package com.norvador.shopapp3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.facebook.react.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

    @Test
    public void theApplicationsHostGivesJsTheScanManagerModule() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        assertEquals("ScanManager", new TestHost(app).nativeModules(app).getModule("ScanManager").getName());
    }

    @Test
    public void isForegroundWhileAnActivityIsStarted() {
        assertFalse(MainApplication.isForeground);
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).create().start();
        assertTrue(MainApplication.isForeground);
        activity.stop();
        assertFalse(MainApplication.isForeground);
    }
}
