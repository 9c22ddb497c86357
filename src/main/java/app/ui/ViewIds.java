/*
 * Maps readable names onto the R.id values of shared layouts, so callers can find views without
 * knowing each layout's own id names. Each constant is only an int alias. Several names can
 * resolve to one id, and a name here can differ completely from the id it points to. Constants are
 * grouped by the layout their views live in, so renaming a view's id means checking every alias
 * that points at it.
 */
package app.ui;

import rappid.in.hotel.billing.R;

/**
 * Names under which the code looks up views. Where one view is found under two names, by R.id in
 * one caller and by a name here in another, both give the same id.
 */
public final class ViewIds {
    // dialog_close_app (AppHelper; NoInternet looks up the same views by R.id)
    public static final int CLOSE_IMAGE = R.id.close_img;
    public static final int DISMISS_BUTTON = R.id.no_txt;
    public static final int EXIT_BUTTON = R.id.yes_txt;
    public static final int SPLASH_BUTTON = R.id.restart_txt;

    // the close icon of dialog_enter_qty, dialog_show_portions, dialog_quantity_description and
    // dialog_order_item_edit (where OrderItemAdapter looks it up as R.id.cancel)
    public static final int close_img = R.id.cancel;
    public static final int closeButton = R.id.cancel;

    // dialog_enter_qty and dialog_quantity_description
    public static final int qty_edt = R.id.qty_edt;
    /**
     * Each view in this group has two names, the layout's own id and a descriptive alias. Both
     * give the same view from findViewById.
     */
    public static final int quantityInput = R.id.qty_edt;
    public static final int item_name_txt = R.id.item_name_txt;
    public static final int productName = R.id.item_name_txt;
    public static final int description_edt = R.id.description_edt;
    public static final int suggestionInput = R.id.description_edt;
    public static final int save_btn = R.id.save_btn;
    public static final int addButton = R.id.save_btn;
    public static final int firstSuggestion = R.id.firstSuggestion;
    public static final int secondSuggestion = R.id.secondSuggestion;
    public static final int thirdSuggestion = R.id.thirdSuggestion;

    // dialog_enter_qty and dialog_order_item_edit (R.id names from OrderItemAdapter)
    public static final int submit_btn = R.id.Update;
    /**
     * Like submit_btn above, these names differ from their ids: quantity_edt is R.id.qty,
     * remark_edt is R.id.remark and dialog_hidden_txt is R.id.delete. Searching the layouts for
     * the alias name therefore finds nothing.
     */
    public static final int quantity_edt = R.id.qty;
    public static final int remark_edt = R.id.remark;
    public static final int dialog_hidden_txt = R.id.delete;
    public static final int price_txt = R.id.price_txt;

    // dialog_show_portions
    public static final int ok_btn = R.id.ok_btn;
    public static final int portions_recycler = R.id.portions_recycler;

    // single_pos_product (R.id names from ProductSearchAdapter); product_img is also in dialog_order_item_edit
    public static final int product_card = R.id.mainProd;
    /**
     * These names describe the card's views, not their ids: product_name_txt is R.id.prodNamePdf,
     * portions_txt is R.id.table_num, minus_txt is R.id.deleteLabel and count_txt is R.id.token.
     * Those R.id names are the ones the shop screen test clicks.
     */
    public static final int product_name_txt = R.id.prodNamePdf;
    public static final int product_price_txt = R.id.prodPrice;
    public static final int product_img = R.id.imgProd;
    public static final int portions_txt = R.id.table_num;
    public static final int minus_txt = R.id.deleteLabel;
    public static final int count_txt = R.id.token;

    // rows: single_cart, single_category, single_printer
    public static final int row_layout = R.id.row_layout;
    /**
     * Each adapter looks these up in its own row layout. An id missing from that layout makes
     * findViewById return null there.
     */
    public static final int sr_no_txt = R.id.sr_no_txt;
    public static final int description_txt = R.id.description_txt;
    public static final int qty_txt = R.id.qty_txt;
    public static final int total_txt = R.id.total_txt;
    public static final int delete_img = R.id.delete_img;
    public static final int category_name_txt = R.id.category_name_txt;
    public static final int category_id_txt = R.id.category_id_txt;
    public static final int printer_name_txt = R.id.printer_name_txt;
    public static final int printer_address_txt = R.id.printer_address_txt;
    public static final int progress_bar = R.id.progress_bar;

    // activity_main
    public static final int drawerLayout = R.id.drawerLayout;
    /**
     * findViewById searches only the content the activity has set, so these resolve only once
     * activity_main is shown.
     */
    public static final int navView = R.id.navView;
    public static final int menuButton = R.id.menuButton;
    public static final int billNumberText = R.id.billNumberText;
    public static final int productsLink = R.id.productsLink;
    public static final int clearCartText = R.id.clearCartText;
    public static final int cartRecycler = R.id.cartRecycler;
    public static final int totalText = R.id.totalText;
    public static final int kitchenPrintButton = R.id.kitchenPrintButton;
    public static final int printButton = R.id.printButton;

    // activity_order_details
    public static final int go_back_img = R.id.go_back_img;
    /**
     * go_back_img and title_head_txt are also looked up by R.id for the toolbar of other screens,
     * such as Categories, Products and Tables.
     */
    public static final int title_head_txt = R.id.title_head_txt;
    public static final int error_txt = R.id.error_txt;
    public static final int swipe_refresh = R.id.swipe_refresh;
    public static final int order_items_recycler = R.id.order_items_recycler;
    public static final int order_total_txt = R.id.order_total_txt;
    public static final int kot_buttons_layout = R.id.kot_buttons_layout;
    public static final int print_kot_txt = R.id.print_kot_txt;
    public static final int reprint_kot_txt = R.id.reprint_kot_txt;
    public static final int kot_progress = R.id.kot_progress;
    public static final int add_item_btn = R.id.add_item_btn;
    public static final int settle_bill_txt = R.id.settle_bill_txt;
    public static final int settle_progress = R.id.settle_progress;
}
