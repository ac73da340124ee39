/*
 * Mutable holder for a canvas, bitmap and scale; all start null or 0.
 */
package drawing

import android.graphics.Bitmap
import android.graphics.Canvas

class CanvasState{
    var canvas: Canvas? = null
    var bitmap :  Bitmap ? = null
    var scale = 0f
}
