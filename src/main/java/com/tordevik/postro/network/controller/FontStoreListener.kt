/*
 * Callbacks for loading a font store category: start, delivered data with a date string, error,
 * cancellation.
 */
package com.tordevik.postro.network.controller

import com.tordevik.postro.room.JsonFontStoreCategory

interface FontStoreListener{
    fun onStart()
    fun onDateReceived(data: JsonFontStoreCategory, date: String)
    fun onError(throwable: Throwable)
    fun onCancelled(throwable: Throwable)
}
