/*
 * Holds a reply with a list of product items, a message and a status flag, filled by Gson from the
 * serialized names and passed as a Parcelable. The parcel layout is list, then message, then
 * status, and createFromParcel reads in exactly that order.
 */
package appsync.ai.kotlintemplate.Reqs

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import app.model.ProductResponseItem

@Keep
data class ProductsDataResponse(

	@field:SerializedName("products_response")
	val productsResponse: List<ProductResponseItem?>? = null,

	@field:SerializedName("message")
	val message: String? = null,

	@field:SerializedName("status")
	val status: Boolean? = null
) : Parcelable {
	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		if (productsResponse == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeInt(productsResponse.size)
			for (value in productsResponse) {
				if (value == null) {
					parcel.writeInt(0)
					continue
				}
				parcel.writeInt(1)
				value.writeToParcel(parcel, flags)
			}
		}
		parcel.writeString(message)
		if (status == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeInt(if (status) 1 else 0)
		}
	}

	class ProductsDataResponseCreator : Parcelable.Creator<ProductsDataResponse> {
		override fun createFromParcel(`in`: Parcel): ProductsDataResponse {
			val productsResponse: MutableList<ProductResponseItem?>?
			if (`in`.readInt() == 0) {
				productsResponse = null
			} else {
				val n = `in`.readInt()
				productsResponse = ArrayList(n)
				for (i in 0 until n) {
					// A 0 marker gives a null entry and reads no item data; otherwise the item's
					// own creator reads its fields, so that layout must match what
					// value.writeToParcel wrote.
					productsResponse.add(if ((`in`.readInt() == 0)) null else ProductResponseItem.CREATOR.createFromParcel(`in`))
				}
			}
			val message = `in`.readString()
			// Status uses a presence marker and then 1 for true or 0 for false, so null, false and
			// true are read from 0, from 1 0, and from 1 1.
			val status = if ((`in`.readInt() == 0)) null else (`in`.readInt() != 0)
			return ProductsDataResponse(productsResponse, message, status)
		}

		override fun newArray(n: Int): Array<ProductsDataResponse?> {
			return arrayOfNulls(n)
		}
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<ProductsDataResponse> = ProductsDataResponseCreator()
	}
}
