/*
 * Backs the payment report filter screen: it keeps the period, the date range, the sale, the
 * client and the user as view-model fields, then queries HistPay with them and hands the rows to
 * the payment list route. Init fills both dates with the current date and, for a logged-in vendor,
 * preselects that vendor and flags the user filter as locked. After the period picker changes,
 * setSelectedPeriod is called to update the dates and the date-field flags. actionRun checks that
 * a period is chosen and then calls generate. Help content is built only when showHelpScreen asks
 * for it.
 */
package com.galrerio.ui.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import com.galrerio.R
import com.galrerio.enums.PeriodReportEnum
import com.galrerio.enums.TypeUserEnum
import com.galrerio.model.Client
import com.galrerio.model.HistPay
import com.galrerio.model.Sales
import com.galrerio.model.UserLocal
import com.galrerio.ui.components.AppState
import com.galrerio.ui.screen.HelpObject
import com.galrerio.ui.screen.TextHelpObject
import com.galrerio.ui.screen.components.ObjectGenericPicker
import com.galrerio.ui.screen.reports.PaymentReportListScreenRoute
import com.galrerio.util.DateUtil
import com.galrerio.util.LoginUtil
import com.galrerio.util.UserUtil
import com.galrerio.util.application.App

import java.util.Date

import javax.inject.Inject

@HiltViewModel
class ReportPaymentsViewModel @Inject constructor() : BaseViewModel() {

    /**
     * Plain vars rather than Compose state, so setting them causes no recomposition; generate
     * reads only their ids.
     */
    var selectedClient: Client? = null
    var selectedSale: Sales? = null

    /**
     * Holds the last non-empty query result; an empty query leaves the previous rows in place.
     */
    var list = listOf<HistPay>()

    var selectedUser = mutableStateOf<UserLocal?>(null)
    /**
     * Both flags become true only through enabledInputDate, which runs for the INFORMED period;
     * every other path sets them to false.
     */
    val dateInitialFieldBlock = mutableStateOf(false)
    val dateFinalFieldBlock = mutableStateOf(false)

    /**
     * Its value carries the chosen enum in its any field, which setSelectedPeriod casts back to
     * PeriodReportEnum.
     */
    val selectedPeriod = PeriodReportEnum.Find.getEnumDefaultState()
    val initialDateState = mutableStateOf<Date?>(null)
    val finalDateState = mutableStateOf<Date?>(null)

    /**
     * Set to true only in init, when a vendor's own user record is found.
     */
    val userBlockedToNotChange = mutableStateOf<Boolean>(false)

    /**
     * Each picker entry keeps its PeriodReportEnum in any, which is how setSelectedPeriod gets the
     * enum back.
     */
    val periodItems = PeriodReportEnum.Find.getOptions().map { ObjectGenericPicker(it.desc, it.idEnum, any = it) }

    val openDialogReportState = mutableStateOf<Boolean>(false)

    /**
     * Computed once in init and not state-backed, so a later change would not refresh the UI.
     */
    var showOptionUser = false

    init {

        initialDateState.value = DateUtil.getCurrentDate()
        finalDateState.value = DateUtil.getCurrentDate()

        // Goes through every local user and compares idSeqUser as a string with the logged-in
        // sequence; if several match, the last one is kept.
        if (LoginUtil.isLogged() && LoginUtil.getTypeUserLoggged() == TypeUserEnum.VENDOR) {
            UserLocal.findAll().onEach {
                if (it.idSeqUser?.toString() == LoginUtil.getSeqUser()) {
                    selectedUser.value = it
                    userBlockedToNotChange.value = true
                }
            }
        }

        if (UserUtil.isMultipleUsers()) {
            showOptionUser = true
        }
    }

    fun actionRun(appState: AppState) {
        // A null period only shows a validation message, and no query runs.
        if (selectedPeriod.value != null) {
            generate(appState)
        } else {
            setMsgValidate(App.getString(R.string.report_list_sale_msg1))
        }
    }

    fun generate(appState: AppState) {
        val saleId = selectedSale?.id
        val clientId = selectedClient?.id
        val userId = selectedUser.value?.idSeqUser

        // Both dates are force-unwrapped; init gives them values and setSelectedPeriod only
        // overwrites them with getDates results. Filters the user left unselected are passed as
        // null ids.
        val list = HistPay.findAll(
            initial = initialDateState.value!!, date = finalDateState.value!!,
            sale = saleId, client = clientId, user = userId
        )
        // With no rows, only a message is shown: this.list keeps its old value and no navigation
        // happens.
        if (list.isEmpty()) {
            setMsgValidate(App.getString(R.string.no_results_payment))
        } else {
            this.list = list

            // Packs the same filter values used for the query together with the rows. It is stored
            // under "history_pay_arg" first, and the navigation to the list route follows.
            val paymentListDetail = PaymentListDetail()
            paymentListDetail.initialDate = initialDateState.value
            paymentListDetail.finalDate = finalDateState.value
            paymentListDetail.sale = saleId
            paymentListDetail.client = clientId
            paymentListDetail.user = userId
            paymentListDetail.histPay = this.list

            sendComplexObject(appState, key = "history_pay_arg", value = paymentListDetail)
            appState.navigate(PaymentReportListScreenRoute.route)
        }
    }

