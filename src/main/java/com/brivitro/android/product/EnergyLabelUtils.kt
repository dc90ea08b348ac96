/*
 * Reads a product's energy label grade and scale type from its additional properties, turns them
 * into a drawable resource and binds the result to an ImageView. setEnergyLabel drives the flow:
 * it looks up the grade, shows the view only when a grade exists, resolves the scale type, picks a
 * drawable from the table for that scale, and wires a click handler that passes the product's
 * label URL to the caller. launchWebView opens such a URL.
 */
package com.brivitro.android.product

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.brivitro.android.R
import com.brivitro.android.entity.Product
import com.brivitro.android.startup.ActivityLauncher

object EnergyLabelUtils {
    private val ENERGY_LABEL_TYPE_NEW = "new"
    private val ENERGY_LABEL_TYPE_OLD = "old"

    @JvmStatic
    fun getEnergyLabel(product: Product): String? {
        // A null properties object and an empty label both give null, so callers need only one
        // null check.
        if (product.additionalProperties != null && !TextUtils.isEmpty(product.additionalProperties!!.energyLabel)) {
            return product.additionalProperties!!.energyLabel
        }
        return null
    }

    @JvmStatic
    fun getEnergyLabelType(product: Product): String? {
        if (product.additionalProperties != null && !TextUtils.isEmpty(product.additionalProperties!!.energyLabelType)) {
            // Unknown label types fall back to the new scale
            return if (product.additionalProperties!!.energyLabelType != ENERGY_LABEL_TYPE_NEW && product.additionalProperties!!.energyLabelType != ENERGY_LABEL_TYPE_OLD) {
                ENERGY_LABEL_TYPE_NEW
            } else {
                product.additionalProperties!!.energyLabelType
            }
        }
        // A missing or empty type also falls back to the new scale, so this method never returns
        // null, which the !! in setEnergyLabel relies on.
        return ENERGY_LABEL_TYPE_NEW
    }

    @JvmStatic
    fun getEnergyLabelImage(energyLabel: String?, energyScaleType: String): Int {
        // Any type other than "new", including "old", uses the old A+++ to D table; for example
        // "A+" on the new scale gives 0, because the new table only covers A to G.
        return if (energyScaleType == ENERGY_LABEL_TYPE_NEW) {
            getNewEnergyLabelImageDrawable(energyLabel)
        } else getEnergyLabelImageDrawable(energyLabel)
    }

    @JvmStatic
    private fun getEnergyLabelImageDrawable(energyLabel: String?): Int {
        // Grades that are not listed map to 0, which is not a drawable id.
        return when (energyLabel) {
            "A" -> R.drawable.energy_rating_a
            "B" -> R.drawable.energy_rating_b
            "C" -> R.drawable.energy_rating_c
            "D" -> R.drawable.energy_rating_d
            "A+" -> R.drawable.energy_rating_a_plus1
            "A++" -> R.drawable.energy_rating_a_plus2
            "A+++" -> R.drawable.energy_rating_a_plus3
            else -> 0
        }
    }

    @JvmStatic
    private fun getNewEnergyLabelImageDrawable(energyLabel: String?): Int {
        return when (energyLabel) {
            "A" -> R.drawable.energy_rating_a_new
            "B" -> R.drawable.energy_rating_b_new
            "C" -> R.drawable.energy_rating_c_new
            "D" -> R.drawable.energy_rating_d_new
            "E" -> R.drawable.energy_rating_e_new
            "F" -> R.drawable.energy_rating_f_new
            "G" -> R.drawable.energy_rating_g_new
            else -> 0
        }
    }

    @JvmStatic
    fun setEnergyLabel(energyLabelImageView: ImageView, product: Product, onClicked: (View?, String?) -> Unit) {
        val energyLabel = getEnergyLabel(product)
        // INVISIBLE rather than GONE keeps the view's layout space when there is no label.
        if (energyLabel != null) {
            energyLabelImageView.visibility = View.VISIBLE
            val energyLabelType = getEnergyLabelType(product)!!
            energyLabelImageView.setImageResource(getEnergyLabelImage(energyLabel, energyLabelType))
            // The click listener is attached only when a label is shown.
            setClickListener(product, energyLabelImageView, onClicked)
        } else {
            energyLabelImageView.visibility = View.INVISIBLE
        }
    }

    private fun setClickListener(product: Product, energyLabelImageView: ImageView, onClicked: (View?, String?) -> Unit) {
        energyLabelImageView.setOnClickListener {
            if (it != null) {
                // A click is forwarded only when additional properties exist, and the URL passed
                // on may still be null.
                product.additionalProperties?.let { additionalProperties ->
                    onClicked.invoke(it, additionalProperties.energyLabelUrl)
                }
            }
        }
    }

    fun launchWebView(energyLabelUrl: String?, context: Context?) {
        // Does nothing if the context is null or the URL is null or empty.
        if (context != null && energyLabelUrl != null && !energyLabelUrl.isEmpty()) {
            ActivityLauncher(context).forUri(Uri.parse(energyLabelUrl)).start()
        }
    }
}
