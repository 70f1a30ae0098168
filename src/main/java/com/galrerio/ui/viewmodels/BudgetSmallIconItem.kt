package com.galrerio.ui.viewmodels

import com.galrerio.R
import com.galrerio.ui.components.objects.SmallIconItem

/**
 * Adapts a budget row to SmallIconItem with fixed icons: calendar for description, no-client for
 * title.
 */
class BudgetSmallIconItem(
        val firstTitle: String, val secondTitle: String, val value: String
) : SmallIconItem {
    override val title: String
        get() = firstTitle

    override val description: String
        get() = secondTitle

    override val leftBottomInfo: String
        get() = value

    override val iconDescription: Int
        get() = R.drawable.icon_calendar

    override val iconTitle: Int
        get() = R.drawable.icon_no_client
}
