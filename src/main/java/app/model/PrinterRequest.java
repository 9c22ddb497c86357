/*
 * Pairs a printer's display name and address with an open Bluetooth connection from the ESC/POS
 * printer library. All three values are checked as non-null at construction. equals and hashCode
 * combine them in the same order, so two requests match only when name, address and connection all
 * compare equal.
 */
package app.model;

import com.dantsu.escposprinter.connection.bluetooth.BluetoothConnection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;

public final class PrinterRequest {
    @NotNull
    private String address;
    @NotNull
    private BluetoothConnection printer;
    @NotNull
    private String printerName;

    public PrinterRequest(@NotNull String printerName, @NotNull String address, @NotNull BluetoothConnection printer) {
        // Each check throws for a null argument before any field is assigned, so a constructed
        // instance never holds a null field.
        Intrinsics.checkNotNullParameter(printerName, "printer_name");
        Intrinsics.checkNotNullParameter(address, "address");
        Intrinsics.checkNotNullParameter(printer, "printer");
        this.printerName = printerName;
        this.address = address;
        this.printer = printer;
    }

    @NotNull
    public final String getAddress() {
        return this.address;
    }

    @NotNull
    public final BluetoothConnection getPrinter() {
        return this.printer;
    }

    @NotNull
    public final String getPrinterName() {
        return this.printerName;
    }

    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PrinterRequest)) {
            return false;
        }
        PrinterRequest that = (PrinterRequest) obj;
        if (!Intrinsics.areEqual(this.printerName, that.printerName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.address, that.address)) {
            return false;
        }
        return Intrinsics.areEqual(this.printer, that.printer);
    }

    public int hashCode() {
        // No null handling is needed here because the constructor rejects nulls. The printer term
        // uses the connection object's own hashCode.
        return (((this.printerName.hashCode() * 31) + this.address.hashCode()) * 31) + this.printer.hashCode();
    }

    @NotNull
    public String toString() {
        return "PrintersReq(printer_name=" + this.printerName + ", address=" + this.address + ", printer=" + this.printer + ')';
    }
}
