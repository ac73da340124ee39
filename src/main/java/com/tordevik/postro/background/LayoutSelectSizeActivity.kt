/*
 * Lets the user edit a width and height passed in as string extras and returns the edited pair as
 * the activity result when the done button is tapped. onCreate fills the fields before attaching
 * listeners. Text watchers cap each field at 8000. When the aspect-ratio switch is on, the field
 * that alone holds focus rewrites the other through currentRatio. The done button is enabled only
 * while both fields pass isEditTextValid.
 */
package com.tordevik.postro.background

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import app.binding.LayoutSizeBoxBinding
import app.util.isEditTextValid
import com.paulomidia.R
import textwatcher.SimpleTextWatcher
import app.ads.AdsHelper

class LayoutSelectSizeActivity : AppCompatActivity() {

    private lateinit var binding: LayoutSizeBoxBinding

    /**
     * Width divided by height. The watchers use it only while the switch is checked. It is
     * restored to originalRatio on locking and set to 1.0 on unlocking.
     */
    private var currentRatio = 1.0
    private var originalRatio = 1.0
    private var paramWidth: String? = null
    private var paramHeight: String? = null

    private fun readIntentSizes() {
        paramWidth = intent.getStringExtra("param_width")
        paramHeight = intent.getStringExtra("param_height")
        // Both extras must be non-null numeric strings, or this throws. For example, 1920 and 1080
        // give about 1.778.
        originalRatio = paramWidth!!.toDouble() / paramHeight!!.toDouble()
        currentRatio = paramWidth!!.toDouble() / paramHeight!!.toDouble()
        // These calls run before setupListeners, so the watchers do not fire for the initial
        // values.
        binding.editTextWidthIn.setText(paramWidth)
        binding.editTextHeightIn.setText(paramHeight)

    }

    private fun setupListeners() {
        binding.backgroundColorButton.setOnClickListener { onDoneClicked() }
        binding.aspectRatioSwitch.setOnCheckedChangeListener { _, b -> onLockCheckedChanged(b) }

        binding.editTextWidthIn.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(editable: Editable?) {
                try {
                    if (editable != null && editable.isNotEmpty()) {
                        // Text that parseInt rejects, such as a value beyond Int range, throws
                        // here and is only printed by the catch below.
                        var newWidth = Integer.parseInt(editable.toString())
                        // Sizes are capped at 8000
                        if (newWidth > 8000) {
                            // This setText re-enters this watcher with "8000" before the rest of
                            // the outer call runs; the cursor is then moved to the end.
                            binding.editTextWidthIn.setText(8000.toString())
                            binding.editTextWidthIn.setSelection(binding.editTextWidthIn.text!!.length)
                            newWidth = 8000
                        }
                        // The focus test lets only the field being typed in drive the other. The
                        // height watcher then sees height without focus and does not write back,
                        // so the two watchers cannot loop. Width 1000 at ratio 1.778 gives height
                        // 562, because toInt truncates.
                        if (binding.aspectRatioSwitch.isChecked && binding.editTextWidthIn.hasFocus() && !binding.editTextHeightIn.hasFocus()) {
                            binding.editTextHeightIn.setText((newWidth / currentRatio).toInt()
                                .toString())
                        }
                        binding.backgroundColorButton.isEnabled =
                            binding.editTextHeightIn.isEditTextValid() && binding.editTextWidthIn.isEditTextValid()

                    } else {
                        // Clearing a locked, focused width zeroes the height.
                        if (binding.aspectRatioSwitch.isChecked && binding.editTextWidthIn.hasFocus() && !binding.editTextHeightIn.hasFocus()) {
                            binding.editTextHeightIn.setText("0")
                        }
                        binding.backgroundColorButton.isEnabled = false
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
        binding.editTextHeightIn.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(editable: Editable?) {
                try {
                    if (editable != null && editable.isNotEmpty()) {
                        var newHeight = Integer.parseInt(editable.toString())
                        // Sizes are capped at 8000
                        if (newHeight > 8000) {
                            binding.editTextHeightIn.setText(8000.toString())
                            binding.editTextHeightIn.setSelection(binding.editTextHeightIn.text!!.length)
                            newHeight = 8000
                        }
                        if (binding.aspectRatioSwitch.isChecked && binding.editTextHeightIn.hasFocus() && !binding.editTextWidthIn.hasFocus()) {
                            // Height 1080 at ratio 1.778 gives width 1920.
                            binding.editTextWidthIn.setText((newHeight * currentRatio).toInt()
                                .toString())
                        }
                        binding.backgroundColorButton.isEnabled =
                            binding.editTextHeightIn.isEditTextValid() && binding.editTextWidthIn.isEditTextValid()
                    } else {
                        if (binding.aspectRatioSwitch.isChecked && binding.editTextHeightIn.hasFocus() && !binding.editTextWidthIn.hasFocus()) {
                            binding.editTextWidthIn.setText("0")
                        }
                        binding.backgroundColorButton.isEnabled = false
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })

        // A "0" written by the other watcher is cleared when the field gains focus, so the user
        // types over an empty field.
        binding.editTextWidthIn.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                val text = binding.editTextWidthIn.text
                if (text != null && text.isNotEmpty() && text.toString() == "0") {
                    binding.editTextWidthIn.setText("")
                }
            }
        }
        binding.editTextHeightIn.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                val text = binding.editTextHeightIn.text
                if (text != null && text.isNotEmpty() && text.toString() == "0") {
                    binding.editTextHeightIn.setText("")
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        AdsHelper.onActivityStart(this)
    }

    private fun onDoneClicked() {
        val intent = Intent()
        // The values are returned as raw strings under the same keys the activity was started
        // with.
        intent.putExtra("param_width", binding.editTextWidthIn.text.toString())
        intent.putExtra("param_height", binding.editTextHeightIn.text.toString())
        setResult(RESULT_OK, intent)
        finish()
    }

    private fun onLockCheckedChanged(isChecked: Boolean) {
        if (isChecked) {
            // Re-locking uses the ratio of the starting sizes, not of the current values. The
            // focused field then recomputes the other one, or copies its text unchanged if it is
            // not an integer.
            currentRatio = originalRatio
            if (binding.editTextWidthIn.hasFocus()) {
                binding.editTextHeightIn.setText(binding.editTextWidthIn.text.toString().toIntOrNull()
                    ?.let { (it / currentRatio).toInt().toString() } ?: binding.editTextWidthIn.text)
            } else if (binding.editTextHeightIn.hasFocus()) {
                binding.editTextWidthIn.setText(binding.editTextHeightIn.text.toString().toIntOrNull()
                    ?.let { (it * currentRatio).toInt().toString() } ?: binding.editTextHeightIn.text)
            }
        } else {
            currentRatio = 1.0
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The navigation bar colour is set before super.onCreate.
        window.navigationBarColor = ContextCompat.getColor(applicationContext, R.color.colorPrimary)
        super.onCreate(savedInstanceState)
        binding = LayoutSizeBoxBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)

        // Sizes are read first, so the watchers attached next ignore these initial setText calls.
        readIntentSizes()
        setupListeners()

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Finishing here never calls setResult, so the caller receives the default canceled
            // result. Every menu item is reported as handled.
            finish()
        }
        return true
    }

}
