/*
 * Builds a cash-movement report for a date range by wrapping each expense and payment-history
 * record as an item with its date and source model. Along the way it accumulates an expense total,
 * a positive-receipt total and a negative-receipt total, and combines them into one net value.
 * findByDate returns the items newest first together with these totals, or an empty list with null
 * totals when neither source yields a record. Parcelling writes and reads only a single int, so a
 * recreated item has all three fields null.
 */
package com.galrerio.model.report

import android.os.Parcel
import android.os.Parcelable
import com.galrerio.enums.EnumMovimentAddType
import com.galrerio.extension.adMLSDefault
import com.galrerio.extension.subMLSDefault
import com.galrerio.model.Expense
import com.galrerio.model.HistPay
import com.galrerio.model.Model
import java.math.BigDecimal
import java.util.Date

/**
 * isExpense tells which kind of record model holds: true for an Expense, false for a HistPay.
 */
class ItemReportCashMoviment : Parcelable {
    var isExpense : Boolean? = null
    var date : Date? = null
    var model : Model? = null

    fun findByDate(dateInitial : Date , dateFinal : Date) : ItemReportCashMovimentFindByDateObject {
        val list = ArrayList<ItemReportCashMoviment>()

        val listExpense = Expense.listByDate(dateInitial, dateFinal, false , 0)
        val listHistPay = HistPay.findAll(dateInitial,dateFinal,null,null)

        var negativePrice = BigDecimal(0)
        var positivePrice = BigDecimal(0)
        var valueTotal = BigDecimal(0)
        var expenseTotal = BigDecimal(0)

        listExpense.forEach { expense ->
            ItemReportCashMoviment().apply {
                // A missing date falls back to the moment of the call, so undated records sort as
                // the newest entries.
                date = expense.date ?: Date()
                isExpense = true
                model = expense
                list.add(this)
            }
            // A null price counts as zero; the price passes through Double before becoming a
            // BigDecimal.
            expenseTotal = expenseTotal.adMLSDefault(BigDecimal(expense.price?.toDouble() ?: 0.0))
        }

        listHistPay.forEach { pay ->
            ItemReportCashMoviment().apply {
                date = pay.date ?: Date()
                isExpense = false
                model = pay
                list.add(this)
            } .also {
                if (pay.type == EnumMovimentAddType.POSITIVE) positivePrice = positivePrice.adMLSDefault(BigDecimal(pay.value?.toDouble() ?: 0.0))
                if (pay.type == EnumMovimentAddType.NEGATIVE) {
                    // Values above zero go through subMLSDefault and zero or negative values
                    // through adMLSDefault, so the stored sign picks the helper. For example, 30
                    // takes the first branch and -30 takes the second.
                    when ((pay.value?.toDouble() ?: 0.0) > 0.0) {
                        true -> {
                            negativePrice = negativePrice.subMLSDefault(BigDecimal(pay.value?.toDouble() ?: 0.0))
                        }
                        false -> {
                            negativePrice = negativePrice.adMLSDefault(BigDecimal(pay.value?.toDouble() ?: 0.0))
                        }
                    }
                }
            }
        }

        // Totals are already accumulated by now, but an empty result returns null totals rather
        // than zeros, so callers must handle null.
        if (list.size == 0) return ItemReportCashMovimentFindByDateObject(list = listOf(), totals = null )

        // valueTotal starts at zero, takes positivePrice by adMLSDefault and expenseTotal by
        // subMLSDefault, then takes negativePrice by adMLSDefault because the sign handling for
        // negative receipts already happened in the branch above.
        valueTotal = valueTotal.adMLSDefault(positivePrice)
                                .subMLSDefault(expenseTotal)
                                .adMLSDefault(negativePrice)
        val totals = TotalReportCashMoviment().apply {
            receivedPositiveTotal = positivePrice.toDouble()
            this.valueTotal = valueTotal.toDouble()
            this.expenseTotal = expenseTotal.toDouble()
            receivedNegativeTotal = negativePrice.toDouble()
        }

        // Sorts newest first; the size check only skips sorting a single item.
        if ( list.size > 1 ) list.sortByDescending { it.date }
        return ItemReportCashMovimentFindByDateObject(list = list, totals = totals )
    }

    class Creator : Parcelable.Creator<ItemReportCashMoviment> {
        override fun createFromParcel(parcel: Parcel): ItemReportCashMoviment {
            // Consumes the one int written by writeToParcel; no field data is restored.
            parcel.readInt()
            return ItemReportCashMoviment()
        }

        override fun newArray(size: Int): Array<ItemReportCashMoviment?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ItemReportCashMoviment> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }
}
