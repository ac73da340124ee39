/*
 * Keeps the picked colour as one HSV triple shared by both drawing panels, the hex field and the
 * color getter. A touch on a panel, or valid text in the field, writes the triple. Then refresh
 * redraws both panels, rewrites the field and, when asked, tells the listener. Drags are bracketed
 * by onColorPickStart and onColorPickEnd.
 */
package com.evrolix.mycolorpicker.jaredrummler

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ComposeShader
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Shader
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout

/**
 * Colour picker: a saturation-value square over the current hue, a hue bar under it and an
 * optional hex field. Touches and hex input report the colour to the listener.
 */
class ColorPickerViewKt @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    interface ColorPickerListener {
        fun onColorPickStart()
        fun onColorPickEnd()
        fun onColorChanged(pickerColor: Int, colorHex: String?)
    }

    /**
     * Hue 0..360, saturation 0..1, value 0..1; it starts as pure red.
     */
    private val hsv = floatArrayOf(0f, 1f, 1f)
    private var listener: ColorPickerListener? = null
    /**
     * True while refresh writes the field, so the watcher ignores its own echo instead of calling
     * setColor again.
     */
    private var updatingHex = false
    private val density = resources.displayMetrics.density
    private val svPanel = Panel(false)
    private val hueBar = Panel(true)
    private val hexField = EditText(context)

    var isHexPickerEnabled: Boolean = false
        /**
         * Renamed on the JVM because its default name would clash with setHexPickerEnabled below.
         */
        @JvmName("changeHexPickerEnabled") set(value) {
            field = value
            hexField.visibility = if (value) View.VISIBLE else View.GONE
        }

    /** The editor's sheet sets the hex field this way. */
    fun setHexPickerEnabled(enabled: Boolean) {
        isHexPickerEnabled = enabled
    }

    init {
        orientation = VERTICAL
        // Sizes are in dp scaled by density: 200 dp at density 2 gives a 400 px square.
        addView(svPanel, LayoutParams(LayoutParams.MATCH_PARENT, (200 * density).toInt()))
        addView(hueBar, LayoutParams(LayoutParams.MATCH_PARENT, (28 * density).toInt()).apply {
            topMargin = (8 * density).toInt()
        })
        hexField.setSingleLine()
        hexField.visibility = View.GONE
        hexField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (updatingHex) return
                val text = s.toString().trim().removePrefix("#")
                // Accepts RRGGBB or AARRGGBB, with or without '#'. Partial input while typing is
                // ignored, and alpha is lost once the colour becomes HSV.
                if (text.length != 6 && text.length != 8) return
                // Text of the right length that isn't hex throws, and the exception is ignored.
                val color = try { Color.parseColor("#$text") } catch (e: IllegalArgumentException) { return }
                setColor(color, true)
            }
        })
        addView(hexField, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    val color: Int
        get() = Color.HSVToColor(hsv)

    fun setOnColorChangedListener(listener: ColorPickerListener?) {
        this.listener = listener
    }

    /** Shows [color]; with [notify] the listener hears it as a change. */
    fun setColor(color: Int, notify: Boolean) {
        Color.colorToHSV(color, hsv)
        refresh(notify)
    }

    private fun refresh(notify: Boolean) {
        svPanel.invalidate()
        hueBar.invalidate()
        val hex = String.format("#%06X", color and 0xFFFFFF)
        // The field is only rewritten when it differs, so input that already matches is left
        // alone.
        if (hexField.text.toString() != hex) {
            updatingHex = true
            hexField.setText(hex)
            updatingHex = false
        }
        if (notify) listener?.onColorChanged(color, hex)
    }

    /** The saturation-value square, or with [hue] the hue bar. */
    private inner class Panel(private val hue: Boolean) : View(context) {
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        private val marker = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = 2 * density
            color = Color.WHITE
        }

        override fun onDraw(canvas: Canvas) {
            val w = width.toFloat()
            val h = height.toFloat()
            if (hue) {
                // Seven evenly spaced stops at hues 0, 60, ..., 360, so the bar starts and ends
                // red.
                val colors = IntArray(7) { Color.HSVToColor(floatArrayOf(it * 60f, 1f, 1f)) }
                paint.shader = LinearGradient(0f, 0f, w, 0f, colors, null, Shader.TileMode.CLAMP)
                canvas.drawRect(0f, 0f, w, h, paint)
                // Hue 180 on a 300 px bar puts the marker at x 150.
                val x = hsv[0] / 360f * w
                canvas.drawRect(x - 2 * density, 0f, x + 2 * density, h, marker)
            } else {
                val pure = Color.HSVToColor(floatArrayOf(hsv[0], 1f, 1f))
                val sat = LinearGradient(0f, 0f, w, 0f, Color.WHITE, pure, Shader.TileMode.CLAMP)
                val value = LinearGradient(0f, 0f, 0f, h, Color.WHITE, Color.BLACK, Shader.TileMode.CLAMP)
                // Multiplying the two gradients gives white at top left, the pure hue at top right
                // and black along the bottom.
                paint.shader = ComposeShader(value, sat, PorterDuff.Mode.MULTIPLY)
                canvas.drawRect(0f, 0f, w, h, paint)
                canvas.drawCircle(hsv[1] * w, (1 - hsv[2]) * h, 8 * density, marker)
            }
        }

        override fun onTouchEvent(event: MotionEvent): Boolean {
            // pick divides by the size, so a view that hasn't been laid out takes no touches.
            if (width == 0 || height == 0) return false
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Stops a scrolling parent from taking over the drag; the down event then
                    // falls through to pick.
                    parent?.requestDisallowInterceptTouchEvent(true)
                    listener?.onColorPickStart()
                }
                // Picks the last point before the end callback, so the listener sees the final
                // colour first.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    pick(event)
                    listener?.onColorPickEnd()
                    return true
                }
            }
            pick(event)
            return true
        }

        private fun pick(event: MotionEvent) {
            val x = (event.x / width).coerceIn(0f, 1f)
            val y = (event.y / height).coerceIn(0f, 1f)
            if (hue) {
                // Clamped to the bar, so a touch at x 75 of 300 gives hue 90.
                hsv[0] = x * 360f
            } else {
                hsv[1] = x
                hsv[2] = 1 - y
            }
            refresh(true)
        }
    }
}
