/*
 * Maps one sale onto SmallIconItem: the owner becomes the title, the date the description and the
 * value the bottom-left text, each with a default drawable.
 */
package com.galrerio.ui.components.objects

import com.galrerio.R
import com.galrerio.model.aux.ItemSaleList
import com.galrerio.ui.theme.secondaryLightColor

data class SalesSmallIcon(
    val ownerSale: String,
    val iconOwnerSale: Int = R.drawable.icon_no_client,
    val date: String,
    val dateIcon: Int = R.drawable.icon_calendar,
    val value: String,
    val itemSaleList: ItemSaleList? = null
): SmallIconItem {
    override fun getTitle(): String {
        return ownerSale;
    }

    override fun getIconTitle() = iconOwnerSale

    override fun getDescription(): String {
        return date;
    }

    override fun getIconDescription() = dateIcon

    override fun getLeftBottomInfo(): String {
        return value;
    }

    /**
     * Replaces the interface's red default with the theme's secondary light colour.
     */
    override fun getLeftBottomInfoColor() = secondaryLightColor
}
