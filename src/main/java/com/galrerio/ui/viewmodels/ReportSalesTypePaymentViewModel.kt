/*
 * Lets the user pick a report period and then show payment-type sales for the chosen date range as
 * a summary screen, a PDF or a pie chart. The period picker and two date states are shared by
 * every action: setSelectedPeriod either fills the dates from the chosen period or unlocks them
 * for manual entry. generatePDF, generate and actionGeneratePieChart each read initialDateState
 * and finalDateState, query the sales data and show a message instead of navigating when nothing
 * is found. Only generatePDF checks that a period is selected; the others rely on the dates set in
 * init or by the picker.
 */
package com.galrerio.ui.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.galrerio.R
import com.galrerio.chart.ChartDataOptions
import com.galrerio.enums.PeriodReportEnum
import com.galrerio.extension.toJson
import com.galrerio.model.report.ItemReportSaleTypePayment
import com.galrerio.ui.components.AppState
import com.galrerio.ui.screen.HelpObject
import com.galrerio.ui.screen.PieChartScreenRoute
import com.galrerio.ui.screen.TextHelpObject
import com.galrerio.ui.screen.components.ObjectGenericPicker
import com.galrerio.ui.screen.reports.ReportSalesTypePaymentResultRoute
import com.galrerio.util.DateUtil
import com.galrerio.util.FormatterUtil
import com.galrerio.util.PDFUtil
import com.galrerio.util.application.App
import java.util.Date
import javax.inject.Inject

@HiltViewModel
class ReportSalesTypePaymentViewModel @Inject constructor() : BaseViewModel() {
    /**
     * Input flags for the two date fields: enabledInputDate sets both to true (period INFORMED)
     * and disabledInputDate sets both to false.
     */
    val dateInitialFieldBlock: MutableState<Boolean> = mutableStateOf(false)
    val dateFinalFieldBlock: MutableState<Boolean> = mutableStateOf(false)
    /**
     * Starts from whatever default state the period enum provides; it may be null, which
     * setSelectedPeriod treats as "no period".
     */
    val selectedPeriod: MutableState<ObjectGenericPicker?> =
        PeriodReportEnum.Find.getEnumDefaultState()
    val initialDateState: MutableState<Date?> = mutableStateOf(null)
    val finalDateState: MutableState<Date?> = mutableStateOf(null)
    /**
     * Each picker entry carries its PeriodReportEnum as the payload, which setSelectedPeriod casts
     * back to get the period.
     */
    val periodItems: List<ObjectGenericPicker> =
        PeriodReportEnum.Find.getOptions().map { ObjectGenericPicker(it.desc, it.idEnum, it) }

    /**
     * Both dates start at the current date, so the non-null assertions in the report actions hold
     * before any period is picked.
     */
    init {
        initialDateState.value = DateUtil.getCurrentDate()
        finalDateState.value = DateUtil.getCurrentDate()
    }

    val openDialogDataOrGraphicState: MutableState<Boolean> = mutableStateOf(false)

