/*
 * Drives a cash-register report screen: the user picks a period, the date range is filled in or
 * unlocked, and then the cash movements in that range are either shown on a report screen or
 * rendered to PDF. Choosing a period writes both date states and the two field flags, and generate
 * and actionGenerateReportForCash both read those dates. Both dates start at the current date, so
 * a report can run before any period is picked. Help text for the screen is also assembled here
 * from string resources.
 */
package com.galrerio.ui.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel

import android.content.Context
import android.util.Log
import androidx.compose.runtime.mutableStateOf
import com.galrerio.R
import com.galrerio.model.report.ItemReportCashMoviment
import com.galrerio.ui.components.AppState
import com.galrerio.ui.screen.HelpObject
import com.galrerio.ui.screen.TextHelpObject
import com.galrerio.ui.screen.components.ObjectGenericPicker
import com.galrerio.ui.screen.reports.ReportCashRegisterScreenRoute
import com.galrerio.util.DateUtil
import com.galrerio.util.PDFUtil
import com.galrerio.enums.PeriodReportEnum
import java.util.Date
import javax.inject.Inject

/**
 * Field flags are true only while the INFORMED period is selected; every other outcome sets them
 * false.
 */
@HiltViewModel
class CashRegisterViewModel @Inject constructor() : BaseViewModel() {

    val dateInitialFieldBlock = mutableStateOf(false)
    val dateFinalFieldBlock = mutableStateOf(false)
    val selectedPeriod = PeriodReportEnum.Find.getEnumDefaultState()
    val initialDateState = mutableStateOf<Date?>(null)
    val finalDateState = mutableStateOf<Date?>(null)
    /**
     * Each picker entry keeps the enum value itself as its payload, so setSelectedPeriod can cast
     * the selection back to PeriodReportEnum.
     */
    val periodItems: List<ObjectGenericPicker> = PeriodReportEnum.Find.getOptions().map {
        ObjectGenericPicker(it.desc, it.idEnum, it)
    }

    /**
     * Both dates must be non-null before generate or actionGenerateReportForCash runs, because
     * both dereference them with !!.
     */
    init {
        initialDateState.value = DateUtil.currentDate
        finalDateState.value = DateUtil.currentDate
    }

    /**
     * Applies the current picker choice: with no selection the fields are set false and the dates
     * stay as they are.
     */
    fun setSelectedPeriod() {
        if (selectedPeriod.value == null) {
            disabledInputDate()
            return
        }
        val selectedValue = selectedPeriod.value?.any as? PeriodReportEnum
        val period = DateUtil.getDates(selectedValue!!)
        // For INFORMED the computed period is not used: the dates keep their current values and
        // the user edits them. Any other option overwrites both dates with the range from
        // DateUtil.getDates.
        if (selectedValue == PeriodReportEnum.INFORMED) {
            enabledInputDate()
        } else {
            initialDateState.value = period.initialDate
            finalDateState.value = period.finalDate
            disabledInputDate()
        }
    }

    private fun disabledInputDate() {
        dateInitialFieldBlock.value = false
        dateFinalFieldBlock.value = false
    }

    private fun enabledInputDate() {
        dateInitialFieldBlock.value = true
        dateFinalFieldBlock.value = true
    }

    /**
     * Looks up movements for the current range; if there are none, a validation message is set and
     * navigation does not happen.
     */
    fun generate(appState: AppState) {
        val item = ItemReportCashMoviment()
        val result = item.findByDate(initialDateState.value!!, finalDateState.value!!)
        if (result.list.isEmpty()) {
            setMsgValidate(
                appState.stringFromResources(R.string.you_don_t_have_movements_for_the_informed_filters)
            )
            return
        }
        Log.d("TAG_CASH_REG", "item.list size --> ${result.list.size}")
        // Only the first 120 movements are passed to the screen, while the totals from the query
        // are passed along unchanged. For example, 300 matching movements give a list of 120 whose
        // totals still come from the full result of 300. A result of 80 passes all 80.
        val result120 = result.list.take(120)
        Log.d("TAG_CASH_REG", "item.list size --> ${result.list.size}")
        Log.d("TAG_CASH_REG", "result120 size --> ${result120.size}")
        val resulToShow = CashRegisterResult(result120, result.totals)
        appState.navigate(
            ReportCashRegisterScreenRoute.getRoute(appState, resulToShow)
        )
    }

