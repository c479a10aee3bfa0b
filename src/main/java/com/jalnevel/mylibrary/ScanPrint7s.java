/*
 * Prepares the scanner stack on two device types at app start. init() copies the scan asset folder
 * into the app's files directory and checks the Build model, release and manufacturer against two
 * fixed sets. On a match it tells ScanConnect and three other classes which type was found, loads
 * the native GPIO library from the copied folder and builds the ScanConnect singleton.
 * getSystemProperty reads a platform property by reflection, and the copy helpers walk the asset
 * tree recursively.
 */
package com.jalnevel.mylibrary;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;

/**
 * <p>
 * 7s 设备的扫描与打印初始化
 */

public class ScanPrint7s {


    public static void init(Context context) {

        // Runs on every device before detection, so the library file is on disk before System.load
        // needs it.
        initAssetsFile(context, "scan");

        boolean isold7s = false;
        boolean isnew7s = false;

        // Old device type: all three Build fields must match exactly.
        if (Build.MODEL.equals("8610") && Build.VERSION.RELEASE.equals("4.4.2") && Build.MANUFACTURER.equals("SW")) {
            // 是否是7s 
            isold7s = true;
        }
        // New device type: either of two model names with the given release and manufacturer; only
        // isnew7s decides which port ScanConnect opens.
        if ((Build.MODEL.equals("msm8909") || Build.MODEL.equals("msm8909_512"))
                && Build.VERSION.RELEASE.equals("5.1.1")
                && Build.MANUFACTURER.equals("unknown")){
            // 是否是新 7s
            isnew7s = true;
        }

        if (isold7s || isnew7s) {
            // setNew7s also stores the context that ScanConnect.init() below hands to the
            // singleton, so it must come first.
            ScanConnect.setNew7s(isnew7s, context);
            PrintConnect.setNew7s(isnew7s);
            PrintUnits.setNew7s(isnew7s);
            PicFromPrintUtils.setNew7s(isnew7s);
            // 动态加载  dll
            String libPath = context.getFilesDir().getPath();
            // Build.CPU_ABI is the primary ABI; 64-bit ARM devices load the 64-bit library file
            // and all others the 32-bit one.
            if ("arm64-v8a".equals(Build.CPU_ABI)) {
                System.load(libPath + "/scan/libsetGPIO64.obm");
            } else {
                System.load(libPath + "/scan/libsetGPIO.obm");
            }
            ScanConnect.init();
        }
    }

    /**
     * 兼容低版本的反射
     *
     * @return
     */
    private static String getSystemProperty(String key, String defValue) {
        String value = defValue;
        // Any reflection failure is swallowed and defValue is returned.
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            value = (String) (get.invoke(c, key, ""));
        } catch (Exception e) {
        }
        return value;
    }


    /**
     * 初始化 so库
     */
    private static void initAssetsFile(Context context, String name) {
        String assetsPath = context.getFilesDir().toString() + "/" + name + "/";
        try {
            String[] fileNames = context.getAssets().list(name);//获取assets目录下的所有文件及目录名
            // Copies only if at least one listed entry is missing under files/<name>/; then the
            // whole folder is copied again and the loop stops, so files that already exist with
            // matching names are never refreshed.
            if (fileNames != null && fileNames.length > 0) {//如果是目录
                for (int i = 0; i < fileNames.length; i++) {
                    if (new File(assetsPath + fileNames[i]).exists()) {
                    } else {
                        copyFilesFassets(context, name, assetsPath);
                        break;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 将assets文件复制到ROM中
     *
     * @param context
     * @param oldPath assets中路径
     * @param newPath ROM中路径
     */
    private static void copyFilesFassets(Context context, String oldPath, String newPath) {
        try {
            String fileNames[] = context.getAssets().list(oldPath);//获取assets目录下的所有文件及目录名
            // AssetManager.list returns an empty array for a plain file, so a non-empty result
            // means a folder to recreate and descend into.
            if (fileNames.length > 0) {//如果是目录
                File file = new File(newPath);
                file.mkdirs();//如果文件夹不存在，则递归
                for (String fileName : fileNames) {
                    copyFilesFassets(context, oldPath + "/" + fileName, newPath + "/" + fileName);
                }
            } else {//如果是文件
                InputStream is = context.getAssets().open(oldPath);
                FileOutputStream fos = new FileOutputStream(new File(newPath));
                byte[] buffer = new byte[1024];
                int byteCount = 0;
                // Streams in 1024-byte chunks until read returns -1; any exception is printed and
                // ends the copy of that entry, leaving a partial file.
                while ((byteCount = is.read(buffer)) != -1) {//循环从输入流读取 buffer字节
                    fos.write(buffer, 0, byteCount);//将读取的输入流写入到输出流
                }
                fos.flush();//刷新缓冲区
                is.close();
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
