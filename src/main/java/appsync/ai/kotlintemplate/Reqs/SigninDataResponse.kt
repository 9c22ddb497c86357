/*
 * Holds a sign-in reply with one nested object, a message and a status flag, filled by Gson and
 * passed as a Parcelable in the order nested object, message, status.
 */
package appsync.ai.kotlintemplate.Reqs

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import app.model.SigninResponse

@Keep
data class SigninDataResponse(

	@field:SerializedName("signin_response")
	val signinResponse: SigninResponse? = null,

	@field:SerializedName("message")
	val message: String? = null,

	@field:SerializedName("status")
	val status: Boolean? = null
) : Parcelable {
	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		if (signinResponse == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			// The nested object's data follows its 1 marker directly, so the reader must call
			// SigninResponse.CREATOR right after seeing that marker.
			signinResponse.writeToParcel(parcel, flags)
		}
		parcel.writeString(message)
		if (status == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeInt(if (status) 1 else 0)
		}
	}

	class SigninDataResponseCreator : Parcelable.Creator<SigninDataResponse> {
		override fun createFromParcel(`in`: Parcel): SigninDataResponse {
			val signinResponse = if ((`in`.readInt() == 0)) null else SigninResponse.CREATOR.createFromParcel(`in`)
			val message = `in`.readString()
			val status = if ((`in`.readInt() == 0)) null else (`in`.readInt() != 0)
			return SigninDataResponse(signinResponse, message, status)
		}

		override fun newArray(n: Int): Array<SigninDataResponse?> {
			return arrayOfNulls(n)
		}
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<SigninDataResponse> = SigninDataResponseCreator()
	}
}
