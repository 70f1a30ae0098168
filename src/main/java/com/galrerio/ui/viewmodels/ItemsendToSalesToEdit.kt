/*
 * Carries a sale item list with bar-button and view-only flags.
 */
package com.galrerio.ui.viewmodels

import com.galrerio.model.aux.ItemSaleList

data class ItemsendToSalesToEdit(
    var itemSaleList: ItemSaleList?,
    var barButtonDisable: Boolean?,
    var needBlockToOnlyView: Boolean?,
)
