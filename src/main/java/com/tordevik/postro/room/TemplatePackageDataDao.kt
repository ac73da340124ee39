/*
 * Reads, inserts and deletes TemplatePackageData rows per category; insertAll returns the new row
 * IDs in argument order and deleteAllData the number of rows removed.
 */
package com.tordevik.postro.room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface TemplatePackageDataDao {
    @Insert
    fun insertAll(vararg templatePackageData: TemplatePackageData): List<Long>

    @Query("SELECT * FROM TemplatePackageData WHERE categoryId=:categoryId ORDER BY orderBy")
    fun getAll(categoryId: Int): List<TemplatePackageData>

    @Query("DELETE FROM TemplatePackageData WHERE categoryId=:categoryId")
    fun deleteAllData(categoryId: Int): Int
}
