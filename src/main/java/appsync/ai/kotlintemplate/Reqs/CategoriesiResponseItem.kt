/*
 * One category entry read from JSON by Gson, holding title, deleted, id and email as strings that
 * default to empty in the constructor.
 */
package appsync.ai.kotlintemplate.Reqs

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CategoriesiResponseItem(

	@field:SerializedName("category_title")
	val categoryTitle: String = "",

	@field:SerializedName("deleted")
	val deleted: String = "",

	@field:SerializedName("id")
	val id: String = "",

	@field:SerializedName("email")
	val email: String = ""
)
