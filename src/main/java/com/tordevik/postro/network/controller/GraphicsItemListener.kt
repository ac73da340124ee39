/*
 * Callbacks for loading graphics package items: start, delivered data with a date string, error,
 * cancellation.
 */
package com.tordevik.postro.network.controller

import com.tordevik.postro.room.JsonGraphicsPackageItems

interface GraphicsItemListener {
    fun onStart()
    fun onDateReceived(data: JsonGraphicsPackageItems, date: String)
    fun onError(throwable: Throwable)
    fun onCancelled(throwable: Throwable)
}
