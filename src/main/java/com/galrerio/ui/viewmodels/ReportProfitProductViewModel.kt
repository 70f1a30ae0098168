/*
 * Drives the per-product profit report screen, keeping the period, date and order selections as
 * Compose state and turning them into a navigation result or a PDF. setSelectedPeriod either
 * copies a chosen period's dates into the two date states and locks them, or unlocks them for
 * manual entry. generate and actionGenerateReport run the same ReportProfitProductsItem.findByDate
 * query. The first formats each row as text and navigates with the result as JSON. The second
 * hands the raw rows to PDFUtil and shows them as a PDF.
 */
package com.galrerio.ui.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.galrerio.R
import com.galrerio.enums.OrderByReportSellCategory
import com.galrerio.enums.PeriodReportEnum
import com.galrerio.extension.orZero
import com.galrerio.extension.toJson
import com.galrerio.model.report.ReportProfitProductsItem
import com.galrerio.ui.components.AppState
import com.galrerio.ui.screen.HelpObject
import com.galrerio.ui.screen.TextHelpObject
import com.galrerio.ui.screen.components.ObjectGenericPicker
import com.galrerio.ui.screen.reports.ReportProfitProductResultScreenRoute
import com.galrerio.util.DateUtil
import com.galrerio.util.FormatterUtil
import com.galrerio.util.PDFUtil
import java.util.Date
import javax.inject.Inject

@HiltViewModel
class ReportProfitProductViewModel @Inject constructor() : BaseViewModel() {

    /**
     * Set to true only by enabledInputDate, when the period is INFORMED, and false for any other
     * period or none; both flags always change together.
     */
    val dateInitialFieldBlock = mutableStateOf(false)
    val dateFinalFieldBlock = mutableStateOf(false)

    /**
     * Starts from PeriodReportEnum.Find.getEnumDefaultState, but the dates are not synced to it
     * until setSelectedPeriod is called.
     */
    val selectedPeriod: MutableState<ObjectGenericPicker?> =
        PeriodReportEnum.Find.getEnumDefaultState()
    val initialDateState: MutableState<Date?> = mutableStateOf(null)
    val finalDateState: MutableState<Date?> = mutableStateOf(null)
    /**
     * Each picker holds the enum itself in its any slot, which setSelectedPeriod casts back to
     * PeriodReportEnum.
     */
    val periodItems = PeriodReportEnum.Find.getOptions().map {
        ObjectGenericPicker(it.desc, it.idEnum, it)
    }

    /**
     * Set to NO_ORDER in init; its any slot holds the OrderByReportSellCategory passed to
     * findByDate, or null if the cast fails.
     */
    private val orderSelected = mutableStateOf<ObjectGenericPicker?>(null)
    private val listOrder = listOf(
        OrderByReportSellCategory.NO_ORDER,
        OrderByReportSellCategory.AMOUNT,
        OrderByReportSellCategory.PROFIT,
        OrderByReportSellCategory.TOTAL
    ).map {
        ObjectGenericPicker(it.desc, it.idEnum, it)
    }


    init {
        orderSelected.value = OrderByReportSellCategory.NO_ORDER.let {
            ObjectGenericPicker(it.desc, it.idEnum, it)
        }
        // Both dates start at the current date so the !! reads in generate and
        // actionGenerateReport hold before any period is chosen.
        initialDateState.value = DateUtil.getCurrentDate()
        finalDateState.value = DateUtil.getCurrentDate()
    }


