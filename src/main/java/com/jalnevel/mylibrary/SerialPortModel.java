/*
 * Sets up a serial device by running stty on it, then opens the same device file as one input and
 * one output stream. The constructor blocks until stty exits and throws IOException on a nonzero
 * exit status, so the streams are only opened after stty succeeds. Callers read and write through
 * the two getters and call close to shut both streams.
 */
package com.jalnevel.mylibrary;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * <p>
 * 串口：用系统的 stty 设置线路，再打开设备读写
 */
public class SerialPortModel {

    private final FileInputStream inputStream;
    private final FileOutputStream outputStream;

    /**
     * 构造函数
     *
     * @param device      串口设备
     * @param baudrate    波特率
     * @param dataBits    数据位
     * @param parity      校验：None、Odd、Even
     * @param stopBits    停止位
     * @param flowControl 流控：None 或硬件流控
     */
    public SerialPortModel(File device, int baudrate, int dataBits, String parity, int stopBits, String flowControl)
            throws IOException, InterruptedException {
        // 原始模式，读取时立即返回已收到的数据
        Process stty = new ProcessBuilder("stty", "-F", device.getPath(), "raw", "-echo",
                String.valueOf(baudrate), "cs" + dataBits, stopBits == 2 ? "cstopb" : "-cstopb",
                "None".equals(parity) ? "-parenb" : "parenb", "Odd".equals(parity) ? "parodd" : "-parodd",
                "None".equals(flowControl) ? "-crtscts" : "crtscts", "min", "0", "time", "0")
                .redirectErrorStream(true).start();
        // Example: baudrate 9600, dataBits 8, parity "Odd", stopBits 1 and flowControl "None" run
        // stty -F <path> raw -echo 9600 cs8 -cstopb parenb parodd -crtscts min 0 time 0. Any
        // stopBits other than 2 gives one stop bit, any parity other than "None" enables parity
        // and only "Odd" makes it odd, and any flowControl other than "None" turns on RTS/CTS.
        if (stty.waitFor() != 0) {
            throw new IOException("stty " + device + " failed");
        }
        inputStream = new FileInputStream(device);
        outputStream = new FileOutputStream(device);
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    public OutputStream getOutputStream() {
        return outputStream;
    }

    public void close() throws IOException {
        inputStream.close();
        outputStream.close();
    }
}
