/*
 * Sets up the app's React Native host and tracks whether any activity is started. The host loads
 * JS from the "index" module with developer support off, and gives it MainReactPackage and
 * ScanManagerBridgePackage, whose ScanManager module the tests look up. onCreate initializes
 * SoLoader with the merged-library mapping, then counts started activities in a lifecycle callback
 * and copies count > 0 into the static isForeground.
 */
package com.norvador.shopapp3

import android.app.Activity
import android.app.Application
import android.os.Bundle

import com.facebook.react.ReactApplication
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.defaults.DefaultReactNativeHost
import com.facebook.react.shell.MainReactPackage
import com.facebook.react.soloader.OpenSourceMergedSoMapping
import com.facebook.soloader.SoLoader
import com.norvador.shopapp3.scanner.ScanManagerBridgePackage

class MainApplication : Application(), ReactApplication {

    override val reactNativeHost: ReactNativeHost = object : DefaultReactNativeHost(this) {
        override fun getPackages(): List<ReactPackage> = listOf(MainReactPackage(), ScanManagerBridgePackage())

        override fun getJSMainModuleName(): String = "index"

        override fun getUseDeveloperSupport(): Boolean = false
    }

    override fun onCreate() {
        super.onCreate()
        SoLoader.init(this, OpenSourceMergedSoMapping)
        // 有已启动的界面即为前台，PopupPushActivity 据此选择推送事件
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            private var started = 0

            override fun onActivityStarted(activity: Activity) {
                // Example: A starts (count 1, true), B starts (2, true), A stops (1, still true),
                // B stops (0, false). One counter covers every activity of the process.
                isForeground = ++started > 0
            }

            override fun onActivityStopped(activity: Activity) {
                isForeground = --started > 0
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    companion object {
        @JvmField
        var isForeground: Boolean = false
    }
}
