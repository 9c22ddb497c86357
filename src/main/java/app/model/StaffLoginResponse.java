/*
 * Holds a staff login reply of sixteen optional string fields, read from JSON by Gson through the
 * @SerializedName keys and passed between Android components as a Parcelable. Every field is final
 * and nullable and is set once by the main constructor; the no-argument and mask constructors both
 * end there with nulls. writeToParcel and StaffLoginResponseCreator.createFromParcel must handle
 * the fields in the same order, which is also the main constructor's parameter order, or values
 * land in the wrong fields. equals, hashCode and toString cover all sixteen fields, so two
 * instances match only when every field matches.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class StaffLoginResponse implements Parcelable {
    /**
     * Android looks up this public static field by name to rebuild instances from a Parcel, so
     * renaming or removing it breaks unparcelling.
     */
    @NotNull
    public static final Parcelable.Creator<StaffLoginResponse> CREATOR = new StaffLoginResponseCreator();
    @SerializedName("footer_note")
    @Nullable
    private final String footerNote;
    @SerializedName("role")
    @Nullable
    private final String role;
    @SerializedName("address")
    @Nullable
    private final String address;
    @SerializedName("thermal_logo")
    @Nullable
    private final String thermalLogo;
    @SerializedName("kitchen_print")
    @Nullable
    private final String kitchenPrint;
    @SerializedName("mobile")
    @Nullable
    private final String mobile;
    @SerializedName("server_expiry")
    @Nullable
    private final String serverExpiry;
    @SerializedName("upi")
    @Nullable
    private final String upi;
    @SerializedName("app_name")
    @Nullable
    private final String appName;
    @SerializedName("password")
    @Nullable
    private final String password;
    @SerializedName("gst_rate")
    @Nullable
    private final String gstRate;
    @SerializedName("deleted")
    @Nullable
    private final String deleted;
    @SerializedName("name")
    @Nullable
    private final String name;
    @SerializedName("id")
    @Nullable
    private final String id;
    @SerializedName("email")
    @Nullable
    private final String email;
    @SerializedName("status")
    @Nullable
    private final String status;

    /**
     * Rebuilds an instance by reading sixteen strings in the order writeToParcel wrote them and
     * passing each straight into the matching main-constructor parameter.
     */
    public static final class StaffLoginResponseCreator implements Parcelable.Creator<StaffLoginResponse> {
        @Override
        @NotNull
        public final StaffLoginResponse createFromParcel(@NotNull Parcel parcel) {
            // Fails at once on a null parcel instead of at the first read.
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // Java evaluates arguments left to right, so the first readString goes to footerNote
            // and the last to status; a field written as null reads back as null.
            return new StaffLoginResponse(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString());
        }

        @Override
        @NotNull
        public final StaffLoginResponse[] newArray(int size) {
            // Android calls this when unparcelling arrays; the returned array holds only nulls
            // until it is filled.
            return new StaffLoginResponse[size];
        }
    }

    /**
     * Gives an instance with every field null; when Gson builds through this constructor, any key
     * absent from the JSON stays null.
     */
    public StaffLoginResponse() {
        // 65535 is sixteen one-bits, one per parameter, so the mask constructor replaces all
        // sixteen arguments with null.
        this(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, 65535, null);
    }

    // Default-arguments constructor: every bit set in the mask replaces that argument with null.
    public StaffLoginResponse(String str, String str2, String str3, String str4, String str5, String str6, String str7, String str8, String str9, String str10, String str11, String str12, String str13, String str14, String str15, String str16, int i, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit value 2^k controls argument k+1: mask 5 is 1+4, so footerNote and address become
        // null while the other fourteen keep the values passed in.
        this((i & 1) != 0 ? null : str,
                (i & 2) != 0 ? null : str2,
                (i & 4) != 0 ? null : str3,
                (i & 8) != 0 ? null : str4,
                (i & 16) != 0 ? null : str5,
                (i & 32) != 0 ? null : str6,
                (i & 64) != 0 ? null : str7,
                (i & 128) != 0 ? null : str8,
                (i & 256) != 0 ? null : str9,
                (i & 512) != 0 ? null : str10,
                (i & 1024) != 0 ? null : str11,
                (i & 2048) != 0 ? null : str12,
                (i & 4096) != 0 ? null : str13,
                (i & 8192) != 0 ? null : str14,
                (i & 16384) != 0 ? null : str15,
                (i & 32768) != 0 ? null : str16);
    }

    /**
     * Stores each argument as given, with no checks, so nulls and empty strings are kept
     * unchanged.
     */
    public StaffLoginResponse(@Nullable String footerNote, @Nullable String role, @Nullable String address, @Nullable String thermalLogo, @Nullable String kitchenPrint, @Nullable String mobile, @Nullable String serverExpiry, @Nullable String upi, @Nullable String appName, @Nullable String password, @Nullable String gstRate, @Nullable String deleted, @Nullable String name, @Nullable String id, @Nullable String email, @Nullable String status) {
        this.footerNote = footerNote;
        this.role = role;
        this.address = address;
        this.thermalLogo = thermalLogo;
        this.kitchenPrint = kitchenPrint;
        this.mobile = mobile;
        this.serverExpiry = serverExpiry;
        this.upi = upi;
        this.appName = appName;
        this.password = password;
        this.gstRate = gstRate;
        this.deleted = deleted;
        this.name = name;
        this.id = id;
        this.email = email;
        this.status = status;
    }

    /**
     * Getters exist for only nine fields; the other seven are read only through equals, hashCode,
     * toString and writeToParcel.
     */
    @Nullable
    public final String getAddress() {
        return this.address;
    }

    @Nullable
    public final String getAppName() {
        return this.appName;
    }

    @Nullable
    public final String getEmail() {
        return this.email;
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
    public final String getMobile() {
        return this.mobile;
    }

    @Nullable
    public final String getName() {
        return this.name;
    }

    @Nullable
    public final String getPassword() {
        return this.password;
    }

    @Nullable
    public final String getThermalLogo() {
        return this.thermalLogo;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Same reference returns true at once; the instanceof test below also makes equals(null)
        // return false.
        if (this == other) {
            return true;
        }
        if (!(other instanceof StaffLoginResponse)) {
            return false;
        }
        StaffLoginResponse that = (StaffLoginResponse) other;
        // Intrinsics.areEqual is null-safe: two nulls count as equal, a null against a value does
        // not, and the first differing field ends the check.
        if (!Intrinsics.areEqual(this.footerNote, that.footerNote)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.role, that.role)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.address, that.address)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.thermalLogo, that.thermalLogo)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.kitchenPrint, that.kitchenPrint)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.mobile, that.mobile)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.serverExpiry, that.serverExpiry)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.upi, that.upi)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.appName, that.appName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.password, that.password)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.gstRate, that.gstRate)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.deleted, that.deleted)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.name, that.name)) {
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
        // Each step adds the next field's hash, 0 for null, then multiplies by 31, so field order
        // changes the result and the int product wraps on overflow. With every field null the
        // result is 0.
        int result = (this.footerNote == null ? 0 : this.footerNote.hashCode()) * 31;
        result = (result + (this.role == null ? 0 : this.role.hashCode())) * 31;
        result = (result + (this.address == null ? 0 : this.address.hashCode())) * 31;
        result = (result + (this.thermalLogo == null ? 0 : this.thermalLogo.hashCode())) * 31;
        result = (result + (this.kitchenPrint == null ? 0 : this.kitchenPrint.hashCode())) * 31;
        result = (result + (this.mobile == null ? 0 : this.mobile.hashCode())) * 31;
        result = (result + (this.serverExpiry == null ? 0 : this.serverExpiry.hashCode())) * 31;
        result = (result + (this.upi == null ? 0 : this.upi.hashCode())) * 31;
        result = (result + (this.appName == null ? 0 : this.appName.hashCode())) * 31;
        result = (result + (this.password == null ? 0 : this.password.hashCode())) * 31;
        result = (result + (this.gstRate == null ? 0 : this.gstRate.hashCode())) * 31;
        result = (result + (this.deleted == null ? 0 : this.deleted.hashCode())) * 31;
        result = (result + (this.name == null ? 0 : this.name.hashCode())) * 31;
        result = (result + (this.id == null ? 0 : this.id.hashCode())) * 31;
        result = (result + (this.email == null ? 0 : this.email.hashCode())) * 31;
        // The last field is added without a trailing multiply; since every field that equals
        // compares feeds in here, equal instances give equal hashes.
        return result + (this.status == null ? 0 : this.status.hashCode());
    }

    @Override
    @NotNull
    public String toString() {
        // A null field prints as the word null through StringBuilder.append.
        StringBuilder sb = new StringBuilder();
        sb.append("StaffLoginResponse(footerNote=");
        sb.append(this.footerNote);
        sb.append(", role=");
        sb.append(this.role);
        sb.append(", address=");
        sb.append(this.address);
        sb.append(", thermalLogo=");
        sb.append(this.thermalLogo);
        sb.append(", kitchenPrint=");
        sb.append(this.kitchenPrint);
        sb.append(", mobile=");
        sb.append(this.mobile);
        sb.append(", serverExpiry=");
        sb.append(this.serverExpiry);
        sb.append(", upi=");
        sb.append(this.upi);
        sb.append(", appName=");
        sb.append(this.appName);
        sb.append(", password=");
        sb.append(this.password);
        // The gstRate value appears under the label gst_rate, its JSON key, not its field name.
        sb.append(", gst_rate=");
        sb.append(this.gstRate);
        sb.append(", deleted=");
        sb.append(this.deleted);
        sb.append(", name=");
        sb.append(this.name);
        sb.append(", id=");
        sb.append(this.id);
        sb.append(", email=");
        sb.append(this.email);
        sb.append(", status=");
        sb.append(this.status);
        sb.append(')');
        return sb.toString();
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors; only strings are written.
        return 0;
    }

    @Override
    public void writeToParcel(@NotNull Parcel out, int flags) {
        // Fails at once if the target parcel is null.
        Intrinsics.checkNotNullParameter(out, "out");
        // This write order must stay exactly the read order in createFromParcel; a new field has
        // to go into the same position in both and in the main constructor. flags is not used
        // since only strings are written.
        out.writeString(this.footerNote);
        out.writeString(this.role);
        out.writeString(this.address);
        out.writeString(this.thermalLogo);
        out.writeString(this.kitchenPrint);
        out.writeString(this.mobile);
        out.writeString(this.serverExpiry);
        out.writeString(this.upi);
        out.writeString(this.appName);
        out.writeString(this.password);
        out.writeString(this.gstRate);
        out.writeString(this.deleted);
        out.writeString(this.name);
        out.writeString(this.id);
        out.writeString(this.email);
        out.writeString(this.status);
    }
}
