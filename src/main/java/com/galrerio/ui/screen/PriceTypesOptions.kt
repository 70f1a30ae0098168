/*
 * Lists the simple and advanced price types as menu items labelled from string resources, using
 * each ordinal as the id, so SIMPLE is 0 and ADVANCED is 1.
 */
package com.galrerio.ui.screen

import com.galrerio.R
import com.galrerio.ui.components.SelectOneMenuItem
import com.galrerio.util.application.App

enum class PriceTypesOptions(val idResString:Int) {
    SIMPLE(R.string.simple),
    ADVANCED(R.string.advanced);
    companion object {

        fun toOptions(): List<SelectOneMenuItem> {
            return PriceTypesOptions.entries.map {
                SelectOneMenuItem(it.ordinal,App.getString(it.idResString))
            }
        }
    }
}
