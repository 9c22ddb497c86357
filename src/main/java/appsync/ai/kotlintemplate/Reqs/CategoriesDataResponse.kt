/*
 * Holds a Gson-mapped category reply in which every field may be null, and copies it through an
 * Android Parcel. writeToParcel and CREATOR.createFromParcel must stay mirror images of each
 * other. Both go in this order: list flag, size, each item's flag and the item, the message
 * string, then the status flag and value. Adding or reordering a field means changing both methods
 * the same way.
 */
package appsync.ai.kotlintemplate.Reqs

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import app.model.CategoriesResponseItem

@Keep
data class CategoriesDataResponse(

	@SerializedName("categories_response")
	val categoriesResponse: List<CategoriesResponseItem?>? = null,

	@SerializedName("message")
	val message: String? = null,

	@SerializedName("status")
	val status: Boolean? = null
) : Parcelable {
	override fun writeToParcel(out: Parcel, flags: Int) {
		// Presence flag for the list, then its size and a presence flag before each item
		if (categoriesResponse == null) {
			out.writeInt(0)
		} else {
			out.writeInt(1)
			out.writeInt(categoriesResponse.size)
			for (item in categoriesResponse) {
				if (item == null) {
					out.writeInt(0)
				} else {
					out.writeInt(1)
					item.writeToParcel(out, flags)
				}
			}
		}
		out.writeString(message)
		if (status == null) {
			out.writeInt(0)
		} else {
			out.writeInt(1)
			out.writeInt(if (status) 1 else 0)
		}
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object {
		@JvmField
		val CREATOR = object : Parcelable.Creator<CategoriesDataResponse> {
			override fun createFromParcel(parcel: Parcel): CategoriesDataResponse {
				val categoriesResponse: ArrayList<CategoriesResponseItem?>?
				if (parcel.readInt() == 0) {
					categoriesResponse = null
				} else {
					val size = parcel.readInt()
					// A list of three with a null middle item arrives as 1, 3, 1, item, 0, 1,
					// item, and is rebuilt with the null kept in its place.
					categoriesResponse = ArrayList(size)
					for (index in 0 until size) {
						categoriesResponse.add(
							if (parcel.readInt() == 0) null
							else CategoriesResponseItem.CREATOR.createFromParcel(parcel)
						)
					}
				}
				val message = parcel.readString()
				// Status uses two ints only when it is present, so true reads as 1 then 1, while
				// null reads as a single 0.
				val status = if (parcel.readInt() != 0) parcel.readInt() != 0 else null
				return CategoriesDataResponse(categoriesResponse, message, status)
			}

			override fun newArray(size: Int): Array<CategoriesDataResponse?> {
				return arrayOfNulls(size)
			}
		}
	}
}
