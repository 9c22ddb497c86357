/*
 * Holds one catalogue product, filled by Gson through the JSON keys named in @SerializedName, and
 * moves it between Android components as a Parcelable. All seven fields are final nullable strings
 * with no setters, so an instance does not change once built. writeToParcel and
 * Creator.createFromParcel handle the fields in the same order, and equals and hashCode use the
 * same seven fields.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;

public final class ProductResponseItem implements Parcelable {
    @NotNull
    public static final Parcelable.Creator<ProductResponseItem> CREATOR = new Creator();
    @SerializedName("category_id")
    @Nullable
    private final String categoryId;
    @SerializedName("deleted")
    @Nullable
    private final String deleted;
    @SerializedName("description")
    @Nullable
    private final String description;
    @SerializedName("id")
    @Nullable
    private final String id;
    /**
     * Kept as the raw JSON string; nothing here converts it to a boolean.
     */
    @SerializedName("is_non_veg")
    @Nullable
    private final String isNonVeg;
    @SerializedName("name")
    @Nullable
    private final String name;
    /**
     * Price is stored as text exactly as received, with no numeric parsing in this class.
     */
    @SerializedName("price")
    @Nullable
    private final String price;

    public ProductResponseItem() {
        // Mask 127 is seven set bits (1 through 64), one per parameter, so every field starts
        // null. Gson can use this constructor when it creates instances.
        this(null, null, null, null, null, null, null, 127, null);
    }

    public ProductResponseItem(@Nullable String deleted, @Nullable String categoryId, @Nullable String price, @Nullable String name, @Nullable String description, @Nullable String id, @Nullable String isNonVeg) {
        this.deleted = deleted;
        this.categoryId = categoryId;
        this.price = price;
        this.name = name;
        this.description = description;
        this.id = id;
        this.isNonVeg = isNonVeg;
    }

    // Each bit set in mask replaces the matching argument with its default value.
    public ProductResponseItem(String deleted, String categoryId, String price, String name, String description, String id, String isNonVeg, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        // Bits follow parameter order. For example, mask 2 nulls only categoryId and mask 64 nulls
        // only isNonVeg. The marker argument is never read.
        this((mask & 1) != 0 ? null : deleted, (mask & 2) != 0 ? null : categoryId, (mask & 4) != 0 ? null : price, (mask & 8) != 0 ? null : name, (mask & 16) != 0 ? null : description, (mask & 32) != 0 ? null : id, (mask & 64) != 0 ? null : isNonVeg);
    }

    @Nullable
    public final String getDescription() {
        return this.description;
    }

    @Nullable
    public final String getId() {
        return this.id;
    }

    @Nullable
    public final String getName() {
        return this.name;
    }

    @Nullable
    public final String getPrice() {
        return this.price;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Intrinsics.areEqual treats two nulls as equal, so two default-constructed items compare
     * equal. The first differing field ends the check.
     */
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ProductResponseItem)) {
            return false;
        }
        ProductResponseItem that = (ProductResponseItem) obj;
        if (!Intrinsics.areEqual(this.deleted, that.deleted)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.categoryId, that.categoryId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.price, that.price)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.name, that.name)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.description, that.description)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.id, that.id)) {
            return false;
        }
        return Intrinsics.areEqual(this.isNonVeg, that.isNonVeg);
    }

    /**
     * Uses the same field order as equals. Each step adds the field's hash, or 0 for null, and
     * multiplies by 31, so an all-null item hashes to 0. Each earlier field ends up multiplied by
     * a further 31, so moving a value to a different field changes the result.
     */
    public int hashCode() {
        String deleted = this.deleted;
        int result = (deleted == null ? 0 : deleted.hashCode()) * 31;
        String categoryId = this.categoryId;
        int lastHash = 0;
        result = (result + (categoryId == null ? 0 : categoryId.hashCode())) * 31;
        String price = this.price;
        result = (result + (price == null ? 0 : price.hashCode())) * 31;
        String name = this.name;
        result = (result + (name == null ? 0 : name.hashCode())) * 31;
        String description = this.description;
        result = (result + (description == null ? 0 : description.hashCode())) * 31;
        String id = this.id;
        result = (result + (id == null ? 0 : id.hashCode())) * 31;
        String isNonVeg = this.isNonVeg;
        if (isNonVeg != null) {
            lastHash = isNonVeg.hashCode();
        }
        return result + lastHash;
    }

    @NotNull
    public String toString() {
        return "ProductsResponseItem(deleted=" + this.deleted + ", categoryId=" + this.categoryId + ", price=" + this.price + ", name=" + this.name + ", description=" + this.description + ", id=" + this.id + ", isNonVeg=" + this.isNonVeg + ')';
    }

    /**
     * writeString carries null as well as text, so no separate null flags are written. The order
     * here fixes the order createFromParcel must read in.
     */
    public void writeToParcel(@NotNull Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "out");
        parcel.writeString(this.deleted);
        parcel.writeString(this.categoryId);
        parcel.writeString(this.price);
        parcel.writeString(this.name);
        parcel.writeString(this.description);
        parcel.writeString(this.id);
        parcel.writeString(this.isNonVeg);
    }

    public static final class Creator implements Parcelable.Creator<ProductResponseItem> {
        @NotNull
        public final ProductResponseItem createFromParcel(@NotNull Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // The seven readString calls run left to right and match the constructor parameters
            // deleted, categoryId, price, name, description, id and isNonVeg, which is also the
            // write order.
            return new ProductResponseItem(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString());
        }

        @NotNull
        public final ProductResponseItem[] newArray(int size) {
            // Returns an array of nulls of the requested size for the framework to fill.
            return new ProductResponseItem[size];
        }
    }
}
