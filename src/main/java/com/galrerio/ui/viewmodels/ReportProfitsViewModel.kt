/*
 * Holds the filter state for a profit report screen and turns the chosen date range into either an
 * on-screen summary or a PDF. Choosing a period in setSelectedPeriod fills both date states from
 * DateUtil, except for the INFORMED option, which instead sets both date-field flags to true.
 * generate loads sales totals and expenses for the range, derives the profit figures with
 * BigDecimal arithmetic, writes them as labelled strings into a ReportProfitsResult and navigates
 * to the result route. actionGenerateProfitReport passes the same dates and expense switch to the
 * PDF HTML builder. Both paths read the dates with !!, and init seeds them with the current date.
 */
package com.galrerio.ui.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.galrerio.R
import com.galrerio.enums.PeriodReportEnum
import com.galrerio.extension.adMLSDefault
import com.galrerio.extension.adMLSDefaultScale
import com.galrerio.extension.orZero
import com.galrerio.extension.subMLSDefault
import com.galrerio.extension.subMLSDefaultScale
import com.galrerio.model.Expense
import com.galrerio.model.report.ReportProfitItem
import com.galrerio.ui.components.AppState
import com.galrerio.ui.screen.HelpObject
import com.galrerio.ui.screen.TextHelpObject
import com.galrerio.ui.screen.components.ObjectGenericPicker
import com.galrerio.ui.screen.reports.ReportProfitsResultScreenRoute
import com.galrerio.util.DateUtil
import com.galrerio.util.FormatterUtil
import com.galrerio.util.PDFUtil
import com.galrerio.util.application.App
import com.galrerio.util.roundDefault
import java.math.BigDecimal
import java.util.Date
import javax.inject.Inject

@HiltViewModel
class ReportProfitsViewModel @Inject constructor() : BaseViewModel() {

    /**
     * Both flags always change together: setSelectedPeriod sets them to true only for the INFORMED
     * period and to false for any other period or for no selection.
     */
    val dateInitialFieldBlock = mutableStateOf(false)
    val dateFinalFieldBlock = mutableStateOf(false)
    /**
     * The selected picker object carries the PeriodReportEnum in its any property, which
     * setSelectedPeriod casts back.
     */
    val selectedPeriod = PeriodReportEnum.Find.getEnumDefaultState()
    /**
     * Nullable, but generate and actionGenerateProfitReport dereference both dates with !!, so a
     * null here throws NullPointerException there.
     */
    val initialDateState: MutableState<Date?> = mutableStateOf(null)
    val finalDateState: MutableState<Date?> = mutableStateOf(null)
    /**
     * Each option becomes a picker entry with desc as label, idEnum as id and the enum itself as
     * payload, so the selection can be cast back to PeriodReportEnum.
     */
    val periodItems = PeriodReportEnum.Find.getOptions().map { ObjectGenericPicker(it.desc, it.idEnum, it) }
    /**
     * When true, generate subtracts expenses from the msg7 profit and fills the expense line; the
     * flag is also passed to the result route and to the PDF builder.
     */
    val swExpenses: MutableState<Boolean> = mutableStateOf(false)

    init {
        initialDateState.value = DateUtil.currentDate
        finalDateState.value = DateUtil.currentDate
        super.setMsgHelp(App.getString(R.string.report_profit_msg17), null, null)
    }

