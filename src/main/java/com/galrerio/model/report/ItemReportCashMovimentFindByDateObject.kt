/*
 * Pairs the report items with their totals, where totals is null only when the list is empty.
 */
package com.galrerio.model.report

data class ItemReportCashMovimentFindByDateObject(
    val list : List<ItemReportCashMoviment>  ,
    val totals : TotalReportCashMoviment?
)
