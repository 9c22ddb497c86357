/*
 * Holds a reply with a total count, a message, a list of product items and a status flag. Gson
 * fills it from the serialized names, and it travels between Android components as a Parcelable.
 * writeToParcel writes the fields in declaration order, and the nested creator reads them back in
 * that same order, so both sides must change together. Each nullable value that is not a string is
 * preceded by an int marker: 0 for null and 1 for present.
 */
package appsync.ai.kotlintemplate.Reqs

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import app.model.PosProductResponseItem

@Keep
data class POSProductsDataResponse(

	@field:SerializedName("total_count")
	val totalCount: String? = null,

	@field:SerializedName("message")
	val message: String? = null,

	@field:SerializedName("pos_products_response")
	val posProductsResponse: List<PosProductResponseItem?>? = null,

	@field:SerializedName("status")
	val status: Boolean? = null
) : Parcelable {
	
	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(totalCount)
		parcel.writeString(message)
		// The list writes a marker, then its size, then a marker before each element, so a null
		// list and a list holding nulls stay distinct; for example, [null, item] becomes 1, 2, 0,
		// 1 and then the item's own data.
		if (posProductsResponse == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeInt(posProductsResponse.size)
			for (value in posProductsResponse) {
				if (value == null) {
					parcel.writeInt(0)
					continue
				}
				parcel.writeInt(1)
				value.writeToParcel(parcel, flags)
			}
		}
		if (status == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeInt(if (status) 1 else 0)
		}
	}

	class POSProductsDataResponseCreator : Parcelable.Creator<POSProductsDataResponse> {
		
		override fun createFromParcel(`in`: Parcel): POSProductsDataResponse {
			val totalCount = `in`.readString()
			val message = `in`.readString()
			val posProductsResponse: MutableList<PosProductResponseItem?>?
			if (`in`.readInt() == 0) {
				posProductsResponse = null
			} else {
				val n = `in`.readInt()
				posProductsResponse = ArrayList(n)
				for (i in 0 until n) {
					posProductsResponse.add(if ((`in`.readInt() == 0)) null else PosProductResponseItem.CREATOR.createFromParcel(`in`))
				}
			}
			val status = if ((`in`.readInt() == 0)) null else (`in`.readInt() != 0)
			return POSProductsDataResponse(totalCount, message, posProductsResponse, status)
		}

		override fun newArray(n: Int): Array<POSProductsDataResponse?> {
			return arrayOfNulls(n)
		}
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<POSProductsDataResponse> = POSProductsDataResponseCreator()
	}
}
