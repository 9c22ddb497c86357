/*
 * Holds one token entry of eight optional strings, read from JSON by Gson through the
 * @SerializedName keys and passed between Android components as a Parcelable. All fields are final
 * and set only by the main constructor; the no-argument and mask constructors route to it with
 * nulls. writeToParcel and TokensResponseItemCreator.createFromParcel must use the same field
 * order, which is the main constructor's parameter order. equals, hashCode and toString use all
 * eight fields.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TokensResponseItem implements Parcelable {
    /**
     * Android looks up this public static field by name to rebuild instances from a Parcel.
     */
    @NotNull
    public static final Parcelable.Creator<TokensResponseItem> CREATOR = new TokensResponseItemCreator();
    /**
     * Price, colour, date and time values are all kept as raw strings; nothing in this class
     * parses or checks them.
     */
    @SerializedName("token_price")
    @Nullable
    private final String tokenPrice;
    @SerializedName("added_on_time")
    @Nullable
    private final String addedOnTime;
    @SerializedName("token_hex_color")
    @Nullable
    private final String tokenHexColor;
    @SerializedName("deleted")
    @Nullable
    private final String deleted;
    @SerializedName("added_on_date")
    @Nullable
    private final String addedOnDate;
    @SerializedName("id")
    @Nullable
    private final String id;
    @SerializedName("email")
    @Nullable
    private final String email;
    @SerializedName("status")
    @Nullable
    private final String status;

    public static final class TokensResponseItemCreator implements Parcelable.Creator<TokensResponseItem> {
        @Override
        @NotNull
        public final TokensResponseItem createFromParcel(@NotNull Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // Reads eight strings in write order, tokenPrice first and status last, each into the
            // matching constructor parameter; a null written comes back as null.
            return new TokensResponseItem(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString());
        }

        @Override
        @NotNull
        public final TokensResponseItem[] newArray(int size) {
            // Android calls this for arrays; the new array holds only nulls.
            return new TokensResponseItem[size];
        }
    }

    public TokensResponseItem() {
        // 255 is eight one-bits, so every argument becomes null and every field starts empty.
        this(null, null, null, null, null, null, null, null, 255, null);
    }

    // Default-arguments constructor: every bit set in the mask replaces that argument with null.
    public TokensResponseItem(String str, String str2, String str3, String str4, String str5, String str6, String str7, String str8, int i, DefaultConstructorMarker defaultConstructorMarker) {
        // Example: mask 128 nulls only the eighth argument, status, while mask 3 nulls tokenPrice
        // and addedOnTime and keeps the rest.
        this((i & 1) != 0 ? null : str,
                (i & 2) != 0 ? null : str2,
                (i & 4) != 0 ? null : str3,
                (i & 8) != 0 ? null : str4,
                (i & 16) != 0 ? null : str5,
                (i & 32) != 0 ? null : str6,
                (i & 64) != 0 ? null : str7,
                (i & 128) != 0 ? null : str8);
    }

    /**
     * Stores the arguments unchecked, so nulls and empty strings pass through as given.
     */
    public TokensResponseItem(@Nullable String tokenPrice, @Nullable String addedOnTime, @Nullable String tokenHexColor, @Nullable String deleted, @Nullable String addedOnDate, @Nullable String id, @Nullable String email, @Nullable String status) {
        this.tokenPrice = tokenPrice;
        this.addedOnTime = addedOnTime;
        this.tokenHexColor = tokenHexColor;
        this.deleted = deleted;
        this.addedOnDate = addedOnDate;
        this.id = id;
        this.email = email;
        this.status = status;
    }

    /**
     * The only getter; the other seven fields are reached only through equals, hashCode, toString
     * and the parcel.
     */
    @Nullable
    public final String getTokenPrice() {
        return this.tokenPrice;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        // The instanceof test also rejects null, so equals(null) returns false.
        if (!(other instanceof TokensResponseItem)) {
            return false;
        }
        TokensResponseItem that = (TokensResponseItem) other;
        // areEqual is null-safe, with two nulls counting as equal; the first differing field ends
        // the check.
        if (!Intrinsics.areEqual(this.tokenPrice, that.tokenPrice)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.addedOnTime, that.addedOnTime)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.tokenHexColor, that.tokenHexColor)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.deleted, that.deleted)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.addedOnDate, that.addedOnDate)) {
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
        // Adds each field's hash, 0 for null, then multiplies by 31, so order matters and the int
        // wraps on overflow. With only status set to "1" (hash 49), every earlier step yields 0
        // and the result is 49, because the last field gets no multiply.
        int result = (this.tokenPrice == null ? 0 : this.tokenPrice.hashCode()) * 31;
        result = (result + (this.addedOnTime == null ? 0 : this.addedOnTime.hashCode())) * 31;
        result = (result + (this.tokenHexColor == null ? 0 : this.tokenHexColor.hashCode())) * 31;
        result = (result + (this.deleted == null ? 0 : this.deleted.hashCode())) * 31;
        result = (result + (this.addedOnDate == null ? 0 : this.addedOnDate.hashCode())) * 31;
        result = (result + (this.id == null ? 0 : this.id.hashCode())) * 31;
        result = (result + (this.email == null ? 0 : this.email.hashCode())) * 31;
        return result + (this.status == null ? 0 : this.status.hashCode());
    }

    @Override
    @NotNull
    public String toString() {
        // Null fields print as the word null through string concatenation.
        return "TokensResponseItem(tokenPrice=" + this.tokenPrice + ", addedOnTime=" + this.addedOnTime + ", tokenHexColor="
                + this.tokenHexColor + ", deleted=" + this.deleted + ", addedOnDate=" + this.addedOnDate + ", id=" + this.id
                + ", email=" + this.email + ", status=" + this.status + ")";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NotNull Parcel out, int flags) {
        Intrinsics.checkNotNullParameter(out, "out");
        // Must stay in the exact order createFromParcel reads; flags is unused since only strings
        // are written.
        out.writeString(this.tokenPrice);
        out.writeString(this.addedOnTime);
        out.writeString(this.tokenHexColor);
        out.writeString(this.deleted);
        out.writeString(this.addedOnDate);
        out.writeString(this.id);
        out.writeString(this.email);
        out.writeString(this.status);
    }
}
