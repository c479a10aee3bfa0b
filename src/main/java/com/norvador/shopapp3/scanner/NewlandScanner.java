/*
 * Listens for a scan-result broadcast. On construction it also sends two broadcasts: one on a
 * trigger action and one on a scan-configuration action with a mode extra. The state extra decides
 * the outcome: only the exact string "ok" gives a success carrying the barcode extra, and anything
 * else, including a missing state, gives an error.
 */
package com.norvador.shopapp3.scanner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.facebook.react.bridge.ReactApplicationContext;

class NewlandScanner implements ScanEntity {
	
	private final BroadcastReceiver mReceiver;
	private final ScanManager scanManager;
	private final ReactApplicationContext reactContext;

	public NewlandScanner(ReactApplicationContext reactContext, final ScanManager scanManager) {
		this.reactContext = reactContext;
		this.scanManager = scanManager;
		mReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context paramContext, Intent paramIntent) {
				String barcode = paramIntent.getStringExtra("SCAN_BARCODE1");
				int type = paramIntent.getIntExtra("SCAN_BARCODE_TYPE",
						-1);
				String scanStatus = paramIntent.getStringExtra("SCAN_STATE");
				if ("ok".equals(scanStatus)){
					scanManager.onSuccess(barcode);
				}else{
					scanManager.onError("扫描失败");
				}
			}
		};

		// These broadcasts are sent once, when the bridge builds this scanner, not on each
		// register.
		reactContext.sendBroadcast(new Intent("nlscan.action.SCANNER_TRIG")); 
		// 扫码模式设置广播
		Intent i = new Intent("ACTION_BAR_SCANCFG");
		// 扫码模式值，对应EXTRA_SCAN_MODE
		i.putExtra("EXTRA_SCAN_MODE", 3);
		reactContext.sendBroadcast(i);
	}
	
	public void register() {
		reactContext.registerReceiver(mReceiver, new IntentFilter("nlscan.action.SCANNER_RESULT"));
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
