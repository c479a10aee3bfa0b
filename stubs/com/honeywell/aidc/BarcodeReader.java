/*
 * Stand-in for the Honeywell AIDC SDK's barcode reader (a device's SDK that no registry serves).
 * What the device adds: pressTrigger(code) presses and releases the trigger of the last reader made,
 * with that code in view (null: nothing in view). Decoding reads what is in view.
 */
package com.honeywell.aidc;

import java.util.ArrayList;
import java.util.List;

public final class BarcodeReader {

    public interface BarcodeListener {
        void onBarcodeEvent(BarcodeReadEvent event);

        void onFailureEvent(BarcodeFailureEvent event);
    }

    public interface TriggerListener {
        void onTriggerEvent(TriggerStateChangeEvent event);
    }

    private static BarcodeReader current;
    private static String codeInView;

    private final List<BarcodeListener> barcodeListeners = new ArrayList<>();
    private final List<TriggerListener> triggerListeners = new ArrayList<>();
    private boolean claimed;
    private boolean closed;

    BarcodeReader() {
        current = this;
    }

    public static void pressTrigger(String code) {
        codeInView = code;
        current.trigger(true);
        current.trigger(false);
    }

    private void trigger(boolean pressed) {
        for (TriggerListener listener : triggerListeners) {
            listener.onTriggerEvent(new TriggerStateChangeEvent(pressed));
        }
    }

    /**
     * Both setProperty overloads ignore their arguments in this stub and never throw, unlike the
     * SDK's reader, which applies the named property to the scanner.
     */
    public void setProperty(String name, String value) throws UnsupportedPropertyException {
    }

    public void setProperty(String name, boolean value) throws UnsupportedPropertyException {
    }

    public void addBarcodeListener(BarcodeListener listener) {
        barcodeListeners.add(listener);
    }

    public void removeBarcodeListener(BarcodeListener listener) {
        barcodeListeners.remove(listener);
    }

    public void addTriggerListener(TriggerListener listener) {
        triggerListeners.add(listener);
    }

    public void removeTriggerListener(TriggerListener listener) {
        triggerListeners.remove(listener);
    }

    public void claim() throws ScannerUnavailableException {
        if (closed) {
            throw new ScannerUnavailableException();
        }
        claimed = true;
    }

    public void release() {
        claimed = false;
    }

    public void close() {
        claimed = false;
        closed = true;
    }

    /**
     * aim and light only check the claim in this stub; on the SDK's reader they switch the aimer
     * and the illumination.
     */
    public void aim(boolean on) throws ScannerNotClaimedException, ScannerUnavailableException {
        checkClaimed();
    }

    public void light(boolean on) throws ScannerNotClaimedException, ScannerUnavailableException {
        checkClaimed();
    }

    public void decode(boolean on) throws ScannerNotClaimedException, ScannerUnavailableException {
        checkClaimed();
        if (!on) {
            return;
        }
        for (BarcodeListener listener : barcodeListeners) {
            if (codeInView != null) {
                listener.onBarcodeEvent(new BarcodeReadEvent(codeInView));
            } else {
                listener.onFailureEvent(new BarcodeFailureEvent());
            }
        }
    }

    private void checkClaimed() throws ScannerNotClaimedException {
        if (!claimed) {
            throw new ScannerNotClaimedException();
        }
    }
}
