/*
 * Holds a Gson-mapped response made of a message, a list of upload items and an optional status
 * flag, and lets it travel through an Android Parcel. writeToParcel writes message, then the list,
 * then status. UploadsLoadAppResponseCreator.createFromParcel reads the same sequence back, so the
 * two methods must keep identical ordering. The list, its elements and the status each carry a 0/1
 * presence marker, so nulls are restored rather than turned into defaults.
 */
package appsync.ai.kotlintemplate.Reqs

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.model.UploadsLoadResponseItem
import com.google.gson.annotations.SerializedName

@Keep
data class UploadsLoadAppResponse(

    @SerializedName("message")
    val message: String? = null,

    @SerializedName("uploads_load_response")
    val uploadsLoadResponse: List<UploadsLoadResponseItem?>? = null,

    @SerializedName("status")
    val status: Boolean? = null
) : Parcelable {
    companion object {
        /**
         * A static field is needed so Android's Parcel unmarshalling can locate this creator.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<UploadsLoadAppResponse> = UploadsLoadAppResponseCreator()
    }
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeString(message)
            if (uploadsLoadResponse == null) {
                writeInt(0)
            } else {
                writeInt(1)
                // Writing the size first lets the reader know how many element markers to consume.
                out.writeInt(uploadsLoadResponse.size)
                uploadsLoadResponse.forEach {
                    if (it == null) {
                        out.writeInt(0)
                    } else {
                        out.writeInt(1)
                        // These bytes must match UploadsLoadResponseItem.CREATOR, which the reader
                        // calls for each element marked 1.
                        it.writeToParcel(out, flags)
                    }
                }
            }
            if (status == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(if (status) 1 else 0)
            }
        }
    }

    class UploadsLoadAppResponseCreator : Parcelable.Creator<UploadsLoadAppResponse> {
        override fun createFromParcel(parcel: Parcel): UploadsLoadAppResponse {
            val message: String? = parcel.readString()
            var uploadsLoadResponse: ArrayList<UploadsLoadResponseItem?>? = null
            // Marker 0 gives a null list; marker 1 with size 0 gives an empty list.
            if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                uploadsLoadResponse = ArrayList(size)
                for (i in 0 until size) {
                    uploadsLoadResponse.add(
                        when (parcel.readInt()) {
                            0 -> null
                            else -> UploadsLoadResponseItem.CREATOR.createFromParcel(parcel)
                        }
                    )
                }
            }
            // The status is read last here because writeToParcel writes it after the list; a
            // nonzero marker triggers a second read, where 0 means false.
            val status: Boolean? = when (parcel.readInt()) {
                0 -> null
                else -> parcel.readInt() != 0
            }
            return UploadsLoadAppResponse(message, uploadsLoadResponse, status
            )
        }
        /**
         * Returns an array of the requested length filled with nulls, as Parcelable.Creator
         * requires for typed arrays.
         */
        override fun newArray(size: Int): Array<UploadsLoadAppResponse?> = arrayOfNulls(size)
    }
}
