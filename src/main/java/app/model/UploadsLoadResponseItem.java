/*
 * Holds one record of ten optional strings, among them a response_json text, read from JSON by
 * Gson through the @SerializedName keys and passed between Android components as a Parcelable.
 * Fields are final and set only by the main constructor, which the no-argument and mask
 * constructors reach with nulls. writeToParcel and UploadsLoadResponseItemCreator.createFromParcel
 * share one field order, the main constructor's parameter order, and must be changed together. The
 * class has no getters, so its data is reached only through equals, hashCode, toString and the
 * parcel.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UploadsLoadResponseItem implements Parcelable {
    /**
     * Android looks up this public static field by name to rebuild instances from a Parcel, so it
     * must keep this name.
     */
    @NotNull
    public static final Parcelable.Creator<UploadsLoadResponseItem> CREATOR = new UploadsLoadResponseItemCreator();
    @SerializedName("country")
    @Nullable
    private final String country;
    @SerializedName("deleted")
    @Nullable
    private final String deleted;
    @SerializedName("added_time")
    @Nullable
    private final String addedTime;
    @SerializedName("added_date")
    @Nullable
    private final String addedDate;
    @SerializedName("city")
    @Nullable
    private final String city;
    @SerializedName("ip")
    @Nullable
    private final String ip;
    @SerializedName("id")
    @Nullable
    private final String id;
    /**
     * Held as a plain String; nothing in this class parses its contents.
     */
    @SerializedName("response_json")
    @Nullable
    private final String responseJson;
    @SerializedName("android_id")
    @Nullable
    private final String androidId;
    @SerializedName("region")
    @Nullable
    private final String region;

    public static final class UploadsLoadResponseItemCreator implements Parcelable.Creator<UploadsLoadResponseItem> {
        @Override
        @NotNull
        public final UploadsLoadResponseItem createFromParcel(@NotNull Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // Ten reads in write order, country first and region last, each into the matching
            // constructor parameter; nulls written come back as null.
            UploadsLoadResponseItem uploadsLoadResponseItem = new UploadsLoadResponseItem(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString());
            return uploadsLoadResponseItem;
        }

        @Override
        @NotNull
        public final UploadsLoadResponseItem[] newArray(int size) {
            // Android calls this for arrays; the new array holds only nulls until filled.
            return new UploadsLoadResponseItem[size];
        }
    }

    public UploadsLoadResponseItem() {
        // 1023 is ten one-bits, so all ten arguments become null; under Gson, keys absent from the
        // JSON stay null.
        this(null, null, null, null, null, null, null, null, null, null, 1023, null);
    }

    // Default-arguments constructor: every bit set in the mask replaces that argument with null.
    public UploadsLoadResponseItem(String str, String str2, String str3, String str4, String str5, String str6, String str7, String str8, String str9, String str10, int i, DefaultConstructorMarker defaultConstructorMarker) {
        // Example: mask 512 nulls only the tenth argument, region, while mask 6 is 2+4 and nulls
        // deleted and addedTime.
        this((i & 1) != 0 ? null : str,
                (i & 2) != 0 ? null : str2,
                (i & 4) != 0 ? null : str3,
                (i & 8) != 0 ? null : str4,
                (i & 16) != 0 ? null : str5,
                (i & 32) != 0 ? null : str6,
                (i & 64) != 0 ? null : str7,
                (i & 128) != 0 ? null : str8,
                (i & 256) != 0 ? null : str9,
                (i & 512) != 0 ? null : str10);
    }

    /**
     * Stores the arguments unchecked, so nulls and empty strings are kept as given.
     */
    public UploadsLoadResponseItem(@Nullable String country, @Nullable String deleted, @Nullable String addedTime, @Nullable String addedDate, @Nullable String city, @Nullable String ip, @Nullable String id, @Nullable String responseJson, @Nullable String androidId, @Nullable String region) {
        this.country = country;
        this.deleted = deleted;
        this.addedTime = addedTime;
        this.addedDate = addedDate;
        this.city = city;
        this.ip = ip;
        this.id = id;
        this.responseJson = responseJson;
        this.androidId = androidId;
        this.region = region;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        // The instanceof test also rejects null, so equals(null) returns false.
        if (!(other instanceof UploadsLoadResponseItem)) {
            return false;
        }
        UploadsLoadResponseItem that = (UploadsLoadResponseItem) other;
        // areEqual is null-safe: two nulls match, a null against a value does not, and the first
        // differing field returns false.
        if (!Intrinsics.areEqual(this.country, that.country)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.deleted, that.deleted)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.addedTime, that.addedTime)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.addedDate, that.addedDate)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.city, that.city)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.ip, that.ip)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.id, that.id)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.responseJson, that.responseJson)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.androidId, that.androidId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.region, that.region)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Each step adds a field's hash, 0 for null, and multiplies by 31, so field order changes
        // the result and the int wraps on overflow. With only country set to "a" (hash 97), the
        // result is 97 times 31 nine times over, wrapped to an int.
        int result = (this.country == null ? 0 : this.country.hashCode()) * 31;
        result = (result + (this.deleted == null ? 0 : this.deleted.hashCode())) * 31;
        result = (result + (this.addedTime == null ? 0 : this.addedTime.hashCode())) * 31;
        result = (result + (this.addedDate == null ? 0 : this.addedDate.hashCode())) * 31;
        result = (result + (this.city == null ? 0 : this.city.hashCode())) * 31;
        result = (result + (this.ip == null ? 0 : this.ip.hashCode())) * 31;
        result = (result + (this.id == null ? 0 : this.id.hashCode())) * 31;
        result = (result + (this.responseJson == null ? 0 : this.responseJson.hashCode())) * 31;
        result = (result + (this.androidId == null ? 0 : this.androidId.hashCode())) * 31;
        // The last field is added without a trailing multiply; every field that equals compares
        // feeds in, so equal instances give equal hashes.
        return result + (this.region == null ? 0 : this.region.hashCode());
    }

    @Override
    @NotNull
    public String toString() {
        // Concatenation prints each null field as the word null, and responseJson is printed in
        // full.
        return "UploadsLoadResponseItem(country=" + this.country + ", deleted=" + this.deleted + ", addedTime=" + this.addedTime
                + ", addedDate=" + this.addedDate + ", city=" + this.city + ", ip=" + this.ip + ", id=" + this.id
                + ", responseJson=" + this.responseJson + ", androidId=" + this.androidId + ", region=" + this.region + ")";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NotNull Parcel out, int flags) {
        // Fails at once if the target parcel is null.
        Intrinsics.checkNotNullParameter(out, "out");
        // Must stay in the exact order createFromParcel reads, and in the main constructor's
        // parameter order; flags is unused because only strings are written.
        out.writeString(this.country);
        out.writeString(this.deleted);
        out.writeString(this.addedTime);
        out.writeString(this.addedDate);
        out.writeString(this.city);
        out.writeString(this.ip);
        out.writeString(this.id);
        out.writeString(this.responseJson);
        out.writeString(this.androidId);
        out.writeString(this.region);
    }
}
