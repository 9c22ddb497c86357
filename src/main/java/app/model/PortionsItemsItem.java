/*
 * Holds one portion entry from JSON: an id, a price and a title as nullable strings, plus an int
 * quantity that setQty can change. Gson binds each field to its snake_case key, and through the
 * no-argument constructor a missing qty stays 0. The item is sent as a Parcel with the int written
 * between the strings, so the reader must call readInt at that same third position. Equality and
 * hashing include qty, so both change whenever setQty is called.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PortionsItemsItem implements Parcelable {
    @SerializedName("id")
    @Nullable
    private final String id;
    @SerializedName("portion_price")
    @Nullable
    private final String portionPrice;
    /**
     * A plain int, so it cannot be null and starts at 0; it is the only field that can change.
     */
    @SerializedName("qty")
    private int qty;
    @SerializedName("portion_title")
    @Nullable
    private final String portionTitle;
    @NotNull
    public static final Creator<PortionsItemsItem> CREATOR = new PortionsItemsItemCreator();
    
    public PortionsItemsItem() {
        // Mask 15, binary 1111, clears all four arguments: the three strings become null and qty
        // becomes 0, whatever value was passed.
        this((String)null, (String)null, 0, (String)null, 15, (DefaultConstructorMarker)null);
    }
    
    public PortionsItemsItem(@Nullable String id, @Nullable String portionPrice, int qty, @Nullable String portionTitle) {
        super();
        this.id = id;
        this.portionPrice = portionPrice;
        this.qty = qty;
        this.portionTitle = portionTitle;
    }
    
    // Default-argument constructor: every bit set in mask replaces that argument with null or 0.
    public PortionsItemsItem(String id, String portionPrice, int qty, String portionTitle, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : id,
                (mask & 2) != 0 ? null : portionPrice,
                (mask & 4) != 0 ? 0 : qty,
                (mask & 8) != 0 ? null : portionTitle);
    }
    
    @Nullable
    public final String getId() {
        return this.id;
    }
    
    @Nullable
    public final String getPortionPrice() {
        return this.portionPrice;
    }
    
    @Nullable
    public final String getPortionTitle() {
        return this.portionTitle;
    }
    
    public final int getQty() {
        return this.qty;
    }
    
    public int describeContents() {
        return 0;
    }
    
    /**
     * No range check: zero or negative values are stored as given.
     */
    public final void setQty(int qty) {
        this.qty = qty;
    }
    
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof PortionsItemsItem)) {
            return false;
        } else {
            PortionsItemsItem that = (PortionsItemsItem)other;
            if (!Intrinsics.areEqual(this.id, that.id)) {
                return false;
            } else if (!Intrinsics.areEqual(this.portionPrice, that.portionPrice)) {
                return false;
            } else if (this.qty != that.qty) {
                return false;
            } else if (!Intrinsics.areEqual(this.portionTitle, that.portionTitle)) {
                return false;
            }
            
            return true;
        }
    }
    
    public int hashCode() {
        String value = this.id;
        int last = 0;
        int result = (value != null ? value.hashCode() : 0) * 31;
        value = this.portionPrice;
        // The int qty is added directly rather than hashed. With only qty = 2 set: 0·31 = 0, then
        // (0 + 0)·31 + 2 = 2, then 2·31 + 0 = 62.
        result = (result + (value != null ? value.hashCode() : 0)) * 31 + this.qty;
        value = this.portionTitle;
        if (value != null) {
            last = value.hashCode();
        }
        
        return result * 31 + last;
    }
    
    @NotNull
    public String toString() {
        return "PortionsItemsItem(id=" + this.id + ", portionPrice=" + this.portionPrice + ", qty=" + this.qty + ", portionTitle=" + this.portionTitle + ')';
    }
    
    public static final class PortionsItemsItemCreator implements Creator<PortionsItemsItem> {
        @NotNull
        public final PortionsItemsItem createFromParcel(@NotNull Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // Reads string, string, int, string, mirroring writeToParcel; reading qty with
            // readString would misalign every later field.
            return new PortionsItemsItem(parcel.readString(), parcel.readString(), parcel.readInt(), parcel.readString());
        }
        
        @NotNull
        public final PortionsItemsItem[] newArray(int size) {
            // Returns an array of nulls of the given size.
            return new PortionsItemsItem[size];
        }
    }
    
    public void writeToParcel(@NotNull Parcel out, int flags) {
        Intrinsics.checkNotNullParameter(out, "out");
        out.writeString(this.id);
        out.writeString(this.portionPrice);
        out.writeInt(this.qty);
        out.writeString(this.portionTitle);
    }
}
