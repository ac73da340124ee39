/*
 * Finds the class descriptor for a Java class model. Source-origin classes come from the resolver
 * cache and top-level classes from a package fragment. A nested class is found by first resolving
 * its outer class recursively, then looking up its simple name among that class's inner classes.
 */
package resolution

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.load.java.structure.LightClassOriginKind

class JavaClassResolver(
    val packageFragmentProvider: kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaPackageFragmentProvider,
    private val javaResolverCache: kotlin.reflect.jvm.internal.impl.load.java.components.JavaResolverCache,
) {
    fun resolveClass(javaClass: kotlin.reflect.jvm.internal.impl.load.java.structure.JavaClass): ClassDescriptor? {
        val fqName = javaClass.fqName
        // A source class with a qualified name is answered only by the cache, even when the cache
        // returns null.
        if (fqName != null && javaClass.lightClassOriginKind === LightClassOriginKind.SOURCE) {
            return javaResolverCache.getClassResolvedFromSource(fqName)
        }
        val outerClass = javaClass.outerClass
        if (outerClass == null) {
            if (fqName == null) return null
            val packageFragment =
                packageFragmentProvider.getPackageFragments(fqName.parent()).firstOrNull()
            return packageFragment?.`findClassifierByJavaClass$descriptors_jvm`(javaClass)
        }

        val outerClassResolved: ClassDescriptor? =
            resolveClass(outerClass)
        val containerScope = outerClassResolved?.unsubstitutedInnerClassesScope
        // This yields null if the outer class did not resolve or if the classifier found is not a
        // ClassDescriptor.
        return containerScope?.getContributedClassifier(
            javaClass.name,
            kotlin.reflect.jvm.internal.impl.incremental.components.NoLookupLocation.FROM_JAVA_LOADER
        ) as? ClassDescriptor
    }
}
