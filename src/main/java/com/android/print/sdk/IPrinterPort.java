package com.android.print.sdk;

/**
 * A connection to a printer: BlePort is the one over Bluetooth LE.
 */
public interface IPrinterPort {

    void open();

    void close();

    int write(byte[] buffer);

    int getState();

    byte[] read();
}
