/*
 * Listens for scan results broadcast under com.android.scancontext and hands each trimmed code to
 * an OnScanListener or, as a Message, to a Handler. Either constructor registers two receivers and
 * then sends an ordered scan.on broadcast. scan_stop() sends scan.off and unregisters both
 * receivers, closing what the constructor opened, so it must run once per instance.
 */
package com.jalnevel.mylibrary;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;

/**
 * <p>
 * 扫描事件监听类
 */
public class ScanEvent {


    private static final String SCANCONTEXT = "com.android.scancontext";

    private KeyEventDATAReceiver mKeyEventDATAReceiver;

    private Context context;
    /**
     * 事件消息接受者
     */
    public Handler handler;
    /**
     * 消息数据
     */
    public int what = 11;
    /**
     * on 开键扫描接口
     */
    private OnScanListener onScanListener;


    /**
     * 构造方法
     *
     * @param context   上下文
     * @param handler   消息接受者
     * @param codewhat  消息数据
     */
    public ScanEvent(Context context, Handler handler, int codewhat) {
        this.context = context;
        this.handler = handler;
        // Used as msg.what for each result; the listener constructor keeps the default of 11.
        what = codewhat;

        // Receivers are registered before scan.on is sent, so results produced once scanning is on
        // already have a receiver.
        register();

        scan_start();
    }

    /**
     * 构造方法
     *
     * @param context
     * @param onScanListener
     */
    public ScanEvent(Context context, OnScanListener onScanListener) {
        this.context = context;
        this.onScanListener = onScanListener;

        register();

        scan_start();
    }

    /**
     * 停用 扫描
     */
    public void scan_stop() {
        Intent intent = new Intent("com.android.scanservice.scan.off", null);
        // Ordered broadcast with no receiver permission required, so any receiver of scan.off on
        // the device may get it.
        context.sendOrderedBroadcast(intent, null);
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so a second scan_stop() on the same instance fails here.
        unRegister();
    }

    /**
     * 开启 扫描
     */
    private void scan_start() {
        Intent intent = new Intent("com.android.scanservice.scan.on", null);
        context.sendOrderedBroadcast(intent, null);
    }


    /**
     * 震动提醒
     */
    private void vibrator() {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates for 150 ms, only on devices that have a vibrator; it is called only on the
        // Handler path, so listener-only users get no vibration.
        if (vibrator.hasVibrator()) {
            vibrator.vibrate(150);
        }
    }


    /**
     * 监听扫描事件
     */
    private void register() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(SCANCONTEXT);
        // mScanDataReceiver is a field initializer, so it already exists when a constructor
        // reaches this call.
        context.registerReceiver(mScanDataReceiver, filter);

        IntentFilter filter2 = new IntentFilter();
        filter2.addAction("Start.Rfid.BarCode");

        mKeyEventDATAReceiver = new KeyEventDATAReceiver();
        context.registerReceiver(mKeyEventDATAReceiver, filter2);

    }

    /**
     * 停止监听
     */
    private void unRegister() {
        context.unregisterReceiver(mScanDataReceiver);
        context.unregisterReceiver(mKeyEventDATAReceiver);
    }


    /**
     * 接受扫描之后的数据
     */
    private BroadcastReceiver mScanDataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(SCANCONTEXT)) {
                // 接受扫描数据
                String scanNum = intent.getStringExtra("Scan_context").trim();
                //接受到扫描数据的时候回调onScan
                if (onScanListener != null) {
                    // The listener runs first, on the main thread because the receiver was
                    // registered without a Handler; the Handler message follows if one is set, so
                    // both can fire for one scan.
                    onScanListener.onScan(scanNum);
                }
                if (handler != null) {
                    // A new Message per result carries the code in obj and the configured what,
                    // e.g. 11 unless the three-argument constructor set another value.
                    Message msg = new Message();
                    msg.obj = scanNum;
                    msg.what = what;
                    vibrator();
                    handler.sendMessage(msg);
                }
            }
        }
    };

    /**
     * 设置消息接受者
     *
     * @param handler
     */
    public void setHandler(Handler handler) {
        // Replaces the target for later results; passing null stops Handler delivery and vibration
        // but not the listener.
        this.handler = handler;
    }


    /**
     * on 扫描接口
     */
    public interface OnScanListener {
        /**
         * on扫描
         *
         * @param s
         */
        void onScan(String s);
    }


}
