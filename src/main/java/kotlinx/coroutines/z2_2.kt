/*
 * Wraps a continuation and keeps, per thread, a saved pair of context and old value in f. The
 * context passed to z_2 gets a3_2.c added only when looking up that key yields null. V0 stores the
 * pair, U0 clears it and reports whether one was held, and P0 restores and clears any saved pair
 * before resuming e_3 with the mapped state.
 */
package kotlinx.coroutines

import kotlin.Pair
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.internal.f0_2
import kotlinx.coroutines.internal.z_2

class z2_2<T>(
    context: CoroutineContext,
    uCont: Continuation<T>
) : z_2<T>(
    if (context[a3_2.c] == null) context + a3_2.c else context,
    uCont
) {
    private val f = ThreadLocal<Pair<CoroutineContext, Any?>>()

    init {
        // No dispatcher in uCont's context: update the thread context right away and keep the old value
        if (uCont.context[ContinuationInterceptor] !is h0_2) {
            val oldValue = f0_2.c(context, null)
            f0_2.a(context, oldValue)
            V0(context, oldValue)
        }
    }

    override fun P0(state: Any?) {
        val threadState = f.get()
        if (threadState != null) {
            f0_2.a(threadState.first, threadState.second)
            f.set(null)
        }
        val result = e0_2.a(state, e_3)
        val cont = e_3
        val context = cont.context
        val oldValue = f0_2.c(context, null)
        val newContext = if (oldValue !== f0_2.a_5) g0_2.g(cont, context, oldValue) else null
        try {
            cont.resumeWith(result)
        } finally {
            // The old value is put back after resuming unless g0_2.g returned a context whose U0
            // reports false.
            if (newContext == null || newContext.U0()) {
                f0_2.a(context, oldValue)
            }
        }
    }

    fun U0(): Boolean {
        return if (f.get() == null) false
        else {
            f.set(null)
            true
        }
    }

    fun V0(context: CoroutineContext, oldValue: Any?) {
        f.set(context to oldValue)
    }
}
