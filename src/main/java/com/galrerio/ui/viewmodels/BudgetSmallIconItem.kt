/*
 * Adapts three strings to SmallIconItem: firstTitle becomes the title, secondTitle the description
 * and value the bottom-left info, with fixed calendar and no-client drawables as icons.
 */
package com.galrerio.ui.viewmodels

import com.galrerio.R
import com.galrerio.ui.components.objects.SmallIconItem

class BudgetSmallIconItem(
        val firstTitle: String, val secondTitle: String, val value: String
) : SmallIconItem {
    override fun getTitle(): String = firstTitle

    override fun getDescription(): String = secondTitle

    override fun getLeftBottomInfo(): String = value

    override fun getIconDescription(): Int = R.drawable.icon_calendar

    override fun getIconTitle(): Int = R.drawable.icon_no_client
}
