/*
 * Tests the ScanManager React module against each vendor scanner it handles, with Build's
 * manufacturer and product set before the module is made. start follows React Native's order: the
 * package creates the module on a fresh TestHost, then the host resumes. send broadcasts an intent
 * and idles the main looper so receivers run before the assertions. The tests cover one broadcast
 * scanner per manufacturer, Honeywell's AIDC reader, the alps S60 scan-context path across pause
 * and resume, and JS's register and unregister calls.
 */
package com.norvador.shopapp3.scanner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.facebook.react.TestHost;
import com.honeywell.aidc.BarcodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScanManagerBridgeTest {

    private TestHost host;

    /** React Native creates the module from its package, then resumes the host. */
    private ScanManagerBridge start(String manufacturer, String product) {
        // Set before the package creates the module, so anything that reads Build during creation
        // or resume sees these values.
        ShadowBuild.setManufacturer(manufacturer);
        ShadowBuild.setProduct(product);
        // A new host per call gives each scanner row an empty event list.
        host = new TestHost(RuntimeEnvironment.getApplication());
        ScanManagerBridge module = (ScanManagerBridge) new ScanManagerBridgePackage().createNativeModules(host.context).get(0);
        host.context.onHostResume(null);
        return module;
    }

    private static void send(Intent intent) {
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachBroadcastScannerSendsItsCodeAndItsBadReadToJs() {
        String code = "6901234567892";
        // Each row holds a manufacturer, its broadcast action and the extras that vendor sends.
        // Every row must yield exactly onScanSuccess 6901234567892, so SEUIC's trailing newline
        // has to be dropped, and for alps only the first length bytes (13) of barocode may count.
        Object[][] scanners = {
                {"iData", "android.intent.action.SCANRESULT", new Intent().putExtra("value", code)},
                {"Urovo", "android.intent.ACTION_DECODE_DATA", new Intent().putExtra("barcode_string", code)},
                {"SEUIC", "com.android.server.scannerservice.broadcast", new Intent().putExtra("scannerdata", code + "\n")},
                {"NEWLAND", "nlscan.action.SCANNER_RESULT", new Intent().putExtra("SCAN_BARCODE1", code).putExtra("SCAN_STATE", "ok")},
                {"SUNMI", "com.sunmi.scanner.ACTION_DATA_CODE_RECEIVED", new Intent().putExtra("data", code)},
                {"alps", "scan.rcv.message", new Intent().putExtra("barocode", (code + "garbage").getBytes()).putExtra("length", code.length())},
                {"Zebra", "com.scanner.broadcast", new Intent().putExtra("data", code)},
        };
        for (Object[] scanner : scanners) {
            // Every row uses product full_S80, so alps is expected on scan.rcv.message here, while
            // the full_S60 test below expects com.android.scancontext.
            start((String) scanner[0], "full_S80");
            String action = (String) scanner[1];
            send(((Intent) scanner[2]).setAction(action));
            // The same action with none of the extras stands for a bad read and must give
            // onScanError 扫描失败.
            send(new Intent(action));
            assertEquals(scanner[0] + "", Arrays.asList("onScanSuccess " + code, "onScanError 扫描失败"), host.events);
            // Pausing must stop delivery: the repeated scan must leave the list at 2 events.
            host.context.onHostPause();
            send(((Intent) scanner[2]).setAction(action));
            assertEquals(scanner[0] + " after pause", 2, host.events.size());
        }
    }

    @Test
    public void honeywellReadsWhatTheTriggerFindsWhileClaimed() {
        start("Honeywell", "");
        // the AIDC manager arrives after the first resume
        shadowOf(Looper.getMainLooper()).idle();
        // A code in view must give onScanSuccess, and nothing in view (null) must give
        // onScanError, one event per press.
        BarcodeReader.pressTrigger("ABC-123");
        BarcodeReader.pressTrigger(null);
        assertEquals(Arrays.asList("onScanSuccess ABC-123", "onScanError 扫描失败"), host.events);
        // After the pause, a press must add no event.
        host.context.onHostPause();
        BarcodeReader.pressTrigger("ABC-123");
        assertEquals(2, host.events.size());
    }

    @Test
    public void alpsKeepsHearingScanEventAcrossPauseAndResume() {
        start("alps", "full_S60");
        // Two rounds show that each resume starts listening again: the code sent while paused is
        // lost, and the one sent after resume arrives trimmed.
        for (int cycle = 0; cycle < 2; cycle++) {
            host.context.onHostPause();
            send(new Intent("com.android.scancontext").putExtra("Scan_context", "lost"));
            host.context.onHostResume(null);
            send(new Intent("com.android.scancontext").putExtra("Scan_context", " 4006381333931\n"));
        }
        assertEquals(Collections.nCopies(2, "onScanSuccess 4006381333931"), host.events);
    }

    @Test
    public void jsUnregisterAndRegisterStopAndRestartListeningOnceWithTheHost() {
        // Expected trace: "1" is sent while unregistered and is lost. After two register calls,
        // "2" must give exactly one event, so the second register adds no second receiver. After
        // unregister, a pause and resume turn listening back on, so "3" arrives.
        ScanManagerBridge module = start("Zebra", "");
        module.unregister();
        send(new Intent("com.scanner.broadcast").putExtra("data", "1"));
        module.register();
        module.register();
        send(new Intent("com.scanner.broadcast").putExtra("data", "2"));
        module.unregister();
        host.context.onHostPause();
        host.context.onHostResume(null);
        send(new Intent("com.scanner.broadcast").putExtra("data", "3"));
        assertEquals(Arrays.asList("onScanSuccess 2", "onScanSuccess 3"), host.events);
    }
}
