/*
 * Shows an onboarding bottom sheet dialog that opens fully expanded, cannot be dragged or closed
 * by tapping outside it, and closes through its done text, which first runs onComplete and then
 * cancels the dialog. The dialog is built from a weakly held context, and init inflates the layout
 * and wires the click, so callers only need to call show().
 */
package com.brivitro.android.product_stack

import android.content.Context
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.brivitro.android.R
import java.lang.ref.WeakReference

class ProductStackViewOnBoardingSheet(
    val context: Context,
    val onComplete: () -> Unit
) {
    private val weakContext = WeakReference(context)

    private val bottomSheetDialog by lazy {
        weakContext.get()?.let {
            BottomSheetDialog(it)
        }
    }

    private val productStackViewOnBoardingDone by lazy {
        // findViewById finds nothing until setContentView has run. This lazy value is first read
        // in addClickListenrs, after create has set the layout, so that order must be kept.
        bottomSheetDialog?.findViewById<TextView>(R.id.productStackView_onboarding_done_text)
    }

    init {
        create()
    }

    private fun create() {
        bottomSheetDialog?.setContentView(R.layout.productstackview_onboarding)
        bottomSheetDialog?.setCanceledOnTouchOutside(false)
        bottomSheetDialog?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
        bottomSheetDialog?.behavior?.isDraggable = false

        addClickListenrs()
    }

    private fun addClickListenrs() {
        productStackViewOnBoardingDone?.setOnClickListener {
            // The callback runs before the dialog is cancelled.
            onComplete.invoke()
            cancel()
        }
    }

    fun show() {
        bottomSheetDialog?.show()
    }

    private fun cancel() {
        bottomSheetDialog?.cancel()
    }
}
