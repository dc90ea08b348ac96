/*
 * Builds a fully expanded bottom sheet in which the user picks one of three daily push limits,
 * each identified by its radio button's tag string. The constructor inflates the layout and checks
 * the button matching the initial limit, and each click keeps currentLimit in step with the
 * selection. Save passes the chosen tag to onSave and check-later calls onCancel; both then close
 * the sheet.
 */
package com.brivitro.android.popup

import android.content.Context
import android.widget.RadioButton
import android.widget.TextView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.brivitro.android.R

class DailyAutoPushLimitOnBoardingSheet(
        var currentLimit: String,
        val context: Context,
        val onSave: (String) -> Unit,
        val onCancel: () -> Unit) {

    /**
     * The views are looked up lazily, so they resolve only after create has set the content view;
     * each is null if the layout lacks that id.
     */
    private val bottomSheetDialog by lazy { BottomSheetDialog(context) }
    private val textSave by lazy { bottomSheetDialog.findViewById<TextView>(R.id.save) }
    private val textCheckLater by lazy { bottomSheetDialog.findViewById<TextView>(R.id.check_later) }
    private val buttonLessFrequent by lazy { bottomSheetDialog.findViewById<RadioButton>(R.id.less_frequent_button) }
    private val buttonMoreFrequent by lazy { bottomSheetDialog.findViewById<RadioButton>(R.id.more_frequent_button) }
    private val buttonDefault by lazy { bottomSheetDialog.findViewById<RadioButton>(R.id.default_button) }

    /**
     * create must run before updateRadioButton, because the button lookups depend on the inflated
     * layout.
     */
    init {
        create()
        updateRadioButton(currentLimit)
    }

    private fun create() {
        bottomSheetDialog.setContentView(R.layout.daily_auto_push_limit_onboarding_sheet)
        bottomSheetDialog.setCanceledOnTouchOutside(false)
        // Opened expanded and not draggable, with outside touches ignored, so dragging or tapping
        // outside cannot dismiss it.
        bottomSheetDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        bottomSheetDialog.behavior.setDraggable(false)
        addClickListeners()
    }

    private fun addClickListeners() {
        buttonLessFrequent?.setOnClickListener {
            // Each button's tag is cast to String and becomes the new limit.
            updateRadioButton(it.tag as String)
        }

        buttonMoreFrequent?.setOnClickListener {
            updateRadioButton(it.tag as String)
        }

        buttonDefault?.setOnClickListener {
            updateRadioButton(it.tag as String)
        }

        textSave?.setOnClickListener {
            // Ignores Save while no limit is set, e.g. when the initial limit was empty and no
            // button has been tapped.
            if (currentLimit.isNullOrEmpty()) {
                return@setOnClickListener
            }
            onSave(currentLimit)
            cancel()
        }

        textCheckLater?.setOnClickListener {
            onCancel()
            cancel()
        }
    }

    /**
     * Stores the tag even when it matches no button; in that case all three buttons stay
     * unchecked, but Save still passes the value on.
     */
    fun updateRadioButton(tag: String) {
        currentLimit = tag

        /**
         * Enable one radio button only
         * */
        buttonLessFrequent?.isChecked = false
        buttonMoreFrequent?.isChecked = false
        buttonDefault?.isChecked = false

        if (tag == buttonLessFrequent?.tag) {
            buttonLessFrequent?.isChecked = true
        } else if (tag == buttonMoreFrequent?.tag) {
            buttonMoreFrequent?.isChecked = true
        } else if (tag == buttonDefault?.tag) {
            buttonDefault?.isChecked = true
        }
    }

    fun show() {
        bottomSheetDialog.show()
    }

    fun cancel() {
        bottomSheetDialog.cancel()
    }
}
