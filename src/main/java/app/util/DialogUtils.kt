/*
 * Extension helpers that adjust dialog windows: they widen a dialog on tablets, set the message
 * font of an AlertDialog and keep content above the soft keyboard. The object only forwards to
 * these extensions.
 */
package app.util

import android.app.Dialog
import android.graphics.Typeface
import android.os.Build
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat

fun Dialog.setDialogWidth() {
	if (isTablet(context)) {
		window?.apply {
			val layoutParams = WindowManager.LayoutParams().apply {
				// Copying the current attributes first keeps every other window setting; assigning
				// the copy back is what makes the window apply the new width.
				copyFrom(attributes)
				// The width is 65% of the screen width, so a 1600 px wide display gives a 1040 px
				// dialog.
				width = (context.resources.displayMetrics.widthPixels * .65f).toInt()
			}
			attributes = layoutParams
		}
	}
}

fun AlertDialog.setDialogTypeface(typefaceApp: Typeface) {
	window?.apply {
		findViewById<TextView>(android.R.id.message)?.typeface = typefaceApp
	}
}

fun Dialog.setupEdgeToEdge(view: View?) {
	if (window != null && view != null) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			// For API level 29 and above
			WindowCompat.setDecorFitsSystemWindows(window!!, false)
			
			// Set an OnApplyWindowInsetsListener to pad the bottom of the view by the keyboard height
			ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
				applyBottomPadding(view, v, insets)
			}
		} else {
			// For API level 28 and lower
			window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
		}
	}
}

private fun applyBottomPadding(padded: View, v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
	// This replaces all existing padding: left, top and right become 0. The bottom takes the
	// keyboard height, or 0 while the keyboard is hidden.
	padded.setPadding(0, 0, 0, insets.getInsets(WindowInsetsCompat.Type.ime()).bottom)
	return insets
}

object DialogUtils {
	fun setDialogWidth(dialog: Dialog) = dialog.setDialogWidth()

	fun setDialogTypeface(dialog: AlertDialog, typefaceApp: Typeface) = dialog.setDialogTypeface(typefaceApp)

	fun setupEdgeToEdge(dialog: Dialog, view: View?) = dialog.setupEdgeToEdge(view)
}
