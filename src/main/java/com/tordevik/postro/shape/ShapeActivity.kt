/*
 * Presents a staggered grid of shapes and returns the one the user taps to the caller as an
 * activity result. initViews builds the image-loading options, pads the list by 8 dp, picks a
 * column count for this screen and wires an ImageAdapter whose listener ends the activity.
 * onCreate must inflate the binding before initViews, because every view access goes through it.
 */
package com.tordevik.postro.shape

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.ads.AdsHelper
import app.binding.ActivityShapeBinding
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer
import com.nostra13.universalimageloader.core.DisplayImageOptions
import app.util.RecyclerScrollUtil
import app.util.dpToPixels
import app.util.getGridColumnCount
import com.paulomidia.R
import shapes.ui.ImageAdapter

class ShapeActivity : AppCompatActivity() {
    private lateinit var optionsSquarePreview: DisplayImageOptions
    private lateinit var binding: ActivityShapeBinding

    private fun initViews() {
        // Images fade in over 160 ms, are cached in memory and on disk, and are decoded as full
        // ARGB_8888 bitmaps.
        optionsSquarePreview = DisplayImageOptions.Builder()
            .displayer(FadeInBitmapDisplayer(160))
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.ARGB_8888)
            .build()

        RecyclerScrollUtil.disableOverscroll(binding.recyclerView)
        val padding: Int = dpToPixels(8)
        binding.recyclerView.setPadding(padding, padding, padding, padding)
        val columns = getGridColumnCount(this)
        binding.recyclerView.layoutManager =
            StaggeredGridLayoutManager(columns, StaggeredGridLayoutManager.VERTICAL)
        val adapter =
            ImageAdapter(
                applicationContext,
                optionsSquarePreview,
                object : ImageAdapter.OnShapeListener {
                    override fun onShapeSelected(col: Int) {
                        // The caller reads the chosen value from the "col" extra; RESULT_OK plus
                        // finish hands it back at once.
                        val re = Intent()
                        re.putExtra("col", col)
                        setResult(RESULT_OK, re)
                        finish()
                    }
                })
        binding.recyclerView.adapter = adapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        window.navigationBarColor = ContextCompat.getColor(applicationContext, R.color.colorPrimary)
        super.onCreate(savedInstanceState)
        binding = ActivityShapeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        initViews()
    }

    override fun onDestroy() {
        // Views in the content layout are detached before the base teardown runs.
        binding.contentLayout.removeAllViews()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returns true for every item, so any menu item counts as handled even when it is not the
        // home button.
        if (item.itemId == android.R.id.home) onBackPressed()
        return true
    }

    override fun onStart() {
        super.onStart()
        AdsHelper.onActivityStarted(this)
    }
}
