package zip

/**
 * Result of unpacking `<dir>/<name>.zip` into the folder `<dir>/<name>`, given on the main thread.
 */
interface ZipExtractCallback {

    /**
     * @param folderPath  The folder the entries went to; the archive is `"$folderPath.zip"`.
     * @param fileName  The folder's name.
     */
    fun onSuccess(folderPath: String, fileName: String)

    /**
     * @param retry  For [extractZip]: true when java.util.zip could not read the archive, so the
     * other extractor may. For [extractZipAlternative]: the value its caller passed.
     */
    fun onError(throwable: Throwable, retry: Boolean)
}
