/*
 * Lets the user pick a canvas size and a frame colour from two horizontally snapping lists, and
 * returns the choice to the caller. Snap callbacks on each list feed showSizeAt and selectColor,
 * which store the chosen indices in fields and redraw the preview card's aspect ratio and tint.
 * The rotate button swaps width and height, and the size button opens a separate size picker whose
 * result adds an entry to the size adapter. The check menu item reads the displayed size text and
 * sends back the width, height, colour and title. Both lists must be built before selectColor or
 * showSizeAt run, since those index into them.
 */
package com.tordevik.postro.background

import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import app.ads.AdsHelper.BillingState
import com.paulomidia.R
import com.lanrator.lib.constant.layoutmanager.CenterLayoutManager
import app.binding.ActivityLayoutSizeBinding
import snap.SnapHelperUtil
import snap.SnapListener
import snap.SnapMode
import app.ui.ColorAdapter
import app.ui.ColorItem
import app.ui.SocialLinkAdapter
import app.util.ColorUtils
import app.util.dpToPixels

class LayoutSizeActivity : AppCompatActivity(), SocialLinkAdapter.OnSizeSelectedListener {

    private lateinit var binding: ActivityLayoutSizeBinding
    private lateinit var layoutSizeAdapter: SocialLinkAdapter
    /**
     * Index 0 is always black and palette entries follow shifted by one, so each ColorItem's
     * position equals its index in this list.
     */
    private var colorItems = ArrayList<ColorItem>()
    /**
     * Adapter index of the size currently previewed; flipSize reuses it to redraw the same entry.
     */
    private var selectedPosition: Int = 0
    /**
     * When false, width and height are swapped for both the button text and the aspect ratio;
     * showSizeAt resets it to true unless called from a rotation.
     */
    private var isWidthFirst: Boolean = true
    /**
     * Index into colorItems whose hex value is returned as param_color.
     */
    private var selectedColorPosition: Int = 0

    override fun onStart() {
        BillingState.register(this)
        super.onStart()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        window.navigationBarColor =
            ContextCompat.getColor(applicationContext, R.color.colorPrimary)

        super.onCreate(savedInstanceState)

        binding = ActivityLayoutSizeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbarTitle)

