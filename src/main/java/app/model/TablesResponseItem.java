/*
 * Holds one table entry of six optional strings, filled by Gson from the JSON keys in
 * @SerializedName and moved between Android components as a Parcelable. The main constructor is
 * the only place fields are set; writeToParcel and TablesResponseItemCreator.createFromParcel
 * handle the fields in its parameter order, and the three must stay aligned. equals and hashCode
 * use all six fields.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TablesResponseItem implements Parcelable {
    /**
     * Android finds this public static field by name when rebuilding an instance from a Parcel.
     */
    @NotNull
    public static final Parcelable.Creator<TablesResponseItem> CREATOR = new TablesResponseItemCreator();
    @SerializedName("table_no")
    @Nullable
    private final String tableNo;
    @SerializedName("deleted")
    @Nullable
    private final String deleted;
    @SerializedName("is_occupied")
    @Nullable
    private final String isOccupied;
    @SerializedName("id")
    @Nullable
    private final String id;
    @SerializedName("email")
    @Nullable
    private final String email;
    @SerializedName("status")
    @Nullable
    private final String status;

    public static final class TablesResponseItemCreator implements Parcelable.Creator<TablesResponseItem> {
        @Override
        @NotNull
        public final TablesResponseItem createFromParcel(@NotNull Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // Reads six strings left to right into tableNo, deleted, isOccupied, id, email and
            // status, the order writeToParcel wrote them; nulls come back as null.
            return new TablesResponseItem(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString());
        }

        @Override
        @NotNull
        public final TablesResponseItem[] newArray(int size) {
            return new TablesResponseItem[size];
        }
    }

    public TablesResponseItem() {
        // 63 is six one-bits, so all six arguments become null; under Gson, keys absent from the
        // JSON stay null.
        this(null, null, null, null, null, null, 63, null);
    }

    // Default-arguments constructor: every bit set in the mask replaces that argument with null.
    public TablesResponseItem(String str, String str2, String str3, String str4, String str5, String str6, int i, DefaultConstructorMarker defaultConstructorMarker) {
        // Example: mask 9 is 1+8, so tableNo and id become null and the other four arguments are
        // kept.
        this((i & 1) != 0 ? null : str,
                (i & 2) != 0 ? null : str2,
                (i & 4) != 0 ? null : str3,
                (i & 8) != 0 ? null : str4,
                (i & 16) != 0 ? null : str5,
                (i & 32) != 0 ? null : str6);
    }

    public TablesResponseItem(@Nullable String tableNo, @Nullable String deleted, @Nullable String isOccupied, @Nullable String id, @Nullable String email, @Nullable String status) {
        this.tableNo = tableNo;
        this.deleted = deleted;
        this.isOccupied = isOccupied;
        this.id = id;
        this.email = email;
        this.status = status;
    }

    /**
     * Returned as the raw string from the JSON; nothing here parses it into a boolean.
     */
    @Nullable
    public final String getIsOccupied() {
        return this.isOccupied;
    }

    @Nullable
    public final String getTableNo() {
        return this.tableNo;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TablesResponseItem)) {
            return false;
        }
        TablesResponseItem that = (TablesResponseItem) other;
        // areEqual treats two nulls as equal; the first differing field returns false.
        if (!Intrinsics.areEqual(this.tableNo, that.tableNo)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.deleted, that.deleted)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.isOccupied, that.isOccupied)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.id, that.id)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.email, that.email)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.status, that.status)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Each step adds a field's hash, 0 for null, then multiplies by 31, wrapping on overflow;
        // the field order matters, and all fields null give 0.
        int result = (this.tableNo == null ? 0 : this.tableNo.hashCode()) * 31;
        result = (result + (this.deleted == null ? 0 : this.deleted.hashCode())) * 31;
        result = (result + (this.isOccupied == null ? 0 : this.isOccupied.hashCode())) * 31;
        result = (result + (this.id == null ? 0 : this.id.hashCode())) * 31;
        result = (result + (this.email == null ? 0 : this.email.hashCode())) * 31;
        return result + (this.status == null ? 0 : this.status.hashCode());
    }

    @Override
    @NotNull
    public String toString() {
        // Concatenation prints each null field as the word null.
        return "TablesResponseItem(tableNo=" + this.tableNo + ", deleted=" + this.deleted + ", isOccupied=" + this.isOccupied
                + ", id=" + this.id + ", email=" + this.email + ", status=" + this.status + ")";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NotNull Parcel out, int flags) {
        Intrinsics.checkNotNullParameter(out, "out");
        // Must match the read order in createFromParcel field for field; flags is unused because
        // only strings are written.
        out.writeString(this.tableNo);
        out.writeString(this.deleted);
        out.writeString(this.isOccupied);
        out.writeString(this.id);
        out.writeString(this.email);
        out.writeString(this.status);
    }
}
