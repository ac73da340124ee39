/*
 * Declares the Retrofit endpoints the app calls: Unsplash download lookup and the recent and
 * search photo listings over GET, and template, graphic, background and font store data over POST.
 * Each method returns an unstarted Call that the caller enqueues or executes. All methods but
 * getDownloadUrl take their relative URL from a path argument, so one declaration can reach
 * different endpoints under the same base URL. Every method sends an Accept-Version v1 header, and
 * every POST method except getFontStoreJSON also declares a JSON content type.
 */
package com.tordevik.postro.network

import com.tordevik.postro.network.controller.TemplatePostData
import com.tordevik.postro.room.BackgroundPackage
import com.tordevik.postro.room.JsonFontStoreCategory
import com.tordevik.postro.room.JsonFontStoreCategoryItem
import com.tordevik.postro.room.JsonGraphicsPackage
import com.tordevik.postro.room.JsonGraphicsPackageItems
import com.tordevik.postro.room.JsonTemplate
import com.tordevik.postro.room.JsonTemplateCategory
import com.tordevik.postro.unsplash.download.DownloadBean
import com.tordevik.postro.unsplash.recent.RecentQueryResponse
import com.tordevik.postro.unsplash.search.SearchQueryBean
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ApiInterface {

    /**
     * The relative URL is just a query marker, so the request goes to the base URL's own path with
     * client_id added as the query.
     */
    @GET("?")
    @Headers("Accept-Version: v1")
    fun getDownloadUrl(
        @Query("client_id") clientId: String?
    ): retrofit2.Call<DownloadBean?>

    @GET("{path}")
    @Headers("Accept-Version: v1")
    fun getUnsplashRecentPhotos(
        @Path("path") path: String?,
        @Query("page") page: Int, @Query("per_page") perPage: Int,
        @Query("order_by") orderBy: String?, @Query("client_id") clientId: String?
    ): retrofit2.Call<List<RecentQueryResponse?>?>

    /**
     * The leading slash resolves this path from the host root and drops any path in the base URL;
     * for example a path of photos becomes /search/photos.
     */
    @GET("/search/{path}")
    @Headers("Accept-Version: v1")
    fun getUnsplashSearchPhotos(
        @Path("path") path: String?,
        @Query("query") query: String?, @Query("page") page: Int,
        @Query("per_page") perPage: Int, @Query("client_id") clientId: String?
    ): retrofit2.Call<SearchQueryBean?>

    /**
     * app defaults to android only for Kotlin callers. An explicit null leaves the parameter out,
     * because Retrofit skips null query values.
     */
    @Headers("Accept-Version:v1", "Content-Type:application/json")
    @POST("{path}")
    fun getGraphics(
        @Path("path") path: String?,
        @Query("app") app: String? = "android"
    ): retrofit2.Call<JsonGraphicsPackage?>

    @Headers("Accept-Version:v1", "Content-Type:application/json")
    @POST("{path}")
    fun getBackgrounds(
        @Path("path") path: String?
    ): retrofit2.Call<BackgroundPackage?>

    @Headers("Accept-Version:v1", "Content-Type:application/json")
    @POST("{path}")
    fun getGraphicItems(
        @Path("path") path: String?,
        @Query("category_id") categoryId: Int
    ): retrofit2.Call<JsonGraphicsPackageItems?>

    @Headers("Accept-Version:v1", "Content-Type:application/json")
    @POST("{path}")
    fun getTemplateCategory(
        @Path("path") path: String?
    ): retrofit2.Call<JsonTemplateCategory?>

    /**
     * The template post data is serialized into the request body by the converter that the
     * Retrofit instance was built with.
     */
    @Headers("Accept-Version:v1", "Content-Type:application/json")
    @POST("{path}")
    fun getTemplates(
        @Path("path") path: String?,
        @Body templatePostData: TemplatePostData?
    ): retrofit2.Call<JsonTemplate?>

    @Headers("Accept-Version:v1", "Content-Type:application/json")
    @POST("{path}")
    fun getFontStore(
        @Path("path") path: String?
    ): retrofit2.Call<JsonFontStoreCategory?>

    @Headers("Accept-Version:v1", "Content-Type:application/json")
    @POST("{path}")
    fun getFontStoreItems(
        @Path("path") path: String?,
        @Query("category_id") categoryId: Int
    ): retrofit2.Call<JsonFontStoreCategoryItem?>

    @Headers("Accept-Version:v1")
    @POST("{path}")
    fun getFontStoreJSON(
        @Path("path") path: String?
    ): retrofit2.Call<String?>

}
