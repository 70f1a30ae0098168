/*
 * Carries the sale, product and tax settings that a sale-product screen works from as one
 * Parcelable value.
 */
package com.galrerio.ui.viewmodels

import android.os.Parcelable
import com.galrerio.model.Product
import com.galrerio.model.SalesProduct
import com.galrerio.model.SalesProductCategory
import kotlinx.parcelize.Parcelize

/**
 * The Parcelize plugin generates the parcel code, so every field, the lists included, has to stay
 * parcelable.
 */
@Parcelize
data class SalesProductParameters(
    val salesProduct : SalesProduct?,
    val categoryListFromSale : List<SalesProductCategory>?,
    val isSaleClosed : Boolean,
    val taxPercent : Double,
    val isOpenSale : Boolean,
    val product: Product?,
    val salesProductList : List<SalesProduct>? = null,
    val isProductDirectFromSale : Boolean = false,
) : Parcelable
