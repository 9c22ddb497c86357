/*
 * Renders a receipt-sized PDF invoice with iText into the Documents folder of external storage,
 * then either opens it in a viewer or signals LocalShop. generate runs the sections in a fixed
 * order: shop header, invoice number and date, item rows, totals, footer. Each section writes into
 * the shared static document. addItemsTable must run before addTotalsTable because it fills
 * subTotal and itemQtyTotal, which the totals read. All working state lives in static fields, so
 * only one invoice can be built at a time.
 */
package app.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;

import androidx.core.content.FileProvider;

import appsync.ai.kotlintemplate.Activities.LocalShop;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.draw.DottedLineSeparator;
import com.teamup.app_sync.AppSyncCurrentDate;
import com.teamup.app_sync.AppSyncTextUtils;
import com.teamup.app_sync.AppSyncToast;
import com.teamup.app_sync.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;

import app.model.PosProductResponseItem;

public class InvoicePdf {
    /**
     * Points at the last generated PDF; generate sets it before writing and the share intent reads
     * it afterwards.
     */
    public static File invoiceFile;
    static Document document;
    static BaseColor blackColor = BaseColor.BLACK;
    static PdfPTable itemsTable;
    static PdfPTable totalsTable;
    /**
     * Scratch cells shared by the row builders: callers fill them, then addItemRow or addTotalRow
     * formats and appends them.
     */
    static PdfPCell productCell = null;
    static PdfPCell qtyCell = null;
    static PdfPCell priceCell = null;
    static PdfPCell totalCell = null;
    static PdfPCell spareCell = null;
    /**
     * Running totals for the current invoice, reset at the start of addItemsTable and read by
     * addTotalsTable.
     */
    static int itemQtyTotal = 0;
    static int subTotal = 0;

