/*
 * Passes every broadcast it receives, whatever its action or extras, to scan() of the static
 * ScanConnect.scanConnect, and drops the broadcast while that field is null.
 */
package com.jalnevel.mylibrary;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * <p>
 * 扫描按键广播（Start.Rfid.BarCode）接收者，让正在运行的 ScanConnect 扫描
 */
public class KeyEventDATAReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ScanConnect.scanConnect != null) {
            ScanConnect.scanConnect.scan();
        }
    }
}
