/*
 * Room access to BackgroundPackage rows: vararg insert, delete by primary key, read all, and wipe
 * the whole table.
 */
package com.tordevik.postro.room

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query

@Dao
interface BackgroundPackageDao{
    @Insert
    fun insertAll(vararg backgroundPackage: BackgroundPackage)

    @Delete
    fun delete(backgroundPackage: BackgroundPackage)

    @Query("SELECT * FROM BackgroundPackage")
    fun getAll(): List<BackgroundPackage>

    @Query("DELETE FROM BackgroundPackage")
    fun deleteAllRecords()

}
