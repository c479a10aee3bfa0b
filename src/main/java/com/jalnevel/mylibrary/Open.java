/*
 * Turns four scan-head calls into writes on two GPIO lines through the native setGPIO, and passes
 * the isNew7s flag from the constructor with every write. Line POWER (0) is set to 1 by openScan
 * and 0 by closeScan, and line TRIGGER (1) is set to 1 by startScan and 0 by stopScan.
 */
package com.jalnevel.mylibrary;

/**
 * <p>
 * 7s 扫描头的上电、触发与下电，经 ScanPrint7s 加载的 GPIO 库（libsetGPIO）
 */
public class Open {

    private static final int POWER = 0;
    private static final int TRIGGER = 1;

    private final boolean isNew7s;

    public Open(boolean isNew7s) {
        this.isNew7s = isNew7s;
    }

    public void openScan() {
        gpio(POWER, 1);
    }

    public void startScan() {
        gpio(TRIGGER, 1);
    }

    public void stopScan() {
        gpio(TRIGGER, 0);
    }

    public void closeScan() {
        gpio(POWER, 0);
    }

    /**
     * GPIO 库未加载时（非 7s 设备）只打印错误
     */
    private void gpio(int line, int value) {
        try {
            setGPIO(isNew7s, line, value);
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    private static native void setGPIO(boolean isNew7s, int line, int value);
}
