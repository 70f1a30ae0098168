package com.galrerio.ui.viewmodels

import com.galrerio.extension.forTextField
import com.galrerio.extension.orZero
import com.galrerio.extension.toMoneyCurrency
import com.galrerio.model.report.ReportBalanceSaleItemProduct
import com.galrerio.model.report.ReportBalanceSaleItemSale

const val TAG_REPORT_BALANCE = "TAG_REPORT_BALANCE"

/**
 * A null list gives an empty list; a missing name or date becomes an empty string, and keyId is
 * always 0 for sales.
 */
fun List<ReportBalanceSaleItemSale>?.toItemDescriptionList(): List<ItemDescription> {
    return this?.map {
        ItemDescription(
            it.name ?: "",
            it.date?.forTextField() ?: "",
            it.value.toMoneyCurrency(),
            key = TypeOfItemBalance.SALE,
            keyId = 0
        )
    } ?: listOf()
}

/**
 * A null idProduct throws NullPointerException, failing the whole mapping.
 */
fun List<ReportBalanceSaleItemProduct>?.asItemDescriptionList(): List<ItemDescription> {
    return this?.map {
        ItemDescription(
            it.name ?: "",
            it.code ?: "",
            it.amount.orZero().toString(),
            key = TypeOfItemBalance.PRODUCT,
            keyId = it.idProduct!!
        )
    } ?: listOf()
}
