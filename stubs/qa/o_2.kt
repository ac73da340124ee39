// Stands in for the premium-helper SDK's result wrapper type (not served).
package qa

open class o_2<out T>
