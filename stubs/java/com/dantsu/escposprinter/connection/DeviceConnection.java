// Stand-in for the ESC/POS thermal printer library (the printer is a device), written from this app's callers:
// the link EscPosPrinter writes its bytes to, over Bluetooth or USB.
package com.dantsu.escposprinter.connection;

import java.io.IOException;

public interface DeviceConnection {
    void connect() throws IOException;

    void write(byte[] bytes) throws IOException;

    void disconnect() throws IOException;
}
