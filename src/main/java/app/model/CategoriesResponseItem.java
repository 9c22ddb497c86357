/*
 * Holds one category from a JSON response, with name, deleted value and id kept as nullable
 * strings that Gson fills from their snake_case keys. The item can also travel through an Android
 * Parcel: writeToParcel emits the three strings in field order, and the nested creator reads them
 * back in that same order into the three-argument constructor. Equality and hashing compare all
 * three fields, treating two nulls as equal.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CategoriesResponseItem implements Parcelable {
    @SerializedName("category_name")
    @Nullable
    private final String categoryName;
    @SerializedName("deleted")
    @Nullable
    private final String deleted;
    @SerializedName("id")
    @Nullable
    private final String id;
    /**
     * Android looks up this static field by the name CREATOR to rebuild instances from a Parcel.
     */
    @NotNull
    public static final Creator<CategoriesResponseItem> CREATOR = new CategoriesResponseItem.CategoriesResponseItemCreator();
    
    public CategoriesResponseItem() {
        // Mask 7 (binary 111) sets all three bits, so every field starts as null.
        this((String)null, (String)null, (String)null, 7, (DefaultConstructorMarker)null);
    }
    
    public CategoriesResponseItem(@Nullable String categoryName, @Nullable String deleted, @Nullable String id) {
        super();
        this.categoryName = categoryName;
        this.deleted = deleted;
        this.id = id;
    }
    
    // Default-argument constructor: every bit set in mask replaces that argument with null.
    public CategoriesResponseItem(String categoryName, String deleted, String id, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : categoryName,
                (mask & 2) != 0 ? null : deleted,
                (mask & 4) != 0 ? null : id);
    }
    
    @Nullable
    public final String getCategoryName() {
        return this.categoryName;
    }
    
    @Nullable
    public final String getId() {
        return this.id;
    }
    
    /**
     * Zero says the parcel holds no file descriptors.
     */
    public int describeContents() {
        return 0;
    }
    
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof CategoriesResponseItem)) {
            return false;
        } else {
            CategoriesResponseItem that = (CategoriesResponseItem)other;
            if (!Intrinsics.areEqual(this.categoryName, that.categoryName)) {
                return false;
            } else if (!Intrinsics.areEqual(this.deleted, that.deleted)) {
                return false;
            } else if (!Intrinsics.areEqual(this.id, that.id)) {
                return false;
            }
            
            return true;
        }
    }
    
    public int hashCode() {
        String first = this.categoryName;
        int last = 0;
        // Null fields count as 0, and the running sum is multiplied by 31 before each later field
        // is added; with only id set to "a", the result is (0·31 + 0)·31 + 97 = 97.
        int result = (first != null ? first.hashCode() : 0) * 31;
        String value = this.deleted;
        
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.id;
        if (value != null) {
            last = value.hashCode();
        }
        
        return result + last;
    }
    
    @NotNull
    public String toString() {
        return "CategoriesResponseItem(categoryName=" + this.categoryName + ", deleted=" + this.deleted + ", id=" + this.id + ')';
    }
    
    public static final class CategoriesResponseItemCreator implements Creator<CategoriesResponseItem> {
        @NotNull
        public final CategoriesResponseItem createFromParcel(@NotNull Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // Reads three strings in the order writeToParcel wrote them; reordering either side
            // swaps field values rather than failing.
            return new CategoriesResponseItem(parcel.readString(), parcel.readString(), parcel.readString());
        }
        
        @NotNull
        public final CategoriesResponseItem[] newArray(int size) {
            // Returns an array of nulls for the platform to fill.
            return new CategoriesResponseItem[size];
        }
    }
    
    public void writeToParcel(@NotNull Parcel out, int flags) {
        Intrinsics.checkNotNullParameter(out, "out");
        out.writeString(this.categoryName);
        out.writeString(this.deleted);
        out.writeString(this.id);
    }
}
