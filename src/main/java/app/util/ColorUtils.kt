package app.util

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

/**
 * Retrieves a palette of colors in hex format.
 *
 * The palette includes a variety of colors ranging from grayscale to a full spectrum of hues.
 * Each color is represented as a hexadecimal string.
 *
 * @return An array of hex color strings.
 */
fun getHexPalette(): Array<String> {
	// Builds a new 99-entry array on each call, so callers may change it freely.
	return arrayOf(
		"#FFFFFF", "#000000", "#414141", "#646464", "#969696", "#BEBEBE", "#E1E1E1", "#400000",
		"#8C0000", "#D90000", "#FF2626", "#FF4D4D", "#FF7373", "#FFBFBF", "#663300", "#B25900",
		"#D96D00", "#FF8000", "#FFA64D", "#FFCC99", "#FFDFBF", "#403000", "#8C6900", "#B28500",
		"#D9A300", "#FFBF00", "#FFD24D", "#FFE599", "#304000", "#698C00", "#59B200", "#C9FF26",
		"#B9FF73", "#004030", "#008C69", "#00B285", "#00D9A3", "#26FFC9", "#73FFDC", "#BFFFEF",
		"#003040", "#00698C", "#0085B2", "#00A3D9", "#00BFFF", "#73DCFF", "#BFEFFF", "#002040",
		"#002F5E", "#004284", "#0059B2", "#006DD9", "#4DA6FF", "#99CCFF", "#001A66", "#00008C",
		"#0000D9", "#0040FF", "#4D4DFF", "#330066", "#5900B2", "#8000FF", "#9326FF", "#A64DFF",
		"#B973FF", "#DFBFFF", "#660066", "#8C008C", "#B200B2", "#D900D9", "#FF26FF", "#FF73FF",
		"#FFBFFF", "#853646", "#A84458", "#C57283", "#E0B4BC", "#F0D9DD", "#76623D", "#AA8F5E",
		"#BFAB86", "#D3C6AD", "#EAE3D7", "#4F6743", "#6C8D5C", "#93AF85", "#BCCDB4", "#65406A",
		"#945E9B", "#B893BD", "#DBC8DD", "#366967", "#4B9491", "#71B7B4", "#97CAC8", "#423773",
		"#5A4B9E", "#887CC0", "#B9B1DA"
	)
}

/**
 * Retrieves the color for a specific row number.
 *
 * The color is determined based on the row number modulo 13, cycling through a predefined set of colors.
 *
 * @param row The row number for which the color is requested.
 *
 * @return Integer color value of the RGB color.
 */
fun getRowColor(row: Int): Int {
	// A negative row gives a negative remainder and falls to the dark grey default. Example: row
	// 14 gives 1, so (255, 185, 115); row -1 gives (33, 33, 33). Remainders 1 and 8 give the same
	// color.
	val rgbSet = when (row % 13) {
		0 -> intArrayOf(0, 163, 217)
		1 -> intArrayOf(255, 185, 115)
		2 -> intArrayOf(255, 96, 128)
		3 -> intArrayOf(144, 133, 115)
		4 -> intArrayOf(0, 178, 178)
		5 -> intArrayOf(66, 168, 99)
		6 -> intArrayOf(165, 191, 11)
		7 -> intArrayOf(255, 132, 132)
		8 -> intArrayOf(255, 185, 115)
		9 -> intArrayOf(187, 96, 169)
		10 -> intArrayOf(255, 115, 115)
		11 -> intArrayOf(65, 106, 175)
		12 -> intArrayOf(255, 166, 77)
		else -> intArrayOf(33, 33, 33)
	}
	// Color.rgb always sets full alpha.
	return Color.rgb(rgbSet[0], rgbSet[1], rgbSet[2])
}

/**
 * Parses a hex color string into a RGB value.
 *
 * If the string is invalid, null, or an error occurs during parsing, a default value of Color.BLACK is returned.
 *
 * @return The parsed color as an integer or `Color.BLACK` in case of an error.
 */
fun String?.parseColorOrDefault(): Int {
	return try {
		// A null receiver or a string that Color.parseColor rejects throws, and the catch turns
		// either into black.
		Color.parseColor(this)
	} catch (ex: Exception) {
		Color.BLACK
	}
}

/**
 * Converts a color resource ID to a ColorStateList.
 *
 * @param context The Context used to access resources.
 *
 * @return The ColorStateList for the given resource ID.
 */
fun Int.toColorStateList(context: Context): ColorStateList {
	// The receiver must be a color resource id, not a color int.
	return ColorStateList.valueOf(ContextCompat.getColor(context, this))
}

/**
 * Converts a hex color string to a ColorStateList.
 *
 * @return The ColorStateList representing the hex color.
 */
fun String.hexToColorStateList(): ColorStateList = ColorStateList.valueOf(Color.parseColor(this))

/**
 * Retrieves the color for a given resource ID within an activity context.
 *
 * @param color The resource ID of the color.
 *
 * @return The resolved color as an integer.
 */
@ColorInt
fun AppCompatActivity.getActivityColor(@ColorRes color: Int): Int = ContextCompat.getColor(this, color)

object ColorUtils {
	fun getHexPalette(): Array<String> = app.util.getHexPalette()

	fun getRowColor(row: Int): Int = app.util.getRowColor(row)

	fun parseColorOrDefault(color: String?): Int = color.parseColorOrDefault()

	fun toColorStateList(@ColorRes color: Int, context: Context): ColorStateList = color.toColorStateList(context)

	fun hexToColorStateList(color: String): ColorStateList = color.hexToColorStateList()

	@ColorInt
	fun getColor(context: Context, @ColorRes color: Int): Int = ContextCompat.getColor(context, color)
}

@ColorInt
fun getActivityColor(context: Context, @ColorRes color: Int): Int = ContextCompat.getColor(context, color)
