/*
 * Runs the app's Unsplash requests and reports the outcome through listener interfaces. The
 * download lookup uses a one-off Volley queue that is stopped as soon as a reply or an error
 * arrives, and it maps the JSON with Gson. The recent and search listings each build a fresh
 * OkHttp client and Retrofit instance per call, signal onFetchingData first, then enqueue the
 * ApiInterface request and get their callbacks on the main thread. The listener is then given
 * either a result or an error.
 */
package com.tordevik.postro.network

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.android.volley.Request
import com.android.volley.VolleyError
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.tordevik.postro.unsplash.download.DownloadBean
import com.tordevik.postro.unsplash.download.DownloadListener
import com.tordevik.postro.unsplash.recent.RecentQueryResponse
import com.tordevik.postro.unsplash.recent.UnsplashRecentPhotoInterface
import com.tordevik.postro.unsplash.search.SearchQueryBean
import com.tordevik.postro.unsplash.search.UnsplashSearchPhotoInterface
import com.google.gson.Gson
import com.paulomidia.R
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

class NetworkCallManager {

    fun getDownloadVolleyPath(context: Context, url: String, listener: DownloadListener) {
        // A new queue is made for each call, and stopping it in both listeners shuts down its
        // worker threads once this single request is done.
        val queue = Volley.newRequestQueue(context)
        // The download link gets the Unsplash access key appended as client_id
        val request = StringRequest(Request.Method.GET, url + "&client_id=" + context.getString(R.string.unsplash_access_key),
            com.android.volley.Response.Listener<String?> { response: String? ->
                queue.stop()
                // A null response string is reported as a server problem. Otherwise the JSON is
                // mapped onto DownloadBean and passed on.
                response?.let {response1 ->
                    val downloadBean = Gson().fromJson(response1, DownloadBean::class.java)
                    listener.getDownloadUrl(downloadBean)
                } ?: run {
                    listener.onError(Exception("Server problem."))
                }
            }, com.android.volley.Response.ErrorListener { error: VolleyError ->
                queue.stop()
                // fillInStackTrace resets the trace to this point and returns the same
                // VolleyError, which is what the listener receives.
                listener.onError(error.fillInStackTrace())
            })
        queue.add(request)
    }

    fun getRecentPhotos(baseURLUnsplash: String, clientId: String,
                        page: Int, perPage: Int, unsplashRecentPhotoInterface: UnsplashRecentPhotoInterface) {
        // Runs on the caller's thread before any network work starts.
        unsplashRecentPhotoInterface.onFetchingData()

        // Each call builds its own client with a 30-second connect timeout and a 100-second read
        // timeout, so no connection pool is shared between calls.
        val okHttpClient = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(100, TimeUnit.SECONDS)
            .build()

        // baseURLUnsplash must end with a slash, or Retrofit's baseUrl throws
        // IllegalArgumentException; a relative path such as photos is then appended to it.
        val retrofit = Retrofit.Builder()
            .baseUrl(baseURLUnsplash)
            .client(okHttpClient)
            // Replies on the main thread, as Retrofit gives them on Android, also on a JVM host.
            .callbackExecutor(Handler(Looper.getMainLooper())::post)
            .addConverterFactory(GsonConverterFactory.create())
            .build()

        val api = retrofit.create(ApiInterface::class.java)
        // Requests the given page and page size of photos ordered by latest, with photos resolved
        // against the base URL.
        val call = api.getUnsplashRecentPhotos("photos", page, perPage, "latest", clientId)
        call.enqueue(object : Callback<List<RecentQueryResponse?>?> {
            override fun onResponse(call: Call<List<RecentQueryResponse?>?>, response: Response<List<RecentQueryResponse?>?>) {
                val result = response.body()
                // A null body, such as a non-2xx reply, is reported through onError.
                result?.let {
                    // filterNotNull drops null entries, so the interface gets only non-null items,
                    // possibly in an empty list.
                    unsplashRecentPhotoInterface.getRecentPhotoList(it.filterNotNull())
                } ?: run {
                    unsplashRecentPhotoInterface.onError(Exception("Server problem: " + response.code()))
                }
            }

            override fun onFailure(call: Call<List<RecentQueryResponse?>?>, t: Throwable) {
                // Network failures and errors thrown while handling the request land here.
                unsplashRecentPhotoInterface.onError(t)
            }
        })
    }

    fun getSearchPhotos(baseURLUnsplash: String, clientId: String,
                        query: String, page: Int, perPage: Int,
                        unsplashSearchPhotoInterface: UnsplashSearchPhotoInterface) {
        unsplashSearchPhotoInterface.onFetchingData()

        val okHttpClient = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(100, TimeUnit.SECONDS)
            .build()

        val retrofit = Retrofit.Builder()
            .baseUrl(baseURLUnsplash)
            .client(okHttpClient)
            .callbackExecutor(Handler(Looper.getMainLooper())::post)
            .addConverterFactory(GsonConverterFactory.create())
            .build()

        val api = retrofit.create(ApiInterface::class.java)
        // Given the leading slash in ApiInterface, photos becomes /search/photos on the base host,
        // whatever path the base URL has.
        val call = api.getUnsplashSearchPhotos("photos", query, page, perPage, clientId)
        call.enqueue(object : Callback<SearchQueryBean?> {
            override fun onResponse(call: Call<SearchQueryBean?>, response: Response<SearchQueryBean?>) {
                // A null body, as in getRecentPhotos, is reported through onError.
                response.body()?.let {
                    // The whole SearchQueryBean is passed on through a callback with the same name
                    // as the one the recent listing uses.
                    unsplashSearchPhotoInterface.getRecentPhotoList(it)
                } ?: run {
                    unsplashSearchPhotoInterface.onError(Exception("Server problem: " + response.code()))
                }
            }

            override fun onFailure(call: Call<SearchQueryBean?>, t: Throwable) {
                // Connection and conversion failures reach the search interface here, as they do
                // in getRecentPhotos.
                unsplashSearchPhotoInterface.onError(t)
            }
        })
    }
}
