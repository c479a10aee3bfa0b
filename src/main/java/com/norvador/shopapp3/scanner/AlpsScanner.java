package com.norvador.shopapp3.scanner;

import com.facebook.react.bridge.ReactApplicationContext;
import com.jalnevel.mylibrary.ScanEvent;

/**
 * 阿尔派系统扫描，通过 ScanEvent 回调获取扫描结果
 */
public class AlpsScanner implements ScanEntity {
    private final ScanEvent scanEvent;

    public AlpsScanner(ReactApplicationContext context, final ScanManagerBridge bridge) {
        scanEvent = new ScanEvent(context, new ScanEvent.OnScanListener() {
            @Override
            public void onScan(String barcode) {
                bridge.onSuccess(barcode);
            }
        });
    }

    @Override
    public void register() {

    }

    @Override
    public void unregister() {
        scanEvent.scan_stop();
    }

    @Override
    public void release() {

    }

}
