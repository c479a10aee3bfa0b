/*
 * Gets scan results through the ScanEvent library callback and passes each barcode straight to the
 * bridge's onSuccess; there is no error path. The ScanEvent instance is the registration:
 * unregister stops it and drops it, and register builds a new one from the stored context and
 * listener.
 */
package com.norvador.shopapp3.scanner;

import com.facebook.react.bridge.ReactApplicationContext;
import com.jalnevel.mylibrary.ScanEvent;

/**
 * 阿尔派系统扫描，通过 ScanEvent 回调获取扫描结果
 */
public class AlpsScanner implements ScanEntity {
    private final ReactApplicationContext context;
    /**
     * Kept so that register can build a new ScanEvent with the same callback after unregister has
     * cleared the old one.
     */
    private final ScanEvent.OnScanListener listener;
    private ScanEvent scanEvent;

    public AlpsScanner(ReactApplicationContext context, final ScanManagerBridge bridge) {
        this.context = context;
        listener = new ScanEvent.OnScanListener() {
            @Override
            public void onScan(String barcode) {
                bridge.onSuccess(barcode);
            }
        };
        // The constructor already creates a ScanEvent, so register only builds one after
        // unregister has set it to null.
        scanEvent = new ScanEvent(context, listener);
    }

    @Override
    public void register() {
        // scan_stop() 注销了 ScanEvent 的接收者，重新监听
        if (null == scanEvent) {
            scanEvent = new ScanEvent(context, listener);
        }
    }

    @Override
    public void unregister() {
        if (null != scanEvent) {
            scanEvent.scan_stop();
            scanEvent = null;
        }
    }

    @Override
    public void release() {

    }

}
