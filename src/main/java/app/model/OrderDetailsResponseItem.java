/*
 * Holds one line of an order as returned in JSON: fifteen nullable strings such as order number,
 * table number, product id, quantity, price and image URL, each bound by Gson to its snake_case
 * key. Every value stays a string, so amounts and counts must be parsed by callers. The class
 * moves between Android components as a Parcel: writeToParcel emits the fifteen strings in
 * declaration order, and the nested creator reads them back in that order into the
 * fifteen-argument constructor. Equality, hashing and the text form cover all fields, while
 * getters exist for seven of them.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class OrderDetailsResponseItem implements Parcelable {
    /**
     * Date and time arrive as two separate strings and are kept as received, with no parsing here.
     */
    @SerializedName("date")
    @Nullable
    private final String date;
    @SerializedName("order_no")
    @Nullable
    private final String orderNo;
    @SerializedName("remark")
    @Nullable
    private final String remark;
    @SerializedName("title")
    @Nullable
    private final String title;
    @SerializedName("table_no")
    @Nullable
    private final String tableNo;
    /**
     * Carried through as text; nothing in this class filters or branches on it.
     */
    @SerializedName("deleted")
    @Nullable
    private final String deleted;
    @SerializedName("added_by")
    @Nullable
    private final String addedBy;
    /**
     * Stored as given; nothing here checks that it is well formed.
     */
    @SerializedName("img_url")
    @Nullable
    private final String imgUrl;
    @SerializedName("total_amount")
    @Nullable
    private final String totalAmount;
    @SerializedName("product_id")
    @Nullable
    private final String productId;
    @SerializedName("qty")
    @Nullable
    private final String qty;
    /**
     * id and productId come from separate keys, and getId returns only id.
     */
    @SerializedName("id")
    @Nullable
    private final String id;
    @SerializedName("time")
    @Nullable
    private final String time;
    /**
     * Kept apart from totalAmount; no code here checks either value against qty.
     */
    @SerializedName("at_price")
    @Nullable
    private final String atPrice;
    @SerializedName("email")
    @Nullable
    private final String email;
    /**
     * The Parcelable contract needs this public static field named CREATOR; Android uses it to
     * rebuild items written by writeToParcel.
     */
    @NotNull
    public static final Creator<OrderDetailsResponseItem> CREATOR = new OrderDetailsResponseItemCreator();
    
    /**
     * Zero: the parcel carries only strings, no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    public OrderDetailsResponseItem() {
        // Mask 32767 is 2^15 − 1, fifteen one-bits, so each of the fifteen arguments is replaced
        // by null; this no-argument path also gives Gson a constructor to call before it fills
        // fields from JSON.
        this((String)null, (String)null, (String)null, (String)null, (String)null, (String)null, (String)null, (String)null, (String)null, (String)null, (String)null, (String)null, (String)null, (String)null, (String)null, 32767, (DefaultConstructorMarker)null);
    }
    
    /**
     * Assigns each argument to its field without checks; any of them may be null.
     */
    public OrderDetailsResponseItem(@Nullable String date, @Nullable String orderNo, @Nullable String remark, @Nullable String title, @Nullable String tableNo, @Nullable String deleted, @Nullable String addedBy, @Nullable String imgUrl, @Nullable String totalAmount, @Nullable String productId, @Nullable String qty, @Nullable String id, @Nullable String time, @Nullable String atPrice, @Nullable String email) {
        super();
        this.date = date;
        this.orderNo = orderNo;
        this.remark = remark;
        this.title = title;
        this.tableNo = tableNo;
        this.deleted = deleted;
        this.addedBy = addedBy;
        this.imgUrl = imgUrl;
        this.totalAmount = totalAmount;
        this.productId = productId;
        this.qty = qty;
        this.id = id;
        this.time = time;
        this.atPrice = atPrice;
        this.email = email;
    }

    @Override
    public void writeToParcel(@NotNull Parcel dest, int flags) {
        // Throws if dest is null; the quoted name is only the label used in the error.
        Intrinsics.checkNotNullParameter(dest, "out");
        // Write order is a contract with createFromParcel: date first, email last. A new field
        // must be added at the same position on both sides.
        dest.writeString(date);
        dest.writeString(orderNo);
        dest.writeString(remark);
        dest.writeString(title);
        dest.writeString(tableNo);
        dest.writeString(deleted);
        dest.writeString(addedBy);
        dest.writeString(imgUrl);
        dest.writeString(totalAmount);
        dest.writeString(productId);
        dest.writeString(qty);
        dest.writeString(id);
        dest.writeString(time);
        dest.writeString(atPrice);
        dest.writeString(email);
    }

    public static final class OrderDetailsResponseItemCreator implements Creator<OrderDetailsResponseItem> {
        @NotNull
        public final OrderDetailsResponseItem createFromParcel(@NotNull Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // Each readString call consumes the next string, so the fifteen calls must map
            // one-to-one, in order, onto the constructor's parameters; one missing or extra call
            // shifts every later field.
            return new OrderDetailsResponseItem(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString());
        }
        
        @NotNull
        public final OrderDetailsResponseItem[] newArray(int size) {
            // Returns an array of nulls of the requested size for the platform to fill.
            return new OrderDetailsResponseItem[size];
        }
    }
    
    // Default-argument constructor: every bit set in mask replaces that argument with null.
    public OrderDetailsResponseItem(String date, String orderNo, String remark, String title, String tableNo, String deleted, String addedBy, String imgUrl, String totalAmount, String productId, String qty, String id, String time, String atPrice, String email, int mask, DefaultConstructorMarker marker) {
        // For example, mask 1024 (bit 10) nulls only qty, and mask 0 keeps every argument as
        // given.
        this((mask & 1) != 0 ? null : date,
                (mask & 2) != 0 ? null : orderNo,
                (mask & 4) != 0 ? null : remark,
                (mask & 8) != 0 ? null : title,
                (mask & 16) != 0 ? null : tableNo,
                (mask & 32) != 0 ? null : deleted,
                (mask & 64) != 0 ? null : addedBy,
                (mask & 128) != 0 ? null : imgUrl,
                (mask & 256) != 0 ? null : totalAmount,
                (mask & 512) != 0 ? null : productId,
                (mask & 1024) != 0 ? null : qty,
                (mask & 2048) != 0 ? null : id,
                (mask & 4096) != 0 ? null : time,
                (mask & 8192) != 0 ? null : atPrice,
                (mask & 16384) != 0 ? null : email);
    }
    
    @Nullable
    public final String getAtPrice() {
        return this.atPrice;
    }
    
    @Nullable
    public final String getId() {
        return this.id;
    }
    
    @Nullable
    public final String getImgUrl() {
        return this.imgUrl;
    }
    
    /**
     * Quantity comes back as raw text, possibly null; callers must parse it.
     */
    @Nullable
    public final String getQty() {
        return this.qty;
    }
    
    @Nullable
    public final String getRemark() {
        return this.remark;
    }
    
    /**
     * Compares fields from date through email one at a time and returns false at the first
     * mismatch; two null fields count as equal, and null or another type is never equal.
     */
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof OrderDetailsResponseItem)) {
            return false;
        } else {
            OrderDetailsResponseItem that = (OrderDetailsResponseItem)other;
            if (!Intrinsics.areEqual(this.date, that.date)) {
                return false;
            } else if (!Intrinsics.areEqual(this.orderNo, that.orderNo)) {
                return false;
            } else if (!Intrinsics.areEqual(this.remark, that.remark)) {
                return false;
            } else if (!Intrinsics.areEqual(this.title, that.title)) {
                return false;
            } else if (!Intrinsics.areEqual(this.tableNo, that.tableNo)) {
                return false;
            } else if (!Intrinsics.areEqual(this.deleted, that.deleted)) {
                return false;
            } else if (!Intrinsics.areEqual(this.addedBy, that.addedBy)) {
                return false;
            } else if (!Intrinsics.areEqual(this.imgUrl, that.imgUrl)) {
                return false;
            } else if (!Intrinsics.areEqual(this.totalAmount, that.totalAmount)) {
                return false;
            } else if (!Intrinsics.areEqual(this.productId, that.productId)) {
                return false;
            } else if (!Intrinsics.areEqual(this.qty, that.qty)) {
                return false;
            } else if (!Intrinsics.areEqual(this.id, that.id)) {
                return false;
            } else if (!Intrinsics.areEqual(this.time, that.time)) {
                return false;
            } else if (!Intrinsics.areEqual(this.atPrice, that.atPrice)) {
                return false;
            } else if (!Intrinsics.areEqual(this.email, that.email)) {
                return false;
            }
            
            return true;
        }
    }
    
    @Nullable
    public final String getTitle() {
        return this.title;
    }
    
    @Nullable
    public final String getTotalAmount() {
        return this.totalAmount;
    }
    
    /**
     * Folds the fields in declaration order, multiplying by 31 after each, with null adding 0. If
     * only email is "a", every earlier step yields 0 and the hash is 97; if only date is "a", it
     * is 97·31^14, which wraps within int.
     */
    public int hashCode() {
        String value = this.date;
        int last = 0;
        int result = (value != null ? value.hashCode() : 0) * 31;
        value = this.orderNo;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.remark;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.title;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.tableNo;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.deleted;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.addedBy;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.imgUrl;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.totalAmount;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.productId;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.qty;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.id;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.time;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.atPrice;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.email;
        if (value != null) {
            last = value.hashCode();
        }
        
        return result + last;
    }
    
    @NotNull
    public String toString() {
        // Prints all fifteen fields, with null ones shown as the text null.
        return "OrderDetailsResponseItem(date=" + this.date + ", orderNo=" + this.orderNo + ", remark=" + this.remark + ", title=" + this.title + ", tableNo=" + this.tableNo + ", deleted=" + this.deleted + ", addedBy=" + this.addedBy + ", imgUrl=" + this.imgUrl + ", totalAmount=" + this.totalAmount + ", productId=" + this.productId + ", qty=" + this.qty + ", id=" + this.id + ", time=" + this.time + ", atPrice=" + this.atPrice + ", email=" + this.email + ')';
    }
}
