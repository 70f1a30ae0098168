/*
 * Gives subclasses a status text and colour for an expense, using its paid flag and date. Both
 * functions test the cases in the same order, so text and colour always agree. paid 1 means paid.
 * paid 0 means late when DateUtil.addToDate(date, 1, 0, 0) is before now, and pending otherwise. A
 * null expense, a null paid flag or any other value gives an empty string or black.
 */
package com.galrerio.ui.viewmodels

import android.content.Context
import androidx.compose.ui.graphics.Color
import com.galrerio.R
import com.galrerio.model.Expense
import com.galrerio.util.DateUtil
import java.util.Date

open class BaseExpenseViewModel: BaseViewModel() {

    fun getStatusDescription(it: Expense?, context: Context): String {
        if (it != null && it.paid != null && it.paid == 1) {
            return context.getString(
                R.string.expense_payment_status,
                context.getString(R.string.paid)
            )
        }else if(it != null && it.paid != null && it.paid == 0 && DateUtil.addToDate(it.date!!, 1, 0, 0).compareTo(Date()) < 0) {
            return context.getString(R.string.expense_payment_status, context.getString(
                R.string.late_payment))
        }else if(it != null && it.paid != null && it.paid == 0) {
            return context.getString(R.string.expense_payment_status, context.getString(
                R.string.Pending))
        } else {
            return ""
        }
    }

    fun getStatusColor(it: Expense?): Color {
        if (it != null && it.paid != null && it.paid == 1) {
            return Color(0xFF00A842)
        }else if(it != null && it.paid != null && it.paid == 0 && DateUtil.addToDate(it.date!!, 1, 0, 0).compareTo(Date()) < 0) {
            return Color(0xFFFF0F00)
        }else if(it != null && it.paid != null && it.paid == 0) {
            return Color(0xFFF8CA1E)
        } else {
            return Color.Black
        }
    }
}
