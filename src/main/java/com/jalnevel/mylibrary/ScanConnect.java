/*
 * Drives a serial-port barcode reader and publishes each decoded code as a broadcast. A
 * constructor or init() builds the instance, calls open.openScan() and starts a background thread
 * that opens the port and fills is and os. scan() later starts a worker thread that flushes the
 * port, calls open.startScan(), polls for a reply and broadcasts the whitespace-stripped text. The
 * broadcast uses action com.android.scancontext with extra Scan_context, which ScanEvent listens
 * for. The context, the isNew7s flag, the stop flag and the last-built instance are static, so
 * setNew7s must run before init() to set the port choice and the context used for broadcasting.
 */
package com.jalnevel.mylibrary;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <p>
 * 扫描连接管理类
 */
public class ScanConnect {

    /**
     * Must match the action ScanEvent registers for, or results never reach its receiver.
     */
    private static final String SCANCONTEXT = "com.android.scancontext";
    private static Context context;
    /**
     * Holds whichever instance was built last; every constructor overwrites it, and receive() and
     * setHandler() act on it.
     */
    public static ScanConnect scanConnect = null;
    /**
     * Picks the port in each constructor: true gives /dev/ttyHSL1 at 115200 baud, false gives
     * /dev/ttyHSL2 at 9600.
     */
    private static Boolean isNew7s = false;
    private SerialPortModel comSerialport;
    private InputStream is;
    private OutputStream os;
    /**
     * scan() reads only while this is true; stopScan() clears it and startScan() sets it, and
     * preScan() sets it again on every scan(), getis() and getos() call.
     */
    private static boolean isStopScan = true;
    /**
     * 消息发送
     */
    private Handler handler;
    public int what = 11;

    /**
     * Gate so only one read thread runs: scan() threads take it with compareAndSet(true, false)
     * and readscanpdata() hands it back at the end; a thread that loses the race returns without
     * reading.
     */
    private final AtomicBoolean isScan = new AtomicBoolean(true);
    private Open open;
    /**
     * 1025-byte reply buffer shared by read() and readscanpdata(), zeroed before each scan.
     */
    private byte[] responseData = new byte[1024 * 1 + 1];

    /**
     * Reached only through init(), which passes the static context; handler stays null until
     * setHandler() is called.
     */
    private ScanConnect(Context context) {
        ScanConnect.context = context;
        if (isNew7s) {
            open = new Open(isNew7s);
            open.openScan();
            initNewSerialPort();
        } else {
            open = new Open(isNew7s);
            open.openScan();
            initSerialPort();
        }
        scanConnect = this;
    }

    /**
     * 构造函数
     *
     * @param context
     * @param handler context 上下文 handler 消息接收者
     */
    public ScanConnect(Context context, Handler handler) {
        ScanConnect.context = context;
        this.handler = handler;
        if (isNew7s) {
            open = new Open(isNew7s);
            open.openScan();
            initNewSerialPort();
        } else {
            open = new Open(isNew7s);
            open.openScan();
            initSerialPort();
        }
        scanConnect = this;
    }

    /**
     * 7s 的方式  true 为新的
     *
     * @param context
     */
    public ScanConnect(Context context, boolean isnew, Handler handler) {
        ScanConnect.context = context;
        ScanConnect.isNew7s = isnew;
        this.handler = handler;
        // Same setup as the other constructors except for a 15 ms pause, placed before openScan()
        // for the new port and between openScan() and port setup for the old one.
        if (isNew7s) {
            open = new Open(isNew7s);
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            open.openScan();
            initNewSerialPort();
        } else {
            open = new Open(isNew7s);
            open.openScan();
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            initSerialPort();
        }
        scanConnect = this;
    }

    /**
     * 设置消息接收者
     */
    public static void setHandler(Handler handler, int what) {
        // Builds the singleton on first use, so the static context must already be set by
        // setNew7s() or a constructor.
        if (scanConnect == null) {
            init();
        }
        scanConnect.handler = handler;
        scanConnect.what = what;

    }

    public static void setNew7s(boolean isnew7s, Context context) {
        ScanConnect.context = context;
        isNew7s = isnew7s;
    }

    /**
     * 获取 扫描串口的流
     *
     * @return
     */
    public InputStream getis() {
        // The streams are set on the port thread, so this can still return null right after
        // construction or if opening the port failed.
        preScan();
        return is;
    }

    /**
     * 获取 扫描串口的流
     *
     * @return
     */
    public OutputStream getos() {
        preScan();
        return os;
    }


    /**
     * 初始化方法
     * 实质上是单例模式，保证全局只有一个
     */
    public static void init() {
        if (scanConnect == null) {
            synchronized (ScanConnect.class) {
                if (scanConnect == null) {
                    // Checked again inside the lock so two threads racing here create one
                    // instance; the public constructors still replace it.
                    scanConnect = new ScanConnect(context);
                }
            }
        }
    }

