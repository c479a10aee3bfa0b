/*
 * Listens for a system broadcast that carries scanned bytes and a length, turns them into a string
 * and passes the result to a ScanManager as a success or an error. The receiver is built once in
 * the constructor. register and unregister add it to and remove it from the React application
 * context, and calls to them must alternate, because unregistering a receiver that is not
 * registered throws.
 */
package com.norvador.shopapp3.scanner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.facebook.react.bridge.ReactApplicationContext;

class AlpsS80Scanner implements ScanEntity {
    private final BroadcastReceiver mReceiver;
    private final ScanManager scanManager;
    private final ReactApplicationContext reactContext;
    private String barcodeStr;

    public AlpsS80Scanner(ReactApplicationContext reactContext, final ScanManager scanManager) {
        this.reactContext = reactContext;
        this.scanManager = scanManager;
        mReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                byte[] buffer = intent.getByteArrayExtra("barocode");
                int bufferlen = intent.getIntExtra("length", 0);
                // Rejects a missing array or a length outside 0..buffer.length so the String
                // constructor below cannot throw. A missing length extra defaults to 0 and gives
                // an empty barcode.
                if (null == buffer || bufferlen < 0 || bufferlen > buffer.length) {
                    scanManager.onError("扫描失败");
                    return;
                }
                // Decodes with the platform default charset and keeps only the first bufferlen
                // bytes. For example, a 32-byte buffer with length 13 gives a 13-character code.
                String barcode = new String(buffer, 0, bufferlen);
                scanManager.onSuccess(barcode);
            }

        };
    }

    @Override
    public void register() {
        reactContext.registerReceiver(mReceiver, new IntentFilter("scan.rcv.message"));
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
