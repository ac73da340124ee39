/*
 * Shows a settings list whose rows report their position back through the adapter listener, and
 * maps those positions to purchase, rating, feedback, contact and share actions in AdsHelper.
 * onCreate inflates the binding, records the premium state, then sets up the toolbar and list.
 * onResume compares that recorded state with a fresh query, so the list is refreshed only after
 * the premium status changes.
 */
package com.tordevik.postro.settings

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.ads.AdsHelper
import app.binding.ActivitySettingsBinding
import settings.SettingAdapter
import com.paulomidia.R

class SettingsActivity : AppCompatActivity(), SettingAdapter.SettingAdapterListener {

    private lateinit var binding: ActivitySettingsBinding

    /**
     * Premium state as last seen; onResume compares against it, so a purchase made while away
     * (false before, true on return) triggers exactly one refresh.
     */
    private var proEnabled  = false
    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationOnClickListener { navigateBack(it) }
    }

    private fun navigateBack(view: View?) {
        onBackPressed()
    }

    private fun initViews() {

        binding.recyclerView.layoutManager = LinearLayoutManager(this.applicationContext)
        binding.recyclerView.adapter = SettingAdapter(this.applicationContext, this)
    }

    override fun onSettingSelected(position: Int) {
        // Only positions 1, 3, 4, 6 and 7 act; any other row, such as 0 or 2, is ignored.
        when (position) {
            1 -> {
                AdsHelper.purchase(this, "remove_ads")
            }
            3 -> {
                AdsHelper.showRateDialog(this)
            }
            4 -> {
                AdsHelper.showFeedbackDialog(this.supportFragmentManager)
            }
            6 -> {
                AdsHelper.openContact(this)
            }
            7 -> {
                AdsHelper.shareApp(this)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        window.navigationBarColor = ContextCompat.getColor(applicationContext, R.color.colorPrimary)
        super.onCreate(savedInstanceState)
        binding = ActivitySettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        proEnabled = AdsHelper.isPremium()
        setupToolbar()
        initViews()
    }

    override fun onResume() {
        super.onResume()

        val updatePro = AdsHelper.isPremium()
        if (proEnabled != updatePro) {
            proEnabled = updatePro
            if (binding.recyclerView.adapter != null) {
                (binding.recyclerView.adapter as SettingAdapter).refresh()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        AdsHelper.onActivityStarted(this)
    }
}
