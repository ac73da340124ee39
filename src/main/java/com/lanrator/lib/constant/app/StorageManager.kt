/*
 * Builds and creates the app's storage folders: private subfolders such as background/, fonts/ and
 * json/ under the internal files directory, and public folders under the shared Pictures and
 * Downloads directories. Each per-feature getter appends its subfolder name to the base path from
 * getDataDirectory, creates the folder if it is missing, and returns the path with a trailing
 * slash, or null when an exception is thrown. The save-file helpers join a folder name with its
 * slashes removed to the current time in milliseconds to form image file names. No state is kept
 * between calls.
 */
package com.lanrator.lib.constant.app

import android.content.Context
import android.os.Environment

import java.io.File

object StorageManager {

    /**
     * Returns the app-private files directory, creating it first if it does not exist yet.
     */
    private fun getAppInternalDirectory(context: Context): File {
        val directory = context.filesDir
        if (!directory.exists()) {
            directory.mkdirs()
        }
        return directory
    }

    /**
     * Returns the internal files path with a trailing slash. Only if that step throws does it fall
     * back to the app's external "files" directory, creating it if needed. When no external
     * directory is available it returns an empty string.
     */
    private fun getDataDirectory(context: Context): String {
        return try {
            getAppInternalDirectory(context).absolutePath + "/"
        } catch (e: Exception) {
            val externalDir = context.getExternalFilesDir("files")
            if (externalDir != null) {
                if (!externalDir.exists()) {
                    externalDir.mkdirs()
                }
                externalDir.absolutePath + "/"
            } else ""
        }
    }

    /**
     * Deletes the files directly inside sourceLocation, then the folder itself, and returns the
     * result of that last delete. Only one level is removed: a subfolder that still has contents
     * is not deleted, so the final delete then returns false. For a plain file listFiles is null,
     * so only that file is deleted. Exceptions are printed and reported as false.
     */
    fun deleteListOfFiles(sourceLocation: String): Boolean {
        return try {
            val sourcefile = File(sourceLocation)
            if (sourcefile.listFiles() != null && sourcefile.listFiles()!!.isNotEmpty()) {
                for (filename in sourcefile.listFiles()!!) {
                    filename.delete()
                }
            }
            sourcefile.delete()
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Same pattern as the other per-feature getters below: the result ends with "/", so callers
     * can append a file name directly, and null means an exception was thrown while building or
     * creating the path.
     */
    fun getBackgroundDirectory(context: Context): String? {
        return try {
            val backGroundDirectory = getDataDirectory(context) + "background/"
            if (!File(backGroundDirectory).exists()) {
                File(backGroundDirectory).mkdirs()
            }
            backGroundDirectory
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Shared Pictures directory on external storage, created if missing.
     */
    fun getExternalPublicDirectory(): File {
        val folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        if (!folder.exists()) {
            folder.mkdirs()
        }
        return folder
    }

    /**
     * Root of shared external storage, returned as is without creating anything.
     */
    fun getExternalStorageDirectory(): File {
        return Environment.getExternalStorageDirectory()
    }

    fun getExternalStorageDownloadDirectory(): File {
        val folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        if (!folder.exists()) {
            folder.mkdirs()
        }
        return folder
    }

    fun getFontCacheDirectory(context: Context): String? {
        return try {
            val fontCacheDirectory = getDataDirectory(context) + "font_cache/"
            if (!File(fontCacheDirectory).exists()) {
                File(fontCacheDirectory).mkdirs()
            }
            fontCacheDirectory
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun getFontDirectory(context: Context): String? {
        return try {
            val graphics = getDataDirectory(context) + "fonts/"
            if (!File(graphics).exists()) {
                File(graphics).mkdirs()
            }
            graphics
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun getGraphicsDirectory(context: Context): String? {
        return try {
            val graphics = getDataDirectory(context) + "graphics/"
            if (!File(graphics).exists()) {
                File(graphics).mkdirs()
            }
            graphics
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun getJsonPath(context: Context): String? {
        return try {
            val jsonDirectory = getDataDirectory(context) + "json/"
            if (!File(jsonDirectory).exists()) {
                File(jsonDirectory).mkdirs()
            }
            jsonDirectory
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun getMyCacheDirectory(context: Context): String? {
        return try {
            val timeGanttChartDirectory = getDataDirectory(context) + "my_cache/"
            if (!File(timeGanttChartDirectory).exists()) {
                File(timeGanttChartDirectory).mkdirs()
            }
            timeGanttChartDirectory
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun getMyCreationDirectory(context: Context): String? {
        return try {
            val timeGanttChartDirectory = getDataDirectory(context) + "my_creation/"
            if (!File(timeGanttChartDirectory).exists()) {
                File(timeGanttChartDirectory).mkdirs()
            }
            timeGanttChartDirectory
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Example: folderName "my/art" becomes "myart_<millis>.jpeg" inside Pictures/parentDir. The
     * call resolves to the String overload below, which creates that folder.
     */
    fun getSaveFileNameJPEG(parentDir: String, folderName: String) =
        "${getExternalStorageDirectory(parentDir).absolutePath}/${folderName.replace("/", "")}_" +
                "${System.currentTimeMillis()}.jpeg"

    /**
     * Uses the same naming as getSaveFileNameJPEG, with the extension chosen by isPNG, for example
     * "ab_<millis>.png". Only the File object is built; nothing is written.
     */
    fun getSaveFileNameJPEGorPNG(
        context: Context,
        isPNG: Boolean,
        parentDir: String,
        folderName: String
    ): File {
        val fileName =
            "${folderName.replace("/", "")}_${System.currentTimeMillis()}${if (isPNG) ".png" else ".jpeg"}"
        return File(getExternalStorageDirectory(parentDir), fileName)
    }

    fun getSavedTemplateDirectory(context: Context): String? {
        return try {
            val database = getDataDirectory(context) + "saved_template/"
            if (!File(database).exists()) {
                File(database).mkdirs()
            }
            database
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun getServerTemplateDirectory(context: Context): String? {
        return try {
            val database = getDataDirectory(context) + "server_template/"
            if (!File(database).exists()) {
                File(database).mkdirs()
            }
            database
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Overload taking a folder name: returns Pictures/dirName and creates it, with any parents, if
     * it is missing. Unlike the no-argument version, it does not return the storage root.
     */
    fun getExternalStorageDirectory(dirName: String): File {
        val file = File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
            dirName
        )
        if (!file.exists()) {
            file.mkdirs()
        }
        return file
    }
}
