/*
 * Parcelable holder for a list of Expense with optional filter values. The dates appear both as
 * strings and as Date objects, alongside a payment status and a type id.
 */
package com.galrerio.ui.viewmodels

import android.os.Parcelable
import com.galrerio.model.Expense
import kotlinx.parcelize.Parcelize
import java.util.Date

/**
 * Every field except expenses defaults to null.
 */
@Parcelize
data class ReportExpensesResult(val expenses: List<Expense>,
                                val initialDate: String? = null,
                                val finalDate: String? = null,
                                val statusPayment: Int? = null,
                                val typeId: Int? = null,
                                val initialDateAsDatetime: Date? = null,
                                val finalDateAsDatetime: Date? = null) : Parcelable
