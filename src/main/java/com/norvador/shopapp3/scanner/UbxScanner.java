/*
 * Receives decode broadcasts and passes the "barcode_string" extra to the ScanManager, reporting
 * an error when it is absent. The receiver is built once and is added and removed only by register
 * and unregister.
 */
package com.norvador.shopapp3.scanner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.facebook.react.bridge.ReactApplicationContext;

class UbxScanner implements ScanEntity {

    private final BroadcastReceiver mReceiver;
    private final ScanManager scanManager;
    private final ReactApplicationContext reactContext;

    public UbxScanner(ReactApplicationContext reactContext, final ScanManager scanManager) {
        this.reactContext = reactContext;
        this.scanManager = scanManager;
        mReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context paramContext, Intent paramIntent) {
                // Only this string extra is read; a broadcast without it counts as a failed scan.
                String barcode = paramIntent.getStringExtra("barcode_string");
                if (null != barcode) {
                    scanManager.onSuccess(barcode);
                } else {
                    scanManager.onError("扫描失败");
                }
            }
        };

    }

    @Override
    public void register() {
        // The filter is built empty and then given its single action before registration.
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.ACTION_DECODE_DATA");
        reactContext.registerReceiver(mReceiver, filter);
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
