/*
 * Holds a Gson-mapped orders reply, with a nullable OrdersResponseItem list, a message and a
 * status, and writes it to or rebuilds it from an Android Parcel. Both directions follow one fixed
 * order: list flag, size, item flags and items, message, then status flag and value. The two
 * methods therefore have to change together.
 */
package appsync.ai.kotlintemplate.Reqs

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import app.model.OrdersResponseItem

@Keep
data class OrdersAppResponse(

	@SerializedName("orders_response")
	val ordersResponse: List<OrdersResponseItem?>? = null,

	@SerializedName("message")
	val message: String? = null,

	@SerializedName("status")
	val status: Boolean? = null
) : Parcelable {
	override fun writeToParcel(out: Parcel, flags: Int) {
		// Presence flag for the list, then its size and a presence flag before each item
		if (ordersResponse == null) {
			out.writeInt(0)
		} else {
			out.writeInt(1)
			out.writeInt(ordersResponse.size)
			for (item in ordersResponse) {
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
		val CREATOR = object : Parcelable.Creator<OrdersAppResponse> {
			override fun createFromParcel(parcel: Parcel): OrdersAppResponse {
				val ordersResponse: ArrayList<OrdersResponseItem?>?
				if (parcel.readInt() == 0) {
					ordersResponse = null
				} else {
					val size = parcel.readInt()
					// Each item is read only after its own flag of 1, so a null entry costs one
					// int and keeps its position in the list.
					ordersResponse = ArrayList(size)
					for (index in 0 until size) {
						ordersResponse.add(
							if (parcel.readInt() == 0) null
							else OrdersResponseItem.CREATOR.createFromParcel(parcel)
						)
					}
				}
				val message = parcel.readString()
				// When the first int is 0 the second is never read, giving null. Otherwise the
				// next int gives true for 1 and false for 0.
				val status = if (parcel.readInt() != 0) parcel.readInt() != 0 else null
				return OrdersAppResponse(ordersResponse, message, status)
			}

			override fun newArray(size: Int): Array<OrdersAppResponse?> {
				return arrayOfNulls(size)
			}
		}
	}
}
