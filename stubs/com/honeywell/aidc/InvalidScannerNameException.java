/* Stand-in for the Honeywell AIDC SDK (a device's SDK that no registry serves). */
package com.honeywell.aidc;

public class InvalidScannerNameException extends Exception {
}
