/*
 * Builds the totals for an expense report screen from a ReportExpensesResult handed over through
 * AppState, and produces a PDF of the same expense list. The first onStart call pulls that result
 * in through onInit, which sets the dates, the payment filter and the list. Later onStart calls
 * with updateReportResult set re-query the expenses from the stored result and close the screen
 * when nothing matches. calculateExpanseTotals turns the list into the three Compose label states,
 * and generatePDF reuses the same dates, filter, type and list.
 */
package com.galrerio.ui.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import com.galrerio.R
import com.galrerio.extension.adMLSDefault
import com.galrerio.extension.asDateParameter
import com.galrerio.extension.subMLSDefault
import com.galrerio.model.Expense
import com.galrerio.model.TypeExpense
import com.galrerio.ui.components.AppState
import com.galrerio.util.FormatterUtil
import com.galrerio.util.PDFUtil
import com.galrerio.util.application.App
import com.galrerio.util.roundDefault
import java.math.BigDecimal
import java.util.Date
import javax.inject.Inject

@HiltViewModel
class ReportItemExpenseViewModel @Inject constructor(
    private val savedSate: SavedStateHandle
) : BaseExpenseViewModel() {

    var dateInitial: Date? = null
    var dateFinal: Date? = null
    var onlyPaid: Int? = null

    var reportResult: ReportExpensesResult? = null

    var typeSelected: TypeExpense? = null
    var updateReportResult: Boolean = false
    val lblTotal = mutableStateOf("")
    val lblPaid = mutableStateOf("")
    val lblPendingPayment = mutableStateOf("")
    var list: List<Expense> = listOf()
    var total: BigDecimal = 0.toBigDecimal()
    var executeOnInit: Boolean = true

    /**
     * Does nothing when no result was passed under that key. The result's own expense list is
     * preferred, and the database query runs only when that list is null.
     */
    private fun onInit(appState: AppState) {
        val result = appState.receiveComplexObject("expense_report_result_arg") as ReportExpensesResult?
        if (result != null) {
            reportResult = result
            dateFinal = result.finalDateAsDatetime
            dateInitial = result.initialDateAsDatetime
            onlyPaid = result.statusPayment
            list =
                reportResult?.expenses ?: getListOfExpensesToReport()
            calculateExpanseTotals()
        }
    }

    /**
     * Requires dateInitial, dateFinal and onlyPaid to be set, otherwise the !! throws.
     * typeSelected may stay null.
     */
    private fun getListOfExpensesToReport(): List<Expense> {
        return Expense.listByDate(
            dateInitial!!,
            dateFinal!!,
            false,
            onlyPaid!!,
            typeSelected
        )
    }

    private fun calculateExpanseTotals() {
        var mTotal = 0.toBigDecimal()
        // sum of the expenses that are still unpaid
        var totalPaid = 0.toBigDecimal()
        list.forEach {
            // A null price counts as zero, and the sum is rounded after every addition. Example:
            // prices 10.0 (paid 1) and 5.0 (paid 0) give mTotal 15 and totalPaid 5, so lblPaid
            // shows 10 and lblPendingPayment shows 5.
            mTotal = mTotal.adMLSDefault(BigDecimal(it.price ?: 0.0)).roundDefault()
            // A null paid flag is treated the same as 0.
            if ((it.paid ?: 0) == 0) {
                totalPaid = totalPaid.adMLSDefault(BigDecimal(it.price ?: 0.0)).roundDefault()
            }
        }
        val paid = mTotal.subMLSDefault(totalPaid).roundDefault()
        lblPaid.value = FormatterUtil.formaterToMoneyWithSign((paid).toDouble())
        lblTotal.value = FormatterUtil.formaterToMoneyWithSign((mTotal).toDouble())
        lblPendingPayment.value =
            FormatterUtil.formaterToMoneyWithSign((totalPaid).toDouble())
        total = mTotal
    }

    override fun onStart(appState: AppState?, vararg args: Any?) {
        // This block runs before the first-time init. The flag is cleared up front, so each
        // request re-queries only once. The type filter is rebuilt holding only the stored id.
        if (updateReportResult) {
            updateReportResult = false
            reportResult?.let {
                dateFinal = it.finalDate.asDateParameter()
                dateInitial = it.initialDate.asDateParameter()
                onlyPaid = it.statusPayment
                val typeId = it.typeId
                typeId?.let {
                    val type = TypeExpense().apply { id = it }
                    this.typeSelected = type
                }
                list = getListOfExpensesToReport()
                if (list.isEmpty()) {
                    appState?.closeScreen()
                } else {
                    calculateExpanseTotals()
                }
            }
        }
        if (executeOnInit) {
            // Cleared before the null check, so a first call with a null appState skips onInit for
            // good.
            executeOnInit = false
            appState?.let {
                onInit(it)
            }
        }
    }


    /**
     * Needs the dates and the payment filter already loaded, otherwise the !! throws.
     */
    fun generatePDF(appState: AppState, context: Context) {
        val message = PDFUtil.generateExpenses(
            dateInitial!!,
            dateFinal!!,
            onlyPaid!!,
            typeSelected,
            list
        )
        val title = App.getString(R.string.expenses).lowercase()
        showPDF(appState, "$title.pdf", context, message)
    }
}
