package app.typecheck

import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor

/**
 * A rule a function must meet; description says what it asks, check says if it is met.
 */
interface TypeChecker {
    val description: String

    fun check(functionDescriptor: FunctionDescriptor): Boolean
}
