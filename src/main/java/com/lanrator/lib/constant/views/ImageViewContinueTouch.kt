/*
 * An image-view button that tints its icon by touch and selection state and reports a pixel value
 * to a listener. In long-touch mode, a press starts a main-thread Handler that calls the listener
 * every 50 ms with a growing value until the finger lifts, the gesture is cancelled or the view is
 * detached. Otherwise each press reports 1 once. A listener must be set through configureLongTouch
 * or setViewLongTouch before the first touch.
 */
package com.lanrator.lib.constant.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import com.paulomidia.R

class ImageViewContinueTouch @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {
    /**
     * Non-null only while the repeat is scheduled. It doubles as the flag that blocks a second
     * start and makes ACTION_UP a no-op when nothing is running.
     */
    private var longTouchHandler: Handler? = null
    internal var pixel = 1f

    private var longTouchEnabled = false
    /**
     * normalColor, pressedColor, activeColor and plainColor are filled in by init only when XML
     * attributes are given; otherwise they keep -1.
     */
    private var normalColor = -1
    private var pressedColor = -1
    private var activeColor = -1
    private var plainColor = -1
    private var plainPressedColor = -1
    private var selected = false
    private var selectable = false
    private var useAltColors = false

    init {
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(
                attrs, R.styleable.ImageViewContinueTouch, 0, 0
            )
            normalColor = typedArray.getColor(
                R.styleable.ImageViewContinueTouch_normalColor,
                ContextCompat.getColor(context, R.color.colorResSix)
            )
            pressedColor = typedArray.getColor(
                R.styleable.ImageViewContinueTouch_pressedColor,
                ContextCompat.getColor(context, R.color.colorResSeven)
            )
            activeColor = typedArray.getColor(
                R.styleable.ImageViewContinueTouch_activeColor,
                ContextCompat.getColor(context, R.color.colorResSeven)
            )
            longTouchEnabled = typedArray.getBoolean(
                R.styleable.ImageViewContinueTouch_longTouchEnabled, false
            )
            selected = typedArray.getBoolean(R.styleable.ImageViewContinueTouch_selected, false)
            selectable = typedArray.getBoolean(R.styleable.ImageViewContinueTouch_selectable, false)
            useAltColors = typedArray.getBoolean(R.styleable.ImageViewContinueTouch_useAltColors, false)
            plainColor = ContextCompat.getColor(context, R.color.colorResSix)
            typedArray.recycle()
        }

        setViewSelected(selected)
        isClickable = true
        isFocusable = true
        // Long-touch mode is always off after construction, whatever the attribute said; only
        // configureLongTouch can turn it on.
        longTouchEnabled=false
    }


    /**
     * Sets the mode and the listener together. Calling it before the first touch also initializes
     * the lateinit listener.
     */
    fun configureLongTouch(longTouchEnabled:Boolean,viewLongTouchListener: ViewLongTouchListener) {
        this.longTouchEnabled=longTouchEnabled
        this.viewLongTouchListener=viewLongTouchListener
    }

    /**
     * Reposts itself first, so it keeps running every 50 ms until ACTION_UP, ACTION_CANCEL or
     * detaching from the window removes it. pixel
     * grows 1, 1.2, 1.4… by 0.2 per tick and stops growing once it reaches about 2.
     */
    private val longTouchRunnable = object : Runnable {
        override fun run() {
            longTouchHandler!!.postDelayed(this, 50)
            // Call the method you want to execute repeatedly
            viewLongTouchListener.onPixelChange(pixel)
            if (pixel < 2f) {
                pixel += 0.2f
            }
        }
    }
    /**
     * Read on every normal-mode ACTION_DOWN and on each repeat tick, so a touch before any
     * listener is set throws UninitializedPropertyAccessException.
     */
    internal lateinit var viewLongTouchListener: ViewLongTouchListener

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (longTouchEnabled) {
            when (event.action) {
                // performClick fires on press, not on release, in both modes. If a repeat is
                // already scheduled this returns early; otherwise the first callback comes 50 ms
                // later, so a tap shorter than 50 ms reports nothing.
                MotionEvent.ACTION_DOWN -> {
                    performClick()
                    pixel = 1f
                    if (longTouchHandler != null) {
                        return true
                    }
                    longTouchHandler = Handler(Looper.getMainLooper())
                    longTouchHandler?.postDelayed(longTouchRunnable, 50)
                    setColorFilter(plainPressedColor, PorterDuff.Mode.SRC_IN)

                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // Only ACTION_UP and ACTION_CANCEL stop the repeat; other actions leave it running.
                    if (longTouchHandler == null) {
                        return true
                    }
                    longTouchHandler?.removeCallbacks(longTouchRunnable)
                    longTouchHandler = null
                    setColorFilter(plainColor, PorterDuff.Mode.SRC_IN)
                }

                else -> {}
            }
        } else {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    performClick()
                    pixel = 1f
                    // Normal mode reports a single onPixelChange(1f) per press.
                    viewLongTouchListener.onPixelChange(pixel)
                    if (useAltColors) {
                        setColorFilter(pressedColor, PorterDuff.Mode.SRC_IN)
                    } else {
                        setColorFilter(plainPressedColor, PorterDuff.Mode.SRC_IN)
                    }
                }

                MotionEvent.ACTION_UP -> {
                    // Selectable views keep the pressed tint on release; their resting tint comes
                    // from setViewSelected.
                    if (!selectable) {
                        if (useAltColors) {
                            setColorFilter(normalColor, PorterDuff.Mode.SRC_IN)
                        } else {
                            setColorFilter(plainColor, PorterDuff.Mode.SRC_IN)
                        }
                    }
                }
            }
        }

        // Every event is consumed, so these touches are not passed back to the parent's
        // onTouchEvent.
        return true
    }

    /**
     * Installs the listener and forces normal mode, so each press reports 1 once instead of
     * repeating.
     */
    fun setViewLongTouch(viewLongTouchListener: ViewLongTouchListener) {
        longTouchEnabled = false
        this.viewLongTouchListener = viewLongTouchListener
    }

    /**
     * Cancels a running repeat so the Handler stops posting callbacks once the view is detached.
     */
    override fun onDetachedFromWindow() {
        longTouchHandler?.removeCallbacks(longTouchRunnable)
        longTouchHandler = null
        super.onDetachedFromWindow()
    }

    /**
     * Stores the state, then tints. Selectable with alt colors uses activeColor or normalColor and
     * clears the background. Selectable without alt colors uses plainPressedColor or plainColor.
     * Non-selectable with alt colors uses normalColor. Otherwise the tint is left unchanged.
     */
    fun setViewSelected(selectedState: Boolean) {
        selected = selectedState
        if (selectable) {
            if (useAltColors) {
                setColorFilter(
                    if (selected) activeColor else normalColor, PorterDuff.Mode.SRC_IN
                )
                setBackgroundColor(Color.TRANSPARENT)
            } else {
                setColorFilter(
                    if (selected)
                        plainPressedColor
                    else
                        plainColor, PorterDuff.Mode.SRC_IN
                )

            }
        } else {
            if (useAltColors) {
                setColorFilter(normalColor, PorterDuff.Mode.SRC_IN)
                setBackgroundColor(Color.TRANSPARENT)
            }
        }
    }

    /**
     * Receives the pixel value on each press or repeat tick.
     */
    interface ViewLongTouchListener {
        fun onPixelChange(pixel: Float)
    }
}
