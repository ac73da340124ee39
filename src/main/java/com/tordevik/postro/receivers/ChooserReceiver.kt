/*
 * Receiver that, on any broadcast, calls AdsHelper.onShareTargetChosen and then sends a broadcast
 * with action "happy_moment_action".
 */
package com.tordevik.postro.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import app.ads.AdsHelper

class ChooserReceiver: BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        AdsHelper.onShareTargetChosen()
        // The follow-up broadcast is skipped when the context is null, but the ads call above
        // still runs.
        context?.sendBroadcast(Intent("happy_moment_action"))
    }

}
