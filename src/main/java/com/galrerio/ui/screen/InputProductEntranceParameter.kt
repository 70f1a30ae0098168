/*
 * Parcelable bundle of inputs for the product entrance input screen; every field has a default, so
 * a no-argument instance is valid.
 */
package com.galrerio.ui.screen

import android.os.Parcelable
import com.galrerio.model.EntranceProductCategory
import com.galrerio.model.ItemProductEntrance
import com.galrerio.model.Product
import kotlinx.parcelize.Parcelize

@Parcelize
data class InputProductEntranceParameter(
    val isEdit: Boolean = false,
    val product: Product? = null,
    val itemProductEntrance: ItemProductEntrance? = null,
    val listCategory: List<EntranceProductCategory>? = null
) : Parcelable
