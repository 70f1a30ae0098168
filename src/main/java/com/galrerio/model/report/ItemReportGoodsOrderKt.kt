/*
 * Wraps each goods-order report row in ItemReportGoodsOrderSession so the list fits where
 * SessionOrderObject is expected.
 */
@file:JvmName("ItemReportGoodsOrderKt")

package com.galrerio.model.report

import com.galrerio.ui.components.objects.SessionOrderObject

fun List<ItemReportGoodsOrder>.toSession() : List<SessionOrderObject> = map { ItemReportGoodsOrderSession(it) }
