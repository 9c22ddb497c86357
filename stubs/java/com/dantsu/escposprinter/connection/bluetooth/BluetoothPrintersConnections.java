// Stand-in for the ESC/POS thermal printer library (the printer is a device), written from this app's callers:
// the Bluetooth adapter's paired devices as printer connections.
package com.dantsu.escposprinter.connection.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import java.util.Set;

public class BluetoothPrintersConnections {
    /** The first paired device, or null when there is no adapter or nothing is paired. */
    public static BluetoothConnection selectFirstPaired() {
        BluetoothConnection[] list = new BluetoothPrintersConnections().getList();
        return list == null || list.length == 0 ? null : list[0];
    }

    /** One connection per paired device, or null when there is no adapter or no paired list. */
    public BluetoothConnection[] getList() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothDevice> devices = adapter == null ? null : adapter.getBondedDevices();
        if (devices == null) return null;
        BluetoothConnection[] list = new BluetoothConnection[devices.size()];
        int i = 0;
        for (BluetoothDevice device : devices) list[i++] = new BluetoothConnection(device);
        return list;
    }
}
