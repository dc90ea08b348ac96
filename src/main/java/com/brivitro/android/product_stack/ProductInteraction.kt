/*
 * Value type bundling a Long id, optional schedule string and viewed integer.
 */
package com.brivitro.android.product_stack

data class ProductInteraction constructor(val id: Long, val schedule: String?, val viewed: Int)
