/*
 * Gson model of a photo author; username and name are nullable, and name defaults to null.
 */
package com.tordevik.postro.unsplash.general

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class UserBean(@field:SerializedName("username") @field:Expose
    var username: String?, @field:SerializedName("name") @field:Expose
    var name: String? = null
)
