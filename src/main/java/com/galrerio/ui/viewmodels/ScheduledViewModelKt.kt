@file:JvmName("ScheduledViewModelKt")

package com.galrerio.ui.viewmodels

import androidx.compose.runtime.snapshots.SnapshotStateList
import com.galrerio.enums.HourAndMinutes
import com.galrerio.model.Sales
import com.galrerio.model.SalesProduct
import com.galrerio.model.ShSalesProduct
import com.galrerio.model.Shsale
import com.galrerio.ui.screen.components.ObjectGenericPicker

const val DYNAMIC_KEY_FOR_TIMES = "DYNAMIC_KEY_FOR_TIMES_KEY"

fun SnapshotStateList<HourAndMinutes>.toGenericPickerList() : List<ObjectGenericPicker> = this.map{
	ObjectGenericPicker(it.description, it.id, it)
}

fun HourAndMinutes.toGenericPicker() = ObjectGenericPicker(description = this.description, id = this.id, any = this)

/**
 * The appointment or budget as an unsaved Sales (keeping its own id and originalID for the ticket
 * number) with its lines, for PrinterUtil.printerSale57mm. Null when its client was deleted.
 */
fun Shsale.toTicketSale(lines: List<ShSalesProduct>): Pair<Sales, List<SalesProduct>>? {
	val (sales, ok) = transformToSale()
	if (!ok || sales == null) return null
	sales.id = id
	sales.originalID = originalID
	sales.discountValue = discountValue ?: 0.0
	return Pair(sales, lines.mapNotNull { it.transformToSalesProduct(sales).first })
}
