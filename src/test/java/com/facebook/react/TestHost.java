package com.facebook.react;

import android.content.Context;

import com.aliyun.ams.push.AliyunPushEventSender;
import com.facebook.react.bridge.BridgeReactContext;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.NativeModuleRegistry;
import com.facebook.react.bridge.ReactBridge;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.bridge.queue.MessageQueueThread;
import com.facebook.react.bridge.queue.ReactQueueConfiguration;
import com.facebook.soloader.ExternalSoMapping;
import com.facebook.soloader.SoLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Plays React Native's host on the JVM, where its native parts can't run: a React context whose JS side
 * records each event it receives ("name payload"), and the Robolectric shadows (listed in
 * robolectric.properties) for the native-backed calls that the app makes.
 */
public final class TestHost {

    public final BridgeReactContext context;
    public final List<String> events = new ArrayList<>();

    public TestHost(Context application) {
        context = new BridgeReactContext(application);
        context.initializeWithInstance(stub(CatalystInstance.class));
        AliyunPushEventSender.setReactContext(context);
    }

    /** What React Native makes of the application's host: the registry of its packages' native modules. */
    public NativeModuleRegistry nativeModules(ReactApplication application) {
        NativeModuleRegistryBuilder builder = new NativeModuleRegistryBuilder(context, null);
        for (ReactPackage reactPackage : application.getReactNativeHost().getPackages()) {
            builder.processPackage(reactPackage);
        }
        return builder.build();
    }

    private <T> T stub(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "getReactQueueConfiguration":
                    return stub(ReactQueueConfiguration.class);
                case "getUIQueueThread":
                case "getNativeModulesQueueThread":
                case "getJSQueueThread":
                    return stub(MessageQueueThread.class);
                case "runOnQueue":
                    ((Runnable) args[0]).run();
                    return true;
                case "getJSModule":
                    return stub((Class<?>) args[0]);
                case "emit":
                    Object payload = args[1] instanceof WritableNativeMap
                            ? ((ShadowWritableNativeMap) Shadow.extract(args[1])).values : args[1];
                    events.add(args[0] + " " + payload);
                    return null;
                default:
                    Class<?> returnType = method.getReturnType();
                    return returnType.isPrimitive() && returnType != void.class ? Array.get(Array.newInstance(returnType, 1), 0) : null;
            }
        }));
    }

    /** ReactBridge.staticInit loads reactnativejni. */
    @Implements(ReactBridge.class)
    public static class ShadowReactBridge {
        @Implementation
        protected static void staticInit() {
        }
    }

    /** SoLoader needs the app's native library folder, which the JVM has not. */
    @Implements(SoLoader.class)
    public static class ShadowSoLoader {
        @Implementation
        protected static void init(Context context, ExternalSoMapping mapping) {
        }
    }

    /** The map lives in native code: keep it here. */
    @Implements(WritableNativeMap.class)
    public static class ShadowWritableNativeMap {
        final Map<String, Object> values = new TreeMap<>();

        @Implementation
        protected void putString(String key, String value) {
            values.put(key, value);
        }
    }
}
