package com.jalnevel.mylibrary;

/**
 * <p>
 * 7s 打印：保存 7s 的方式，true 为新的
 */
public class PicFromPrintUtils {

    private static boolean isNew7s = false;

    public static void setNew7s(boolean isnew7s) {
        isNew7s = isnew7s;
    }
}
