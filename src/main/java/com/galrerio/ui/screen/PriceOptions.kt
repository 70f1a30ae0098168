/*
 * Lists the price and profit choices and turns them into menu items labelled from string
 * resources, using each entry's ordinal as the item id, so PRICE is 0.
 */
package com.galrerio.ui.screen

import com.galrerio.R
import com.galrerio.ui.components.SelectOneMenuItem
import com.galrerio.util.application.App

enum class PriceOptions(val idResString:Int) {
    PRICE(R.string.price),
    PROFIT(R.string.profit);
    companion object {
        fun toOptions(): List<SelectOneMenuItem> {
            return PriceOptions.entries.map {
                SelectOneMenuItem(it.ordinal,App.getString(it.idResString))
            }
        }
    }
}
