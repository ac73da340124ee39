/*
 * Checks whether a function's return type is Unit, Int or Boolean, with one singleton object per
 * type. check gets the built-ins for the descriptor, picks the expected type through typeProvider
 * and compares it with ==.
 */
package app.typecheck

import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns
import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.DescriptorUtilsKt
import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor
import kotlin.reflect.jvm.internal.impl.types.KotlinType

// Passes when the function's return type equals the type that typeProvider picks from the built-ins.
sealed class ReturnTypeChecker(
    private val name: String,
    private val typeProvider: (KotlinBuiltIns) -> KotlinType
) : TypeChecker {

    override fun check(functionDescriptor: FunctionDescriptor): Boolean {
        val returnType = functionDescriptor.returnType
        return returnType == this.typeProvider(DescriptorUtilsKt.getBuiltIns(functionDescriptor))
    }

    object UnitType : ReturnTypeChecker("Unit", { it.unitType })

    object IntType : ReturnTypeChecker("Int", { it.intType })

    object BooleanType : ReturnTypeChecker("Boolean", { it.booleanType })

    /**
     * The name is filled in per object: IntType gives "must return Int".
     */
    override val description = "must return $name"
}
