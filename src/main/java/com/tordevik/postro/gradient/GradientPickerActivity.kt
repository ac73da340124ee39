/*
 * Lets the user edit an ordered list of gradient colours and a gradient style, shows a live
 * preview, and hands the result back to the caller. On start it reads the colour and type extras
 * into colorList, creates the adapter around that list, and then wires the toggle group, the
 * colour picker and the add button. Each edit updates colorList or gradientType and calls
 * applyGradient, which rebuilds the preview shader. colorList is built with a trailing 0 entry
 * that the gradient skips. The preview's real size is read after its first layout, and the Done
 * item returns the adapter's gradient string and the type through setResult.
 */
package com.tordevik.postro.gradient

import adapter.GradientAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Intent
import android.graphics.LinearGradient
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.RadialGradient
import android.graphics.Shader
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.DecelerateInterpolator
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.button.MaterialButtonToggleGroup
import com.evrolix.mycolorpicker.jaredrummler.ColorPickerViewKt
import config.Limits
import databinding.ActivityGradientPickerBinding
import kotlin.math.min
import drawing.EmptyColorPickerListener
import app.util.ColorUtils
import app.util.ToastUtils
import com.paulomidia.R

class GradientPickerActivity : AppCompatActivity(), GradientAdapter.Listener {
    private lateinit var binding: ActivityGradientPickerBinding
    private var adapter: GradientAdapter? = null
    private var shader: Shader? = null
    /**
     * Gradient style code: 10 is vertical linear, 11 is horizontal linear and 12 is radial. It is
     * read from and returned under the "gradient_type" extra.
     */
    private var gradientType = 0
    private val colorList = ArrayList<Int>()
    /**
     * Fallback size in pixels, used until the global layout listener stores the preview's measured
     * size.
     */
    private var gradientWidth = 300
    private var gradientHeight = 300

    companion object {
        /**
         * Runs once, when the class is first loaded, so vector drawables from resources are
         * enabled before any instance inflates its views.
         */
        init {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }
    }

    override fun onColorsChanged(color: Int, colorCount: Int) {
        // The add button is hidden once the adapter reports MAX_COLORS colours.
        binding.addButton.visibility = if (colorCount < Limits.MAX_COLORS) View.VISIBLE else View.GONE
        // Moves the picker to the given colour. The position argument is not used by
        // onColorSelected.
        this.onColorSelected(color, 0)
        this.applyGradient()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        this.window.navigationBarColor = ContextCompat.getColor(applicationContext, R.color.colorNavigationBar)
        super.onCreate(savedInstanceState)
        // The binding is inflated before loadGradientFromIntent because that method changes the
        // preview's layout params and the picker's hex setting.
        binding = ActivityGradientPickerBinding.inflate(this.layoutInflater)
        setContentView(binding.root)

        this.setSupportActionBar(this.binding.toolbar)
        // Must run before initViews, because it fills colorList, sets gradientType and creates the
        // adapter that initViews binds and dereferences with !!.
        this.loadGradientFromIntent()
        this.initViews()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        this.menuInflater.inflate(R.menu.menuGradientPicker, menu)
        // Only the first menu item gets the done title and icon. SRC_IN keeps the icon's shape and
        // replaces only its colour with colorMenuIcon.
        val doneItem = menu.getItem(0)
        if (doneItem != null){
            doneItem.title = this.getString(R.string.done)
            val drawable = ContextCompat.getDrawable(applicationContext, R.drawable.icDone)
            if (drawable != null) {
                doneItem.icon = drawable
                drawable.colorFilter = PorterDuffColorFilter(
                    ColorUtils.getColor(this, R.color.colorMenuIcon),
                    PorterDuff.Mode.SRC_IN
                )
            }
        }
        return true
    }