    public static void generate(final Context context, ArrayList<PosProductResponseItem> posProductArrayList, String invoiceNo,
                                boolean isToShare) {
        // mkdir creates only this last directory and its result is ignored; a failure shows up
        // when the output stream is opened below.
        File folder = new File(Environment.getExternalStorageDirectory() + "/Documents");
        if (!folder.exists()) {
            folder.mkdir();
        }

        // Name pattern Invoice_<invoiceNo>_<yyyy-MM-dd>_<HH_mm_ss>.pdf; the time has one-second
        // resolution, so two invoices with the same number in the same second share a file and the
        // later overwrites it.
        invoiceFile = new File(folder.getAbsolutePath(),
                "Invoice_" +
                        invoiceNo + "_" +
                        AppSyncCurrentDate.getDateTimeInFormat("yyyy-MM-dd") + "_" +
                        AppSyncCurrentDate.getDateTimeInFormat("HH_mm_ss")
                        + ".pdf");
        try {
            // A failure here is only logged; opening the stream below creates the file itself or
            // fails.
            invoiceFile.createNewFile();
        } catch (Exception e) {
            Log.wtf("Hulk-err-58", e.getMessage());
        }

        FileOutputStream output = null;
        try {
            // If the file cannot be opened, generate shows a toast and returns before any PDF
            // content, share intent or trigger.
            output = new FileOutputStream(invoiceFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            AppSyncToast.showToast(context, "Permission issue");
            return;
        }

        // 288 by 700 points is 4 inches wide at 72 points per inch, a narrow receipt page with
        // 3-point margins; content past the page height continues on a new page.
        Rectangle pagesize = new Rectangle(288f, 700f);
        document = new Document(pagesize, 3, 3, 3, 3);
        try {
            // The writer must be attached before open, or the document has nowhere to write.
            PdfWriter.getInstance(document, output);
        } catch (DocumentException e) {
            e.printStackTrace();
        }

        try {
            document.open();

        } catch (Exception e) {
            e.printStackTrace();
            AppSyncToast.showToast(context, "Permission issue");
            return;
        }

        // Each section's DocumentException is only printed, so generate carries on and still
        // closes the file. Items, totals and footer share one try, so a failure in the items table
        // also skips the totals and footer.
        try {
            addShopHeader();
        } catch (DocumentException e) {
            e.printStackTrace();
        }

        Paragraph shopHeading = new Paragraph("    ", FontFactory
                .getFont("Helvetica", 18, Font.NORMAL, new BaseColor(46, 56, 86)));
        shopHeading.setAlignment(Paragraph.ALIGN_CENTER);

        // One dotted-line chunk is reused as the divider between every section.
        Chunk linebreak = new Chunk(new DottedLineSeparator());
        try {
            addInvoiceHeader(context, linebreak, invoiceNo);
        } catch (DocumentException e) {
            e.printStackTrace();
        }

        try {
            addItemsTable(posProductArrayList, linebreak);
            addTotalsTable(linebreak);
            addFooter(linebreak);
        } catch (DocumentException e) {
            e.printStackTrace();
        }

        try {
            // Closing finishes the PDF; the file is not complete for viewing until this runs.
            document.close();
        } catch (Exception e) {
            e.printStackTrace();
            AppSyncToast.showToast(context, "Permission issue");
        }

        // When sharing, the file is exposed through this FileProvider authority, which must match
        // the app's declared provider. The read-permission flag lets the receiving viewer open it,
        // and context must be an Activity for the transition cast. Otherwise no viewer is started
        // and LocalShop's pdf trigger is notified instead.
        if (isToShare) {
            Intent target = new Intent(Intent.ACTION_VIEW);
            target.setDataAndType(FileProvider.getUriForFile(context, "rappid.in.hotel.billing.provider", InvoicePdf.invoiceFile),
                    "application/pdf");
            target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(target);
            ((Activity) context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        } else {
            LocalShop.Companion.getPdfTrigger().postValue("ds");
        }
    }

    private static void addShopHeader() throws DocumentException {
        // Shop name, address and phone all come from AppHelper.appConfig, centered with font sizes
        // 18, 12 and 9.
        Paragraph shopHeading = new Paragraph(AppHelper.appConfig.getString("app_name"),
                FontFactory.getFont("Helvetica", 18, Font.BOLD, new BaseColor(46, 56, 86)));
        shopHeading.setAlignment(Paragraph.ALIGN_CENTER);
        document.add(shopHeading);

        Paragraph hotelAddress = new Paragraph(AppHelper.appConfig.getString("address"),
                FontFactory.getFont("Helvetica", 12, Font.BOLD, new BaseColor(46, 56, 86)));
        hotelAddress.setAlignment(Paragraph.ALIGN_CENTER);
        document.add(hotelAddress);

        Paragraph contactInfo = new Paragraph("Ph. (" + AppHelper.appConfig.getString("mobile") + ")",
                FontFactory.getFont("Helvetica", 9, Font.BOLD, new BaseColor(46, 56, 86)));
        contactInfo.setAlignment(Paragraph.ALIGN_CENTER);
        document.add(contactInfo);
    }

    private static void addInvoiceHeader(Context mContext, Chunk linebreak, String invoiceNo)
            throws DocumentException {
        // Add line break
        document.add(linebreak);

        // Add the heading
        Paragraph invoiceNum = new Paragraph("Invoice : " + invoiceNo,
                FontFactory.getFont("Helvetica", 15, Font.BOLD, new BaseColor(46, 56, 86)));
        invoiceNum.setAlignment(Paragraph.ALIGN_CENTER);
        document.add(invoiceNum);




        // The printed date is read again at render time, not taken from the file name's timestamp.
        Paragraph invoiceDate = new Paragraph(AppSyncCurrentDate.getDate() + " (" + AppSyncCurrentDate.getTime() + ")",
                FontFactory.getFont("Helvetica", 10, Font.NORMAL, blackColor));
        invoiceDate.setAlignment(Paragraph.ALIGN_CENTER);
        document.add(invoiceDate);

        // Add line break
        document.add(linebreak);
    }

    private static void addItemsTable(ArrayList<PosProductResponseItem> posProductArrayList, Chunk linebreak)
            throws DocumentException {
        itemsTable = new PdfPTable(4); // 4 columns.
        // Relative widths 2:1:2:2 of the full width: product, price and total each take 2/7 (about
        // 29%), quantity 1/7 (about 14%).
        itemsTable.setWidths(new int[]{2, 1, 2, 2});

        itemsTable.setWidthPercentage(100); //Width 100%

        // Order product table coloumn's details
        productCell =
                new PdfPCell(new Phrase("Product", FontFactory
                        .getFont("Helvetica", 12, Font.BOLD, blackColor)));
        qtyCell =
                new PdfPCell(new Phrase("Qty", FontFactory
                        .getFont("Helvetica", 12, Font.BOLD, blackColor)));
        priceCell =
                new PdfPCell(new Phrase("Price", FontFactory
                        .getFont("Helvetica", 12, Font.BOLD, blackColor)));
        totalCell =
                new PdfPCell(new Phrase("Total", FontFactory
                        .getFont("Helvetica", 12, Font.BOLD, blackColor)));

        // The header labels use the same static cells and go in as the first row.
        addItemRow();

        subTotal = 0;
        itemQtyTotal = 0;
        // A product can add a base row and also one row per portion; only quantities above zero
        // produce rows.
        for (int i = 0; i < posProductArrayList.size(); i++) {

            if (posProductArrayList.get(i).getQty() > 0){
                productCell = new PdfPCell(new Phrase("" + posProductArrayList.get(i).getTitle(), FontFactory
                        .getFont("Helvetica", 10, Font.NORMAL, blackColor)));
                qtyCell = new PdfPCell(new Phrase("" + posProductArrayList.get(i).getQty(), FontFactory
                        .getFont("Helvetica", 10, Font.NORMAL, blackColor)));

                // The price is used when check_empty_and_null accepts it and "0" otherwise. It
                // must be a whole-number string, as Integer.parseInt throws NumberFormatException
                // on text like "12.50", which generate's DocumentException handlers do not catch.
                int priceInt = Integer.parseInt((AppSyncTextUtils.check_empty_and_null(posProductArrayList.get(i).getPrice())
                        ? posProductArrayList.get(i).getPrice() : "0"));

                priceCell = new PdfPCell(new Phrase("" + priceInt, FontFactory
                        .getFont("Helvetica", 10, Font.NORMAL, blackColor)));
                // Example: price "120" with qty 3 gives total 360, adding 360 to subTotal and 3 to
                // itemQtyTotal.
                int total = priceInt * posProductArrayList.get(i).getQty();
                subTotal += total;

                itemQtyTotal += posProductArrayList.get(i).getQty();
                totalCell = new PdfPCell(new Phrase("" + total, FontFactory
                        .getFont("Helvetica", 10, Font.NORMAL, blackColor)));
                addItemRow();
            }

            // Portions is compared as the string "0"; any other value walks every portion item,
            // printing each as "Title (PortionTitle)" at the portion price.
            if (!posProductArrayList.get(i).getPortions().equals("0")){
                for (int j = 0; j < posProductArrayList.get(i).getPortionsItems().size(); j++){

                    if (posProductArrayList.get(i).getPortionsItems().get(j).getQty() > 0){
                        productCell = new PdfPCell(new Phrase(posProductArrayList.get(i).getTitle() + " (" +
                                posProductArrayList.get(i).getPortionsItems().get(j).getPortionTitle() +
                                ")", FontFactory
                                .getFont("Helvetica", 10, Font.NORMAL, blackColor)));
                        qtyCell = new PdfPCell(new Phrase("" + posProductArrayList.get(i).getPortionsItems().get(j).getQty(), FontFactory
                                .getFont("Helvetica", 10, Font.NORMAL, blackColor)));

                        int priceInt = Integer.parseInt((AppSyncTextUtils.check_empty_and_null(posProductArrayList.
                                get(i).getPortionsItems().get(j).getPortionPrice())
                                ? posProductArrayList.get(i).getPortionsItems().get(j).getPortionPrice() : "0"));

                        priceCell = new PdfPCell(new Phrase("" + priceInt, FontFactory
                                .getFont("Helvetica", 10, Font.NORMAL, blackColor)));
                        int total = priceInt * posProductArrayList.get(i).getPortionsItems().get(j).getQty();
                        subTotal += total;
                        itemQtyTotal += posProductArrayList.get(i).getPortionsItems().get(j).getQty();
                        totalCell = new PdfPCell(new Phrase("" + total, FontFactory
                                .getFont("Helvetica", 10, Font.NORMAL, blackColor)));
                        addItemRow();
                    }

                }
            }
        }

        // Add all above details into the document
        document.add(itemsTable);
    }

    private static void addTotalsTable(Chunk linebreak)
            throws DocumentException {
        // Table Design
        totalsTable = new PdfPTable(2); // 2 columns.
        totalsTable.setWidths(new int[]{1, 1});

        // 57% is about 4/7 of the width, matching the price and total columns, so the label/value
        // pairs sit under them on the right.
        totalsTable.setHorizontalAlignment(Paragraph.ALIGN_RIGHT);
        totalsTable.setWidthPercentage(57); //Width 57%

        // Constructor to create header column
        priceCell = new PdfPCell(new Phrase("Qnt", FontFactory
                .getFont("Helvetica", 12, Font.BOLD, blackColor)));

        totalCell = new PdfPCell(new Phrase("" + itemQtyTotal, FontFactory
                .getFont("Helvetica", 12, Font.NORMAL, blackColor)));

        // Add data cell to the table
        addTotalRow();

        // Constructor to create column name
        priceCell = new PdfPCell(new Phrase("Sub-Total", FontFactory
                .getFont("Helvetica", 12, Font.BOLD, blackColor)));

        totalCell = new PdfPCell(new Phrase("" + subTotal, FontFactory
                .getFont("Helvetica", 12, Font.NORMAL, blackColor)));

        // Add data cell to the table
        addTotalRow();

        // calculating tax and total amount
        double taxRateDouble = AppHelper.appConfig.getInt("gst_rate");
        // gst_rate is stored into a double first, so rate/100 is floating division; with subTotal
        // 1000 and rate 5, tax is 50.0 and the total 1050.0.
        double taxAmount = subTotal * (taxRateDouble / 100);

        double billTotalAmount = subTotal + taxAmount;


        // Constructor to create column name
        priceCell = new PdfPCell(new Phrase("Tax (" + AppHelper.appConfig.getInt("gst_rate") + "%)", FontFactory
                .getFont("Helvetica", 12, Font.BOLD, blackColor)));

        // Tax and total are rounded separately, but because subTotal is whole, the rounded total
        // equals subTotal plus the rounded tax: 333 at 18% gives tax 59.94 shown as 60 and total
        // 392.94 shown as 393.
        totalCell = new PdfPCell(new Phrase(Math.round(taxAmount) + "", FontFactory
                .getFont("Helvetica", 12, Font.NORMAL, blackColor)));

        // Add data cell to the table
        addTotalRow();

        // Constructor to create column name
        priceCell = new PdfPCell(new Phrase("Total", FontFactory
                .getFont("Helvetica", 12, Font.BOLD, blackColor)));

        totalCell = new PdfPCell(new Phrase(Math.round(billTotalAmount) + "", FontFactory
                .getFont("Helvetica", 12, Font.BOLD, blackColor)));

        // Add data cell to the table
        addTotalRow();

        // Add all the total details to the document
        document.add(totalsTable);
    }

    private static void addFooter(Chunk linebreak)
            throws DocumentException {

        // Add line break
        document.add(linebreak);

        // The footer text comes from the footer_note config key with a trailing newline, placed
        // between two dividers.
        Paragraph thankNote = new Paragraph(AppHelper.appConfig.getString("footer_note") + "\n",
                FontFactory.getFont("Helvetica", 12, Font.NORMAL, new BaseColor(46, 56, 86)));
        thankNote.setAlignment(Paragraph.ALIGN_CENTER);
        document.add(thankNote);

        // Add line break
        document.add(linebreak);
    }


    /**
     * Formats and appends the four current cells in order; the table has four columns, so each
     * call fills exactly one row.
     */
    private static void addItemRow() {
        productCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        qtyCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        priceCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        totalCell.setHorizontalAlignment(Element.ALIGN_CENTER);

        productCell.setPaddingBottom(10);
        qtyCell.setPaddingBottom(10);
        priceCell.setPaddingBottom(10);
        totalCell.setPaddingBottom(10);

        itemsTable.addCell(productCell);
        itemsTable.addCell(qtyCell);
        itemsTable.addCell(priceCell);
        itemsTable.addCell(totalCell);
    }

    /**
     * Appends the label and value cells as one row of the two-column totals table.
     */
    private static void addTotalRow() {
        priceCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        totalCell.setHorizontalAlignment(Element.ALIGN_CENTER);

        priceCell.setPaddingBottom(10);
        totalCell.setPaddingBottom(10);

        totalsTable.addCell(priceCell);
        totalsTable.addCell(totalCell);
    }
}
