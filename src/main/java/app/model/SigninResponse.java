/*
 * Holds the account and shop settings returned by a sign-in call, filled by Gson through the JSON
 * keys named in @SerializedName and passed between Android components as a Parcelable. All
 * nineteen fields are final: seventeen nullable strings and two ints, days and totalProducts. The
 * no-argument constructor goes through the masked constructor, which gives days -1 rather than 0
 * when it is defaulted. Parceling writes and reads the fields in constructor order, and equals,
 * hashCode and toString cover all nineteen.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;

public final class SigninResponse implements Parcelable {
    @NotNull
    public static final Parcelable.Creator<SigninResponse> CREATOR = new Creator();
    @SerializedName("address")
    @Nullable
    private final String address;
    @SerializedName("app_name")
    @Nullable
    private final String appName;
    /**
     * An instance from the no-argument constructor starts with -1 here. Gson replaces that only
     * when the JSON carries a "days" key.
     */
    @SerializedName("days")
    private final int days;
    @SerializedName("deleted")
    @Nullable
    private final String deleted;
    @SerializedName("email")
    @Nullable
    private final String email;
    @SerializedName("footer_note")
    @Nullable
    private final String footerNote;
    /**
     * Kept as the raw string received; nothing in this class parses it into a number.
     */
    @SerializedName("gst_rate")
    @Nullable
    private final String gstRate;
    @SerializedName("id")
    @Nullable
    private final String id;
    /**
     * Kept as the raw string received. No boolean or flag interpretation happens here.
     */
    @SerializedName("kitchen_print")
    @Nullable
    private final String kitchenPrint;
    @SerializedName("mobile")
    @Nullable
    private final String mobile;
    @SerializedName("name")
    @Nullable
    private final String name;
    @SerializedName("old_user")
    @Nullable
    private final String oldUser;
    /**
     * Stored as received. Like every other field, it is included in toString, equals, hashCode and
     * the parcel.
     */
    @SerializedName("password")
    @Nullable
    private final String password;
    @SerializedName("role")
    @Nullable
    private final String role;
    @SerializedName("sort_products")
    @Nullable
    private final String sortProducts;
    @SerializedName("status")
    @Nullable
    private final String status;
    @SerializedName("thermal_logo")
    @Nullable
    private final String thermalLogo;
    /**
     * Defaults to 0, unlike days, which defaults to -1.
     */
    @SerializedName("total_products")
    private final int totalProducts;
    @SerializedName("upi")
    @Nullable
    private final String upi;

    public SigninResponse() {
        // Mask 524287 is nineteen set bits (2^19 − 1), one per parameter, so every argument is
        // replaced by its default: seventeen nulls, days -1 and totalProducts 0. The 0 passed here
        // for days is discarded.
        this(null, null, null, null, null, null, null, null, 0, null, null, null, null, null, null, null, 0, null, null, 524287, null);
    }

    public SigninResponse(@Nullable String password, @Nullable String appName, @Nullable String address, @Nullable String mobile, @Nullable String thermalLogo, @Nullable String upi, @Nullable String footerNote, @Nullable String role, int days, @Nullable String deleted, @Nullable String oldUser, @Nullable String name, @Nullable String id, @Nullable String kitchenPrint, @Nullable String gstRate, @Nullable String sortProducts, int totalProducts, @Nullable String email, @Nullable String status) {
        this.password = password;
        this.appName = appName;
        this.address = address;
        this.mobile = mobile;
        this.thermalLogo = thermalLogo;
        this.upi = upi;
        this.footerNote = footerNote;
        this.role = role;
        this.days = days;
        this.deleted = deleted;
        this.oldUser = oldUser;
        this.name = name;
        this.id = id;
        this.kitchenPrint = kitchenPrint;
        this.gstRate = gstRate;
        this.sortProducts = sortProducts;
        this.totalProducts = totalProducts;
        this.email = email;
        this.status = status;
    }

    // Each bit set in mask replaces the matching argument with its default value.
    public SigninResponse(String password, String appName, String address, String mobile, String thermalLogo, String upi, String footerNote, String role, int days, String deleted, String oldUser, String name, String id, String kitchenPrint, String gstRate, String sortProducts, int totalProducts, String email, String status, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        // Bit 256 is the ninth bit and maps to days, whose default is -1. Bit 65536 maps to
        // totalProducts, whose default is 0. For example, mask 256 keeps every argument except
        // days, which becomes -1. The marker argument is never read.
        this((mask & 1) != 0 ? null : password, (mask & 2) != 0 ? null : appName, (mask & 4) != 0 ? null : address, (mask & 8) != 0 ? null : mobile, (mask & 16) != 0 ? null : thermalLogo, (mask & 32) != 0 ? null : upi, (mask & 64) != 0 ? null : footerNote, (mask & 128) != 0 ? null : role, (mask & 256) != 0 ? -1 : days, (mask & 512) != 0 ? null : deleted, (mask & 1024) != 0 ? null : oldUser, (mask & 2048) != 0 ? null : name, (mask & 4096) != 0 ? null : id, (mask & 8192) != 0 ? null : kitchenPrint, (mask & 16384) != 0 ? null : gstRate, (mask & 32768) != 0 ? null : sortProducts, (mask & 65536) != 0 ? 0 : totalProducts, (mask & 131072) != 0 ? null : email, (mask & 262144) != 0 ? null : status);
    }

    @Nullable
    public final String getAddress() {
        return this.address;
    }

    @Nullable
    public final String getAppName() {
        return this.appName;
    }

    /**
     * Returns -1 for an instance built by the no-argument constructor when the JSON lacked "days".
     */
    public final int getDays() {
        return this.days;
    }

    @Nullable
    public final String getEmail() {
        return this.email;
    }

    public int describeContents() {
        return 0;
    }

    @Nullable
    public final String getFooterNote() {
        return this.footerNote;
    }

    /**
     * Walks the fields in constructor order. Strings go through Intrinsics.areEqual, which treats
     * two nulls as equal, and the two ints are compared directly. The first mismatch returns
     * false.
     */
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SigninResponse)) {
            return false;
        }
        SigninResponse that = (SigninResponse) obj;
        if (!Intrinsics.areEqual(this.password, that.password)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.appName, that.appName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.address, that.address)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.mobile, that.mobile)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.thermalLogo, that.thermalLogo)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.upi, that.upi)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.footerNote, that.footerNote)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.role, that.role)) {
            return false;
        }
        if (this.days != that.days) {
            return false;
        }
        if (!Intrinsics.areEqual(this.deleted, that.deleted)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.oldUser, that.oldUser)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.name, that.name)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.id, that.id)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.kitchenPrint, that.kitchenPrint)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.gstRate, that.gstRate)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.sortProducts, that.sortProducts)) {
            return false;
        }
        if (this.totalProducts != that.totalProducts) {
            return false;
        }
        if (!Intrinsics.areEqual(this.email, that.email)) {
            return false;
        }
        return Intrinsics.areEqual(this.status, that.status);
    }

    @Nullable
    public final String getGstRate() {
        return this.gstRate;
    }

    @Nullable
    public final String getId() {
        return this.id;
    }

    @Nullable
    public final String getKitchenPrint() {
        return this.kitchenPrint;
    }

    /**
     * Uses the same field order as equals. Each step adds the field's hash, or 0 for null, and
     * multiplies by 31, while days and totalProducts are added as raw ints. Because days is -1 by
     * default, a default-constructed instance does not hash to 0. Intermediate values wrap on int
     * overflow, as Java int arithmetic does.
     */
    public int hashCode() {
        String password = this.password;
        int lastHash = 0;
        int result = (password == null ? 0 : password.hashCode()) * 31;
        String appName = this.appName;
        result = (result + (appName == null ? 0 : appName.hashCode())) * 31;
        String address = this.address;
        result = (result + (address == null ? 0 : address.hashCode())) * 31;
        String mobile = this.mobile;
        result = (result + (mobile == null ? 0 : mobile.hashCode())) * 31;
        String thermalLogo = this.thermalLogo;
        result = (result + (thermalLogo == null ? 0 : thermalLogo.hashCode())) * 31;
        String upi = this.upi;
        result = (result + (upi == null ? 0 : upi.hashCode())) * 31;
        String footerNote = this.footerNote;
        result = (result + (footerNote == null ? 0 : footerNote.hashCode())) * 31;
        String role = this.role;
        result = (((result + (role == null ? 0 : role.hashCode())) * 31) + this.days) * 31;
        String deleted = this.deleted;
        result = (result + (deleted == null ? 0 : deleted.hashCode())) * 31;
        String oldUser = this.oldUser;
        result = (result + (oldUser == null ? 0 : oldUser.hashCode())) * 31;
        String name = this.name;
        result = (result + (name == null ? 0 : name.hashCode())) * 31;
        String id = this.id;
        result = (result + (id == null ? 0 : id.hashCode())) * 31;
        String kitchenPrint = this.kitchenPrint;
        result = (result + (kitchenPrint == null ? 0 : kitchenPrint.hashCode())) * 31;
        String gstRate = this.gstRate;
        result = (result + (gstRate == null ? 0 : gstRate.hashCode())) * 31;
        String sortProducts = this.sortProducts;
        result = (((result + (sortProducts == null ? 0 : sortProducts.hashCode())) * 31) + this.totalProducts) * 31;
        String email = this.email;
        result = (result + (email == null ? 0 : email.hashCode())) * 31;
        String status = this.status;
        if (status != null) {
            lastHash = status.hashCode();
        }
        return result + lastHash;
    }

    @Nullable
    public final String getMobile() {
        return this.mobile;
    }

    @Nullable
    public final String getName() {
        return this.name;
    }

    @Nullable
    public final String getOldUser() {
        return this.oldUser;
    }

    @Nullable
    public final String getPassword() {
        return this.password;
    }

    @Nullable
    public final String getThermalLogo() {
        return this.thermalLogo;
    }

    public final int getTotalProducts() {
        return this.totalProducts;
    }

    @Nullable
    public final String getUpi() {
        return this.upi;
    }

    // Kotlin callers read these four under their JSON keys: _id, app_name, thermal_logo, gst_rate.
    @Nullable
    public final String get_id() {
        // Reads the same id field as getId, so both accessors always agree.
        return this.id;
    }

    @Nullable
    public final String getApp_name() {
        // Returns the same appName value as getAppName.
        return this.appName;
    }

    @Nullable
    public final String getThermal_logo() {
        // Returns the same thermalLogo value as getThermalLogo.
        return this.thermalLogo;
    }

    @Nullable
    public final String getGst_rate() {
        // Returns the same gstRate value as getGstRate.
        return this.gstRate;
    }

    @NotNull
    public String toString() {
        // Labels use the snake_case key names rather than the field names. Every field, password
        // included, appears in the output.
        return "SigninResponse(password=" + this.password + ", app_name=" + this.appName + ", address=" + this.address + ", mobile=" + this.mobile + ", thermal_logo=" + this.thermalLogo + ", upi=" + this.upi + ", footer_note=" + this.footerNote + ", role=" + this.role + ", days=" + this.days + ", deleted=" + this.deleted + ", old_user=" + this.oldUser + ", name=" + this.name + ", id=" + this.id + ", kitchen_print=" + this.kitchenPrint + ", gst_rate=" + this.gstRate + ", sort_products=" + this.sortProducts + ", total_products=" + this.totalProducts + ", email=" + this.email + ", status=" + this.status + ')';
    }

    /**
     * The two ints sit ninth (days) and seventeenth (totalProducts) in the stream, with strings
     * everywhere else. createFromParcel must call readInt at exactly those two positions, or every
     * later value shifts.
     */
    public void writeToParcel(@NotNull Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "out");
        parcel.writeString(this.password);
        parcel.writeString(this.appName);
        parcel.writeString(this.address);
        parcel.writeString(this.mobile);
        parcel.writeString(this.thermalLogo);
        parcel.writeString(this.upi);
        parcel.writeString(this.footerNote);
        parcel.writeString(this.role);
        parcel.writeInt(this.days);
        parcel.writeString(this.deleted);
        parcel.writeString(this.oldUser);
        parcel.writeString(this.name);
        parcel.writeString(this.id);
        parcel.writeString(this.kitchenPrint);
        parcel.writeString(this.gstRate);
        parcel.writeString(this.sortProducts);
        parcel.writeInt(this.totalProducts);
        parcel.writeString(this.email);
        parcel.writeString(this.status);
    }

    public static final class Creator implements Parcelable.Creator<SigninResponse> {
        @NotNull
        public final SigninResponse createFromParcel(@NotNull Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // Arguments are evaluated left to right: eight readString calls fill password through
            // role, the first readInt fills days, the next seven strings run from deleted to
            // sortProducts, then readInt fills totalProducts before email and status.
            return new SigninResponse(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readInt(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readInt(), parcel.readString(), parcel.readString());
        }

        @NotNull
        public final SigninResponse[] newArray(int size) {
            // Returns an array of nulls of the requested size for the framework to fill.
            return new SigninResponse[size];
        }
    }
}
