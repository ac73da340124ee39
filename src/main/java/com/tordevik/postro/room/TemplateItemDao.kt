/*
 * Room queries for the TemplateItem table: lookups by row id or a full listing with the newest
 * itemOrder first, plus inserts, updates and deletes.
 */
package com.tordevik.postro.room

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

@Dao
interface TemplateItemDao {

    /**
     * templateItemId is the primary key, so this query and the next two return at most one row.
     */
    @Query("SELECT * FROM TemplateItem WHERE templateItemId = :templateItemId ORDER BY itemOrder DESC LIMIT 8")
    fun findByPackageIdWithOrder(templateItemId: Int): List<TemplateItem>

    @Query("SELECT * FROM TemplateItem WHERE templateItemId=:templateItemId ORDER BY itemOrder DESC")
    fun findByPackageIdWithOrderWithOutLimit(templateItemId: Int): List<TemplateItem>

    @Query("SELECT * FROM TemplateItem WHERE templateItemId = :templateItemId ORDER BY itemOrder DESC")
    fun findById(templateItemId: Int): List<TemplateItem>

    @Query("SELECT * FROM TemplateItem ORDER BY itemOrder DESC")
    fun getTemplatesInDescendingOrder(): List<TemplateItem>

    @Update
    fun update(templates: TemplateItem): Int

    /**
     * Matches rows by zipUrl rather than by id, so every row sharing that zipUrl gets the new
     * thumbnail, order and size.
     */
    @Query("UPDATE TemplateItem SET thumbimage=:thumbPath, itemOrder=:itemOrder, width=:width, height=:height WHERE zipUrl= :logoZipUrl")
    fun updateThumbById(
        thumbPath: String,
        logoZipUrl: String,
        itemOrder: Long,
        width: Int,
        height: Int
    )

    /**
     * Returns the new row id; Room's default conflict strategy aborts on a duplicate key.
     */
    @Insert
    fun insert(templates: TemplateItem): Long


    @Insert
    fun insert(templateItems: Array<TemplateItem>)


    @Update
    fun updateLogoItem(templates: TemplateItem)


    /**
     * Both of these deletes remove the single row with the given id and differ only in parameter
     * type.
     */
    @Query("DELETE FROM TemplateItem WHERE templateItemId = :templateItemId")
    fun deleteAllByPackageId(templateItemId: Int)

    @Query("DELETE FROM TemplateItem WHERE templateItemId = :templateItemId")
    fun deleteAllByItemId(templateItemId: Long)

    @Delete
    fun delete(templates: TemplateItem)


    @Query("DELETE FROM TemplateItem")
    fun deleteAll()

}
