// Stand-in for the ESC/POS thermal printer library (the printer is a device), written from this app's callers:
// lays the app's formatted receipt text out in lines of charsPerLine characters and writes it to the
// connection as ESC/POS bytes.
package com.dantsu.escposprinter;

import com.dantsu.escposprinter.connection.DeviceConnection;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Formatted text, one printed line per "\n" (an empty last piece is dropped):
 * - [L], [C], [R] start a column aligned left, centred or right; the line's columns share charsPerLine
 *   equally and a column's text longer than its share wraps inside it onto more lines. A line without a
 *   leading marker takes the alignment of the last line that had one (at first [L]).
 * - <b>, <u>, <font size='small|wide|tall|big|big-N'> style the text until their closing tag or the end
 *   of the line (ESC E, ESC -, ESC M, GS !); wide, big and big-N characters take 2 (N) places.
 * - A line with <img>HEX</img> prints HEX (from PrinterTextParserImg) as a GS v 0 raster image, one with
 *   <qrcode size='MM'>data</qrcode> a QR code (GS ( k) about MM millimetres wide; both aligned by the line's marker.
 * Text is Latin-1 (code page WPC1252), other characters print as '?'.
 */
public class EscPosPrinter {
    private static final Pattern TOKEN = Pattern.compile("\\[([LCR])]|<(/?)(b|u|font)(?: size='([^']*)')?>");
    private static final Pattern QR = Pattern.compile("<qrcode size='(\\d+)'>(.*?)</qrcode>");
    private static final int[] QR_BYTES = {17, 32, 53, 78, 106, 134, 154, 192, 230, 271}; // versions 1-10, level L
    private final DeviceConnection connection;
    private final int dpi;
    private final int widthPx;
    private final int charsPerLine;

    public EscPosPrinter(DeviceConnection connection, int printerDpi, float printerWidthMM, int printerNbrCharactersPerLine) {
        this.connection = connection;
        dpi = printerDpi;
        widthPx = Math.round(printerWidthMM * printerDpi / 25.4f);
        charsPerLine = printerNbrCharactersPerLine;
    }

    /** Printable width in dots. */
    public int getPrinterWidthPx() {
        return widthPx;
    }

    public void printFormattedText(String text) throws IOException {
        print(text, false);
    }

    public void printFormattedTextAndCut(String text) throws IOException {
        print(text, true);
    }

    public void disconnectPrinter() throws IOException {
        connection.disconnect();
    }

    private void print(String text, boolean cut) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{0x1B, 0x40, 0x1B, 0x74, 16}); // ESC @ initialise, ESC t 16 code page WPC1252
        String[] lines = text.split("\n", -1);
        char align = 'L';
        for (int n = 0; n < lines.length; n++) {
            String line = lines[n];
            if (n == lines.length - 1 && line.isEmpty()) break;
            if (line.matches("^\\[[LCR]].*")) align = line.charAt(1);
            Matcher qr = QR.matcher(line);
            if (line.contains("<img>")) {
                out.write(new byte[]{0x1B, 0x61, (byte) "LCR".indexOf(align), 0x1D, 0x76, 0x30, 0});
                String hex = line.substring(line.indexOf("<img>") + 5, line.indexOf("</img>"));
                for (int i = 0; i + 1 < hex.length(); i += 2) out.write(Integer.parseInt(hex.substring(i, i + 2), 16));
                out.write(new byte[]{0x1B, 0x61, 0});
            } else if (qr.find()) {
                byte[] data = qr.group(2).getBytes(StandardCharsets.ISO_8859_1);
                int version = 0;
                while (version < QR_BYTES.length && QR_BYTES[version] < data.length) version++;
                int modules = version < QR_BYTES.length ? 21 + 4 * version : 177;
                int dots = Math.max(1, Math.min(16, Math.round(Integer.parseInt(qr.group(1)) * dpi / 25.4f / modules)));
                int len = data.length + 3;
                out.write(new byte[]{0x1B, 0x61, (byte) "LCR".indexOf(align),
                        0x1D, 0x28, 0x6B, 4, 0, 0x31, 0x41, 0x32, 0, // model 2
                        0x1D, 0x28, 0x6B, 3, 0, 0x31, 0x43, (byte) dots, // module size
                        0x1D, 0x28, 0x6B, 3, 0, 0x31, 0x45, 0x30, // error correction L
                        0x1D, 0x28, 0x6B, (byte) len, (byte) (len >> 8), 0x31, 0x50, 0x30}); // store data
                out.write(data);
                out.write(new byte[]{0x1D, 0x28, 0x6B, 3, 0, 0x31, 0x51, 0x30, 0x1B, 0x61, 0}); // print it
            } else {
                printText(out, line, align);
            }
        }
        if (cut) out.write(new byte[]{0x1D, 0x56, 0});
        connection.connect();
        connection.write(out.toByteArray());
    }

    /** Lays one line of columns out into rows of charsPerLine places and writes them, each ending in LF. */
    private void printText(ByteArrayOutputStream out, String line, char align) {
        List<StringBuilder> cols = new ArrayList<>(); // per column: alignment, then (char, style) pairs
        cols.add(new StringBuilder().append(align));
        boolean bold = false, under = false;
        int font = 0;
        Matcher m = TOKEN.matcher(line);
        for (int pos = 0; ; pos = m.end()) {
            boolean found = m.find();
            char style = (char) ((bold ? 1 : 0) | (under ? 2 : 0) | font);
            for (char c : line.substring(pos, found ? m.start() : line.length()).toCharArray()) {
                cols.get(cols.size() - 1).append(c).append(style);
            }
            if (!found) break;
            if (m.group(1) != null) {
                if (m.start() > 0) cols.add(new StringBuilder());
                cols.get(cols.size() - 1).setLength(0);
                cols.get(cols.size() - 1).append(m.group(1).charAt(0));
            } else if (m.group(3).equals("b")) {
                bold = m.group(2).isEmpty();
            } else if (m.group(3).equals("u")) {
                under = m.group(2).isEmpty();
            } else {
                font = m.group(2).isEmpty() ? fontBits(m.group(4)) : 0;
            }
        }
        int n = cols.size();
        List<char[][]> rows = new ArrayList<>(); // per row: chars and styles of its places, '\0' after a wide char
        for (int i = 0; i < n; i++) {
            StringBuilder col = cols.get(i);
            int start = i * charsPerLine / n, width = (i + 1) * charsPerLine / n - start;
            for (int k = 1, row = 0; k < col.length() || row == 0; row++) {
                int end = k, used = 0; // take the characters that fit in the column's width, at least one
                while (end < col.length() && (end == k || used + places(col.charAt(end + 1)) <= width)) {
                    used += places(col.charAt(end + 1));
                    end += 2;
                }
                if (rows.size() == row) rows.add(new char[][]{blank(' '), blank('\0')});
                char[][] r = rows.get(row);
                int at = start + Math.max(0, col.charAt(0) == 'L' ? 0 : col.charAt(0) == 'C' ? (width - used) / 2 : width - used);
                for (; k < end; k += 2) {
                    for (int p = 0; p < places(col.charAt(k + 1)) && at < charsPerLine; p++, at++) {
                        r[0][at] = p == 0 ? col.charAt(k) : '\0';
                        r[1][at] = col.charAt(k + 1);
                    }
                }
            }
        }
        for (char[][] r : rows) {
            int len = charsPerLine, current = 0;
            while (len > 0 && r[0][len - 1] == ' ' && r[1][len - 1] == 0) len--;
            for (int i = 0; i < len; i++) {
                if (r[0][i] == '\0') continue;
                if (r[1][i] != current) writeStyle(out, current = r[1][i]);
                out.write(r[0][i] < 256 ? r[0][i] : '?');
            }
            if (current != 0) writeStyle(out, 0);
            out.write('\n');
        }
    }

    private char[] blank(char c) {
        char[] a = new char[charsPerLine];
        Arrays.fill(a, c);
        return a;
    }

    /** Style bits: 1 bold, 2 underline, 4 small font, bits 8-15 the GS ! size byte. */
    private static int fontBits(String size) {
        if (size == null) return 0;
        if (size.equals("small")) return 4;
        if (size.equals("wide")) return 0x1000;
        if (size.equals("tall")) return 0x100;
        if (!size.startsWith("big")) return 0;
        int times = size.startsWith("big-") ? Math.max(1, Math.min(8, Integer.parseInt(size.substring(4)))) : 2;
        return (times - 1) * 0x1100;
    }

    private static int places(char style) {
        return (style >> 12) + 1;
    }

    private static void writeStyle(ByteArrayOutputStream out, int style) {
        out.write(new byte[]{0x1B, 0x45, (byte) (style & 1), 0x1B, 0x2D, (byte) (style >> 1 & 1),
                0x1B, 0x4D, (byte) (style >> 2 & 1), 0x1D, 0x21, (byte) (style >> 8)}, 0, 12);
    }
}