    /**
     * Call after the period selection changes. With no selection, the dates keep their current
     * values and only the flags are reset.
     */
    fun setSelectedPeriod() {
        if (selectedPeriod.value == null) {
            disabledInputDate()
            return
        }

        val pre = selectedPeriod.value?.any as? PeriodReportEnum
        // The !! throws if the selected payload is not a PeriodReportEnum.
        val period = DateUtil.getDates(pre!!)

        // For INFORMED the existing dates are left untouched so the user can type them; every
        // other option overwrites both dates with the computed range.
        if (pre == PeriodReportEnum.INFORMED) {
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
     * Reads the two dates, fetches the aggregated sales figures and the expenses for that range,
     * computes the derived totals, formats every figure and then navigates; it does not return the
     * result.
     */
    fun generate(appState : AppState) {
        val dIni = initialDateState.value!!
        val dFim = finalDateState.value!!

        val report = ReportProfitItem.findByDate(dIni, dFim, null, listOf(),)
        val list = Expense.listByDate(dIni, dFim, true, 0)

        // Profit is sales minus cost, rounded, and written back into report so the later steps
        // read it as a Double: sales 100 and cost 60 give 40.
        report.tProfit = roundDefault(subMLSDefault(BigDecimal(report.tSales.orZero()), BigDecimal(report.tCost.orZero()))).toDouble()
        var tExpenseBD = BigDecimal("0")
        // Expense prices are summed with rounding after every addition; a missing price counts as
        // 0, and an empty list leaves the total at 0.
        list.forEach {
            val priceBD = BigDecimal(it.price.orZero())
            tExpenseBD = roundDefault(adMLSDefault(tExpenseBD, priceBD))
        }

        // Profit plus discounts, minus taxes
        var tReal = adMLSDefaultScale(BigDecimal(report.tProfit.orZero()), BigDecimal(report.tDiscount.orZero()))
        tReal = subMLSDefaultScale(tReal, BigDecimal(report.tTax.orZero()))

        // This figure restarts from the stored profit rather than from tReal, so discounts are not
        // added back. With profit 40, expenses 15 and tax 5, it is 20 when the switch is on and 35
        // when it is off.
        var tProfit = roundDefault(BigDecimal(report.tProfit.orZero()))
        if (swExpenses.value) {
            tProfit = subMLSDefaultScale(tProfit, tExpenseBD)
        }

        // Taxes come off whether or not expenses are included.
        tProfit = subMLSDefaultScale(tProfit, BigDecimal(report.tTax.orZero()))

        // Product value is sales plus discount, then additions are removed: sales 100, discount 10
        // and additions 4 give 106, which is shown on the msg10 line.
        val tProduct= adMLSDefault(BigDecimal(report.tSales.orZero()), BigDecimal(report.tDiscount.orZero()))
        val total = subMLSDefault(tProduct, BigDecimal(report.tAdditions.orZero()))

        // Each field pairs a string-resource label with a signed money value; orZero makes any
        // missing total print as zero.
        val reportResult = ReportProfitsResult()

        reportResult.title1 = "${App.getString(R.string.report_profit_msg1)} ${DateUtil.formatDateShowTextField(initialDateState.value)} ${App.getString(R.string.report_profit_msg2)} ${DateUtil.formatDateShowTextField(finalDateState.value)}"
        reportResult.totalCost = "${App.getString(R.string.report_profit_msg3)} ${FormatterUtil.formaterToMoneyWithSign(report.tCost.orZero())}"
        // Without the switch, totalExpense is never assigned here.
        if (swExpenses.value) {
            reportResult.totalExpense = "${App.getString(R.string.report_profit_msg4)} ${FormatterUtil.formaterToMoneyWithSign(tExpenseBD.toDouble())}"
        }
        reportResult.totalDiscount = "${App.getString(R.string.report_profit_msg5)} ${FormatterUtil.formaterToMoneyWithSign(report.tDiscount.orZero())}"

        // The msg6 line shows tReal (profit plus discounts minus tax), while the msg7 line shows
        // tProfit (profit, optionally minus expenses, minus tax).
        reportResult.totalProfit = "${App.getString(R.string.report_profit_msg6)} ${FormatterUtil.formaterToMoneyWithSign(tReal.toDouble())}"
        reportResult.totalReal = "${App.getString(R.string.report_profit_msg7)} ${FormatterUtil.formaterToMoneyWithSign(tProfit.toDouble())}"
        // The explanation text follows the same switch, so it matches whether expenses were
        // subtracted.
        if (swExpenses.value) {
            reportResult.explan1 = App.getString(R.string.report_profit_msg8)
        } else {
            reportResult.explan1 = App.getString(R.string.report_profit_msg9)
        }

        reportResult.totalProduct = "${App.getString(R.string.report_profit_msg10)} ${FormatterUtil.formaterToMoneyWithSign(total.toDouble())}"
        reportResult.totalDiscount2 = "${App.getString(R.string.report_profit_msg11)} ${FormatterUtil.formaterToMoneyWithSign(report.tDiscount.orZero())}"
        reportResult.totalAdd = "${App.getString(R.string.report_profit_msg12)} ${FormatterUtil.formaterToMoneyWithSign(report.tAdditions.orZero())}"
        reportResult.totalSales = "${App.getString(R.string.report_profit_msg13)} ${FormatterUtil.formaterToMoneyWithSign(report.tSales.orZero())}"

        reportResult.explain2 = "${App.getString(R.string.report_profit_msg14)}"
        reportResult.totalPaid = "${App.getString(R.string.report_profit_msg15)} ${FormatterUtil.formaterToMoneyWithSign(report.tPayNow.orZero())}"
        reportResult.totalDebit =  "${App.getString(R.string.report_profit_msg16)} ${FormatterUtil.formaterToMoneyWithSign(report.tDebit.orZero())}"

        // The whole result object and the switch are handed to the route builder, so the result
        // screen needs no further lookup.
        appState.navigate(ReportProfitsResultScreenRoute.getRoutePassingParameters(reportResult, swExpenses.value))
    }

    /**
     * Builds the help content from the given context and asks AppState to display it.
     */
    fun showHelpScreen(context: Context, appState: AppState) {
        appState.showHelpScreen(getHelpObject(context))
    }

    /**
     * Returns the default report help layout: an intro sentence, a block describing the four
     * inputs, and a block listing the output fields under totals, details and payments headers.
     * The headers carry empty descriptions.
     */
    fun getHelpObject(context: Context) : HelpObject {

        return HelpObject.getHelpObjectDefaultReports(
            context.getString(R.string.this_report_shows_a_summary_of_your_profits),
            TextHelpObject(
                "",
                "",
            ).apply {
                subTitles.add(
                    TextHelpObject(
                        context.getString(R.string.period),
                        context.getString(R.string.period_for_filters_the_system_fills_in_the_dates_according_to_the_selected_option)
                    )
                )

                subTitles.add(
                    TextHelpObject(
                        context.getString(R.string.initial_date),
                        context.getString(R.string.initial_date_for_generating_the_report)
                    )
                )

                subTitles.add(
                    TextHelpObject(
                        context.getString(R.string.final_date),
                        context.getString(R.string.final_date_for_generating_the_report)
                    )
                )

                subTitles.add(
                    TextHelpObject(
                        context.getString(R.string.include_expenses),
                        context.getString(R.string.when_checked_subtracts_expenses_from_profit)
                    )
                )
            },
            TextHelpObject(
                "",
                context.getString(R.string.the_report_will_show_the_following_fields) + ":",
            ).apply {
                subTitles.add(
                    TextHelpObject(
                        context.getString(R.string.totals_section),
                        "",
                    )
                )
                subTitles.add(
                    TextHelpObject(
                        context.getString(R.string.cost),
                        context.getString(R.string.sum_of_product_costs_at_the_time_of_sale)
                    )
                )
                subTitles.add(
                    TextHelpObject(
                        context.getString(R.string.discount),
                        context.getString(R.string.sum_of_sales_discounts)
                    )
                )
                subTitles.add(
                    TextHelpObject(
                        context.getString(R.string.expenses),
                        context.getString(R.string.report_message_52)
                    )
                )
                subTitles.add(
                    TextHelpObject(
                        context.getString(R.string.profit),
                        context.getString(R.string.sum_of_sales_profits)
                    )
                )
                // This label is the msg7 resource text with colons removed, so it reads like the
                // result line it explains.
                subTitles.add(
                    TextHelpObject(
                        context.getString(R.string.report_profit_msg7).replace(":", ""),
                        context.getString(R.string.report_message_53)
                    )
                )

                subTitles.add(
                    TextHelpObject(
                        context.getString(R.string.details_section),
                        "",
                    )
                )
                subTitles.add(
                    TextHelpObject(
                        context.getString(R.string.total_product),
                        context.getString(R.string.sum_of_product_values_sold)
                    )
                )
                subTitles.add(
                    TextHelpObject(
                        context.getString(R.string.total_discount),
                        context.getString(R.string.total_sales_discount)
                    )
                )
                // The msg12 label is reused here with colons stripped, in the same way as the msg7
                // label above.
                subTitles.add(
                    TextHelpObject(
                        context.getString(R.string.report_profit_msg12).replace(":", ""),
                        context.getString(R.string.total_additional_sales)
                    )
                )
                subTitles.add(
                    TextHelpObject(
                        context.getString(R.string.total_sales),
                        context.getString(R.string.field_calculated_according_to_the_calculation_below_the_field)
                    )
                )

                subTitles.add(
                    TextHelpObject(
                        context.getString(R.string.payments_section),
                        "",
                    )
                )
                subTitles.add(
                    TextHelpObject(
                        context.getString(R.string.total_payment),
                        context.getString(R.string.amounts_that_have_already_been_paid_for_sales_made_on_the_selected_dates)
                    )
                )
                subTitles.add(
                    TextHelpObject(
                        context.getString(R.string.total_debit),
                        context.getString(R.string.amounts_that_are_still_pending_payment_for_sales_made_on_the_selected_dates)
                    )
                )
            }
        )
    }

    /**
     * Builds the profit report HTML for the current dates and expense switch, then either opens it
     * as a PDF or shows a validation message.
     */
    fun actionGenerateProfitReport(appState: AppState, context: Context) {
        val dIni = initialDateState.value!!
        val dFim = finalDateState.value!!

        val html = PDFUtil.generateHtmlProfit(dIni, dFim, swExpenses.value)

        // HTML that is empty or only whitespace means there was nothing to report, so the no-data
        // message is shown instead of a PDF.
        if (html.trim().isNotEmpty()) {
            val title1 = appState.stringFromResources(R.string.reports)
            // Spaces are removed only from the second part of the file name; if the resources read
            // "Reports" and "Net Profits", the file is "Reports_NetProfits.pdf".
            val title2 = appState.stringFromResources(R.string.profits).replace(" ", "")

            showPDF(appState, "${title1}_${title2}.pdf", context, html)
        } else {
            setMsgValidate(appState.stringFromResources(R.string.there_is_no_data_to_generate_this_Report))
        }
    }
}
