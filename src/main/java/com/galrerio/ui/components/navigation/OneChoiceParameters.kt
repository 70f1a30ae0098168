/*
 * Holds the inputs for a single-choice picker: the candidate items, an optional preselected item,
 * whether selecting all is allowed, and an optional placeholder for that case.
 */
package com.galrerio.ui.components.navigation

import com.galrerio.model.TypeProduct
import com.galrerio.ui.screen.components.ObjectGenericPicker

data class OneChoiceParameters (
    val selected :  ObjectGenericPicker? = null,
    val items : List<ObjectGenericPicker>,
    val canSelectAll:Boolean,
    val dynamicKey: String? = null,
    val canSelectAllPlaceholder: String? = null,
    val selectedType: TypeProduct? = null
)
