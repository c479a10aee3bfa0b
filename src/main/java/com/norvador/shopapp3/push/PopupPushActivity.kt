/*
 * Handles a tapped push notification through the Aliyun popup activity base class. It packs the
 * title, summary and extra parameters into a React Native map, brings MainActivity forward, and
 * emits a JS event chosen by MainApplication.isForeground. Every callback ends with finish(), so
 * this activity does not stay open.
 */
package com.norvador.shopapp3.push

import android.content.Intent
import android.os.Bundle
import android.util.Log

import com.alibaba.sdk.android.push.AndroidPopupActivity
import com.aliyun.ams.push.AliyunPushEventSender
import com.facebook.react.bridge.WritableMap
import com.facebook.react.bridge.WritableNativeMap
import com.norvador.shopapp3.MainActivity
import com.norvador.shopapp3.MainApplication

import org.json.JSONException
import org.json.JSONObject

class PopupPushActivity : AndroidPopupActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }


    /**
     * 系统通知打开回调
     *
     * @param title  通知标题
     * @param summary 通知内容
     * @param extMap 额外参数Map
     */
    override fun onSysNoticeOpened(title: String, summary: String, extMap: Map<String, String>) {

        val extras_: WritableMap = WritableNativeMap()
        extras_.putString("title", title)
        extras_.putString("summary", summary)
        try{
            // The "extra" key is added only when extMap has entries, so an empty map sends just
            // title and summary. For example, {orderId=42} becomes extra = "{"orderId":"42"}" as a
            // JSON string.
            if(!extMap.isEmpty()){
                val jsonObject = JSONObject()
                for((key, value) in extMap.entries){
                    jsonObject.put(key,value)
                }
                extras_.putString("extra", jsonObject.toString())
            }

        } catch( e:JSONException){
            e.printStackTrace()
        }


        // The flag is captured before startActivity below, so the event choice reflects the app
        // state before MainActivity is launched.
        val isForeground = MainApplication.isForeground;
        Log.d("lifecycle", "isForeground--$isForeground");

        /**
         * 启动MainActivity
         * 后台时发送 onNotificationOpened 事件，前台时发送 onNotification 事件
         */
        val intent = Intent(this, MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
        startActivity(intent)

        // A background app gets onNotificationOpened; a foreground app gets onNotification.
        if(!isForeground){
            AliyunPushEventSender.sendEvent("onNotificationOpened",extras_)
        }else{
            AliyunPushEventSender.sendEvent("onNotification",extras_)
        }

        // This activity has done its job once MainActivity is started and the event is sent.
        finish()
    }

    /**
     * 没有推送数据时回调
     * @param intent
     */
    override fun onNotPushData(intent: Intent) {
        super.onNotPushData(intent)
        finish()
    }

    /**
     * sdk解析失败时回调
     * @param intent
     */
    override fun onParseFailed(intent: Intent) {
        super.onParseFailed(intent)
        finish()
    }
}
