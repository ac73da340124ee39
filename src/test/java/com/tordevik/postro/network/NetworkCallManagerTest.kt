/*
 * Runs NetworkCallManager's recent-photos, search and download-location requests against a local
 * content server that is started once for the class and stopped after it. Each request goes
 * through await, which hands the listener a list to fill and pumps the main looper until a result
 * arrives or ten seconds pass. Every request uses the base URL and access key from the app's
 * string resources. Listener methods that should not be called throw an AssertionError.
 */
package com.tordevik.postro.network

import com.tordevik.postro.startContentServer
import android.content.Context
import android.os.Looper
import com.paulomidia.R
import com.tordevik.postro.unsplash.download.DownloadBean
import com.tordevik.postro.unsplash.download.DownloadListener
import com.tordevik.postro.unsplash.recent.RecentQueryResponse
import com.tordevik.postro.unsplash.recent.UnsplashRecentPhotoInterface
import com.tordevik.postro.unsplash.search.SearchQueryBean
import com.tordevik.postro.unsplash.search.UnsplashSearchPhotoInterface
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.ContentServer
import java.io.File

/** The photo screen's three calls against the stand-in photo API. */
@RunWith(RobolectricTestRunner::class)
class NetworkCallManagerTest {
    /**
     * Base URL and access key are read once from string resources and passed to every request.
     */
    private val context = RuntimeEnvironment.getApplication() as Context
    private val base = context.getString(R.string.unsplash_base_api)
    private val key = context.getString(R.string.unsplash_access_key)

    /** Runs the main looper, where the callbacks land, until one has come. */
    private fun <T> await(start: (MutableList<T>) -> Unit): T {
        // Filled by whichever listener method the request ends with.
        val got = mutableListOf<T>()
        start(got)
        val end = System.currentTimeMillis() + 10_000
        // Idles the main looper so posted callbacks run, and sleeps between passes so the request
        // can progress on its own thread.
        while (got.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // single() fails both when nothing came before the ten-second deadline and when more than
        // one result came.
        return got.single()
    }

    /**
     * Asks for one page of recent photos; page and perPage go straight to the request.
     */
    private fun recent(page: Int, perPage: Int) = await<List<RecentQueryResponse>> { got ->
        NetworkCallManager().getRecentPhotos(base, key, page, perPage, object : UnsplashRecentPhotoInterface() {
            override fun getRecentPhotoList(photo_list: List<RecentQueryResponse>?) { got.add(photo_list!!) }
            override fun onFetchingData() {}
            // An error here throws, so an unexpected failure ends the test instead of waiting out
            // the deadline.
            override fun onError(throwable: Throwable) { throw AssertionError(throwable) }
        })
    }

    /**
     * Searches for query on page 1 with up to 80 results.
     */
    private fun search(query: String) = await<SearchQueryBean> { got ->
        NetworkCallManager().getSearchPhotos(base, key, query, 1, 80, object : UnsplashSearchPhotoInterface() {
            override fun getRecentPhotoList(searchQueryBean: SearchQueryBean?) { got.add(searchQueryBean!!) }
            override fun onFetchingData() {}
            override fun onError(throwable: Throwable) { throw AssertionError(throwable) }
        })
    }

    @Test
    fun recentPhotosComeNewestFirstPageByPage() {
        // Page 1 of size 3 holds the three newest photos; page 2 holds only one, so the server has
        // four.
        assertEquals(listOf("p0Qr1St2", "f4Gh5Ij6", "a1Bc2De3"), recent(1, 3).map { it.id })
        val last = recent(2, 3).single()
        assertEquals("k7Lm8No9", last.id)
        assertEquals("anna_k", last.userBean!!.username)
    }

    @Test
    fun aRecentPageTheServerRefusesIsReportedAsAnError() {
        val error = await<Throwable> { got ->
            NetworkCallManager().getRecentPhotos(base + "none/", key, 1, 3, object : UnsplashRecentPhotoInterface() {
                override fun getRecentPhotoList(photo_list: List<RecentQueryResponse>?) { throw AssertionError(photo_list) }
                override fun onFetchingData() {}
                override fun onError(throwable: Throwable) { got.add(throwable) }
            })
        }
        // The failure's message ends with the HTTP status the server gave.
        assertTrue(error.message!!.endsWith("404"))
    }

    @Test
    fun searchFillsTheResultsOfMatchingPhotosOnly() {
        val sea = search("SEA")
        assertEquals(2, sea.total)
        assertEquals(listOf("f4Gh5Ij6", "k7Lm8No9"), sea.searchList!!.map { it.id })
        assertEquals("#2e86de", sea.searchList!![0].color)
        // A query that matches nothing reports no pages at all.
        assertEquals(0, search("desert").total_pages)
    }

    @Test
    fun downloadLocationGivesThePhotoFile() {
        val photo = recent(1, 1).single()
        // Resolves the first recent photo's download location through the listener.
        val bean = await<DownloadBean> { got ->
            NetworkCallManager().getDownloadVolleyPath(context, photo.linksBean!!.download_location!!,
                object : DownloadListener() {
                    override fun onFetchingData() {}
                    override fun getDownloadUrl(downloadBean: DownloadBean) { got.add(downloadBean) }
                    override fun onError(throwable: Throwable) { throw AssertionError(throwable) }
                })
        }
        // The resolved URL equals that photo's thumb URL.
        assertEquals(photo.urlsBean!!.thumb, bean.url)
    }

    companion object {
        /**
         * Shared by every test and stopped once after the last one.
         */
        private var server: ContentServer? = null

        @BeforeClass @JvmStatic
        fun startServer() {
            server = startContentServer()
        }

        @AfterClass @JvmStatic
        fun stopServer() = server!!.stop()
    }
}
