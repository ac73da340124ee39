/*
 * Room database over quote.db that serves the template, font, favorite and background DAOs through
 * one shared instance. getDatabase builds it once under a class lock. insertDefaultAppData then
 * seeds fonts from a bundled JSON asset and records in AppSetupState that this is done. Room
 * rejects queries on the main thread unless the builder allows them, and this builder does not, so
 * seeding must run on a background thread.
 */
package com.tordevik.postro.room

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.util.AppSetupState
import app.util.readAssetText
import com.google.gson.Gson

/**
 * Schema version 5 covers these six tables; raising the version needs a matching Migration
 * registered on the builder.
 */
@Database(
    entities = [TemplatePackageData::class,
        Fonts::class,
        TemplateItem::class, GraphicsPackageFavoriteData::class,BackgroundPackage::class,BackgroundItem::class],
    version = 5, exportSchema = false
)
abstract class TemplateDatabase : RoomDatabase() {


    abstract val templatePackageDataDao: TemplatePackageDataDao
    abstract fun getFontDao(): FontDao
    abstract val templateItemDao: TemplateItemDao

    abstract fun getGraphicsPackageFavoriteData(): GraphicsPackageFavoriteDataDao

    abstract fun getBackgroundPackageDao(): BackgroundPackageDao
    abstract fun getBackgroundPackageItemDao(): BackgroundPackageItemDao



    /**
     * Parses the asset as an array of Fonts and gives element i orderBy i, so the third font in
     * the file gets 2. All fonts are marked visible, and the method reports success when the DAO's
     * insert result is not empty.
     */
    private fun insertNewFontStore(context: Context): Boolean {
        val array = Gson().fromJson(
            readAssetText(
                context, "json/postro_fonts.json"
            ), Array<Fonts>::class.java
        )
        var i = 0
        val length = array.size
        while (i < length) {
            val fontStoreData = array[i]
            fontStoreData.orderBy = i
            fontStoreData.visible = true
            i++
        }
        return getFontDao().insert(array).isNotEmpty()
    }

    fun insertDefaultAppData(context: Context) {

        // The flag is set only after a non-empty insert, so an empty or failed insert leaves it
        // unset and the next call tries again.
        if (!AppSetupState.isDefaultDataInserted(context)) {
            if (insertNewFontStore(context)) {
                AppSetupState.markDefaultDataInserted(context)
            }

        }

    }


    companion object {
        @Volatile
        private var INSTANCE: TemplateDatabase? = null
        fun getDatabase(context: Context): TemplateDatabase? {
            if (INSTANCE == null) {
                synchronized(TemplateDatabase::class.java) {
                    // Checked again inside the lock, so two threads that both pass the first check
                    // still build only one database.
                    if (INSTANCE == null) {
                        INSTANCE =
                            Room.databaseBuilder(context, TemplateDatabase::class.java, "quote.db")
                                .addMigrations(MIGRATION_4_5)
                                .build()
                    }
                }
            }
            return INSTANCE
        }

        /**
         * Upgrading from version 4 drops five tables that are no longer entities; DROP TABLE has
         * no IF EXISTS here, so each table must exist.
         */
        private val MIGRATION_4_5: Migration = object : Migration(4, 5) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("DROP TABLE TemplateCategoryData")
                database.execSQL("DROP TABLE FontStoreCategoryData")
                database.execSQL("DROP TABLE FontStoreCategoryItemData")
                database.execSQL("DROP TABLE GraphicsPackageData")
                database.execSQL("DROP TABLE GraphicsPackageItemsData")
            }
        }
    }
}