    private void preScan() {
        // Every read path re-enables scanning, so stopScan() only blocks scan threads that reach
        // their check before the next scan(), getis() or getos() call.
        startScan();
    }

    public static void stopScan() {
        isStopScan = false;
    }

    public static void startScan() {
        isStopScan = true;
    }

    /**
     * 初始化serialport
     */
    private void initSerialPort() {
        // 初始化端口
        new Thread(new Runnable() {
            public void run() {
                try {
                    // Opened off the calling thread; on failure the exception is printed and is
                    // and os stay null, so scan() skips reading.
                    comSerialport = new SerialPortModel(new File("/dev/ttyHSL2"), 9600, 8, "None", 1, "None");
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                is = comSerialport.getInputStream();
                os = comSerialport.getOutputStream();
            }
        }).start();
    }

    /**
     * 初始化serialport，新 7s 的串口
     */
    private void initNewSerialPort() {
        // 初始化端口
        new Thread(new Runnable() {
            public void run() {
                try {
                    // Same as initSerialPort() but with the new device's port and baud rate.
                    comSerialport = new SerialPortModel(new File("/dev/ttyHSL1"), 115200, 8, "None", 1, "None");
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                is = comSerialport.getInputStream();
                os = comSerialport.getOutputStream();
            }
        }).start();
    }

    //click the key down.
    public static void receive(int keycode) {
        // Only these four key codes trigger a scan, and only once an instance exists; other codes
        // are ignored.
        if (keycode == 0xdf ||
                keycode == 0xe0 ||
                keycode == 0x104 ||
                keycode == 0x105) {
            if (scanConnect != null) {
                scanConnect.scan();
            }
        }
    }

    /**
     * 可以多次扫描 ，方便 项目集成
     */
    public void scan() {
        preScan();
        // Returns at once; each call reads on a new thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Skips reading when scanning is stopped, the port stream is not open yet, or
                // another read is in progress (isScan already false).
                if (isStopScan && is != null && isScan.compareAndSet(true, false)) {
                    readscanpdata();
                }
            }
        }).start();
    }

    /**
     * 读取可能扫描的数据
     */
    private void readscanpdata() {

        Arrays.fill(responseData, (byte) 0);
        // Reads and discards up to 1024 pending bytes before triggering, so stale data is not
        // taken as this scan's result.
        FlushUartBuffer();
        open.startScan();

        // n is 0 on a timeout and -1 if the stream reports its end; both leave scanNum empty, so
        // nothing is broadcast.
        int n = read();
        String scanNum = "";
        if (n > 0) {
            scanNum = new String(responseData, 0, n);
        }
        if (!TextUtils.isEmpty(scanNum)) {
            scanNum = replaceBlank(scanNum);
            //播放声音
            song();
            Intent intent = new Intent();
            intent.putExtra("Scan_context", scanNum);
            intent.setAction(SCANCONTEXT);
            context.sendBroadcast(intent);
        }
        // Releases the read gate before open.stopScan(), so a new scan() may begin reading while
        // that call runs.
        isScan.set(true);
        open.stopScan();
    }

    /**
     * 清空缓存区
     */
    private void FlushUartBuffer() {
        byte[] buf = new byte[1024];
        try {
            is.read(buf);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * 串口读取扫描到的数据
     *
     * @return
     */
    private int read() {
        int n = 0;
        try {
            int total = 0;
            // 循环读取
            while (true) {
                // Polls every 100 ms; total reaches 11 on the eleventh empty poll, so the wait is
                // at most about 1.1 s before 0 is returned.
                Thread.sleep(100);
                n = is.available();
                total++;
                if (n > 0 || total > 10) {
                    break;
                }
            }
            // 从线路上读取反馈的信息
            if (n > 0) {
                // Reads at most 1025 bytes of what is ready; bytes arriving later stay in the
                // stream until the next FlushUartBuffer().
                n = is.read(responseData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return n;
    }


    /**
     * 去除字符串中的所有空格
     *
     * @param str
     * @return 去掉之后的字符串
     */
    private String replaceBlank(String str) {
        String dest = "";
        if (str != null) {
            // Removes every whitespace character anywhere in the text, e.g. "12 34\r\n" becomes
            // "1234"; a null input yields an empty string.
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }

    /**
     * 声音提示，不做任何操作
     */
    private void song() {

    }

    /**
     * Calls open.closeScan() and, if the port opened, closes both streams and the port; the first
     * exception skips the remaining steps and is only printed. scanConnect still points at this
     * instance afterwards.
     */
    public void stop() {
        try {
            open.closeScan();
            if (comSerialport != null) {
                is.close();
                os.close();
                comSerialport.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
