/*
 * Callbacks for loading a template: start, delivered data with a date string, error, cancellation.
 */
package com.tordevik.postro.network.controller

import com.tordevik.postro.room.JsonTemplate

interface TemplateListener{
    fun onStart()
    fun onDateReceived(data: JsonTemplate, date: String)
    fun onError(throwable: Throwable)
    fun onCancelled(throwable: Throwable)
}
