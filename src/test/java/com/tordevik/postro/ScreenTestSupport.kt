package com.tordevik.postro

import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import server.ContentServer
import java.io.File
import java.net.BindException

/** Runs the main looper until [value] gives non-null, for at most ten seconds. */
fun <T> awaitMain(value: () -> T?): T {
    val end = System.currentTimeMillis() + 10_000
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        value()?.let { return it }
        Thread.sleep(20)
    }
    throw AssertionError("Nothing came within ten seconds")
}

/** Takes the network away: the active network carries no transport. */
fun offline() {
    val connectivity = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance())
}

/** The stand-in host on its usual port, waiting while another test run on this machine holds it. */
fun startContentServer(data: File = File("stubs/server/data")): ContentServer {
    val end = System.currentTimeMillis() + 180_000
    while (true) {
        try {
            return ContentServer.start(ContentServer.DEFAULT_PORT, data)
        } catch (e: BindException) {
            if (System.currentTimeMillis() > end) throw e
            Thread.sleep(500)
        }
    }
}
