/*
 * Holds one cart line as five strings: item name, price, quantity, description and suggestion.
 * Every public construction path ends in the five-argument constructor, which rejects null for
 * each argument, and both setters apply the same check, so no field is ever null. Quantity and
 * suggestion are the only fields that can change after construction. Equality, hashing and the
 * text form cover all five fields.
 */
package app.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CartRequest {
    @NotNull
    private String itemName;
    @NotNull
    private String itemPrice;
    @NotNull
    private String itemQty;
    @NotNull
    private String itemDescription;
    @NotNull
    private String itemSuggestion;
    
    public CartRequest() {
        // Mask 31 is binary 11111, so the delegating constructor turns all five nulls into empty
        // strings before the null checks run; a default instance has every field equal to "".
        this((String)null, (String)null, (String)null, (String)null, (String)null, 31, (DefaultConstructorMarker)null);
    }
    
    public CartRequest(@NotNull String itemName, @NotNull String itemPrice, @NotNull String itemQty, @NotNull String itemDescription, @NotNull String itemSuggestion) {
        super();
        // Each check throws on a null argument before any field is set; the quoted string is only
        // the name shown in the error.
        Intrinsics.checkNotNullParameter(itemName, "item_name");
        Intrinsics.checkNotNullParameter(itemPrice, "item_price");
        Intrinsics.checkNotNullParameter(itemQty, "item_qty");
        Intrinsics.checkNotNullParameter(itemDescription, "item_description");
        Intrinsics.checkNotNullParameter(itemSuggestion, "item_suggetion");
        this.itemName = itemName;
        this.itemPrice = itemPrice;
        this.itemQty = itemQty;
        this.itemDescription = itemDescription;
        this.itemSuggestion = itemSuggestion;
    }
    
    // Default-argument constructor: every bit set in mask replaces that argument with "".
    public CartRequest(String itemName, String itemPrice, String itemQty, String itemDescription, String itemSuggestion, int mask, DefaultConstructorMarker marker) {
        // For example, mask 2 (binary 00010) keeps every argument except price, which becomes "";
        // an argument whose bit is set is dropped even when it is non-null.
        this((mask & 1) != 0 ? "" : itemName,
                (mask & 2) != 0 ? "" : itemPrice,
                (mask & 4) != 0 ? "" : itemQty,
                (mask & 8) != 0 ? "" : itemDescription,
                (mask & 16) != 0 ? "" : itemSuggestion);
    }
    
    @NotNull
    public final String getItemName() {
        return this.itemName;
    }
    
    @NotNull
    public final String getItemPrice() {
        return this.itemPrice;
    }
    
    @NotNull
    public final String getItemQty() {
        return this.itemQty;
    }
    
    @NotNull
    public final String getItemSuggestion() {
        return this.itemSuggestion;
    }
    
    /**
     * Rejects null like the constructor. Because qty feeds equals and hashCode, calling this on an
     * instance held in a hash-based collection changes its hash while it sits there.
     */
    public final void setItemQty(@NotNull String itemQty) {
        Intrinsics.checkNotNullParameter(itemQty, "<set-?>");
        this.itemQty = itemQty;
    }
    
    /**
     * Two requests are equal only when all five strings match; null or any other type gives false.
     */
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof CartRequest)) {
            return false;
        } else {
            CartRequest that = (CartRequest)other;
            if (!Intrinsics.areEqual(this.itemName, that.itemName)) {
                return false;
            } else if (!Intrinsics.areEqual(this.itemPrice, that.itemPrice)) {
                return false;
            } else if (!Intrinsics.areEqual(this.itemQty, that.itemQty)) {
                return false;
            } else if (!Intrinsics.areEqual(this.itemDescription, that.itemDescription)) {
                return false;
            } else if (!Intrinsics.areEqual(this.itemSuggestion, that.itemSuggestion)) {
                return false;
            }
            
            return true;
        }
    }
    
    public final void setItemSuggestion(@NotNull String itemSuggestion) {
        Intrinsics.checkNotNullParameter(itemSuggestion, "<set-?>");
        this.itemSuggestion = itemSuggestion;
    }
    
    /**
     * Fields are never null, so hashCode is called on each directly, with the running sum
     * multiplied by 31 at each step; a default instance, all "" with hash 0, hashes to 0.
     */
    public int hashCode() {
        return (((this.itemName.hashCode() * 31 + this.itemPrice.hashCode()) * 31 + this.itemQty.hashCode()) * 31 + this.itemDescription.hashCode()) * 31 + this.itemSuggestion.hashCode();
    }
    
    @NotNull
    public String toString() {
        // Prints each field after its snake_case key, in constructor order.
        return "CartReq(item_name=" + this.itemName + ", item_price=" + this.itemPrice + ", item_qty=" + this.itemQty + ", item_description=" + this.itemDescription + ", item_suggetion=" + this.itemSuggestion + ')';
    }
}
