/*
 * Stand-in for the BLE module's BluetoothLeService, which no registry serves. The module and
 * the printer behind it are a device that this machine lacks: "connected" means a valid
 * address is held, and the printer takes the bytes by logging them under this class's tag.
 */
package com.jinoux.android.jobluetooth;

import android.bluetooth.BluetoothAdapter;
import android.util.Log;

import java.util.Arrays;

public class BluetoothLeService {
    private static final String TAG = "BluetoothLeService";

    private String mConnectedAddress;

    public boolean connect(String address, int timeout) {
        if (!BluetoothAdapter.checkBluetoothAddress(address)) {
            Log.w(TAG, "connect: invalid address " + address);
            return false;
        }
        mConnectedAddress = address;
        Log.i(TAG, "connected to " + address);
        return true;
    }

    public void disconnect(int reason) {
        mConnectedAddress = null;
    }

    public void wirte(byte[] data) {
        if (mConnectedAddress == null) {
            Log.w(TAG, "not connected, dropped " + Arrays.toString(data));
            return;
        }
        Log.i(TAG, "to " + mConnectedAddress + ": " + Arrays.toString(data));
    }
}
