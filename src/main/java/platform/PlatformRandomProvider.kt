package platform

import random.PlatformRandomImpl
import random.Random2

/**
 * Gives Random2.Default its source: a per-thread java.util.Random.
 */
class PlatformRandomProvider {
    fun defaultRandom(): Random2 = PlatformRandomImpl()

    companion object {
        val instance = PlatformRandomProvider()
    }
}
