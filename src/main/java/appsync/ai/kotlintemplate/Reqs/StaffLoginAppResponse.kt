/*
 * Holds a staff login reply with a message, one nested object and a status flag, filled by Gson
 * and passed as a Parcelable. The parcel order is message, nested object, status, which differs
 * from the sign-in reply, so each creator reads only its own layout.
 */
package appsync.ai.kotlintemplate.Reqs

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import app.model.StaffLoginResponse

@Keep
data class StaffLoginAppResponse(
	@field:SerializedName("message")
	val message: String? = null,

	@field:SerializedName("staff_login_response")
	val staffLoginResponse: StaffLoginResponse? = null,

	@field:SerializedName("status")
	val status: Boolean? = null

) : Parcelable {
	
	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(message)
		if (staffLoginResponse == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			staffLoginResponse.writeToParcel(parcel, flags)
		}
		if (status == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeInt(if (status) 1 else 0)
		}
	}
	
	class StaffLoginAppResponseCreator : Parcelable.Creator<StaffLoginAppResponse> {
		override fun createFromParcel(`in`: Parcel): StaffLoginAppResponse {
			val message = `in`.readString()
			// A 0 marker means no nested object was written, so nothing more is read before the
			// status marker.
			val staffLoginResponse =  if ((`in`.readInt() == 0)) null else StaffLoginResponse.CREATOR.createFromParcel(`in`)
			val status = if ((`in`.readInt() == 0)) null else (`in`.readInt() != 0)

			return StaffLoginAppResponse(
				message,
				staffLoginResponse,
				status
			)
		}

		/**
		 * Returns an array of the requested size with every slot null.
		 */
		override fun newArray(n: Int): Array<StaffLoginAppResponse?> {
			return arrayOfNulls(n)
		}
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<StaffLoginAppResponse> = StaffLoginAppResponseCreator()
	}
}
