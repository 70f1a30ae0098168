/*
 * Shows a report's list of sales with their totals, taking the list once from app state and
 * computing the totals from result. onStart forwards to executeWhenWindownWillAppear, which on its
 * first call loads the passed sales, refreshes each sale's client, reads liberateChange and fills
 * the three labels. Later calls do nothing unless needRecalc has been set, in which case the sales
 * are searched again with no filters and the totals are recomputed.
 */
package com.galrerio.ui.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle

import com.galrerio.extension.adMLSDefault
import com.galrerio.extension.orFalse
import com.galrerio.extension.subMLSDefault
import com.galrerio.model.Client
import com.galrerio.model.Sales
import com.galrerio.ui.components.AppState
import com.galrerio.ui.viewmodels.bases.BaseReportListSaleViewModel
import com.galrerio.ui.viewmodels.bases.SearchReportParameters
import com.galrerio.util.FormatterUtil
import com.galrerio.util.roundDefault

import java.math.BigDecimal

import javax.inject.Inject

@HiltViewModel
class ListSaleFromReportViewModel @Inject constructor(
    private val savedSate: SavedStateHandle
): BaseReportListSaleViewModel() {

    var liberateChange = false

    var needRecalc = false

    var selected : Sales? = null

    /**
     * The getter always returns result and never reads the backing field, so assigning to list
     * does not change what reads return.
     */
    var list : List<Sales> = listOf()
        get() {
            return result
        }

    val lblTotalSales = mutableStateOf("")
    val lblTotalPending = mutableStateOf("")
    val lblTotalQtd = mutableStateOf("")

    private var executeOnInit = true
    fun executeWhenWindownWillAppear(appState : AppState) {

        // Sums total, and total minus payNow, over result, reading a null total or payNow as 0.0
        // and rounding the running sums with roundDefault after each sale; for example, a sale
        // with total 100.0 and payNow 40.0 adds 100 to sales and 60 to pending.
        fun calcTotals(){
            var tempTotalSale = "0".toBigDecimal()
            var tempTotalPending = "0".toBigDecimal()

            result.forEach { sl ->
                tempTotalSale = tempTotalSale.adMLSDefault(BigDecimal(sl.total ?: 0.0))
                // Amount still to be paid on this sale
                val tempPending = BigDecimal(sl.total ?: 0.0).subMLSDefault(BigDecimal(sl.payNow ?: 0.0))
                tempTotalSale = tempTotalSale.adMLSDefault("0".toBigDecimal()).roundDefault()
                tempTotalPending = tempTotalPending.adMLSDefault(tempPending.adMLSDefault("0".toBigDecimal()).roundDefault()).roundDefault()
            }

            lblTotalSales.value = FormatterUtil.formaterToMoneyWithSign(tempTotalSale.toDouble())
            lblTotalPending.value = FormatterUtil.formaterToMoneyWithSign(tempTotalPending.toDouble())
            lblTotalQtd.value = result.size.toString()

        }

        fun getComplexObjectOrNull() = appState.receiveComplexObject("report_sales_list_arg") as List<Sales>?

        fun searchAgain() {
            // An empty result navigates back and leaves needRecalc set, so the search runs again
            // on the next call.
            searchSales(false, SearchReportParameters(null, null, null, null, null, null, null, null))
            if (result.size == 0) {
                appState.backPress()
            } else {
                calcTotals()
                needRecalc = false
            }
        }

        if (needRecalc) searchAgain()

        // Only the first call reads the passed list and the argument; later appearances keep
        // result as it is.
        if (executeOnInit) {
            executeOnInit = false

            getComplexObjectOrNull()?.let { compacSales ->
                result = compacSales

                // Replaces each sale's client with the stored client of the same id, keeping the
                // passed client when no match is found.
                result.forEach { sl ->
                    sl.client = Client.findByID(sl.client.id) ?: sl.client
                }
            }

            liberateChange = (getParameter(savedSate, "liberate_change_arg") as Boolean?).orFalse()

            calcTotals()
        }
    }

    override fun onStart(appState: AppState?, vararg args: Any?) {
        if (appState != null) {
            executeWhenWindownWillAppear(appState)
        }
    }
}
