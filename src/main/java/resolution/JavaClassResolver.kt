package resolution

import kc.e
import zc.d0

class JavaClassResolver(
    val packageFragmentProvider: vc.g_2,
    private val javaResolverCache: tc.g_2,
) {
    fun resolveClass(javaClass: zc.g_2): e? {
        val fqName = javaClass.e()
        // Source classes with a known name come from the cache, not from package fragments.
        if (fqName != null && javaClass.K() === d0.SOURCE) {
            return javaResolverCache.e(fqName)
        }
        val outerClass = javaClass.k()
        if (outerClass == null) {
            if (fqName == null) return null
            val packageFragment =
                packageFragmentProvider.a(fqName.e()).firstOrNull()
            return packageFragment?.K0(javaClass)
        }

        // A nested class needs its outer class resolved first; any failure along the chain yields
        // null.
        val outerClassResolved: e? =
            resolveClass(outerClass)
        val containerScope = outerClassResolved?.V()
        return containerScope?.e(
            javaClass.name,
            rc.d_2.FROM_JAVA_LOADER
        ) as? e
    }
}
