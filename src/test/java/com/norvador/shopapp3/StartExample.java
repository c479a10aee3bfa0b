package com.norvador.shopapp3;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.facebook.react.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start example (see README), not part of the test run: Robolectric boots the app as Android does,
 * TestHost plays React Native (JS asks the host's modules for ScanManager, the host resumes), then the code given with
 * -Dcode arrives as the handheld's scan broadcast and each event that JS receives is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        TestHost host = new TestHost(app);
        host.nativeModules(app).getModule("ScanManager");
        host.context.onHostResume(null);
        app.sendBroadcast(new Intent("com.scanner.broadcast").putExtra("data", System.getProperty("code", "6901234567892")));
        shadowOf(Looper.getMainLooper()).idle();
        for (String event : host.events) {
            System.out.println("JS received: " + event);
        }
    }
}
