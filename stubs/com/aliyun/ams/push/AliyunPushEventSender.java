/*
 * Stand-in for the push service's React Native module event sender (no registry serves it).
 * React Native hands the push module its context; here the host (a test, the start example) hands it in.
 */
package com.aliyun.ams.push;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

public final class AliyunPushEventSender {

    private static ReactContext reactContext;

    private AliyunPushEventSender() {
    }

    public static void setReactContext(ReactContext context) {
        reactContext = context;
    }

    public static void sendEvent(String eventName, WritableMap params) {
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
    }
}
