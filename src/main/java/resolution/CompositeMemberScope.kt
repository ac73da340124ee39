package resolution

import kotlin.reflect.jvm.internal.impl.name.Name as f_2
import kotlin.reflect.jvm.internal.impl.descriptors.ClassConstructorDescriptor as d_2
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor as e
import kotlin.reflect.jvm.internal.impl.descriptors.SimpleFunctionDescriptor as u0_2

/**
 * Queries scopes in list order and concatenates their results without removing duplicates, so a
 * name found in two scopes appears twice.
 */
class CompositeMemberScope(private val scopes: List<MemberScope>) : MemberScope {

    override fun getClassifierNames(thisDescriptor: e): List<f_2> {
        val result = ArrayList<f_2>()

        for (scope in scopes) {
            result.addAll(scope.getClassifierNames(thisDescriptor))
        }

        return result
    }

    override fun getContributedDescriptors(thisDescriptor: e, result: MutableList<d_2>) {
        // Each scope appends in turn, so entries already in result are kept ahead of the new ones.
        for (scope in scopes) {
            scope.getContributedDescriptors(thisDescriptor, result)
        }
    }

    override fun getContributedFunctions(
        thisDescriptor: e,
        name: f_2,
        result: MutableCollection<u0_2>
    ) {
        for (scope in scopes) {
            scope.getContributedFunctions(thisDescriptor, name, result)
        }
    }

    override fun getFunctionNames(thisDescriptor: e): List<f_2> {
        val result = ArrayList<f_2>()

        for (scope in scopes) {
            result.addAll(scope.getFunctionNames(thisDescriptor))
        }

        return result
    }

    override fun getContributedVariables(
        thisDescriptor: e,
        name: f_2,
        result: MutableCollection<u0_2>
    ) {
        for (scope in scopes) {
            scope.getContributedVariables(thisDescriptor, name, result)
        }
    }
}
