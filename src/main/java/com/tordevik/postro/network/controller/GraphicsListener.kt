/*
 * Callbacks for loading a graphics package: start, delivered data with a date string, error,
 * cancellation.
 */
package com.tordevik.postro.network.controller

import com.tordevik.postro.room.JsonGraphicsPackage

interface GraphicsListener {
    fun onStart()
    fun onDateReceived(data: JsonGraphicsPackage, date: String)
    fun onError(throwable: Throwable)
    fun onCancelled(throwable: Throwable)
}
