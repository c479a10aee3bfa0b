/*
 * React Native module named "ScanManager". It picks one ScanEntity from the device maker at
 * construction and sends scan results to JavaScript as "onScanSuccess" and "onScanError" events.
 * The registered flag guards register and unregister, so JavaScript calls and host resume or pause
 * callbacks cannot repeat the same step twice in a row. release bypasses the flag.
 */
package com.norvador.shopapp3.scanner;

import android.app.Activity;
import android.os.Build;

import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.modules.core.DeviceEventManagerModule;

class ScanManagerBridge extends ReactContextBaseJavaModule implements LifecycleEventListener, ScanManager {
    private ScanEntity scanEntity = null;
    /**
     * True between a scanEntity.register and the next unregister. Both the ReactMethod calls and
     * the lifecycle callbacks read and toggle it.
     */
    private boolean registered = false;

    public ScanManagerBridge(ReactApplicationContext context) {
        super(context);
        context.addLifecycleEventListener(this);
        if (null == scanEntity) {
            // Matches Build.MANUFACTURER exactly and case-sensitively, which is why several
            // spellings share one case. Any maker not listed gets the default broadcast scanner.
            switch (Build.MANUFACTURER) {
                case "iData":
                case "idata":
                    scanEntity = new IDataScanner(context, this);
                    break;
                case "Urovo":
                case "UBX":
                case "codex":
                    scanEntity = new UbxScanner(context, this);
                    break;
                case "SEUIC":
                case "AUTOID":
                    scanEntity = new SeuicScanner(context, this);
                    break;
                case "NEWLAND":
                case "Newland":
                    scanEntity = new NewlandScanner(context, this);
                    break;
                case "Honeywell":
                    scanEntity = new HoneywellScanner(context, this);
                    break;
                case "SUNMI":
                    scanEntity = new SunmiScanner(context, this);
                    break;
                case "alps":
                    //阿尔派
                    if (Build.PRODUCT.equals("full_S80")) {
                        scanEntity = new AlpsS80Scanner(context, this);
                    } else {
                        scanEntity = new AlpsScanner(context, this);
                    }
                    break;
                default:
                    scanEntity = new CommonScanner(context, this);
            }
        }
    }

    public Activity getActivity() {
        return getCurrentActivity();
    }

    @Override
    public String getName() {
        // JavaScript reaches this module under this name.
        return "ScanManager";
    }

    @ReactMethod
    public void register() {
        if (null != scanEntity && !registered) {
            scanEntity.register();
            registered = true;
        }
    }

    @ReactMethod
    public void unregister() {
        if (null != scanEntity && registered) {
            scanEntity.unregister();
            registered = false;
        }
    }

    @ReactMethod
    public void release() {
        // Neither checks nor changes registered.
        if (null != scanEntity) {
            scanEntity.release();
        }
    }

    @Override
    public void onSuccess(String barcode) {
        // Sent through the JavaScript device event emitter, so any listener for this event name
        // gets the raw barcode string.
        ReactApplicationContext context = getReactApplicationContext();
        DeviceEventManagerModule.RCTDeviceEventEmitter eventEmitter = context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class);
        eventEmitter.emit("onScanSuccess", barcode);
    }

    @Override
    public void onError(String message) {
        ReactApplicationContext context = getReactApplicationContext();
        DeviceEventManagerModule.RCTDeviceEventEmitter eventEmitter = context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class);
        eventEmitter.emit("onScanError", message);
    }

    /**
     * Same as register, so returning to the foreground reattaches the scanner without a call from
     * JavaScript.
     */
    public void onHostResume() {
        if (null != scanEntity && !registered) {
            scanEntity.register();
            registered = true;
        }
    }

    /**
     * Pausing detaches the scanner so the app stops getting results while in the background.
     */
    public void onHostPause() {
        if (null != scanEntity && registered) {
            scanEntity.unregister();
            registered = false;
        }
    }

    @Override
    public void onHostDestroy() {

    }

    //模块随 React 实例销毁时释放扫描头（同一模块会随新的界面再次恢复，故不在 onHostDestroy 释放）
    @Override
    public void invalidate() {
        release();
    }
}
