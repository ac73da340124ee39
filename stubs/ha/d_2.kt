// Stands in for the premium-helper SDK's logger property delegate (not served): gives the logger
// of the tag it is made with.
package ha

import java.util.logging.Logger
import kotlin.reflect.KProperty

class d_2(private val tag: String) {
    operator fun getValue(thisRef: Any?, property: KProperty<*>): Logger = Logger.getLogger(tag)
}