    private fun loadGradientFromIntent() {
        if (this.intent.hasExtra("gradient")) {
            // The type falls back to 10 when the intent carries no type.
            this.gradientType = this.intent.getIntExtra("gradient_type", 10)
            val extraStr = this.intent.getStringExtra("gradient")
            // A string without a comma leaves colorList empty, so the default colours below are
            // used.
            if (extraStr?.contains(",") == true) {
                val stringArray = extraStr.split(",").toTypedArray()
                if (stringArray.size >= 2) {
                    try {
                        val len = stringArray.size
                        var i = 0
                        // Parses every part in order and appends the 0 entry after the last one.
                        // For example, "5,7" becomes [5, 7, 0].
                        while (true) {
                            if (i >= len) {
                                this.colorList.add(0)
                                break
                            }
                            val extra = stringArray[i]
                            this.colorList.add(extra.toInt())
                            ++i
                        }
                    } catch (e: Exception) {
                        // One part that cannot be parsed, such as "5,x", drops every colour parsed
                        // so far, so the defaults apply. gradientType keeps the value already
                        // read.
                        this.colorList.clear()
                    }
                }
            }
        } else {
            this.gradientType = 10
        }

        // The ratio string is passed unchanged to the preview's ConstraintLayout dimension ratio.
        val mExtra = this.intent.getStringExtra("extra_dimension_ratio")
        if (mExtra != null){
            val layoutParams:ConstraintLayout.LayoutParams = this.binding.preview.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.dimensionRatio = mExtra
        }
        this.binding.colorPicker.isHexPickerEnabled = true
        // Defaults are two colours plus the trailing 0 entry.
        if (this.colorList.size == 0) {
            this.colorList.add(-65536)
            this.colorList.add(-16776961)
            this.colorList.add(0)
        }

        this.adapter = GradientAdapter(applicationContext, this.colorList, this)
    }

