package resolution

import kotlin.reflect.jvm.internal.impl.name.Name as f_2
import kotlin.reflect.jvm.internal.impl.descriptors.ClassConstructorDescriptor as d_2
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor as e
import kotlin.reflect.jvm.internal.impl.descriptors.SimpleFunctionDescriptor as u0_2

/**
 * Name lists come back as new lists, while the contributed-member calls append into the caller's
 * collection.
 */
interface MemberScope {
    fun getClassifierNames(thisDescriptor: e): List<f_2>

    fun getContributedDescriptors(thisDescriptor: e, result: MutableList<d_2>)

    fun getContributedFunctions(
        thisDescriptor: e,
        name: f_2,
        result: MutableCollection<u0_2>
    )

    fun getFunctionNames(thisDescriptor: e): List<f_2>
    fun getContributedVariables(
        thisDescriptor: e,
        name: f_2,
        result: MutableCollection<u0_2>
    )

    companion object {
        // Composes no scopes, so name lists come back empty and nothing is appended.
        val EMPTY: CompositeMemberScope = CompositeMemberScope(emptyList())
    }
}
