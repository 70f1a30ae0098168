/*
 * Wraps each report item in an ItemReportStockMinimumSession, keeping list order.
 */
@file:JvmName("ItemReportStockMinimumKt")

package com.galrerio.model.report

import com.galrerio.ui.components.objects.SessionOrderObject

fun MutableList<ItemReportStockMinimum>.toSession(): List<SessionOrderObject> = map {
    ItemReportStockMinimumSession(it)
}
