/*
 * Holds a product's display strings and optional Play Billing details; every field defaults, so an
 * empty item is valid.
 */
package com.galrerio.ui

import com.android.billingclient.api.ProductDetails

data class ProductSubsItem(
	val title: String = "", val description: String = "", val price: String = "",
	val total: String = "", val period: String? = null,
	val productDetails: ProductDetails? = null
)