    private fun initViews() {
        // Orientation 0 lays the colour list out horizontally.
        this.binding.colorRecycler.layoutManager = LinearLayoutManager(this.applicationContext, 0, false)
        this.binding.colorRecycler.adapter = adapter
        // Selects the item two from the end. With the three default entries this is index 1, the
        // second colour.
        this.adapter?.selectColor(adapter?.itemCount?.minus(2) ?: 0)
        val adapterNn = this.adapter!!
        this.binding.colorPicker.setColor(adapterNn.currentColor, false)
        this.binding.addButton.setOnClickListener { view: View -> this.addColor(view) }
        // Any code other than 11 or 12 checks the vertical button.
        when (this.gradientType) {
            10 -> this.binding.gradientTypeGroup.check(R.id.linearVerticalButton)
            11 -> this.binding.gradientTypeGroup.check(R.id.linearHorizontalButton)
            12 -> this.binding.gradientTypeGroup.check(R.id.radialButton)
            else -> this.binding.gradientTypeGroup.check(R.id.linearVerticalButton)
        }

        // The listener is added after the initial check, so setting the starting button does not
        // call applyGradient. Only the checked event changes the type.
        this.binding.gradientTypeGroup.addOnButtonCheckedListener { _: MaterialButtonToggleGroup?, checkedId: Int, isChecked: Boolean ->
            if (isChecked) {
                if (checkedId == R.id.linearVerticalButton) {
                    this.gradientType = 10
                    this.applyGradient()
                } else if (checkedId == R.id.linearHorizontalButton) {
                    this.gradientType = 11
                    this.applyGradient()
                } else if (checkedId == R.id.radialButton) {
                    this.gradientType = 12
                    this.applyGradient()
                }
            }
        }

        this.binding.colorPicker.setOnColorChangedListener(object : EmptyColorPickerListener() {
            override fun onColorChanged(color: Int, hexVal: String?) {
                // Writes the picked colour into the selected slot, refreshes the list and redraws.
                // It does nothing while the adapter is null.
                val adapter = this@GradientPickerActivity.adapter ?: return
                val position = adapter.selectedPosition
                this@GradientPickerActivity.colorList[position] = color
                adapter.notifyDataSetChanged()
                this@GradientPickerActivity.applyGradient()
            }
        })
        if (this.binding.preview.viewTreeObserver.isAlive) {
            this.binding.preview.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // The listener removes itself on its first call, so the size is captured once
                    // and later layout changes do not resize the shader.
                    this@GradientPickerActivity.binding.preview.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    val preview = this@GradientPickerActivity.binding.preview
                    this@GradientPickerActivity.gradientWidth = preview.width
                    this@GradientPickerActivity.gradientHeight = preview.height
                    this@GradientPickerActivity.applyGradient()
                }
            })
        }
    }

    private fun applyGradient() {
        // The last entry of colorList is a placeholder and is left out of the gradient.
        val rgb = IntArray(this.colorList.size - 1)
        var i = 0

        // Copies every entry except the last, so [5, 7, 0] gives rgb [5, 7].
        for (i1 in 0 until this.colorList.size - 1) {
            rgb[i++] = this.colorList[i1]
        }

        // Positions are null, so the colours are spread evenly. CLAMP extends the edge colours
        // beyond the gradient's range.
        when (this.gradientType) {
            // Runs top to bottom across the preview height, while 11 runs left to right across its
            // width.
            10 -> this.shader = LinearGradient(0.0f, 0.0f, 0.0f, this.gradientHeight.toFloat(), rgb, null, Shader.TileMode.CLAMP)
            11 -> this.shader = LinearGradient(0.0f, 0.0f, this.gradientWidth.toFloat(), 0.0f, rgb, null, Shader.TileMode.CLAMP)
            // Centred in the preview with a radius of half the shorter side. For example, 300 by
            // 200 gives a centre of (150, 100) and a radius of 100.
            12 -> this.shader = RadialGradient(
                gradientWidth / 2.0f,
                gradientHeight / 2.0f,
                min(gradientWidth, gradientHeight) / 2.0f,
                rgb,
                null,
                Shader.TileMode.CLAMP,
            )
        }

        // If gradientType matches none of the codes, the previous shader is set again.
        this.binding.preview.setShader(this.shader)
    }

    private fun pulseView(view: View) {
        // Shrinks the view to 80 % and back over 300 ms, as feedback for the tap.
        val scaleX: PropertyValuesHolder = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.8f, 1.0f)
        val scaleY: PropertyValuesHolder = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.8f, 1.0f)
        val animatorSet = AnimatorSet()
        val obj = ObjectAnimator.ofPropertyValuesHolder(view, scaleX, scaleY)
        obj.interpolator = DecelerateInterpolator()
        obj.duration = 300
        animatorSet.play(obj)
        animatorSet.start()
    }

    private fun addColor(view: View) {
        this.pulseView(view)
        val adapter = this.adapter!!
        // A colour is added only when the selection is before the last entry, so selecting the
        // trailing entry adds nothing.
        if (adapter.selectedPosition < this.colorList.size - 1) {
            // This size includes the trailing entry. At MAX_COLORS a toast is shown instead of
            // adding.
            if (this.colorList.size == Limits.MAX_COLORS) {
                ToastUtils.show(this, R.string.colorLimitReached)
            } else {
                val adapter2 = this.adapter
                if (adapter2 != null) {
                    val originPosition = adapter2.selectedPosition
                    val adapter3 = this.adapter
                    // The adapter inserts the new colour at the selected position, and the
                    // gradient is then redrawn.
                    adapter3?.addColorAt(originPosition)
                }
                this.applyGradient()
            }
        }
    }

    override fun onColorSelected(color: Int?, position: Int) {
        // A colour of 0, the value of the trailing entry, leaves the picker unchanged.
        if (color != 0) {
            this.binding.colorPicker.setColor(color!!, false)
        }

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            this.onBackPressed()
        } else if (item.itemId == R.id.actionDone) {
            val data = Intent()
            // The !! relies on the adapter that loadGradientFromIntent creates during onCreate.
            data.putExtra("gradient", this.adapter!!.toGradientString())
            data.putExtra("gradient_type", this.gradientType)
            // The caller receives the adapter's gradient string and the current type under the
            // same keys that are read on start.
            this.setResult(RESULT_OK, data)
            this.finish()
        }
        // Returns true for every item, including items this method does not handle.
        return true
    }

    override fun onColorCountChanged(colorCount: Int) {
        // Same visibility rule as onColorsChanged, but without redrawing the gradient.
        this.binding.addButton.visibility = if (colorCount < Limits.MAX_COLORS) View.VISIBLE else View.GONE
    }
}