    /**
     * For example, choosing INFORMED turns both date flags on and keeps the current dates; any
     * other period replaces both dates with the range from DateUtil.getDates and turns the flags
     * off.
     */
    fun setSelectedPeriod() {
        if (selectedPeriod.value == null) {
            disabledInputDate()
        } else {
            // The safe cast followed by !! throws if any does not hold a PeriodReportEnum.
            val period = (selectedPeriod.value?.any as? PeriodReportEnum)!!
            val enumReport = DateUtil.getDates(period)

            if (period == PeriodReportEnum.INFORMED) {
                enabledInputDate()
            } else {
                initialDateState.value = enumReport.initialDate
                finalDateState.value = enumReport.finalDate
                disabledInputDate()
            }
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
     * Just passes through to UserUtil, and it is separate from userBlockedToNotChange.
     */
    fun canChangeUser(): Boolean {
        return UserUtil.canChangeUser()
    }

    /**
     * Builds two sections: filterHelp, with a blank header and five entries for the date, sale,
     * client and user filters, and statusHelp, with seven entries, one per payment history status.
     * getHelpObjectDefaultReports then combines them under the report title.
     */
    private fun getHelpObject(appState: AppState): HelpObject {
        val title = appState.stringFromResources(R.string.report_on_payments_received_according_to_the_selected_filters)
        val filterHelp = TextHelpObject("", "")

        filterHelp.subTitles.add(
            TextHelpObject(
                title = appState.stringFromResources(R.string.initial_date),
                text = appState.stringFromResources(R.string.initial_date_for_generating_the_report)
            )
        )

        filterHelp.subTitles.add(
            TextHelpObject(
                title = appState.stringFromResources(R.string.final_date),
                text = appState.stringFromResources(R.string.final_date_for_generating_the_report)
            )
        )

        filterHelp.subTitles.add(
            TextHelpObject(
                title = appState.stringFromResources(R.string.sale),
                text = appState.stringFromResources(R.string.when_selected_it_will_only_show_payments_for_that_sale_on_the_selected_date)
            )
        )

        filterHelp.subTitles.add(
            TextHelpObject(
                title = appState.stringFromResources(R.string.client),
                text = appState.stringFromResources(R.string.when_selected_it_will_only_show_payments_from_that_customer_on_the_selected_date)
            )
        )

        filterHelp.subTitles.add(
            TextHelpObject(
                title = appState.stringFromResources(R.string.user),
                text = appState.stringFromResources(R.string.when_selected_it_will_only_show_payments_made_by_users_who_made_the_payment_on_the_selected_date)
            )
        )

        // Only its text is filled; it introduces the status entries that follow.
        val statusHelp = TextHelpObject("", appState.stringFromResources(R.string.report_message_16))
        statusHelp.subTitles.add(
            TextHelpObject(
                title = appState.stringFromResources(R.string.PaymentStatusHist_SALE_PAY_CLOSE),
                text = appState.stringFromResources(R.string.amount_received_upon_closing_of_sale)
            )
        )

        statusHelp.subTitles.add(
            TextHelpObject(
                title = appState.stringFromResources(R.string.PaymentStatusHist_SALE_PAY_ADD),
                text = appState.stringFromResources(R.string.value_added_directly_on_the_sales_screen)
            )
        )

        statusHelp.subTitles.add(
            TextHelpObject(
                title = appState.stringFromResources(R.string.PaymentStatusHist_SALE_PAY_SUB),
                text = appState.stringFromResources(R.string.amount_subtracted_directly_on_the_sales_screen)
            )
        )

        statusHelp.subTitles.add(
            TextHelpObject(
                title = appState.stringFromResources(R.string.PaymentStatusHist_PAY_INSTALLMENT),
                text = appState.stringFromResources(R.string.payment_of_an_installment)
            )
        )

        statusHelp.subTitles.add(
            TextHelpObject(
                title = appState.stringFromResources(R.string.PaymentStatusHist_SALE_REOPENED),
                text = appState.stringFromResources(R.string.amount_canceled_after_opening_the_sale)
            )
        )

        statusHelp.subTitles.add(
            TextHelpObject(
                title = appState.stringFromResources(R.string.PaymentStatusHist_PAY_INSTALLMENT_PARCIAL),
                text = appState.stringFromResources(R.string.payment_of_a_part_of_an_installment)
            )
        )

        statusHelp.subTitles.add(
            TextHelpObject(
                title = appState.stringFromResources(R.string.PaymentStatusHist_CANCEL_PAYMENT_INSTALLMENT),
                text = appState.stringFromResources(R.string.cancellation_of_payment_of_an_installment)
            )
        )

        return HelpObject.getHelpObjectDefaultReports(title, filterHelp, statusHelp)
    }

    /**
     * Builds the help object again on every call, so the strings are resolved from the current
     * appState each time.
     */
    fun showHelpScreen(appState: AppState) {
        appState.showHelpScreen(getHelpObject(appState))
    }
}
