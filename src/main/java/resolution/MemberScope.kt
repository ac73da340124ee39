/*
 * Declares the queries a class member scope answers. Name lookups return lists, while contributed
 * members are appended to a collection the caller supplies.
 */
package resolution

import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.descriptors.ClassConstructorDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.SimpleFunctionDescriptor

interface MemberScope {
    fun getClassifierNames(thisDescriptor: ClassDescriptor): List<Name>

    fun getContributedDescriptors(thisDescriptor: ClassDescriptor, result: MutableList<ClassConstructorDescriptor>)

    fun getContributedFunctions(
        thisDescriptor: ClassDescriptor,
        name: Name,
        result: MutableCollection<SimpleFunctionDescriptor>
    )

    fun getFunctionNames(thisDescriptor: ClassDescriptor): List<Name>
    fun getContributedVariables(
        thisDescriptor: ClassDescriptor,
        name: Name,
        result: MutableCollection<SimpleFunctionDescriptor>
    )

    companion object {
        // A composite with no scopes, so every name query returns an empty list and every member
        // query leaves the caller's collection unchanged.
        val EMPTY: CompositeMemberScope = CompositeMemberScope(emptyList())
    }
}
