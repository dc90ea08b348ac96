/*
 * Reads optional display strings from a product's additionalProperties. A missing properties
 * object and an empty string both become null, so callers only need a null check. getUnitPrice
 * also turns the unit price into a localized price string with its unit appended, but only when a
 * resource flag enables unit prices.
 */
package com.brivitro.android.misc

import android.content.res.Resources
import android.text.TextUtils

import com.brivitro.android.R
import com.brivitro.android.entity.Product

object ProductUtils {

    @JvmStatic
    fun getPriceLabel(product: Product): String? {
        val additionalProperties = product.additionalProperties
        return if (additionalProperties == null || TextUtils.isEmpty(additionalProperties.priceLabel)) null else additionalProperties.priceLabel
    }

    @JvmStatic
    fun getShippingInfo(product: Product): String? {
        val additionalProperties = product.additionalProperties
        return if (additionalProperties == null || TextUtils.isEmpty(additionalProperties.shippingInfo)) null else additionalProperties.shippingInfo
    }

    @JvmStatic
    fun getTaxInfo(product: Product): String? {
        val additionalProperties = product.additionalProperties
        return if (additionalProperties == null || TextUtils.isEmpty(additionalProperties.taxInfo)) null else additionalProperties.taxInfo
    }

    const val PRODUCT_PRIORITY_MAX = 3

    @JvmStatic
    fun getUnitPrice(resources: Resources, product: Product): String? {
        // When the resource flag is false, no unit price is shown, whatever the product holds.
        if (!resources.getBoolean(R.bool.has_unit_price)) return null

        val additionalProperties = product.additionalProperties
        val unitprice =
            if (additionalProperties != null) product.additionalProperties!!.unitprice else null

        if (unitprice != null) {
            var value = unitprice.value
            val unit = unitprice.unit

            if (!TextUtils.isEmpty(value)) {
                // A decimal comma is replaced by a dot so the value can be tested and parsed as a
                // Float, e.g. "1,99" becomes "1.99".
                if (value!!.contains(",")) {
                    value = value.replace(",", ".")
                }
                // A value that does not parse as a float is kept as raw text, with the comma
                // already replaced.
                if (Utils.isFloat(value)) {
                    value = Utils.getStringInLocale(resources, LocaleUtils.getPriceLocale(), R.string.price_format, value.toFloat())
                }

                if (!TextUtils.isEmpty(unit)) {
                    // Example: a formatted "1.99" with unit "kg" ends in " / kg". With an empty
                    // unit, the suffix is left off.
                    value += " / $unit"
                }

                return value
            }
        }

        // Reached when there are no properties, no unit price, or an empty value.
        return null
    }
}
