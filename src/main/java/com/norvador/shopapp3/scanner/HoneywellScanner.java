/*
 * Drives a scanner through the AIDC library. The constructor asks AidcManager to create a manager
 * asynchronously, and only in that callback is the BarcodeReader created, configured and given
 * this object as its barcode and trigger listener. Until the callback runs, reader is null and
 * register, unregister and release do nothing. register claims the reader and unregister releases
 * the claim, while release removes the listeners and closes both the reader and the manager. A
 * trigger press turns aiming, light and decoding on or off together, and decoded data or failures
 * go to the bridge.
 */
package com.norvador.shopapp3.scanner;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.common.LifecycleState;
import com.honeywell.aidc.AidcManager;
import com.honeywell.aidc.BarcodeFailureEvent;
import com.honeywell.aidc.BarcodeReadEvent;
import com.honeywell.aidc.BarcodeReader;
import com.honeywell.aidc.InvalidScannerNameException;
import com.honeywell.aidc.ScannerNotClaimedException;
import com.honeywell.aidc.ScannerUnavailableException;
import com.honeywell.aidc.TriggerStateChangeEvent;
import com.honeywell.aidc.UnsupportedPropertyException;

class HoneywellScanner implements ScanEntity, BarcodeReader.BarcodeListener, BarcodeReader.TriggerListener {
    //获取AIDC管理器实例中的barcodereader类
    private AidcManager manager;
    /**
     * Null until the creation callback succeeds; register, unregister and release check it before
     * use.
     */
    private BarcodeReader reader;
    private final ScanManagerBridge scanManager;

    HoneywellScanner(ReactApplicationContext context, final ScanManagerBridge scanManager) {
        this.scanManager = scanManager;
        //AIDC客户端提供CreatedCallback以接收创建的AidcManager实例
        AidcManager.create(context, new AidcManager.CreatedCallback() {

            @Override
            public void onCreated(AidcManager aidcManager) {
                manager = aidcManager;
                //创建controlReader并分配到reader接口
                try {
                    // An invalid scanner name leaves reader null, so the block below is skipped
                    // and no listeners are attached.
                    reader = manager.createBarcodeReader();
                } catch (InvalidScannerNameException e) {
                }
                if (null != reader) {
                    // Properties are set one by one. If one is unsupported, the exception skips
                    // the rest, but the listeners below are still attached.
                    try {
                        //设置阅读器属性
                        reader.setProperty("TRIG_CONTROL_MODE", "clientControl");
                        reader.setProperty("DEC_EAN13_ENABLED", true);
                        reader.setProperty("DEC_EAN8_ENABLED", true);
                        reader.setProperty("DEC_UPCA_ENABLE", true);
                        reader.setProperty("DEC_UPCE0_ENABLED", true);
                        reader.setProperty("DEC_UPCE_CHECK_DIGIT_TRANSMIT", true);
                        reader.setProperty("DEC_EAN13_CHECK_DIGIT_TRANSMIT", true);
                        reader.setProperty("DEC_UPCA_CHECK_DIGIT_TRANSMIT", true);
                        reader.setProperty("DEC_EAN8_CHECK_DIGIT_TRANSMIT", true);
                    } catch (UnsupportedPropertyException ignored) {

                    }
                    //注册扫描事件监听器
                    reader.addBarcodeListener(HoneywellScanner.this);
                    //注册触发器事件侦听器
                    reader.addTriggerListener(HoneywellScanner.this);
                    //管理器晚于宿主恢复到达时，补上声请
                    if (context.getLifecycleState() == LifecycleState.RESUMED) {
                        // If the host resumed before the manager arrived, onHostResume ran while
                        // reader was null and claimed nothing, so the claim is made here instead.
                        register();
                    }
                }
            }
        });
    }

    @Override
    public void register() {
        //声请扫描仪
        if (null != reader) {
            try {
                // If the scanner is unavailable, the claim only prints a message, and the bridge
                // still records itself as registered.
                reader.claim();
            } catch (ScannerUnavailableException e) {
                System.out.println("无法获取扫描头");
            }
        }
    }

    @Override
    public void unregister() {
        //释放扫描头
        if (null != reader) {
            // Only the claim is released; the listeners stay and the reader stays open, so
            // register can claim again on the next resume.
            reader.release();
        }
    }

    @Override
    public void release() {
        if (null != reader) {
            //删除扫描事件监听器和关闭控制阅读器
            reader.removeBarcodeListener(this);
            reader.removeTriggerListener(this);
            // Listeners are removed before the reader is closed, and the manager is closed last,
            // after the reader it created.
            reader.close();
        }
        //关闭AIDC管理器
        if (null != manager) {
            manager.close();
        }
    }

    @Override
    public void onBarcodeEvent(BarcodeReadEvent barcodeReadEvent) {
        //这个方法使你能收到条码事件
        if (null != barcodeReadEvent) {
            // Sends the decoded data string as a success event.
            scanManager.onSuccess(barcodeReadEvent.getBarcodeData());
        }
    }

    @Override
    public void onFailureEvent(BarcodeFailureEvent barcodeFailureEvent) {
        if (null != barcodeFailureEvent) {
            scanManager.onError("扫描失败");
        }
    }

    @Override
    public void onTriggerEvent(TriggerStateChangeEvent event) {
        try {
            // A true state turns aim, light and decode on together, and a false state turns all
            // three off. Exceptions from an unclaimed or unavailable reader are ignored, so
            // trigger presses have no effect while the reader is unclaimed.
            if (event.getState()) {
                reader.aim(true);
                reader.light(true);
                reader.decode(true);
            } else {
                reader.aim(false);
                reader.light(false);
                reader.decode(false);
            }
        } catch (ScannerNotClaimedException | ScannerUnavailableException ignored) {
        }
    }
}
