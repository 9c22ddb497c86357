// Stand-in for the shop's server: answers each path of the app's ApiService from the stand-in's database
// (H2 in memory, MySQL mode, made from schema.sql and seed.sql at each start).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Base64;
import java.util.Map;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.h2.Driver;
import org.h2.tools.RunScript;

final class Api {
    private static final int PAGE = 400;
    // signin and staff_login: the account under its shop's email (which every order line is kept under), with the
    // shop's details, days to the shop's expiry and its product count
    private static final String ACCOUNT = "SELECT a.id, s.email, a.password, a.name, a.role, s.app_name, s.address,"
            + " s.mobile, s.gst_rate, s.footer_note, s.upi, s.kitchen_print, s.thermal_logo, a.deleted, a.status,"
            + " CAST(DATEDIFF(DAY, CURRENT_DATE, s.expiry) AS INT) AS days, CAST(s.expiry AS VARCHAR) AS server_expiry,"
            + " (SELECT CAST(COUNT(*) AS INT) FROM products p WHERE p.email = s.email AND p.deleted = '0') AS total_products"
            + " FROM accounts a JOIN accounts s ON s.email = COALESCE(a.shop_email, a.email) WHERE a.email = ?";
    // the items of a table's open order
    private static final String ORDER_ITEMS = "SELECT h.id, h.email, h.table_no, CAST(h.order_no AS VARCHAR) AS order_no,"
            + " h.product_id, h.title, CAST(h.qty AS VARCHAR) AS qty, h.at_price, h.qty * h.at_price AS total_amount,"
            + " h.remark, h.deleted, h.added_by, h.date, h.time, p.img_url FROM table_history h"
            + " JOIN shop_tables t ON t.email = h.email AND t.table_no = h.table_no AND t.order_no = h.order_no"
            + " LEFT JOIN products p ON p.id = h.product_id"
            + " WHERE h.email = ? AND h.table_no = ? AND t.is_occupied = '1' AND h.deleted = '0' ORDER BY h.id";

    private final Connection db;

    Api(Path data) throws Exception {
        db = new Driver().connect("jdbc:h2:mem:stubserver;MODE=MySQL;DATABASE_TO_LOWER=TRUE", new Properties());
        for (String file : new String[] {"schema.sql", "seed.sql"}) {
            try (Reader in = Files.newBufferedReader(data.resolve(file))) {
                RunScript.execute(db, in);
            }
        }
    }

    void close() throws SQLException {
        db.close();
    }

    /** The image and logo URLs the data names. */
    JsonArray imageUrls() throws SQLException {
        return rows("SELECT img_url AS url FROM products UNION SELECT thermal_logo FROM accounts");
    }

