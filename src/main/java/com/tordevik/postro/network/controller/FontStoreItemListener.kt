/*
 * Callbacks for loading a font store category item: start, delivered data with a date string,
 * error, cancellation.
 */
package com.tordevik.postro.network.controller

import com.tordevik.postro.room.JsonFontStoreCategoryItem

interface FontStoreItemListener {
    fun onStart()
    fun onDateReceived(data: JsonFontStoreCategoryItem, date: String)
    fun onError(throwable: Throwable)
    fun onCancelled(throwable: Throwable)
}
