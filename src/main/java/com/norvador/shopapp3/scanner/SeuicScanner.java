/*
 * Registers a receiver for a scanner service broadcast and passes its "scannerdata" extra to the
 * ScanManager, or reports an error when the extra is missing. Results arrive only while the
 * receiver is registered; release leaves registration as it is.
 */
package com.norvador.shopapp3.scanner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.facebook.react.bridge.ReactApplicationContext;

class SeuicScanner implements ScanEntity {

    private final BroadcastReceiver mReceiver;
    private final ScanManager scanManager;
    private final ReactApplicationContext reactContext;

    public SeuicScanner(ReactApplicationContext reactContext, final ScanManager scanManager) {
        this.reactContext = reactContext;
        this.scanManager = scanManager;
        mReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String barcode = intent.getStringExtra("scannerdata");
                if (null != barcode) {
                    // Removes every newline, not just a trailing one; for example,
                    // "6901234567892\n" becomes "6901234567892".
                    scanManager.onSuccess(barcode.replace("\n", ""));
                } else {
                    scanManager.onError("扫描失败");
                }
            }
        };

    }

    @Override
    public void register() {
        reactContext.registerReceiver(mReceiver, new IntentFilter("com.android.server.scannerservice.broadcast"));
    }

    @Override
    public void unregister() {
        reactContext.unregisterReceiver(mReceiver);
    }

    @Override
    public void release() {
        mReceiver.clearAbortBroadcast();
    }

}
