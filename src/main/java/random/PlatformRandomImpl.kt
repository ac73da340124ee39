/*
 * Supplies AbstractRandom's generator from an ImplStorage, read again on every call.
 */
package random

import java.util.Random

internal class PlatformRandomImpl : AbstractRandom() {

    private val implStorage = ImplStorage()

    override val impl: Random get() = implStorage.get()
 }
