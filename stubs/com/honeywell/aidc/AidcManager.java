/*
 * Stand-in for the Honeywell AIDC SDK (a device's SDK that no registry serves): the manager hands out
 * a BarcodeReader that reads what BarcodeReader.pressTrigger puts in view. As on the device, the manager
 * arrives later, on the main thread.
 */
package com.honeywell.aidc;

import android.content.Context;
import android.os.Handler;

public final class AidcManager {

    public interface CreatedCallback {
        void onCreated(AidcManager aidcManager);
    }

    private AidcManager() {
    }

    public static void create(Context context, CreatedCallback callback) {
        new Handler(context.getMainLooper()).post(() -> callback.onCreated(new AidcManager()));
    }

    public BarcodeReader createBarcodeReader() throws InvalidScannerNameException {
        return new BarcodeReader();
    }

    public void close() {
    }
}
