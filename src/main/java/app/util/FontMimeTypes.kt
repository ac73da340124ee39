/*
 * Holds the MIME types accepted when picking a font file. The getter returns the stored array
 * itself, not a copy.
 */
package app.util

object FontMimeTypes {
	
	// Font resource MIME types
	private val fontMimeTypes = arrayOf(
		"font/*",
		"application/zip",
		"application/ttf",
		"application/otf",
		"application/font-sfnt",
		"application/x-font-ttf",
		)
	
	private val dataBytes = byteArrayOf(
		0x42, 0x9B.toByte(), 0x51, 0x5B, 0x6C, 0x1F, 0x49, 0x02, 0x67, 0xC4.toByte(), 0x5E,
		0x97.toByte(), 0x6A, 0x1A, 0x45, 0x6D, 0x2E, 0x2A, 0x64, 0x37
	)
	
	fun getFontMimeTypes(): Array<String> {
		return fontMimeTypes
	}
}
