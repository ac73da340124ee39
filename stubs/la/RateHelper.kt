// Stands in for the premium-helper SDK's rate helper (not served): the rate mode the configuration
// takes.
package la

class RateHelper {
    enum class RateMode { VALIDATE_INTENT }
}
