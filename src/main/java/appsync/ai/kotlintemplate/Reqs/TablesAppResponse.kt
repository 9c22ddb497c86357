/*
 * Holds a Gson-mapped response made of a message, an optional status flag and a list of table
 * items, and lets it travel through an Android Parcel. writeToParcel writes message, then status,
 * then the list. TablesAppResponseCreator.createFromParcel reads them back in that same order,
 * since a Parcel stores no field names. Any change to one side must be mirrored on the other. Each
 * nullable value and each list element is preceded by a 0/1 presence int, so nulls survive the
 * round trip.
 */
package appsync.ai.kotlintemplate.Reqs

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.model.TablesResponseItem
import com.google.gson.annotations.SerializedName

@Keep
data class TablesAppResponse(

    @SerializedName("message")
    val message: String? = null,

    @SerializedName("status")
    val status: Boolean? = null,

    @SerializedName("tables_response")
    val tablesResponse: List<TablesResponseItem?>? = null
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TablesAppResponse> = TablesAppResponseCreator()
    }
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeString(message)
            // A null status takes one int (0), while a present one takes two: a true status is
            // written as 1,1 and a false one as 1,0.
            if (status == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(if (status) 1 else 0)
            }
            if (tablesResponse == null) {
                writeInt(0)
            } else {
                writeInt(1)
                // The count comes before the elements so the reader can presize its ArrayList and
                // know how many presence markers follow.
                out.writeInt(tablesResponse.size)
                tablesResponse.forEach {
                    if (it == null) {
                        out.writeInt(0)
                    } else {
                        out.writeInt(1)
                        // Each item writes its own bytes, and they must match what
                        // TablesResponseItem.CREATOR reads back.
                        it.writeToParcel(out, flags)
                    }
                }
            }
        }
    }

    class TablesAppResponseCreator : Parcelable.Creator<TablesAppResponse> {
        override fun createFromParcel(parcel: Parcel): TablesAppResponse {
            val message: String? = parcel.readString()
            // Any nonzero marker means present; only then is a second int consumed, and it gives
            // true unless it is 0.
            val status: Boolean? = when (parcel.readInt()) {
                0 -> null
                else -> parcel.readInt() != 0
            }
            var tablesResponse: ArrayList<TablesResponseItem?>? = null
            // A 0 marker restores a null list, while marker 1 with size 0 gives an empty list
            // rather than null.
            if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                tablesResponse = ArrayList(size)
                for (i in 0 until size) {
                    tablesResponse.add(
                        when (parcel.readInt()) {
                            0 -> null
                            else -> TablesResponseItem.CREATOR.createFromParcel(parcel)
                        }
                    )
                }
            }
            return TablesAppResponse(message, status, tablesResponse
            )
        }
        override fun newArray(size: Int): Array<TablesAppResponse?> = arrayOfNulls(size)
    }
}
