package com.galrerio.ui.viewmodels

import com.galrerio.R
import com.galrerio.ui.components.objects.SmallIconItem

/**
 * Adapts an appointment or budget row of the scheduling lists to SmallIconItem: client name as
 * title, date as description, nothing at the bottom right.
 */
class ServiceSmallItem(
        title: String, date: String
) : SmallIconItem {
    private val lblTitle = title
    private val lblDate = date

    override fun getTitle(): String = lblTitle

    override fun getIconTitle(): Int = R.drawable.icon_no_client

    override fun getDescription(): String = lblDate

    override fun getIconDescription(): Int = R.drawable.icon_calendar

    override fun getLeftBottomInfo(): String = ""
}
