/*
 * Room access to the Fonts table, where order_by drives display order and the visible flag is
 * stored as an int that filters reads.
 */
package com.tordevik.postro.room

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

@Dao
interface FontDao {

    @Insert
    fun insert(font: Fonts) : Long

    @Insert
    fun insert(fonts : Array<Fonts>) : List<Long>

    @Delete
    fun delete(font: Fonts)

    @Query("SELECT * FROM Fonts ORDER BY order_by")
    fun getAll(): List<Fonts>

    @Query("DELETE FROM Fonts")
    fun deleteAll()

    /**
     * Only rows whose visible is exactly 1 are returned, sorted the same way as getAll.
     */
    @Query("SELECT * FROM Fonts WHERE visible=1 ORDER BY order_by")
    fun findByVisible(): List<Fonts>

    @Query("UPDATE Fonts SET visible=:visible WHERE id=:id")
    fun updateFontVisibility(id: Int, visible: Int)

    /**
     * Clears is_paid on every row at once, with no condition.
     */
    @Query("UPDATE Fonts SET is_paid=0")
    fun updateFontPurchase()

    @Query("SELECT MIN(order_by) FROM Fonts")
    fun getMinOrderIndex(): Int

    @Update
    fun updateLogoItem(font: Fonts)

    /**
     * Returns how many rows have this package name, so 0 means none exist.
     */
    @Query("SELECT COUNT(*) FROM Fonts WHERE package_name=:packageName")
    fun isFontExist(packageName: String): Int

    @Query("DELETE FROM Fonts WHERE id= :fontId")
    fun deleteById(fontId: Int)

    /**
     * Resets every row to order_by = id - 1000 and makes it visible; for example, id 1005 gets
     * order 5.
     */
    @Query("UPDATE Fonts SET order_by = id-1000, visible = 1")
    fun updateOrder()

    @Query("UPDATE Fonts SET order_by=:new_order, visible=:visibility WHERE id =:id")
    fun updateItemByID(id: Int, new_order:Int, visibility:Int)

}
