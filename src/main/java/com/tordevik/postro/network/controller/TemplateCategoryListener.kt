/*
 * Callbacks for loading a template category: start, delivered data with a date string, error,
 * cancellation.
 */
package com.tordevik.postro.network.controller

import com.tordevik.postro.room.JsonTemplateCategory

interface TemplateCategoryListener{
    fun onStart()
    fun onDateReceived(data: JsonTemplateCategory, date: String)
    fun onError(throwable: Throwable)
    fun onCancelled(throwable: Throwable)
}