    /**
     * Call after the period picker changes. For INFORMED the dates are kept and unlocked; for any
     * other period both dates are overwritten from DateUtil.getDates and locked; with no selection
     * only the lock is applied.
     */
    fun setSelectedPeriod() {
        if (selectedPeriod.value != null) {
            // Throws if the picker holds anything other than a PeriodReportEnum.
            val periodReportEnum = (selectedPeriod.value?.any as? PeriodReportEnum)!!
            // Computed before the INFORMED check, but its dates are used only in the else branch.
            val periodDate = DateUtil.getDates(periodReportEnum)
            if (periodReportEnum == PeriodReportEnum.INFORMED) {
                enabledInputDate()
            } else {
                initialDateState.value = periodDate.initialDate
                finalDateState.value = periodDate.finalDate
                disabledInputDate()
            }
        } else {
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
     * Precondition: both date states are non-null. An empty query result only sets a validation
     * message; otherwise each row becomes display strings and the whole result is sent to the
     * result route as JSON.
     */
    fun generate(appState: AppState) {
        val orderBy = orderSelected.value?.any as? OrderByReportSellCategory
        val list =
            ReportProfitProductsItem.findByDate(initialDateState.value!!, finalDateState.value!!, orderBy)
        if (list.isEmpty()) {
            setMsgValidate(
                appState.stringFromResources(R.string.you_haven_t_product_with_sales)
            )
        } else {
            val resultObject = ReportProfitsProductResult()
            // Built from the date label, " : ", the initial date, a space, the "to" label, two
            // spaces, then the final date.
            resultObject.title1 = appState.stringFromResources(R.string.date) +
                    " : " +
                    DateUtil.formatDateShowTextField(initialDateState.value!!) +
                    " " +
                    appState.stringFromResources(R.string.to) +
                    "  " +
                    DateUtil.formatDateShowTextField(finalDateState.value!!)

            val listInfo = mutableListOf<ReportProfitsProductItemResult>()


            list.forEachIndexed { index, productProfitItem ->
                val infoItem = ReportProfitsProductItemResult()
                // Ranks count from 1 using the list index, so the first row with code 7 reads "1º
                // : 7"; code and amount must be non-null or !! throws.
                infoItem.position =
                    (index + 1).toString() + "º" + " : " + productProfitItem.code!!
                infoItem.name = productProfitItem.name ?: ""
                infoItem.quantity =
                    appState.stringFromResources(R.string.quantity) + ": " + productProfitItem.amount!!.toString()
                // Null money totals are shown as zero through orZero, unlike code and amount.
                infoItem.totalCost =
                    appState.stringFromResources(R.string.total_cost) + ": " + FormatterUtil.formaterToMoneyWithSign(
                        productProfitItem.totalCost.orZero()
                    )
                infoItem.totalSold =
                    appState.stringFromResources(R.string.total_sold) + ": " + FormatterUtil.formaterToMoneyWithSign(
                        productProfitItem.totalSell.orZero()
                    )
                infoItem.totalProfit =
                    appState.stringFromResources(R.string.total_profit) + ": " + FormatterUtil.formaterToMoneyWithSign(
                        productProfitItem.totalProfit.orZero()
                    )

                listInfo.add(infoItem)
            }

            resultObject.list = listInfo.toList()

            resultObject.footer1 =
                appState.stringFromResources(R.string.the_total_sold_field_inform)

            // The serialized result is appended directly to routeWithNoArg.
            appState.navigate(route = ReportProfitProductResultScreenRoute.routeWithNoArg + resultObject.toJson())
        }
    }

    /**
     * Builds the help content from an opening message, five titled entries under an untitled
     * parent and a closing message, combined by HelpObject.getHelpObjectDefaultReports.
     */
    private fun getHelpObject(context: Context): HelpObject {
        val messageInitial = context.getString(R.string.report_message_50)
        val expList = TextHelpObject("", "")

        expList.subTitles.add(
            TextHelpObject(
                context.getString(R.string.period),
                context.getString(R.string.period_for_filters_the_system_fills_in_the_dates_according_to_the_selected_option)
            )
        )

        expList.subTitles.add(
            TextHelpObject(
                context.getString(R.string.initial_date),
                context.getString(R.string.initial_date_for_generating_the_report)
            )
        )

        expList.subTitles.add(
            TextHelpObject(
                context.getString(R.string.final_date),
                context.getString(R.string.final_date_for_generating_the_report)
            )
        )

        expList.subTitles.add(
            TextHelpObject(
                context.getString(R.string.order_by),
                context.getString(R.string.report_message_47)
            )
        )

        expList.subTitles.add(
            TextHelpObject(
                context.getString(R.string.list),
                context.getString(R.string.number_of_clients_in_the_report_result_list)
            )
        )

        val messageAfterList = TextHelpObject(
            "", context.getString(R.string.report_message_51)
        )

        val helpObject =
            HelpObject.getHelpObjectDefaultReports(messageInitial, expList, messageAfterList)

        return helpObject
    }


    fun showHelpScreen(appState: AppState, context: Context) {
        appState.showHelpScreen(getHelpObject(context))
    }

    fun getListOrder() = listOrder

    fun getOrderSelected() = orderSelected

    /**
     * Runs the same query as generate, with the same date preconditions, but passes the
     * unformatted rows to PDFUtil instead of building strings here.
     */
    fun actionGenerateReport(
        appState: AppState,
        context: Context
    ) {
        val orderBy = orderSelected.value?.any as? OrderByReportSellCategory
        val list =
            ReportProfitProductsItem.findByDate(
                initialDateState.value!!,
                finalDateState.value!!,
                orderBy
            )
        if (list.isEmpty()) {
            setMsgValidate(
                appState.stringFromResources(R.string.you_haven_t_product_with_sales)
            )
        } else {
            val html =
                PDFUtil.generateHtmlProfitByProduct(
                    list = list,
                    dateInitial = initialDateState.value!!,
                    dateFinal = finalDateState.value!!
                )
            // Spaces are stripped from the localized title, so a title such as "Profit Products"
            // gives "ProfitProducts.pdf".
            val fileName =
                appState.stringFromResources(R.string.profit_products).replace(" ", "") + ".pdf"
            showPDF(appState, fileName, context, html)
        }

    }
}
