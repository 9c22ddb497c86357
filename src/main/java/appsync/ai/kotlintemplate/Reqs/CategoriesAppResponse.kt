/*
 * Gson-mapped JSON reply holding an optional CategoriesiResponseItem list, plus a message and
 * status whose constructor defaults are empty and false.
 */
package appsync.ai.kotlintemplate.Reqs

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CategoriesAppResponse(

	@field:SerializedName("categories_response")
	val categoriesResponse: List<CategoriesiResponseItem>?,

	@field:SerializedName("message")
	val message: String = "",

	@field:SerializedName("status")
	val status: Boolean = false
)
