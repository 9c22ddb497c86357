/*
 * Holds a Gson-mapped order details reply and carries it across an Android Parcel. The reply is a
 * nullable item list with a message, a total, the total in words and a status. The Parcel layout
 * is positional, so writeToParcel and CREATOR.createFromParcel must walk the fields in the same
 * order. Each OrderDetailsResponseItem writes and reads its own part through its writeToParcel and
 * CREATOR.
 */
package appsync.ai.kotlintemplate.Reqs

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import app.model.OrderDetailsResponseItem

@Keep
data class OrderDetailsAppResponse(

	@SerializedName("order_details_response")
	val orderDetailsResponse: List<OrderDetailsResponseItem?>? = null,

	@SerializedName("message")
	val message: String? = null,

	@SerializedName("order_total")
	val order_total: String? = null,

	@SerializedName("in_words")
	val in_words: String? = null,

	@SerializedName("status")
	val status: Boolean? = null
) : Parcelable {
	override fun writeToParcel(out: Parcel, flags: Int) {
		// Presence flag for the list, then its size and a presence flag before each item
		if (orderDetailsResponse == null) {
			out.writeInt(0)
		} else {
			out.writeInt(1)
			out.writeInt(orderDetailsResponse.size)
			for (item in orderDetailsResponse) {
				if (item == null) {
					out.writeInt(0)
				} else {
					out.writeInt(1)
					item.writeToParcel(out, flags)
				}
			}
		}
		// The three strings go out without flags as message, order_total, then in_words.
		// readString gives back null for any string written as null, and reading them in another
		// order would swap their values.
		out.writeString(message)
		out.writeString(order_total)
		out.writeString(in_words)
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
		val CREATOR = object : Parcelable.Creator<OrderDetailsAppResponse> {
			override fun createFromParcel(parcel: Parcel): OrderDetailsAppResponse {
				val orderDetailsResponse: ArrayList<OrderDetailsResponseItem?>?
				if (parcel.readInt() == 0) {
					orderDetailsResponse = null
				} else {
					val size = parcel.readInt()
					// The size only presizes the ArrayList. An empty list still gets its flag and
					// a zero size, so it comes back empty rather than null.
					orderDetailsResponse = ArrayList(size)
					for (index in 0 until size) {
						orderDetailsResponse.add(
							if (parcel.readInt() == 0) null
							else OrderDetailsResponseItem.CREATOR.createFromParcel(parcel)
						)
					}
				}
				val message = parcel.readString()
				val orderTotal = parcel.readString()
				val inWords = parcel.readString()
				val status = if (parcel.readInt() != 0) parcel.readInt() != 0 else null
				return OrderDetailsAppResponse(orderDetailsResponse, message, orderTotal, inWords, status)
			}

			override fun newArray(size: Int): Array<OrderDetailsAppResponse?> {
				return arrayOfNulls(size)
			}
		}
	}
}
