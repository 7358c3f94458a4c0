package com.android.print.sdk;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;

import com.android.print.sdk.ble.BlePort;

/**
 * A printer reached through its port.
 */
public class PrinterInstance {
    private IPrinterPort mPort;

    /**
     * Constructor. Makes the port for the device; openConnection() opens it.
     * @param device  A handle to the printer
     * @param handler A Handler that hears the port's state messages.
     */
    public PrinterInstance(Context context, BluetoothDevice device, Handler handler) {
        mPort = new BlePort(context, device, handler);
    }

    public void openConnection() {
        mPort.open();
    }
}
