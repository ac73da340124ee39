/*
 * Callbacks for loading a background package: start, delivered data with a date string, error,
 * cancellation.
 */
package com.tordevik.postro.network.controller

import com.tordevik.postro.room.BackgroundPackage

interface BackgroundListener{
    fun onStart()
    fun onDateReceived(data: BackgroundPackage, date: String)
    fun onError(throwable: Throwable)
    fun onCancelled(throwable: Throwable)
}
