/*
 * Callbacks that scanners use to report a decoded barcode string or a failure message.
 */
package com.norvador.shopapp3.scanner;

interface ScanManager {
    public void onSuccess(final String str);

    public void onError(String message);
}
