/*
 * Holds one product row from a point-of-sale response, filled by Gson through the JSON keys named
 * in @SerializedName, and passes it between Android components as a Parcelable. Every field except
 * qty is final and nullable. qty is a plain int with a setter, so it is the only value that can
 * change after construction. writeToParcel and Creator.createFromParcel must write and read the
 * same fields in the same order, including the flag-and-count encoding of the portions list.
 * equals and hashCode both cover all ten fields.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;

public final class PosProductResponseItem implements Parcelable {
    /**
     * Android finds the Creator through this public static field named CREATOR when it rebuilds an
     * instance from a Parcel.
     */
    @NotNull
    public static final Parcelable.Creator<PosProductResponseItem> CREATOR = new Creator();
    @SerializedName("deleted")
    @Nullable
    private final String deleted;
    @SerializedName("id")
    @Nullable
    private final String id;
    @SerializedName("img_url")
    @Nullable
    private final String imgUrl;
    @SerializedName("portions")
    @Nullable
    private final String portions;
    /**
     * The list may be null or may hold null elements. Both cases survive parceling because
     * writeToParcel writes a separate flag int for the list and for each element.
     */
    @SerializedName("portions_items")
    @Nullable
    private final List<PortionsItemsItem> portionsItems;
    @SerializedName("price")
    @Nullable
    private final String price;
    /**
     * qty is a primitive, so it cannot be null. When the JSON has no "qty" key, it keeps the value
     * set by the constructor that created the instance, which is 0 for the no-argument
     * constructor.
     */
    @SerializedName("qty")
    private int qty;
    @SerializedName("email")
    @Nullable
    private final String email;
    @SerializedName("title")
    @Nullable
    private final String title;
    @SerializedName("status")
    @Nullable
    private final String status;

    /**
     * Mask 1023 is ten set bits (1 + 2 + ... + 512), one per parameter, so the masked constructor
     * replaces every argument: nine fields become null and qty becomes 0. Gson can use this
     * no-argument constructor when it creates instances from JSON.
     */
    public PosProductResponseItem() {
        this(null, null, null, null, null, null, null, null, 0, null, 1023, null);
    }

    public PosProductResponseItem(@Nullable String deleted, @Nullable String imgUrl, @Nullable List<PortionsItemsItem> portionsItems, @Nullable String price, @Nullable String id, @Nullable String title, @Nullable String email, @Nullable String status, int qty, @Nullable String portions) {
        this.deleted = deleted;
        this.imgUrl = imgUrl;
        this.portionsItems = portionsItems;
        this.price = price;
        this.id = id;
        this.title = title;
        this.email = email;
        this.status = status;
        this.qty = qty;
        this.portions = portions;
    }

    // Each bit set in mask replaces the matching argument with its default value.
    public PosProductResponseItem(String deleted, String imgUrl, List portionsItems, String price, String id, String title, String email, String status, int qty, String portions, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        // Bits follow parameter order. For example, mask 4 nulls only portionsItems and mask 256
        // forces only qty to 0. The marker argument is never read.
        this((mask & 1) != 0 ? null : deleted, (mask & 2) != 0 ? null : imgUrl, (mask & 4) != 0 ? null : portionsItems, (mask & 8) != 0 ? null : price, (mask & 16) != 0 ? null : id, (mask & 32) != 0 ? null : title, (mask & 64) != 0 ? null : email, (mask & 128) != 0 ? null : status, (mask & 256) != 0 ? 0 : qty, (mask & 512) != 0 ? null : portions);
    }

    @Nullable
    public final String getId() {
        return this.id;
    }

    @Nullable
    public final String getImgUrl() {
        return this.imgUrl;
    }

    @Nullable
    public final String getPortions() {
        return this.portions;
    }

    @Nullable
    public final List<PortionsItemsItem> getPortionsItems() {
        return this.portionsItems;
    }

    /**
     * Returns 0 because the parcel holds only strings and ints and no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    @Nullable
    public final String getPrice() {
        return this.price;
    }

    /**
     * Compares fields one at a time with Intrinsics.areEqual, which treats two nulls as equal, and
     * returns false at the first difference. qty is compared as a primitive.
     */
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PosProductResponseItem)) {
            return false;
        }
        PosProductResponseItem posProductResponseItem = (PosProductResponseItem) obj;
        if (!Intrinsics.areEqual(this.deleted, posProductResponseItem.deleted)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.imgUrl, posProductResponseItem.imgUrl)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.portionsItems, posProductResponseItem.portionsItems)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.price, posProductResponseItem.price)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.id, posProductResponseItem.id)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.title, posProductResponseItem.title)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.email, posProductResponseItem.email)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.status, posProductResponseItem.status)) {
            return false;
        }
        if (this.qty != posProductResponseItem.qty) {
            return false;
        }
        return Intrinsics.areEqual(this.portions, posProductResponseItem.portions);
    }

    public final int getQty() {
        return this.qty;
    }

    @Nullable
    public final String getTitle() {
        return this.title;
    }

    /**
     * qty takes part in equals and hashCode, so calling this changes both results for the same
     * object.
     */
    public final void setQty(int qty) {
        this.qty = qty;
    }

    /**
     * Folds the fields in the same order as equals, multiplying by 31 and adding 0 for each null,
     * so objects that compare equal get the same hash. For example, an instance with every field
     * null and qty 0 hashes to 0.
     */
    public int hashCode() {
        String deleted = this.deleted;
        int result = (deleted == null ? 0 : deleted.hashCode()) * 31;
        String imgUrl = this.imgUrl;
        int lastHash = 0;
        result = (result + (imgUrl == null ? 0 : imgUrl.hashCode())) * 31;
        List<PortionsItemsItem> portionsItems = this.portionsItems;
        result = (result + (portionsItems == null ? 0 : portionsItems.hashCode())) * 31;
        String price = this.price;
        result = (result + (price == null ? 0 : price.hashCode())) * 31;
        String id = this.id;
        result = (result + (id == null ? 0 : id.hashCode())) * 31;
        String title = this.title;
        result = (result + (title == null ? 0 : title.hashCode())) * 31;
        String email = this.email;
        result = (result + (email == null ? 0 : email.hashCode())) * 31;
        String status = this.status;
        result = (((result + (status == null ? 0 : status.hashCode())) * 31) + this.qty) * 31;
        String portions = this.portions;
        if (portions != null) {
            lastHash = portions.hashCode();
        }
        return result + lastHash;
    }

    @NotNull
    public String toString() {
        return "PosProductsResponseItem(deleted=" + this.deleted + ", imgUrl=" + this.imgUrl + ", portionsItems=" + this.portionsItems + ", price=" + this.price + ", id=" + this.id + ", title=" + this.title + ", email=" + this.email + ", status=" + this.status + ", qty=" + this.qty + ", portions=" + this.portions + ')';
    }

    /**
     * Strings go straight through writeString, which accepts null. The list needs explicit
     * markers: 0 for a null list; otherwise 1, then the size, then, before each element, 0 for
     * null or 1 followed by that element's own parcel data. For example, the list [a, null] writes
     * 1, 2, 1, a's data, 0.
     */
    public void writeToParcel(@NotNull Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "out");
        parcel.writeString(this.deleted);
        parcel.writeString(this.imgUrl);
        List<PortionsItemsItem> list = this.portionsItems;
        if (list == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(list.size());
            for (PortionsItemsItem item : list) {
                if (item == null) {
                    parcel.writeInt(0);
                } else {
                    parcel.writeInt(1);
                    item.writeToParcel(parcel, flags);
                }
            }
        }
        parcel.writeString(this.price);
        parcel.writeString(this.id);
        parcel.writeString(this.title);
        parcel.writeString(this.email);
        parcel.writeString(this.status);
        // qty sits between status and portions in the stream, so createFromParcel must call
        // readInt at that same point.
        parcel.writeInt(this.qty);
        parcel.writeString(this.portions);
    }

    /**
     * Rebuilds instances from a Parcel by reading in the exact order writeToParcel writes.
     */
    public static final class Creator implements Parcelable.Creator<PosProductResponseItem> {
        @NotNull
        public final PosProductResponseItem createFromParcel(@NotNull Parcel parcel) {
            ArrayList items;
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            String deleted = parcel.readString();
            String imgUrl = parcel.readString();
            // Mirrors the list markers: a leading 0 means the list was null. Otherwise the next
            // int is the size, and each element is preceded by its own null flag.
            if (parcel.readInt() == 0) {
                items = null;
            } else {
                int size = parcel.readInt();
                items = new ArrayList(size);
                int i = 0;
                while (i != size) {
                    items.add(parcel.readInt() == 0 ? null : PortionsItemsItem.CREATOR.createFromParcel(parcel));
                    i++;
                }
            }
            // Java evaluates arguments left to right, so these reads take price, id, title, email,
            // status, qty and portions in exactly the order they were written.
            return new PosProductResponseItem(deleted, imgUrl, items, parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readInt(), parcel.readString());
        }

        @NotNull
        public final PosProductResponseItem[] newArray(int size) {
            // Returns an array of nulls of the requested size for the framework to fill.
            return new PosProductResponseItem[size];
        }
    }
}
