// Stand-in for the ESC/POS thermal printer library (the printer is a device), written from this app's callers:
// the attached USB devices that a printer connection can write to.
package com.dantsu.escposprinter.connection.usb;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

public class UsbPrintersConnections {
    /** The first attached device with a bulk OUT endpoint, or null when there is none. */
    public static UsbConnection selectFirstConnected(Context context) {
        UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        if (manager == null) return null;
        for (UsbDevice device : manager.getDeviceList().values()) {
            UsbConnection connection = new UsbConnection(manager, device);
            if (connection.out != null) return connection;
        }
        return null;
    }
}
