/* Stand-in for the Honeywell AIDC SDK (a device's SDK that no registry serves): a decode that found no barcode. */
package com.honeywell.aidc;

public final class BarcodeFailureEvent {

    BarcodeFailureEvent() {
    }
}
