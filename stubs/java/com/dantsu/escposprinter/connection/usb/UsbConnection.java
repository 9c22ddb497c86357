// Stand-in for the ESC/POS thermal printer library (the printer is a device), written from this app's callers:
// a USB printer written to through its first bulk OUT endpoint.
package com.dantsu.escposprinter.connection.usb;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import com.dantsu.escposprinter.connection.DeviceConnection;

import java.io.IOException;

public class UsbConnection implements DeviceConnection {
    private final UsbManager manager;
    private final UsbDevice device;
    UsbInterface iface;
    UsbEndpoint out;
    private UsbDeviceConnection link;

    public UsbConnection(UsbManager usbManager, UsbDevice usbDevice) {
        manager = usbManager;
        device = usbDevice;
        for (int i = 0; out == null && i < device.getInterfaceCount(); i++) {
            for (int j = 0; out == null && j < device.getInterface(i).getEndpointCount(); j++) {
                UsbEndpoint e = device.getInterface(i).getEndpoint(j);
                if (e.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK && e.getDirection() == UsbConstants.USB_DIR_OUT) {
                    iface = device.getInterface(i);
                    out = e;
                }
            }
        }
    }

    public UsbDevice getDevice() {
        return device;
    }

    /** Throws IOException when the device has no bulk OUT endpoint or cannot be opened (no permission). */
    public void connect() throws IOException {
        if (link != null) return;
        if (out == null) throw new IOException("No bulk OUT endpoint on USB device " + device.getDeviceName());
        link = manager.openDevice(device);
        if (link == null || !link.claimInterface(iface, true)) {
            disconnect();
            throw new IOException("Cannot open USB device " + device.getDeviceName());
        }
    }

    public void write(byte[] bytes) throws IOException {
        for (int off = 0, n; off < bytes.length; off += n) {
            n = link.bulkTransfer(out, bytes, off, Math.min(16384, bytes.length - off), 5000);
            if (n <= 0) throw new IOException("USB write failed");
        }
    }

    public void disconnect() {
        if (link != null) {
            link.releaseInterface(iface);
            link.close();
        }
        link = null;
    }
}
