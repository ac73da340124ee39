package config

object Limits {
    /** Most entries the gradient picker's list holds, its trailing placeholder included. */
    const val MAX_COLORS = 8
}
