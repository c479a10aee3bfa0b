/* Stand-in for the Honeywell AIDC SDK (a device's SDK that no registry serves): a decoded barcode. */
package com.honeywell.aidc;

public final class BarcodeReadEvent {

    private final String barcodeData;

    BarcodeReadEvent(String barcodeData) {
        this.barcodeData = barcodeData;
    }

    public String getBarcodeData() {
        return barcodeData;
    }
}
