/*
 * Exercises the Room TemplateDatabase in memory, with main-thread queries allowed. Each test gets
 * its own database and closes it afterwards. The tests cover seeding the default data twice, the
 * order the template and package queries return, round-tripping a background package's meta and
 * items including nulls, and removing a favourite graphics package.
 */
package com.tordevik.postro.room

import androidx.room.Room
import org.robolectric.RuntimeEnvironment
import android.content.Context
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TemplateDatabaseTest {
    private val context = RuntimeEnvironment.getApplication() as Context
    /**
     * JUnit makes a new instance for each test, so this field gives each test an empty database.
     */
    private val db = Room.inMemoryDatabaseBuilder(context, TemplateDatabase::class.java)
        .allowMainThreadQueries().build()

    @After
    fun close() = db.close()

    @Test
    fun insertsTheBundledFontsOnceInFileOrder() {
        db.insertDefaultAppData(context)
        // The second call must add nothing: exactly two font packages are expected afterwards.
        db.insertDefaultAppData(context)

        val fonts = db.getFontDao().findByVisible()
        assertEquals(listOf("arvo", "carrois_gothic"), fonts.map { it.packageName })
        // orderBy follows the order of the bundled file, counting from 0.
        assertEquals(listOf(0, 1), fonts.map { it.orderBy })
        // Index 1 is the second font item of the first package.
        assertEquals("Arvo-Bold.ttf", fonts[0].items!![1].fontName)
    }

    @Test
    fun listsComeBackInTheOrderTheScreensShow() {
        val items = db.templateItemDao
        // Inserted out of order, 20, 30, 10, so the descending query must reorder them to 30, 20,
        // 10.
        listOf(20L, 30L, 10L).forEach { order ->
            items.insert(TemplateItem("t$order").apply { itemOrder = order })
        }
        assertEquals(listOf("t30", "t20", "t10"), items.getTemplatesInDescendingOrder().map { it.title })

        val packages = db.templatePackageDataDao
        packages.insertAll(
            TemplatePackageData(1, "b").apply { categoryId = 1; orderBy = 2; primaryIndex = 1 },
            TemplatePackageData(2, "a").apply { categoryId = 1; orderBy = 1; primaryIndex = 2 },
            TemplatePackageData(3, "c").apply { categoryId = 2; orderBy = 0; primaryIndex = 3 })
        // Category 1 is expected sorted by orderBy ascending: "a" (1) before "b" (2), while "c" in
        // category 2 is left out.
        assertEquals(listOf("a", "b"), packages.getAll(1).map { it.title })
    }

    @Test
    fun backgroundPackageKeepsItsMetaAndItems() {
        val item = BackgroundItem(7, 1, "backgrounds/thumbs/7.png", "backgrounds/original/7.png")
        db.getBackgroundPackageDao().insertAll(
            BackgroundPackage(JsonMeta().apply { count = 1 }, listOf(item)), BackgroundPackage())

        val stored = db.getBackgroundPackageDao().getAll()
        assertEquals(1, stored[0].meta!!.count)
        assertEquals(listOf(item), stored[0].data)
        // The second, empty package must come back with null meta and data, not with empty values.
        assertTrue(stored[1].meta == null && stored[1].data == null)
    }

    @Test
    fun favouriteGraphicsPackageCanBeRemoved() {
        val favourites = db.getGraphicsPackageFavoriteData()
        favourites.insertFavorite(5, System.currentTimeMillis())
        // The two timestamps differ by one millisecond; 5 is expected before 6.
        favourites.insertFavorite(6, System.currentTimeMillis() + 1)
        assertEquals(listOf(5, 6), favourites.getAll().map { it.categoryId })

        favourites.deleteFavorite(5)
        assertEquals(listOf(6), favourites.getAll().map { it.categoryId })
    }
}
