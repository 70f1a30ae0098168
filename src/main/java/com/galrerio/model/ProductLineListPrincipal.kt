/*
 * Immutable row data for one product in the main product list.
 */
package com.galrerio.model

import android.graphics.Bitmap

data class ProductLineListPrincipal(
    val img: Bitmap?,
    val code: String,
    val desc: String,
    val lblPrice: String,
    val lblStock: String?,
    val id: Int,
    val product: Product
)
