/*
 * Lifecycle contract for each scanner: register and unregister start and stop delivery of results,
 * and release frees the scanner's resources.
 */
package com.norvador.shopapp3.scanner;

interface ScanEntity {

    public void register();

    public void release();

    void unregister();

}
