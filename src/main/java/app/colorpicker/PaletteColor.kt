/*
 * Gson model holding one palette entry's color string from JSON.
 */
package app.colorpicker

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PaletteColor {
    @SerializedName("color")
    @Expose
    var color: String? = null
        private set
}
