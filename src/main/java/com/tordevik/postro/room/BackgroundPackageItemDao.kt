/*
 * Room access to BackgroundItem rows: vararg insert, delete by primary key, read all, and wipe the
 * whole table.
 */
package com.tordevik.postro.room

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query

@Dao
interface BackgroundPackageItemDao{
    @Insert
    fun insertAll(vararg backgroundItem: BackgroundItem)

    @Delete
    fun delete(backgroundItem: BackgroundItem)

    @Query("SELECT * FROM BackgroundItem")
    fun getAll(): List<BackgroundItem>



    @Query("DELETE FROM BackgroundItem")
    fun deleteAllRecords()
}
