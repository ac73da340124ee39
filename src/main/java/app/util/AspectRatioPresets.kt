/*
 * Builds a fresh list of crop presets, each one string of four fields split by " x ": width,
 * height, a label and a tag such as a ratio or a platform name. The object forwards to the
 * top-level function for callers that need a static-style call.
 */
package app.util

fun getAspectRatioPresets(isUcrop: Boolean): ArrayList<String> {
	
	val settings = arrayListOf<String>()
	
	// Runs before addAll, so "Free" lands at index 0 and shifts every other preset by one: 27
	// entries when the flag is true, 26 when it is false.
	if (isUcrop) {
		settings.add(("2048 x 2048 x Free x Free"))
	}
	
	settings.addAll(
		listOf(
			("2048 x 2048 x Square x 1:1"),
			("1242 x 2208 x Smartphone x phone"),
			("1080 x 1080 x Square x instagram"),
			("1080 x 1350 x Portrait x instagram"),
			("1080 x 566 x Landscape x instagram"),
			("2048 x 1024 x Wide x 2:1"),
			("2048 x 683 x Extra Wide x 3:1"),
			("2048 x 1365 x Mid Width x 3:2"),
			("1536 x 2048 x Portrait x 3:4"),
			("2048 x 1152 x Cinematic x 16:9"),
			("1600 x 1600 x Square x facebook"),
			("1702 x 630 x Cover x facebook"),
			("1200 x 627 x Post x facebook"),
			("2220 x 1500 x Brand cover x pinterest"),
			("1200 x 1800 x Post x pinterest"),
			("1024 x 512 x Post x twitter"),
			("1500 x 500 x Cover x twitter"),
			("1080 x 2340 x Geo Filter x snapchat"),
			("1400 x 800 x Post x linkedin"),
			("1280 x 720 x Thumbnail x youtube"),
			("3360 x 840 x Cover x E"),
			("1200 x 1000 x Medium Rectangle x google"),
			("1344 x 1120 x Large Rectangle x google"),
			("728 x 90 x Leaderboard x google"),
			("900 x 1800 x Half Page x google"),
			("1280 x 400 x Large Mobile Banner x google")
		)
	)
	
	return settings
}

/**
 * Adds nothing of its own; each call builds and returns a new list.
 */
object AspectRatioPresets {
	fun getAspectRatioPresets(isUcrop: Boolean): ArrayList<String> = app.util.getAspectRatioPresets(isUcrop)
}
