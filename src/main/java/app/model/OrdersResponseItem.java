/*
 * Holds an order summary from JSON: the total bill amount, the table number and the in_words text,
 * each a nullable string bound by Gson to its key. Only the table number can change after
 * construction, through setTableNo, and because it feeds equals and hashCode, a change also alters
 * how the item compares and hashes. The item crosses Android components as a Parcel, with
 * writeToParcel and the nested creator agreeing on the order total, table, in_words.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class OrdersResponseItem implements Parcelable {
    @SerializedName("total_bill_amount")
    @Nullable
    private final String totalBillAmount;
    /**
     * Not final, unlike the other two fields, so setTableNo can replace it.
     */
    @SerializedName("table_no")
    @Nullable
    private String tableNo;
    @SerializedName("in_words")
    @Nullable
    private final String inWords;
    @NotNull
    public static final Creator<OrdersResponseItem> CREATOR = new OrdersResponseItemCreator();
    
    public OrdersResponseItem() {
        // Mask 7, binary 111, nulls all three arguments.
        this((String)null, (String)null, (String)null, 7, (DefaultConstructorMarker)null);
    }
    
    public OrdersResponseItem(@Nullable String totalBillAmount, @Nullable String tableNo, @Nullable String inWords) {
        super();
        this.totalBillAmount = totalBillAmount;
        this.tableNo = tableNo;
        this.inWords = inWords;
    }
    
    // Default-argument constructor: every bit set in mask replaces that argument with null.
    public OrdersResponseItem(String totalBillAmount, String tableNo, String inWords, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : totalBillAmount,
                (mask & 2) != 0 ? null : tableNo,
                (mask & 4) != 0 ? null : inWords);
    }
    
    @Nullable
    public final String getInWords() {
        return this.inWords;
    }
    
    @Nullable
    public final String getTableNo() {
        return this.tableNo;
    }

    // OrderDetails reads the order's id as its table number.
    @Nullable
    public final String getId() {
        // Returns the same field as getTableNo, so a setTableNo call changes both results.
        return this.tableNo;
    }
    
    @Nullable
    public final String getTotalBillAmount() {
        return this.totalBillAmount;
    }
    
    /**
     * Accepts null without a check; the new value is also what writeToParcel sends.
     */
    public final void setTableNo(@Nullable String tableNo) {
        this.tableNo = tableNo;
    }
    
    public int describeContents() {
        return 0;
    }
    
    /**
     * Compares field by field, with null equal to null; null or any other type gives false.
     */
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof OrdersResponseItem)) {
            return false;
        } else {
            OrdersResponseItem that = (OrdersResponseItem)other;
            if (!Intrinsics.areEqual(this.totalBillAmount, that.totalBillAmount)) {
                return false;
            } else if (!Intrinsics.areEqual(this.tableNo, that.tableNo)) {
                return false;
            } else if (!Intrinsics.areEqual(this.inWords, that.inWords)) {
                return false;
            }
            
            return true;
        }
    }
    
    /**
     * Combines the three fields with the multiplier 31, null counting as 0: only inWords set to
     * "a" gives 97, and only totalBillAmount set to "a" gives 97·31·31 = 93217.
     */
    public int hashCode() {
        String value = this.totalBillAmount;
        int last = 0;
        int result = (value != null ? value.hashCode() : 0) * 31;
        value = this.tableNo;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.inWords;
        if (value != null) {
            last = value.hashCode();
        }
        
        return result + last;
    }
    
    @NotNull
    public String toString() {
        return "OrdersResponseItem(totalBillAmount=" + this.totalBillAmount + ", tableNo=" + this.tableNo + ", inWords=" + this.inWords + ')';
    }
    
    public static final class OrdersResponseItemCreator implements Creator<OrdersResponseItem> {
        @NotNull
        public final OrdersResponseItem createFromParcel(@NotNull Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // Argument order must match writeToParcel: total, table, in_words.
            return new OrdersResponseItem(parcel.readString(), parcel.readString(), parcel.readString());
        }
        
        @NotNull
        public final OrdersResponseItem[] newArray(int size) {
            // Returns an array of nulls of the given size.
            return new OrdersResponseItem[size];
        }
    }
    
    public void writeToParcel(@NotNull Parcel out, int flags) {
        Intrinsics.checkNotNullParameter(out, "out");
        out.writeString(this.totalBillAmount);
        out.writeString(this.tableNo);
        out.writeString(this.inWords);
    }
}
