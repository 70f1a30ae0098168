/*
 * Loads one client's sales for a date range and turns them into formatted report rows. Creation
 * sets the range to the current month, reads the client id from saved state and searches once. The
 * period picker either copies a preset's dates or, for the informed period, leaves the dates alone
 * and sets both field flags to true. generate searches again with the current dates and, when
 * sales exist, builds the report and navigates to the result screen.
 */
package com.galrerio.ui.viewmodels

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle

import com.galrerio.R
import com.galrerio.enums.PeriodReportEnum
import com.galrerio.extension.orZero
import com.galrerio.model.Sales
import com.galrerio.model.aux.ItemPuchasesClient
import com.galrerio.ui.components.AppState
import com.galrerio.ui.screen.PuchasesClientResultScreenRoute
import com.galrerio.ui.screen.components.ObjectGenericPicker
import com.galrerio.util.DateUtil
import com.galrerio.util.FormatterUtil
import com.galrerio.util.application.App

import dagger.hilt.android.lifecycle.HiltViewModel

import java.util.Date

import javax.inject.Inject

@HiltViewModel
class PuchasesClientViewModel @Inject constructor(
    private val savedSate: SavedStateHandle
): BaseViewModel() {

    /**
     * Both flags are true only while the informed period is selected; every other choice,
     * including no choice at all, sets them to false.
     */
    val dateInitialFieldBlock = mutableStateOf(false)
    val dateFinalFieldBlock = mutableStateOf(false)

    val selectedPeriod = PeriodReportEnum.Find.getEnumThisMonthState()
    val periodItems = PeriodReportEnum.Find.getOptions().map { ObjectGenericPicker(it.desc, it.idEnum, it) }
    val initialDateState = mutableStateOf<Date?>(null)
    val finalDateState = mutableStateOf<Date?>(null)

    var list = listOf<Sales>()

    var clientId: Int? = null

    /**
     * The dates must be set before search, which dereferences clientId and both dates with !! and
     * throws if any of them is null.
     */
    init {
        val thisMonthPeriod = DateUtil.getThisMonthPeriod(Date())
        initialDateState.value = thisMonthPeriod.initialDate
        finalDateState.value = thisMonthPeriod.finalDate
        clientId = getParameter<Int>(savedSate, "client_id_arg")
        search()
        if(list.isEmpty()) setMsgValidate(App.getString(R.string.purchase_client_vm_msg8))
    }

    fun setSelectedPeriod(){
        if(selectedPeriod.value == null){
            disabledInputDate()
            return
        }
        val repEnum = selectedPeriod.value?.any as? PeriodReportEnum
        val obj = DateUtil.getDates(repEnum!!)
        // For a preset period the dates are replaced by the preset's range, while INFORMED keeps
        // whatever dates the fields already held.
        if(repEnum == PeriodReportEnum.INFORMED){
            enabledInputDate()
        }else{
            initialDateState.value = obj.initialDate
            finalDateState.value = obj.finalDate
            disabledInputDate()
        }
    }

    private fun disabledInputDate(){
        dateInitialFieldBlock.value = false
        dateFinalFieldBlock.value = false
    }

    private fun enabledInputDate(){
        dateInitialFieldBlock.value = true
        dateFinalFieldBlock.value = true
    }


    /**
     * Replaces list rather than appending to it, so each call reflects only the current client and
     * date range.
     */
    fun search(){
        list = Sales.findByClient(clientId!!, initialDateState.value!!, finalDateState.value!!).toMutableList()
    }

    /**
     * Searching first means the report uses the dates as they are now, not those from an earlier
     * search; an empty result shows a message and does not navigate.
     */
    fun generate(appState: AppState){
        search()
        if(list.isEmpty()){
            setMsgValidate(App.getString(R.string.purchase_client_vm_msg3))
        }else{
            val title = "${App.getString(R.string.report_best_seller_msg2)} ${DateUtil.formatDateShowTextField(initialDateState.value)} ${App.getString(R.string.report_best_seller_msg3)} ${DateUtil.formatDateShowTextField(finalDateState.value)}"
            // Each sale becomes one row with its own item lines; a missing description, code or
            // price becomes an empty string.
            val items = list.map { sale ->
                val itemsProducts = ItemPuchasesClient.listBySale(sale.id).map { item ->
                    PuchasesClientResultItemProducts(
                        desc = item.descProduct ?: "",
                        code = item.codProduct ?: "",
                        quantity = "${App.getString(R.string.purchase_client_vm_msg1)} ${item.amount}",
                        discount = "${App.getString(R.string.purchase_client_vm_msg2)} ${item.discount}",
                        total = item.salePrice ?: ""
                    )
                }
                // Example: originalID 57 gives code "57", while null or 0 gives the sale's own id.
                // Null discount, addition and total are shown as zero amounts.
                PuchasesClientResultItem(
                    // A missing or zero original id falls back to the sale's own id
                    code = "${(sale.originalID ?: 0).let { if(it != 0) it else sale.id }}",
                    date = DateUtil.formatDateShowTextField(sale.date),
                    productTotal = "${App.getString(R.string.purchase_client_vm_msg4)}  ${FormatterUtil.formaterToMoneyWithSign(sale.totalProducts)}",
                    descTotal = "${App.getString(R.string.purchase_client_vm_msg7)}  ${FormatterUtil.formaterToMoneyWithSign(sale.discountValue.orZero())}",
                    addTotal = "${App.getString(R.string.purchase_client_vm_msg5)}  ${FormatterUtil.formaterToMoneyWithSign(sale.addition.orZero())}",
                    finalTotal = "${App.getString(R.string.purchase_client_vm_msg6)}  ${FormatterUtil.formaterToMoneyWithSign(sale.total.orZero())}",
                    products = itemsProducts
                )
            }
            val purchasesClientResult = PuchasesClientResult(
                title1 = title,
                items = items
            )
            PuchasesClientResultScreenRoute.navigate(appState, purchasesClientResult)
        }
    }

}
