/*
 * Starts MainActivity with a "mac" extra and checks that its line reached the printer log. It then
 * checks that read() gives back whatever MainActivity.recv holds.
 */
package com.sprinter.demo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.android.print.sdk.ble.BlePort;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void printsALineAndReadsRecv() {
        Intent intent = new Intent().putExtra("mac", "00:11:22:AA:BB:CC");
        Robolectric.buildActivity(MainActivity.class, intent).setup();
        // 72 and 101 are the ASCII bytes of "He" in "Hello, printer\n".
        assertTrue(ShadowLog.getLogsForTag("BluetoothLeService").stream()
                .anyMatch(item -> item.msg.startsWith("to 00:11:22:AA:BB:CC: [72, 101,")));

        // recv starts as null, so read() returns null before any assignment.
        assertNull(new BlePort(null, "00:11:22:AA:BB:CC", null).read());
        MainActivity.recv = new byte[] {0x10, 0x04};
        assertArrayEquals(MainActivity.recv, new BlePort(null, "00:11:22:AA:BB:CC", null).read());
    }
}
