package reactive

/**
 * Work tied to a screen's life, released together when the screen ends. The font manager adds
 * none, so disposing it releases nothing.
 */
class DisposableBag {
    private val disposables = ArrayList<AutoCloseable>()

    fun dispose() {
        disposables.forEach { it.close() }
        disposables.clear()
    }
}
