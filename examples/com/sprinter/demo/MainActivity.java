package com.sprinter.demo;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.print.sdk.ble.BlePort;
import com.jinoux.android.jobluetooth.BluetoothLeService;

/**
 * Example host app: connects to the printer whose address the Intent gives as extra "mac" and
 * prints one line. BlePort.read() returns what recv holds.
 */
public class MainActivity extends Activity {
    private static final String TAG = "MainActivity";

    /** The bytes that the printer sent. */
    public static byte[] recv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BlePort port = new BlePort(new BluetoothLeService());
        String mac = getIntent().getStringExtra("mac");
        // The port connects to the stored address.
        BlePort.setmDeviceAddress(mac);
        Handler handler = new Handler(Looper.getMainLooper(), msg -> {
            Log.i(TAG, "printer state: " + msg.what);
            return true;
        });
        port.btConnnect(this, mac, BluetoothAdapter.getDefaultAdapter(), handler);
        port.write("Hello, printer\n".getBytes());
    }
}
