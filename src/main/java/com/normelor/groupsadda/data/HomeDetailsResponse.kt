/*
 * Gson maps the JSON keys data, status, message and is_email_verified onto these properties, and
 * homeData is null when data is absent.
 */
package com.normelor.groupsadda.data

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class HomeDetailsResponse (

    @SerializedName("data") val homeData : ArrayList<HomeData>? = null,
    @SerializedName("status") val status : String,
    @SerializedName("message") val message : String,
    @SerializedName("is_email_verified") val isEmailVerified : Boolean
)