    /**
     * Assembles the help content as two sections whose entries appear in the order they are added
     * to subTitles.
     */
    private fun getHelpObject(appState: AppState): HelpObject {
        val title =
            appState.stringFromResources(R.string.report_with_information_about_your_store_s_cash_flow)
        // The filter section has an empty title and text and serves only as a container for its
        // three entries: period, initial date and final date.
        val filterSection = TextHelpObject("", "")
        filterSection.subTitles.add(
            TextHelpObject(
                appState.stringFromResources(R.string.period),
                appState.stringFromResources(R.string.period_for_filters_the_system_fills_in_the_dates_according_to_the_selected_option)
            )
        )
        filterSection.subTitles.add(
            TextHelpObject(
                appState.stringFromResources(R.string.initial_date),
                appState.stringFromResources(R.string.initial_date_for_generating_the_report)
            )
        )
        filterSection.subTitles.add(
            TextHelpObject(
                appState.stringFromResources(R.string.final_date),
                appState.stringFromResources(R.string.final_date_for_generating_the_report)
            )
        )
        val fieldSection = TextHelpObject(
            "",
            appState.stringFromResources(R.string.the_report_contains_a_list_of_transactions)
        )
        // An entry with an empty description acts as a group label. This one heads the four total
        // entries, and the one at 137 heads the movement types.
        fieldSection.subTitles.add(
            TextHelpObject(appState.stringFromResources(R.string.session_totals), "")
        )
        fieldSection.subTitles.add(
            TextHelpObject(
                appState.stringFromResources(R.string.received),
                appState.stringFromResources(R.string.sum_of_all_transactions_with_received_amounts)
            )
        )
        fieldSection.subTitles.add(
            TextHelpObject(
                appState.stringFromResources(R.string.expenses),
                appState.stringFromResources(R.string.sum_of_all_expenses)
            )
        )
        fieldSection.subTitles.add(
            TextHelpObject(
                appState.stringFromResources(R.string.cancellations),
                appState.stringFromResources(R.string.sum_of_all_installment_payment_cancellation_movements)
            )
        )
        fieldSection.subTitles.add(
            TextHelpObject(
                appState.stringFromResources(R.string.final_word),
                appState.stringFromResources(R.string.account_balance_received_minus_expenses_and_cancellations)
            )
        )
        fieldSection.subTitles.add(
            TextHelpObject(appState.stringFromResources(R.string.types_of_movement), "")
        )
        fieldSection.subTitles.add(
            TextHelpObject(
                appState.stringFromResources(R.string.PaymentStatusHist_SALE_PAY_CLOSE),
                appState.stringFromResources(R.string.amount_received_upon_closing_of_sale)
            )
        )
        fieldSection.subTitles.add(
            TextHelpObject(
                appState.stringFromResources(R.string.PaymentStatusHist_SALE_PAY_ADD),
                appState.stringFromResources(R.string.value_added_directly_on_the_sales_screen)
            )
        )
        fieldSection.subTitles.add(
            TextHelpObject(
                appState.stringFromResources(R.string.PaymentStatusHist_SALE_PAY_SUB),
                appState.stringFromResources(R.string.amount_subtracted_directly_on_the_sales_screen)
            )
        )
        fieldSection.subTitles.add(
            TextHelpObject(
                appState.stringFromResources(R.string.PaymentStatusHist_PAY_INSTALLMENT),
                appState.stringFromResources(R.string.payment_of_an_installment)
            )
        )
        fieldSection.subTitles.add(
            TextHelpObject(
                appState.stringFromResources(R.string.PaymentStatusHist_SALE_REOPENED),
                appState.stringFromResources(R.string.amount_canceled_after_opening_the_sale)
            )
        )
        fieldSection.subTitles.add(
            TextHelpObject(
                appState.stringFromResources(R.string.PaymentStatusHist_PAY_INSTALLMENT_PARCIAL),
                appState.stringFromResources(R.string.payment_of_a_part_of_an_installment)
            )
        )
        fieldSection.subTitles.add(
            TextHelpObject(
                appState.stringFromResources(R.string.PaymentStatusHist_CANCEL_PAYMENT_INSTALLMENT),
                appState.stringFromResources(R.string.cancellation_of_payment_of_an_installment)
            )
        )
        return HelpObject.getHelpObjectDefaultReports(title, filterSection, fieldSection)
    }

    /**
     * Builds the help object on each call, so the strings are read from the current resources
     * every time.
     */
    fun showHelpScreen(appState: AppState) {
        appState.showHelpScreen(getHelpObject(appState))
    }

    /**
     * Repeats the same query as generate, but passes the whole list to the PDF, not just the first
     * 120. Here the totals are dereferenced with !!, so the query result must contain them
     * whenever its list is not empty.
     */
    fun actionGenerateReportForCash(appState: AppState,context: Context) {
        val item = ItemReportCashMoviment()
        val result = item.findByDate(initialDateState.value!!, finalDateState.value!!)
        if (result.list.isEmpty()) {
            setMsgValidate(
                appState.stringFromResources(R.string.you_don_t_have_movements_for_the_informed_filters)
            )
        } else {
            val bytesPDF = PDFUtil.generateCashMoviment(
                initialDateState.value!!,
                finalDateState.value!!,
                result.totals!!,
                result.list
            )
            // The file name is the resource label with spaces removed plus ".pdf". For example, a
            // label "Cash Register" would become "CashRegister.pdf".
            val nameFile =
                context.getString(R.string.cash_register_movement).replace(" ", "") + ".pdf"
            showPDF(appState,nameFile,context,bytesPDF)
        }
    }
}