    /**
     * Call after the picker value changes. With no period, the dates are kept and the fields are
     * flagged off. With INFORMED, the current dates are kept and the fields are flagged on. Any
     * other period overwrites both dates with its computed range.
     */
    fun setSelectedPeriod() {
        if (selectedPeriod.value == null) {
            disabledInputDate()
        } else {
            // The payload comes from periodItems, so it is expected to be a PeriodReportEnum;
            // anything else makes the non-null assertion throw.
            val period: PeriodReportEnum = (selectedPeriod.value?.any as? PeriodReportEnum)!!
            // The range is computed for every period, but it is only applied when the period is
            // not INFORMED.
            val periodDate = DateUtil.getDates(period)

            if (period == PeriodReportEnum.INFORMED) {
                enabledInputDate()
            } else {
                initialDateState.value = periodDate.initialDate
                finalDateState.value = periodDate.finalDate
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
     * Refuses to run without a selected period. Otherwise it uses the payment-sale query only to
     * decide whether there is data, and PDFUtil builds the document from the same two dates.
     */
    fun generatePDF(appState: AppState, context: Context) {
        if (selectedPeriod.value == null) {
            setMsgValidate(App.getString(R.string.select_the_period))
        } else {
            val itemReport = ItemReportSaleTypePayment.findByDateFromPaymentSale(
                initialDateState.value!!,
                finalDateState.value!!
            )
            // An empty result shows the "no sales" message and no PDF is produced.
            if (itemReport.list.size == 0) {
                val rsrc = R.string.report_sales_type_payment_msg1
                setMsgValidate(App.getString(rsrc))
            } else {
                val pdfBytes = PDFUtil.generateSalesByPayment(initialDateState.value!!, finalDateState.value!!)
                // The file name is the localized report title plus ".pdf".
                val title = "${App.getString(R.string.sales_by_payment)}.pdf"
                showPDF(appState, title, context, pdfBytes)
            }
        }
    }

    /**
     * Uses two queries over the same range: the per-payment list supplies the lines, and the
     * simpler query supplies the paid, to-receive and overall totals. The result object is
     * serialized to JSON and appended to the result route, so everything the next screen shows
     * travels in the route.
     */
    fun generate(appState: AppState) {
        val itemReportSaleTypePayment = ItemReportSaleTypePayment.findByDateFromPaymentSale(
            initialDateState.value!!,
            finalDateState.value!!
        )

        val itemReportSaleTypePaymentSimple = ItemReportSaleTypePayment.findByDate(
            initialDateState.value!!,
            finalDateState.value!!
        )

        val resultReport = ReportSalesTypePaymentResult()

        // The emptiness check uses only the per-payment list; the totals query is not checked.
        if (itemReportSaleTypePayment.list.isEmpty()) {
            val rsrc = R.string.report_sales_type_payment_msg1
            setMsgValidate(App.getString(rsrc))
        } else {
            val msg3 = App.getString(R.string.report_sales_type_payment_msg3)
            val init = DateUtil.formatDateShowTextField(initialDateState.value!!)
            val msg2 = App.getString(R.string.report_sales_type_payment_msg2)
            val final = DateUtil.formatDateShowTextField(finalDateState.value!!)
            // The header is message 3, start date, message 2, end date, joined by spaces and using
            // the text-field date format.
            resultReport.title1 =
                "$msg3 $init $msg2 $final"

            // Each payment type becomes one "description : amount" line; a null value is formatted
            // as 0.0, while a null description makes the assertion throw.
            itemReportSaleTypePayment.list.forEach {
                resultReport.listPayment.add(
                    "${it.desc!!} : ${
                        FormatterUtil.formaterToMoneyWithSign(
                            it.value ?: 0.0
                        )
                    }"
                )
            }

            // The totals must be non-null, because each is asserted before formatting; each
            // sentence ends with a period.
            resultReport.paid =
                "${App.getString(R.string.report_sales_type_payment_msg4)} ${
                    FormatterUtil.formaterToMoneyWithSign(
                        itemReportSaleTypePaymentSimple.totals.valueNowTotal!!
                    )
                }."

            resultReport.toReceived =
                "${App.getString(R.string.report_sales_type_payment_msg5)} ${
                    FormatterUtil.formaterToMoneyWithSign(
                        itemReportSaleTypePaymentSimple.totals.valueToReceiptTotal!!
                    )
                }."

            resultReport.total =
                "${App.getString(R.string.report_sales_type_payment_msg6)} ${
                    FormatterUtil.formaterToMoneyWithSign(
                        itemReportSaleTypePaymentSimple.totals.valueTotal!!
                    )
                }."


            // The leading asterisk ties this note to the marked entries on the result screen.
            resultReport.help =
                "*${App.getString(R.string.report_sales_type_payment_msg7)}"

            appState.navigate(
                route = ReportSalesTypePaymentResultRoute.routeWithNoArg + resultReport.toJson()
            )
        }
    }

    /**
     * The chart data is built from the current date range; if it yields no points, a help message
     * is shown and no navigation happens.
     */
    fun actionGeneratePieChart(appState: AppState) {
        val salesTypePayment = ChartDataOptions.ReportSalesTypePayment(
            initialDateState.value!!,
            finalDateState.value!!
        )

        if (salesTypePayment.dataChartList.isEmpty()) {
            val msg = App.getString(R.string.report_does_not_have_data_to_create_chart)
            setMsgHelp(msg)
        } else {
            PieChartScreenRoute.navigate(
                appState = appState,
                pieInfoInterface = salesTypePayment
            )
        }

    }

    /**
     * Builds the help content from one untitled group that holds three subtitles (period, initial
     * date, final date), plus a separate description entry, all passed to the shared default
     * report help layout.
     */
    private fun getHelpObject(appState: AppState): HelpObject {

        val description = appState.stringFromResources(R.string.report_message_1)

        // Empty title and text make this item a container only; its subTitles carry the field
        // explanations.
        val itemSubtitles = TextHelpObject("", "")

        itemSubtitles.subTitles.add(
            TextHelpObject(
                title = appState.stringFromResources(R.string.period),
                text = appState.stringFromResources(R.string.period_for_filters_the_system_fills_in_the_dates_according_to_the_selected_option)
            )
        )
        itemSubtitles.subTitles.add(
            TextHelpObject(
                title = appState.stringFromResources(R.string.initial_date),
                text = appState.stringFromResources(R.string.initial_date_for_generating_the_report)
            )
        )
        itemSubtitles.subTitles.add(
            TextHelpObject(
                title = appState.stringFromResources(R.string.final_date),
                text = appState.stringFromResources(R.string.final_date_for_generating_the_report)
            )
        )

        val itemSubtitlesDescription = TextHelpObject(
            "",
            appState.stringFromResources(R.string.report_message_2)
        )

        return HelpObject.getHelpObjectDefaultReports(
            description,
            itemSubtitles,
            itemSubtitlesDescription
        )
    }

    /**
     * Opens the help screen with content built freshly from the current resources.
     */
    fun showHelpScreen(appState: AppState) {
        appState.showHelpScreen(getHelpObject(appState))
    }

}
