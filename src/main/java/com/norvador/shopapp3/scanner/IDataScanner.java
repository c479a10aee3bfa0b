/*
 * Registers a receiver for a scan-result broadcast and reports its "value" extra to the
 * ScanManager, as a success when the extra is present and as an error when it is missing. Results
 * arrive only between register and unregister on the React application context; release does not
 * unregister.
 */
package com.norvador.shopapp3.scanner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.facebook.react.bridge.ReactApplicationContext;

class IDataScanner implements ScanEntity {
	
	private final BroadcastReceiver mReceiver;
	private final ReactApplicationContext reactContext;
	private final ScanManager scanManager;

	public IDataScanner(ReactApplicationContext reactContext, final ScanManager scanManager) {
		this.reactContext = reactContext;
		this.scanManager = scanManager;
		mReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				String barcode = intent.getStringExtra("value");
				if (null != barcode) {
					scanManager.onSuccess(barcode);
				} else {
					scanManager.onError("扫描失败");
				}
			}
		};
	}

	public void register() {
		reactContext.registerReceiver(mReceiver, new IntentFilter("android.intent.action.SCANRESULT"));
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
