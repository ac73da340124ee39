/*
 * Combines several member scopes into one by querying each scope in list order and merging the
 * answers. Name queries concatenate each scope's list into a fresh list. Member queries hand the
 * same caller-owned collection to every scope, so each scope appends to it.
 */
package resolution

import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.descriptors.ClassConstructorDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.SimpleFunctionDescriptor

/**
 * The order of scopes sets the order of merged results. Names are not deduplicated, so a name
 * reported by two scopes appears twice. An empty scope list yields empty results.
 */
class CompositeMemberScope(private val scopes: List<MemberScope>) : MemberScope {

    override fun getClassifierNames(thisDescriptor: ClassDescriptor): List<Name> {
        val result = ArrayList<Name>()

        for (scope in scopes) {
            result.addAll(scope.getClassifierNames(thisDescriptor))
        }

        return result
    }

    /**
     * The caller's list is passed on as is, so entries added by earlier scopes are already present
     * when later scopes run.
     */
    override fun getContributedDescriptors(thisDescriptor: ClassDescriptor, result: MutableList<ClassConstructorDescriptor>) {
        for (scope in scopes) {
            scope.getContributedDescriptors(thisDescriptor, result)
        }
    }

    override fun getContributedFunctions(
        thisDescriptor: ClassDescriptor,
        name: Name,
        result: MutableCollection<SimpleFunctionDescriptor>
    ) {
        for (scope in scopes) {
            scope.getContributedFunctions(thisDescriptor, name, result)
        }
    }

    override fun getFunctionNames(thisDescriptor: ClassDescriptor): List<Name> {
        val result = ArrayList<Name>()

        for (scope in scopes) {
            result.addAll(scope.getFunctionNames(thisDescriptor))
        }

        return result
    }

    override fun getContributedVariables(
        thisDescriptor: ClassDescriptor,
        name: Name,
        result: MutableCollection<SimpleFunctionDescriptor>
    ) {
        for (scope in scopes) {
            scope.getContributedVariables(thisDescriptor, name, result)
        }
    }
}
