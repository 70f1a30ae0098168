/*
 * Holds the filter screen for the expense report, with period, start and end dates, expense type
 * and payment status kept in Compose state. init fills the period and type pickers.
 * setSelectedPeriod copies the dates of a fixed period into the date fields or, for the INFORMED
 * period, turns on manual date entry. actionExecute checks that a period is chosen, loads matching
 * expenses through Expense.listByDate, and then either shows a message when none match or opens
 * the result screen with the filters and the rows. showHelpScreen opens a help page that describes
 * each filter.
 */
package com.galrerio.ui.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import com.galrerio.R
import com.galrerio.enums.PeriodReportEnum
import com.galrerio.extension.toParameter
import com.galrerio.model.Expense
import com.galrerio.model.TypeExpense
import com.galrerio.ui.components.AppState
import com.galrerio.ui.enums.PaymentStatusEnum
import com.galrerio.ui.screen.HelpObject
import com.galrerio.ui.screen.TextHelpObject
import com.galrerio.ui.screen.components.ObjectGenericPicker
import com.galrerio.ui.screen.expenses.ReportExpensesResultScreenRoute
import com.galrerio.util.DateUtil
import com.galrerio.util.application.App
import java.util.Date
import javax.inject.Inject

@HiltViewModel
class ReportExpenseViewModel @Inject constructor(
    private val savedSate: SavedStateHandle
) : BaseViewModel() {

    var periodSelected = mutableStateOf<ObjectGenericPicker?>(null)
    var listPeriod: List<ObjectGenericPicker> = listOf()

    val dateInitialField = mutableStateOf(Date())
    val dateFinalField = mutableStateOf(Date())

    /**
     * Holds a PaymentStatusEnum ordinal; it is -1 only until init sets it to ALL.
     */
    val segmentPayment = mutableStateOf(-1)
    var expenses: List<Expense> = ArrayList()

    var typeSelected = mutableStateOf<ObjectGenericPicker?>(null)
    var listTypes: List<ObjectGenericPicker> = listOf()

    /**
     * enabledInputDate sets both flags to true and disabledInputDate sets them to false, according
     * to the chosen period.
     */
    val dateInitialFieldBlock = mutableStateOf(false)
    val dateFinalFieldBlock = mutableStateOf(false)

    val openDialogReportState = mutableStateOf(false)

    init {
       onInit()
    }

    private fun onInit() {
        listPeriod = PeriodReportEnum.Find.getOptions().map {ObjectGenericPicker(it.desc ?: "",  it.idEnum, it)}
        // TODAY is preselected, but setSelectedPeriod is not called here, so both dates keep the
        // Date() taken when the view model was built until a period is applied.
        periodSelected.value = ObjectGenericPicker( PeriodReportEnum.TODAY.desc,  PeriodReportEnum.TODAY.idEnum, PeriodReportEnum.TODAY)
        listTypes = TypeExpense.findAll().map {
            ObjectGenericPicker(it.desc ?: "", it.id,it)
        }
        segmentPayment.value = PaymentStatusEnum.ALL.ordinal
    }

    fun actionExecute(appState: AppState) {
        if(validadeExecute()) {
            generate(appState)
        }
    }

    private fun validadeExecute(): Boolean {
        if(periodSelected.value == null) {
            setMsgValidate(App.getString(R.string.select_the_period))
            return false
        }
        return true
    }


    fun setSelectedPeriod() {
        if(periodSelected.value == null) {
            disabledInputDate()
            return
        }

        // The picker payload must be a PeriodReportEnum, because any other value makes the as?
        // cast yield null and the !! throw a NullPointerException.
        val periodService = (periodSelected.value?.any as? PeriodReportEnum)!!
        val periodReport = DateUtil.getDates(periodService)
        // For INFORMED the dates the user typed stay in the fields, while every other period
        // overwrites them with the range from DateUtil.getDates.
        if(periodService == PeriodReportEnum.INFORMED) {
            enabledInputDate()
        }else {
            dateInitialField.value = periodReport.initialDate
            dateFinalField.value = periodReport.finalDate
            disabledInputDate()
        }

    }

    fun disabledInputDate() {
        dateInitialFieldBlock.value = false
        dateFinalFieldBlock.value = false
    }

    fun enabledInputDate() {
        dateInitialFieldBlock.value = true
        dateFinalFieldBlock.value = true
    }

    private fun generate(appState: AppState) {
        val dateInitial = dateInitialField.value
        val dateLimit = dateFinalField.value
        var expensesPaymentStatus = segmentPayment.value
        // When no type is selected, selectedType is null and is passed to the query as null.
        val selectedType = typeSelected.value?.any as? TypeExpense

        val expense = Expense.listByDate(dateInitial, dateLimit, false, expensesPaymentStatus, selectedType)
        // An empty result stops here with a message instead of opening the result screen.
        if(expense.isEmpty()) {
            setMsgValidate(App.getString(R.string.report_expense_msg1))
            return
        }


        navigateToReportResult(appState, expense)
    }

    private fun navigateToReportResult(appState: AppState, item: List<Expense>) {
        val selectedType = typeSelected.value?.any as? TypeExpense
        // The dates are sent both as toParameter() values and as Date objects, and they are read
        // again from the state fields rather than from the locals in generate.
        val expenseResul = ReportExpensesResult(
            expenses = item,
            initialDate = dateInitialField.value.toParameter(),
            finalDate = dateFinalField.value.toParameter(),
            statusPayment = segmentPayment.value,
            typeId = selectedType?.id,
            initialDateAsDatetime = dateInitialField.value,
            finalDateAsDatetime = dateFinalField.value)
        ReportExpensesResultScreenRoute.navigate(appState, expenseResul )
    }

    /**
     * Builds the help content from one title, five entries (one for each filter) under a parent
     * entry with empty text, and a footer.
     */
    private fun getHelpObject(appState: AppState): HelpObject {
        val title = appState.stringFromResources(R.string.report_with_your_store_s_expenses)
        val subTitle = TextHelpObject("", "")
        subTitle.subTitles.add(TextHelpObject(appState.stringFromResources(R.string.period), appState.stringFromResources(R.string.period_for_filters_the_system_fills_in_the_dates_according_to_the_selected_option)))
        subTitle.subTitles.add(TextHelpObject(appState.stringFromResources(R.string.initial_date), appState.stringFromResources(R.string.initial_date_for_generating_the_report)))
        subTitle.subTitles.add(TextHelpObject(appState.stringFromResources(R.string.final_date), appState.stringFromResources(R.string.final_date_for_generating_the_report)))
        subTitle.subTitles.add(TextHelpObject(appState.stringFromResources(R.string.type), appState.stringFromResources(R.string.expense_type)))
        subTitle.subTitles.add(TextHelpObject(appState.stringFromResources(R.string.payment_status), appState.stringFromResources(R.string.report_message_19)))
        val footer = TextHelpObject("", appState.stringFromResources(R.string.report_message_20))
        return HelpObject.getHelpObjectDefaultReports(title, subTitle, footer)
    }

    fun showHelpScreen(appState: AppState) {
        appState.showHelpScreen(getHelpObject(appState))
    }
}
