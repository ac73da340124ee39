package listeners

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

/** A bottom-sheet callback whose two events the editor's sheets override as they need. */
open class SheetStateCallback : BottomSheetBehavior.BottomSheetCallback() {
    open fun onSheetStateChanged(view: View, newState: Int) {}

    open fun onSheetSlide(view: View, slideOffset: Float) {}

    override fun onStateChanged(bottomSheet: View, newState: Int) = onSheetStateChanged(bottomSheet, newState)

    override fun onSlide(bottomSheet: View, slideOffset: Float) = onSheetSlide(bottomSheet, slideOffset)
}
