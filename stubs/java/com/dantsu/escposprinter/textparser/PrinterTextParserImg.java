// Stand-in for the ESC/POS thermal printer library (the printer is a device), written from this app's callers:
// turns an image into the hexadecimal raster that EscPosPrinter prints from <img>HEX</img>.
package com.dantsu.escposprinter.textparser;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.dantsu.escposprinter.EscPosPrinter;

public class PrinterTextParserImg {
    public static String bitmapToHexadecimalString(EscPosPrinter printer, Drawable drawable) {
        if (drawable instanceof BitmapDrawable) return bitmapToHexadecimalString(printer, ((BitmapDrawable) drawable).getBitmap());
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(new Canvas(bitmap));
        return bitmapToHexadecimalString(printer, bitmap);
    }

    /**
     * The image, scaled down to the printer's width if wider, as 1 bit per dot (dark and opaque = black):
     * bytes per row and row count as 16-bit little-endian numbers, then the rows, 8 dots a byte, leftmost
     * dot in the high bit. Upper-case hex, 2 digits a byte.
     */
    public static String bitmapToHexadecimalString(EscPosPrinter printer, Bitmap bitmap) {
        int max = printer.getPrinterWidthPx();
        if (bitmap.getWidth() > max) {
            bitmap = Bitmap.createScaledBitmap(bitmap, max, Math.max(1, bitmap.getHeight() * max / bitmap.getWidth()), true);
        }
        int w = bitmap.getWidth(), h = bitmap.getHeight(), rowBytes = (w + 7) / 8;
        int[] px = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        StringBuilder hex = new StringBuilder();
        appendHex(hex, rowBytes & 255);
        appendHex(hex, rowBytes >> 8);
        appendHex(hex, h & 255);
        appendHex(hex, h >> 8);
        for (int y = 0; y < h; y++) {
            for (int x0 = 0; x0 < w; x0 += 8) {
                int b = 0;
                for (int x = x0; x < x0 + 8 && x < w; x++) {
                    int p = px[y * w + x];
                    int grey = ((p >> 16 & 255) * 299 + (p >> 8 & 255) * 587 + (p & 255) * 114) / 1000;
                    if ((p >>> 24) >= 128 && grey < 128) b |= 0x80 >> (x - x0);
                }
                appendHex(hex, b);
            }
        }
        return hex.toString();
    }

    private static void appendHex(StringBuilder hex, int b) {
        hex.append("0123456789ABCDEF".charAt(b >> 4)).append("0123456789ABCDEF".charAt(b & 15));
    }
}
