/*
 * Tests BlePort under Robolectric. Each check reads either the log lines that BluetoothLeService
 * writes under its tag or the state codes that the Handler collects. setUp resets the static
 * device address and deletes the saved connection-info file before every test, because both
 * outlive a single test.
 */
package com.android.print.sdk.ble;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jinoux.android.jobluetooth.BluetoothLeService;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BlePortTest {
    private static final String MAC = "00:11:22:AA:BB:CC";

    private Context context;
    private BluetoothAdapter adapter;
    private final List<Integer> states = new ArrayList<>();
    private Handler handler;
    private BlePort registered;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        adapter = BluetoothAdapter.getDefaultAdapter();
        // The callback records each message's what code; List.add returns true, so every message
        // counts as handled.
        handler = new Handler(Looper.getMainLooper(), msg -> states.add(msg.what));
        registered = new BlePort(new BluetoothLeService());
        // The address is static and shared by all ports, so a test that changes it would leak into
        // later tests without this reset.
        BlePort.setmDeviceAddress(MAC);
        // Removes the file that Utils.getBtConnInfo loads, so btAutoConn starts with no saved
        // "mac".
        context.deleteFile("btConnInfo.properties");
    }

    private String printerLog() {
        // Runs pending main-looper messages so the Handler has filled states before the caller
        // asserts on it.
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder log = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("BluetoothLeService")) {
            log.append(item.msg).append('\n');
        }
        return log.toString();
    }

    @Test
    public void connectOpensPortOnStoredAddress() {
        assertNotNull(registered.btConnnect(context, MAC, adapter, handler));
        assertTrue(printerLog().contains("connected to " + MAC));
        // A successful connect sends no state message.
        assertTrue(states.isEmpty());
    }

    @Test
    public void writeHandsBytesToPrinter() {
        BlePort port = new BlePort(context, MAC, handler);
        port.open();
        // 0x1b and 0x40 print as [27, 64] through Arrays.toString.
        assertEquals(0, port.write(new byte[] {0x1b, 0x40}));
        assertTrue(printerLog().contains("to " + MAC + ": [27, 64]"));
    }

    @Test
    public void closeDisconnects() {
        BlePort port = new BlePort(context, MAC, handler);
        port.open();
        port.close();
        // After close the state is 103, writes are dropped with a log line, and a later open
        // connects again.
        assertEquals(103, port.getState());
        port.write(new byte[] {1});
        assertTrue(printerLog().contains("not connected, dropped [1]"));
        port.open();
        port.write(new byte[] {2});
        assertTrue(printerLog().contains("to " + MAC + ": [2]"));
    }

    @Test
    public void failedConnectSends102AndStays102ThroughClose() {
        // This address fails BluetoothAdapter.checkBluetoothAddress, and the connect fails even
        // though the constructor got a valid MAC. So open uses the static address, sends 102 once,
        // and close leaves 102 in place.
        BlePort.setmDeviceAddress("not a mac");
        BlePort port = new BlePort(context, MAC, handler);
        port.open();
        port.close();
        printerLog();
        assertEquals(List.of(102), states);
        assertEquals(102, port.getState());
    }

    @Test
    public void autoConnConnectsToSavedMac() throws Exception {
        // With no saved file, btAutoConn returns null.
        assertNull(registered.btAutoConn(context, adapter, handler));

        Properties saved = new Properties();
        saved.setProperty("mac", "66:77:88:99:AA:BB");
        try (OutputStream out = context.openFileOutput("btConnInfo.properties", Context.MODE_PRIVATE)) {
            saved.store(out, null);
        }
        // Once "mac" is saved, btAutoConn connects to it and stores it as the static address.
        assertNotNull(registered.btAutoConn(context, adapter, handler));
        assertEquals("66:77:88:99:AA:BB", BlePort.getmDeviceAddress());
        assertTrue(printerLog().contains("connected to 66:77:88:99:AA:BB"));
    }
}