    /** path: the request path below the API's base URL, with its query. f: the form fields. */
    String answer(String path, Map<String, String> f, byte[] body) throws Exception {
        String shop = shop(f.get("email"));
        switch (path) {
            case "all_apis.php?func=products": {
                String category = orEmpty(f.get("category_id"));
                return list("products_response", rows("SELECT id, category_id, title AS name, description, price,"
                        + " is_non_veg, deleted FROM products WHERE deleted = '0'"
                        + " AND (CAST(? AS VARCHAR) IN ('', '0', 'all') OR CAST(category_id AS VARCHAR) = ?)"
                        + " AND LOWER(title) LIKE ? ORDER BY title LIMIT ? OFFSET ?",
                        category, category, like(f.get("search")), PAGE, page(f) * PAGE));
            }
            case "apis/products_by_categories":
                return posProducts(shop, orEmpty(f.get("category_id")), "", page(f));
            case "apis/search_product_new":
                return posProducts(shop, "", f.get("search"), 0);
            case "apis/signin":
                return signin(f.get("email"), "yes".equals(f.get("register_new")));
            case "apis/staff_login": {
                JsonArray a = rows(ACCOUNT + " AND a.password = ?", f.get("email"), f.get("password"));
                JsonObject o = result(a.size() > 0, a.size() > 0 ? "signed in" : "wrong email or password");
                if (a.size() > 0) o.add("staff_login_response", a.get(0));
                return o.toString();
            }
            case "apis/send_mail": {
                boolean found = rows("SELECT id FROM accounts WHERE email = ?", f.get("email")).size() > 0;
                return result(found, found ? "login details sent to " + f.get("email") : "no account for this email").toString();
            }
            case "apis/update_profile": {
                int n = update("UPDATE accounts SET app_name = ?, address = ?, mobile = ? WHERE email = ?",
                        f.get("app_name"), f.get("address"), f.get("mobile"), shop);
                return result(n > 0, n > 0 ? "profile updated" : "no account for this email").toString();
            }
            case "apis/categories":
                return list("categories_response", rows("SELECT id, email, category_title, category_title AS category_name,"
                        + " deleted FROM categories WHERE email = ? AND deleted = '0' ORDER BY id", shop));
            case "apis/tokens":
                return list("tokens_response", rows("SELECT id, email, token_price, token_hex_color, added_on_date,"
                        + " added_on_time, deleted, status FROM tokens WHERE email = ? AND deleted = '0' ORDER BY token_price", shop));
            case "apis/tables":
                return list("tables_response", rows("SELECT id, email, table_no, is_occupied, deleted, status"
                        + " FROM shop_tables WHERE email = ? AND deleted = '0' ORDER BY id", shop));
            case "apis/orders_pos": {
                JsonArray orders = rows("SELECT t.table_no, COALESCE(SUM(h.qty * h.at_price), 0) AS total FROM shop_tables t"
                        + " LEFT JOIN table_history h ON h.email = t.email AND h.table_no = t.table_no"
                        + " AND h.order_no = t.order_no AND h.deleted = '0'"
                        + " WHERE t.email = ? AND t.is_occupied = '1' AND t.deleted = '0' GROUP BY t.id, t.table_no ORDER BY t.id", shop);
                for (JsonElement e : orders) {
                    BigDecimal total = new BigDecimal(e.getAsJsonObject().remove("total").getAsString());
                    e.getAsJsonObject().addProperty("total_bill_amount", money(total));
                    e.getAsJsonObject().addProperty("in_words", inWords(total));
                }
                return list("orders_response", orders);
            }
            case "apis/order_details": {
                String table = f.get("table_no");
                if (rows("SELECT id FROM shop_tables WHERE email = ? AND table_no = ? AND is_occupied = '1'", shop, table).size() == 0) {
                    return result(false, "no open order on table " + table).toString();
                }
                JsonArray items = rows(ORDER_ITEMS, shop, table);
                BigDecimal total = BigDecimal.ZERO;
                for (JsonElement e : items) total = total.add(new BigDecimal(e.getAsJsonObject().get("total_amount").getAsString()));
                JsonObject o = result(true, items.size() + " items");
                o.add("order_details_response", items);
                o.addProperty("order_total", money(total));
                o.addProperty("in_words", inWords(total));
                return o.toString();
            }
            case "apis/start_order": {
                int n = update("UPDATE shop_tables SET is_occupied = '1', order_no = order_no + 1"
                        + " WHERE email = ? AND table_no = ? AND is_occupied = '0'", shop, f.get("table_no"));
                return result(n > 0, n > 0 ? "order started" : "table is occupied or unknown").toString();
            }
            case "apis/add_item_to_order": {
                int n = update("INSERT INTO table_history (email, table_no, order_no, product_id, title, qty, at_price, remark, added_by)"
                        + " SELECT t.email, t.table_no, t.order_no, p.id, p.title, ?, ?, ?, ?"
                        + " FROM shop_tables t JOIN products p ON p.email = t.email AND p.id = ?"
                        + " WHERE t.email = ? AND t.table_no = ? AND t.is_occupied = '1'",
                        Integer.parseInt(f.get("qty").trim()), f.get("at_price"), orEmpty(f.get("remark")), orEmpty(f.get("added_by")),
                        f.get("product_id"), shop, f.get("table_no"));
                return result(n > 0, n > 0 ? "item added" : "no open order on this table or unknown product").toString();
            }
            case "apis/mark_table_as_unoccupied": {
                int n = update("UPDATE shop_tables SET is_occupied = '0' WHERE email = ? AND table_no = ? AND is_occupied = '1'",
                        shop, f.get("table_no"));
                return result(n > 0, n > 0 ? "bill settled, table is free" : "no open order on this table").toString();
            }
            case "apis/delete_table_order": {
                String table = f.get("table_no");
                update("UPDATE table_history SET deleted = '1' WHERE email = ? AND table_no = ? AND order_no ="
                        + " (SELECT order_no FROM shop_tables WHERE email = ? AND table_no = ? AND is_occupied = '1')",
                        shop, table, shop, table);
                int n = update("UPDATE shop_tables SET is_occupied = '0' WHERE email = ? AND table_no = ? AND is_occupied = '1'",
                        shop, table);
                return result(n > 0, n > 0 ? "order deleted" : "no open order on this table").toString();
            }
            case "apis/add_history": {
                JsonArray lines = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonArray();
                for (JsonElement e : lines) {
                    JsonObject l = e.getAsJsonObject();
                    update("INSERT INTO sales (email, product_id, is_portion, portion_id, qty, at_price, at_gst_rate, remark, added_by)"
                            + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)", shop(str(l, "added_by")), str(l, "product_id"),
                            str(l, "is_portion"), str(l, "portion_id"), str(l, "qty"), str(l, "at_price"),
                            str(l, "at_gst_rate"), orEmpty(str(l, "remark")), str(l, "added_by"));
                }
                return result(true, lines.size() + " lines added").toString();
            }
            case "apis/add_token_history":
                update("INSERT INTO token_sales (email, token_price, added_by, inv_number) VALUES (?, ?, ?, ?)",
                        shop(f.get("added_by")), f.get("token_price"), f.get("added_by"), orEmpty(f.get("inv_number")));
                return result(true, "token sale added").toString();
            case "apis/todays_counts": {
                BigDecimal total = new BigDecimal(rows("SELECT CAST(COALESCE(SUM(qty * at_price), 0) AS VARCHAR) AS s FROM sales"
                        + " WHERE email = ? AND added_on = CURRENT_DATE", shop).get(0).getAsJsonObject().get("s").getAsString())
                        .add(new BigDecimal(rows("SELECT CAST(COALESCE(SUM(token_price), 0) AS VARCHAR) AS s FROM token_sales"
                        + " WHERE email = ? AND added_on = CURRENT_DATE", shop).get(0).getAsJsonObject().get("s").getAsString()));
                JsonObject response = new JsonObject();
                response.addProperty("total_amount", money(total));
                response.addProperty("in_words", inWords(total));
                JsonObject o = result(true, "today's sales");
                o.add("response", response);
                return o.toString();
            }
            case "apis/custom_query":
                return customQuery(f.get("query"), f.get("code"));
            default:
                return null;
        }
    }

    private String signin(String email, boolean register) throws SQLException {
        JsonArray a = rows(ACCOUNT, email);
        boolean old = a.size() > 0;
        if (!old && register) {
            update("INSERT INTO accounts (email) VALUES (?)", email);
            a = rows(ACCOUNT, email);
        }
        if (a.size() == 0) return result(false, "no account for this email").toString();
        a.get(0).getAsJsonObject().addProperty("old_user", old ? "yes" : "no");
        JsonObject o = result(true, old ? "signed in" : "account created");
        o.add("signin_response", a.get(0));
        return o.toString();
    }

    private String posProducts(String shop, String category, String search, int page) throws SQLException {
        String where = " FROM products p WHERE p.email = ? AND p.deleted = '0'"
                + " AND (CAST(? AS VARCHAR) IN ('', '0', 'all') OR CAST(p.category_id AS VARCHAR) = ?) AND LOWER(p.title) LIKE ?";
        JsonArray products = rows("SELECT p.id, p.email, p.title, p.price, p.img_url, p.deleted, p.status,"
                + " CASE WHEN EXISTS (SELECT 1 FROM portions o WHERE o.product_id = p.id) THEN '1' ELSE '0' END AS portions,"
                + " 0 AS qty" + where + " ORDER BY p.title LIMIT ? OFFSET ?", shop, category, category, like(search), PAGE, page * PAGE);
        JsonArray portions = rows("SELECT o.id, o.product_id, o.portion_title, o.portion_price, 0 AS qty FROM portions o"
                + " JOIN products p ON p.id = o.product_id WHERE p.email = ? ORDER BY o.id", shop);
        for (JsonElement p : products) {
            JsonArray items = new JsonArray();
            for (JsonElement o : portions) {
                if (str(o.getAsJsonObject(), "product_id").equals(str(p.getAsJsonObject(), "id"))) items.add(o);
            }
            p.getAsJsonObject().add("portions_items", items);
        }
        JsonObject o = result(products.size() > 0, products.size() > 0 ? "products found" : "no products found");
        o.addProperty("total_count", str(rows("SELECT CAST(COUNT(*) AS VARCHAR) AS n" + where, shop, category, category,
                like(search)).get(0).getAsJsonObject(), "n"));
        o.add("pos_products_response", products);
        return o.toString();
    }

    // Runs the app's own SQL as sent (decrypted); the text holds the status and the code it was sent with.
    private String customQuery(String query, String code) {
        JsonObject o = new JsonObject();
        try (Statement st = db.createStatement()) {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec("AppSyncStandIn16".getBytes(StandardCharsets.UTF_8), "AES"));
            String sql = new String(cipher.doFinal(Base64.getDecoder().decode(query)), StandardCharsets.UTF_8);
            boolean resultSet = st.execute(sql);
            o.addProperty("status", resultSet || st.getUpdateCount() > 0);
        } catch (Exception e) {
            o.addProperty("status", false);
            o.addProperty("message", e.getMessage());
        }
        o.addProperty("code", code);
        return o.toString();
    }

    /** The shop an account belongs to (a staff account's shop_email), or the email itself. */
    private String shop(String email) throws SQLException {
        JsonArray a = rows("SELECT COALESCE(shop_email, email) AS shop FROM accounts WHERE email = ?", email);
        return a.size() > 0 ? str(a.get(0).getAsJsonObject(), "shop") : email;
    }

    /** The rows as JSON objects: INT columns as numbers, the rest as text. */
    private JsonArray rows(String sql, Object... args) throws SQLException {
        try (PreparedStatement ps = db.prepareStatement(sql)) {
            for (int i = 0; i < args.length; i++) ps.setObject(i + 1, args[i]);
            JsonArray out = new JsonArray();
            try (ResultSet rs = ps.executeQuery()) {
                ResultSetMetaData md = rs.getMetaData();
                while (rs.next()) {
                    JsonObject o = new JsonObject();
                    for (int c = 1; c <= md.getColumnCount(); c++) {
                        if (md.getColumnType(c) == Types.INTEGER) o.addProperty(md.getColumnLabel(c), rs.getInt(c));
                        else o.addProperty(md.getColumnLabel(c), rs.getString(c));
                    }
                    out.add(o);
                }
            }
            return out;
        }
    }

    private int update(String sql, Object... args) throws SQLException {
        try (PreparedStatement ps = db.prepareStatement(sql)) {
            for (int i = 0; i < args.length; i++) ps.setObject(i + 1, args[i]);
            return ps.executeUpdate();
        }
    }

    private static JsonObject result(boolean status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        return o;
    }

    private static String list(String key, JsonArray rows) {
        JsonObject o = result(rows.size() > 0, rows.size() > 0 ? rows.size() + " found" : "no data found");
        o.add(key, rows);
        return o.toString();
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    private static String like(String search) {
        return "%" + orEmpty(search).trim().toLowerCase() + "%";
    }

    private static int page(Map<String, String> f) {
        return f.get("page") == null ? 0 : Integer.parseInt(f.get("page"));
    }

    private static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    private static final String[] ONES = {"", "One", "Two", "Three", "Four", "Five", "Six", "Seven", "Eight", "Nine", "Ten",
            "Eleven", "Twelve", "Thirteen", "Fourteen", "Fifteen", "Sixteen", "Seventeen", "Eighteen", "Nineteen"};
    private static final String[] TENS = {"", "", "Twenty", "Thirty", "Forty", "Fifty", "Sixty", "Seventy", "Eighty", "Ninety"};
    private static final long[] UNITS = {10000000, 100000, 1000, 100};
    private static final String[] UNIT_NAMES = {"Crore", "Lakh", "Thousand", "Hundred"};

    /** An amount in rupees in words, e.g. "Two Hundred Forty Rupees and Fifty Paise Only". */
    static String inWords(BigDecimal amount) {
        BigDecimal v = amount.setScale(2, RoundingMode.HALF_UP);
        long rupees = v.longValue();
        int paise = v.remainder(BigDecimal.ONE).movePointRight(2).intValue();
        return (rupees == 0 ? "Zero" : words(rupees)) + " Rupees" + (paise > 0 ? " and " + words(paise) + " Paise" : "") + " Only";
    }

    private static String words(long n) {
        if (n < 20) return ONES[(int) n];
        if (n < 100) return (TENS[(int) n / 10] + " " + ONES[(int) n % 10]).trim();
        int i = 0;
        while (n < UNITS[i]) i++;
        return (words(n / UNITS[i]) + " " + UNIT_NAMES[i] + " " + words(n % UNITS[i])).trim();
    }
}