        setupSizeList()
        setupColorList()
        // Starts on the first palette colour rather than black; with an empty palette index 1
        // would not exist and this throws.
        selectColor(1)
        // Runs after setupSizeList so the adapter exists; previews the first size with width
        // first.
        showSizeAt(0)

    }

    private fun setupColorList() {
        colorItems = ArrayList<ColorItem>()
        colorItems.add(ColorItem(0, "#000000"))
        for ((index, color) in ColorUtils.getHexPalette().withIndex()) {
            colorItems.add(ColorItem(index + 1, color))
        }

        // Color Filter
        val colorAdapter = ColorAdapter() {
            it.position

            // A tap only scrolls the tapped colour to the centre; the selection itself is applied
            // by the snap callbacks when scrolling settles.
            binding.recyclerViewColor.smoothScrollToPosition(it.position)
        }

        // center the first and last items horizontally
        binding.recyclerViewColor.layoutManager =
            CenterLayoutManager(applicationContext, RecyclerView.HORIZONTAL, false)
        // Side padding lets the first and last items reach the middle; e.g. a 1080 px screen with
        // 44dp at 3x density (132 px) gives (1080 - 132) / 2 = 474 px on each side.
        val padding =
            (applicationContext.resources.displayMetrics.widthPixels - dpToPixels(44)) / 2
        binding.recyclerViewColor.setPadding(padding, binding.recyclerViewColor.paddingTop, padding, binding.recyclerViewColor.paddingBottom)

        // setup Recyclerview
        binding.recyclerViewColor.adapter = colorAdapter
        colorAdapter.submitList(colorItems)
        // Keeps one cached view per colour, so no colour view is rebound while scrolling.
        binding.recyclerViewColor.setItemViewCacheSize(colorItems.size)
        binding.recyclerViewColor.smoothScrollToPosition(0)


        // Use a snapping behavior similar to a ViewPager
        val snapHelper: SnapHelper = LinearSnapHelper()

        SnapHelperUtil.attach(
            binding.recyclerViewColor,
            true,
            snapHelper,
            SnapMode.NOTIFY_ON_SCROLL,
            object : SnapListener {
                override fun onSnapping() {

                }

                // With NOTIFY_ON_SCROLL this fires while the list is still moving, so the tint
                // follows the drag; onSnapped applies the final position again.
                override fun onSnapPositionChange(position: Int, child: View) {
                    //validate color selection
                    if (position < 0) return

                    selectColor(position)
                }

                override fun onSnapped(position: Int) {
                    //validate color selection
                    if (position < 0) return

                    selectColor(position)
                }

            }
        )

    }

    /**
     * Only negative positions are filtered by the callers; any other out-of-range index throws
     * here.
     */
    private fun selectColor(position: Int) {
        selectedColorPosition= position
        binding.cardViewFrame.backgroundTintList =
            ColorUtils.hexToColorStateList(colorItems[position].color)
    }

    private fun setupSizeList() {
        layoutSizeAdapter =
            SocialLinkAdapter(this)
        binding.recyclerViewSize.layoutManager =
            CenterLayoutManager(applicationContext, RecyclerView.HORIZONTAL, false)
        binding.recyclerViewSize.adapter = layoutSizeAdapter
        binding.recyclerViewSize.setItemViewCacheSize(layoutSizeAdapter.size)

        // Use a snapping behavior similar to a ViewPager
        val snapHelper: SnapHelper = LinearSnapHelper()
        SnapHelperUtil.attach(
            binding.recyclerViewSize,
            true,
            snapHelper,
            SnapMode.NOTIFY_ON_SCROLL,
            object : SnapListener {
                override fun onSnapping() {
                }

                override fun onSnapPositionChange(position: Int, child: View) {
                    // The preview updates while scrolling, and each call resets the rotation to
                    // width first.
                    showSizeAt(position)
                }

                override fun onSnapped(position: Int) {
                    showSizeAt(position)
                }
            }
        )


        // Same centring as the colour list, using 100dp instead of 44dp.
        val padding =
            (applicationContext.resources.displayMetrics.widthPixels - dpToPixels(100)) / 2
        binding.recyclerViewSize.setPadding(padding, binding.recyclerViewSize.paddingTop, padding, binding.recyclerViewSize.paddingBottom)


        binding.rotateImageView.setOnClickListener {flipSize(it) }
        // The button text is always "W x H" as written by showSizeAt, so the split gives the
        // current, possibly rotated, width and height for the picker.
        binding.buttonSize.setOnClickListener {
            val widthHeightArray: List<String> = binding.buttonSize.text.split(" x ")
            sizePickerLauncher.launch(
                Intent(this, LayoutSelectSizeActivity::class.java)
                    .putExtra("param_width", widthHeightArray[0])
                    .putExtra("param_height", widthHeightArray[1])
            )
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val menuInflater = menuInflater
        menuInflater.inflate(R.menu.menu_single_item, menu)
        val itemMenu = menu.findItem(R.id.action_single_item)
        itemMenu?.setIcon(R.drawable.svg_check)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Both when blocks run for every item, and the method returns true whatever was
            // tapped.
            android.R.id.home -> onBackPressed()
        }
        when (item.itemId) {
            R.id.action_single_item -> returnSelectedSize()
        }
        return true
    }


    /**
     * List entries are expected as "W x H x Title". E.g. "1080 x 1920 x Story" with isWidthFirst
     * false shows "1920 x 1080" and sets ratio 1920/1080 = 1.7777778. Fewer than three parts, or
     * non-numeric sizes, throw here.
     */
    private fun showSizeAt(adapterPosition: Int, isFromRotate: Boolean = false) {
        if (!isFromRotate) {
            isWidthFirst = true
        }
        selectedPosition = adapterPosition
        val size = layoutSizeAdapter.getList()[adapterPosition]
        val widthHeightArray = size.split(" x ")
        binding.projectTitleText.setText(widthHeightArray[2])

        val layoutParams = binding.cardViewFrame.layoutParams as ConstraintLayout.LayoutParams
        binding.buttonSize.setText(if (isWidthFirst) widthHeightArray[0] + " x " + widthHeightArray[1] else widthHeightArray[1] + " x " + widthHeightArray[0])
        val widthNumber = if (isWidthFirst) widthHeightArray[0].toFloat() else widthHeightArray[1].toFloat()
        val heightNumber = if (isWidthFirst) widthHeightArray[1].toFloat() else widthHeightArray[0].toFloat()
        // ConstraintLayout reads a single float string as width divided by height.
        layoutParams.dimensionRatio = (widthNumber / heightNumber).toString()
        binding.cardViewFrame.setLayoutParams(layoutParams)
    }

    /**
     * Spins the rotate icon back one full turn over 300 ms, then toggles orientation and redraws
     * with isFromRotate true, so showSizeAt does not undo the toggle.
     */
    private fun flipSize(view: View) {
        if (selectedPosition == -1) {
            return
        }
        try {
            val animator =
                ObjectAnimator.ofFloat(view, View.ROTATION, *floatArrayOf(360f, 0f)).setDuration(300)
            animator.interpolator = AccelerateDecelerateInterpolator()
            animator.start()
            isWidthFirst = !isWidthFirst
            showSizeAt(selectedPosition, true)
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    private fun returnSelectedSize() {
        // The size is read from the button rather than the adapter, so the returned width and
        // height include any rotation.
        val widthHeightArray: List<String> = binding.buttonSize.getText().split(" x ")
        val returnIntent = Intent()
        returnIntent.putExtra("param_width", widthHeightArray[0])
        returnIntent.putExtra("param_height", widthHeightArray[1])
        returnIntent.putExtra("param_color", colorItems[selectedColorPosition].color)
        returnIntent.putExtra("param_title", binding.projectTitleText.text.toString())
        setResult(RESULT_OK, returnIntent)
        finish()
    }



    /**
     * The scroll is posted to run after the current layout pass; the preview then updates through
     * the snap callbacks, not here.
     */
    override fun onSizeSelected(position: Int, width: Int, height: Int) {
        selectedPosition = position
        binding.recyclerViewSize.post(Runnable {
            binding.recyclerViewSize.smoothScrollToPosition(position)
        })
    }

    /**
     * Registered as a property initializer, so registration happens while the activity is
     * constructed, before it starts, as the Activity Result API requires.
     */
    private val sizePickerLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        handleSizeResult(it)
    }

    private fun handleSizeResult(activityResult: ActivityResult) {
        if (activityResult.resultCode == RESULT_OK) {
            val data = activityResult.data
            if (data != null) {
                // Missing extras default to "1024"; trimming strips spaces before the integer
                // parse.
                var width = data.getStringExtra("param_width") ?: "1024"
                var height = data.getStringExtra("param_height") ?: "1024"
                width = width.trim()
                height = height.trim()
                try {
                    // A size is kept if either side exceeds 80. E.g. 50 x 100 is added but 50 x 60
                    // is dropped; non-integer text throws NumberFormatException, which is caught
                    // and printed.
                    if (width.toInt() > 80 || height.toInt() > 80) {
                        layoutSizeAdapter.addSize(width, height)
                        showSizeAt(0)
                        // Moving to index 1 and then posting a scroll back to 0 makes the list
                        // move and settle on the first entry, which the snap listener then
                        // reports.
                        binding.recyclerViewSize.smoothScrollToPosition(1)
                        binding.recyclerViewSize.post(Runnable {
                            binding.recyclerViewSize.smoothScrollToPosition(0)
                        })
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        }
    }
}
