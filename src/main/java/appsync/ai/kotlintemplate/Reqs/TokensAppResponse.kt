/*
 * Holds a Gson-mapped response made of a list of token items, a message and an optional status
 * flag, and lets it travel through an Android Parcel. writeToParcel writes the list first, then
 * the message, then the status. TokensAppResponseCreator.createFromParcel must consume them in
 * exactly that order. Nullable values and each null list element are marked with a leading 0/1
 * int, so null and present values come back as they were written.
 */
package appsync.ai.kotlintemplate.Reqs

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.model.TokensResponseItem
import com.google.gson.annotations.SerializedName

@Keep
data class TokensAppResponse(

    @SerializedName("tokens_response")
    val tokensResponse: List<TokensResponseItem?>? = null,

    @SerializedName("message")
    val message: String? = null,

    @SerializedName("status")
    val status: Boolean? = null
) : Parcelable {
    companion object {
        /**
         * Exposed as a static field so Android's Parcel unmarshalling can find it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<TokensAppResponse> = TokensAppResponseCreator()
    }
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            if (tokensResponse == null) {
                writeInt(0)
            } else {
                writeInt(1)
                // For example, a list [item, null] is written as 1, 2, 1, the item's bytes, then
                // 0.
                out.writeInt(tokensResponse.size)
                tokensResponse.forEach {
                    if (it == null) {
                        out.writeInt(0)
                    } else {
                        out.writeInt(1)
                        // The item's own format has to match TokensResponseItem.CREATOR, which the
                        // reader calls for each present element.
                        it.writeToParcel(out, flags)
                    }
                }
            }
            writeString(message)
            if (status == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(if (status) 1 else 0)
            }
        }
    }

    class TokensAppResponseCreator : Parcelable.Creator<TokensAppResponse> {
        override fun createFromParcel(parcel: Parcel): TokensAppResponse {
            var tokensResponse: ArrayList<TokensResponseItem?>? = null
            // A 0 marker leaves the list null; a size of 0 yields an empty ArrayList instead.
            if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                tokensResponse = ArrayList(size)
                for (i in 0 until size) {
                    tokensResponse.add(
                        when (parcel.readInt()) {
                            0 -> null
                            else -> TokensResponseItem.CREATOR.createFromParcel(parcel)
                        }
                    )
                }
            }
            val message: String? = parcel.readString()
            // A second int is read only when the first is nonzero; a null status therefore costs
            // one int and a present one costs two.
            val status: Boolean? = when (parcel.readInt()) {
                0 -> null
                else -> parcel.readInt() != 0
            }
            return TokensAppResponse(tokensResponse, message, status
            )
        }
        override fun newArray(size: Int): Array<TokensAppResponse?> = arrayOfNulls(size)
    }
}
