package app.util

import android.view.View

/**
 * Fades the editor's toolbar out as a bottom sheet slides up over it and back in as it slides
 * away (offset 0 collapsed .. 1 expanded, below 0 while hiding). With keepShown the toolbar stays
 * as it is, for sheets that leave it in use.
 */
object ToolbarAnimator {

    fun updateForSlide(toolbar: View, slideOffset: Float, keepShown: Boolean) {
        toolbar.alpha = if (keepShown) 1f else 1f - slideOffset.coerceIn(0f, 1f)
    }
}
