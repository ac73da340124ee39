/*
 * Reads and writes favorite graphics packages in the GraphicsPackageFavoriteData table, with
 * getAll returning rows by ascending orderBy.
 */
package com.tordevik.postro.room

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query

@Dao
interface GraphicsPackageFavoriteDataDao {
    /**
     * Both insertAll overloads use Room's default ABORT conflict strategy, so an id already in the
     * table makes the call throw.
     */
    @Insert
    fun insertAll(vararg graphicsPackageFavoriteData: GraphicsPackageFavoriteData)

    @Insert
    fun insertAll(data: GraphicsPackageFavoriteData)
    @Delete
    fun delete(data: GraphicsPackageFavoriteData)

    @Query("SELECT * FROM GraphicsPackageFavoriteData ORDER BY orderBy")
    fun getAll(): List<GraphicsPackageFavoriteData>

    /**
     * The order value fills both orderBy and the primary key: insertFavorite(7, 42) writes id 42,
     * orderBy 42, category_id 7, so each call needs an order not yet used as an id.
     */
    @Query("INSERT INTO GraphicsPackageFavoriteData(orderBy, id, category_id) VALUES(:order,:order, :categoryId)")
    fun insertFavorite(categoryId: Int, order: Long)

    /**
     * Removes every row with this category id, however many exist; when none match, nothing
     * changes.
     */
    @Query("DELETE FROM GraphicsPackageFavoriteData WHERE category_id=:categoryId")
    fun deleteFavorite(categoryId: Int)

}
