package zip

/**
 * Result of collecting the font files of an unpacked archive, given on the main thread.
 */
interface ExtractListener {
    fun onError(e: Exception)

    /** @param fontList  The installed font files' paths, in the font folder. */
    fun onFilesExtracted(fontList: ArrayList<String>)
}
