/*
 * Holds the screen state for the sales-by-category report and turns it into a result list, a pie
 * chart or a PDF. The period picker drives the two date fields: setSelectedPeriod either fills
 * them from the chosen period and locks them, or leaves them editable for a range the user enters.
 * generate, generateChartReport and actionGeneratePDF each read the same dates and sort choice and
 * query the data. Each stops with a message when nothing comes back, and otherwise navigates or
 * shows the document. The stock-options switch adds a per-category stock breakdown to the results
 * and the PDF.
 */
package com.galrerio.ui.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.galrerio.R
import com.galrerio.chart.ChartDataOptions
import com.galrerio.enums.OrderByReportSellCategory
import com.galrerio.enums.PeriodReportEnum
import com.galrerio.model.report.ReportSellCategoryItem
import com.galrerio.ui.components.AppState
import com.galrerio.ui.screen.HelpObject
import com.galrerio.ui.screen.PieChartScreenRoute
import com.galrerio.ui.screen.TextHelpObject
import com.galrerio.ui.screen.components.ObjectGenericPicker
import com.galrerio.ui.screen.reports.ReportSalesCategoryResultRoute
import com.galrerio.util.DateUtil
import com.galrerio.util.FormatterUtil
import com.galrerio.util.PDFUtil
import com.galrerio.util.application.App
import java.util.Date
import javax.inject.Inject

@HiltViewModel
class ReportSalesCategoryViewModel @Inject constructor() : BaseViewModel() {

    /**
     * Edit flags for the two date fields: they are true only after an INFORMED period is chosen,
     * and false for a null or automatic period.
     */
    val dateInitialFieldBlock = mutableStateOf(false)
    val dateFinalFieldBlock = mutableStateOf(false)
    val openDialogDataOrGraphicState = mutableStateOf(false)
    /**
     * Holds the chosen period picker item; setSelectedPeriod expects its any field to carry a
     * PeriodReportEnum.
     */
    val selectedPeriod = PeriodReportEnum.Find.getEnumDefaultState()

    val initialDateState: MutableState<Date?> = mutableStateOf(null)
    val finalDateState: MutableState<Date?> = mutableStateOf(null)
    /**
     * When true, each result item and the PDF also list the sold stocks of the category.
     */
    val swStockOptions = mutableStateOf(false)

    /**
     * Starts at NO_ORDER; its any field supplies the sort passed to the queries and to the chart
     * data.
     */
    val orderSelected = mutableStateOf<ObjectGenericPicker?>(
        ObjectGenericPicker(
            OrderByReportSellCategory.NO_ORDER.desc,
            OrderByReportSellCategory.NO_ORDER.idEnum,
            OrderByReportSellCategory.NO_ORDER
        )
    )

    /**
     * Lista de opções de período para exibição
     */
    val periodItems = PeriodReportEnum.Find.getOptions().map {
        ObjectGenericPicker(it.desc, id = it.idEnum, any = it)
    }

    /**
     * Four fixed sort choices in display order, each wrapping its enum in any so the picked item
     * can be cast back.
     */
    val listOrder = listOf(
        OrderByReportSellCategory.NO_ORDER,
        OrderByReportSellCategory.AMOUNT,
        OrderByReportSellCategory.PROFIT,
        OrderByReportSellCategory.TOTAL
    ).map {
        ObjectGenericPicker(it.desc, id = it.idEnum, any = it)
    }

    /**
     * Both dates start at today, so the non-null reads in generate, generateChartReport and
     * actionGeneratePDF hold until something else changes them.
     */
    init {
        initialDateState.value = DateUtil.getCurrentDate()
        finalDateState.value = DateUtil.getCurrentDate()
    }

    /**
     * Checa se o campo for diferente de nulo, obtem o período da tela
     * e preenche as datas dos campos
     */
    fun setSelectedPeriod() {
        // A cleared period leaves the current dates as they are and only locks both fields.
        if (selectedPeriod.value == null) {
            disabledInputDate()
            return
        }

        selectedPeriod.value?.run {
            // The period's dates are computed before the INFORMED check but are used only for
            // automatic periods.
            val period = DateUtil.getDates((any as? PeriodReportEnum)!!)

            //Modo de seleção obter as datas do picker
            if (any == PeriodReportEnum.INFORMED) {
                enabledInputDate()
                // Returns without touching the dates, so the range the user already has is kept.
                return
            }

            //Dinamico obtem as datas de acordo com o periodo selecionado automaticamente
            initialDateState.value = period.initialDate
            finalDateState.value = period.finalDate
            disabledInputDate()
        }
    }

    /**
     * Define os campos de entrada de dados como desabilitado
     */
    private fun disabledInputDate() {
        dateInitialFieldBlock.value = false
        dateFinalFieldBlock.value = false
    }

    /**
     * Define os campos de entrada de dados como habilitado
     */
    private fun enabledInputDate() {
        dateInitialFieldBlock.value = true
        dateFinalFieldBlock.value = true
    }

    /**
     * Queries the categories in the range with the chosen order, which is null when the picked
     * item holds no order enum, builds one numbered item per row in query order, then opens the
     * result screen.
     */
    fun generate(appState: AppState) {
        val initialDate = initialDateState.value!!
        val finalDate = finalDateState.value!!
        val order = orderSelected.value?.any as? OrderByReportSellCategory
        val listDataBase = ReportSellCategoryItem.findByDate(initialDate, finalDate, order)

        // With no rows, shows a validation message and skips navigation.
        if (listDataBase.isEmpty()) {
            setMsgValidate(appState.stringFromResources(R.string.you_haven_t_sales))
            return
        }

        val title = appState.stringFromResources(R.string.date) + ": " +
                    DateUtil.formatDateShowTextField(initialDateState.value) + " " +
                    appState.stringFromResources(R.string.to) + " " +
                    DateUtil.formatDateShowTextField(finalDateState.value)

        // position threads through createReportItem, which returns the next number: three rows
        // become 1º, 2º and 3º.
        var position = 1
        val listReport = mutableListOf<ReportSalesCategoryResultItem>()
        val result = ReportSalesCategoryResult(title, listReport)
        listDataBase.forEach {
            position = createReportItem(it, appState, position, listReport)
        }

        ReportSalesCategoryResultRoute.navigate(appState, result)
    }

    /**
     * Formats one category row into labelled strings and appends it to resultItems, then returns
     * position + 1 for the next row.
     */
    private fun createReportItem(
        itemBase: ReportSellCategoryItem,
        appState: AppState,
        position : Int,
        resultItems: MutableList<ReportSalesCategoryResultItem>
    ): Int {
        val itemsChild = mutableListOf<String>()

        //Obter a lista em banco de acordo com o filtro de stock options
        if (swStockOptions.value) {
            // Runs one extra query per category for its stock lines in the same range; a null
            // category id is sent as 0.
            val list = ReportSellCategoryItem.findByDateStockOptions(
                initialDateState.value!!,
                finalDateState.value!!,
                itemBase.idCategory ?: 0
            )

            list.forEach {
                // Each line reads name -> sold: amount, with U for a missing name and 0 for a
                // missing amount.
                itemsChild.add(
                    "${it.name ?: "U"} -> ${appState.stringFromResources(R.string.sold)}: " +
                            "${it.amount ?: 0}"
                )
            }
        }

        //Define o titulo
        val title = "${itemBase.typeName!!} - ${itemBase.name!!}"

        val item = ReportSalesCategoryResultItem(
            positionDescCateg = "${position}º : $title",
            stocks = itemsChild,
            qty = "${appState.stringFromResources(R.string.total_amount)}: ${itemBase.amount?.toString()}",
            totalCost = "${appState.stringFromResources(R.string.total_cost)}: ${FormatterUtil.formaterToMoneyWithSign(itemBase.totalCost!!)}",
            totalSale = "${appState.stringFromResources(R.string.total_sold)}: ${FormatterUtil.formaterToMoneyWithSign(itemBase.totalSell!!)}",
            totalProfit = "${appState.stringFromResources(R.string.total_profit)}: ${FormatterUtil.formaterToMoneyWithSign(itemBase.totalProfit!!)}"
        )
        resultItems.add(item)

        return position + 1
    }

    /**
     * Builds pie-chart data from the same range and order; an empty data list shows a help message
     * instead of opening the chart.
     */
    fun generateChartReport(appState: AppState) {
        val data = ChartDataOptions.ReportSalesCategoryChart(
            initialDateState.value!!,
            finalDateState.value!!,
            (orderSelected.value?.any as? OrderByReportSellCategory)!!
        )

        if (data.dataChartList.isEmpty()) {
            setMsgHelp(App.getString(R.string.report_does_not_have_data_to_create_chart))
            return
        }

        PieChartScreenRoute.navigate(appState, data)
    }

    /**
     * Assembles the help text: a first section with an empty heading groups five entries, one per
     * filter on the screen, and a second section carries the closing message; both go to the
     * default report layout.
     */
    fun getHelpObject(context: Context): HelpObject {
        val title = context.getString(R.string.report_with_information_on_sales_grouped_by_categories)

        val subTitle1 = TextHelpObject(
            title = "",
            text = ""
        )

        subTitle1.subTitles.add(
            TextHelpObject(
                title = context.getString(R.string.period),
                text = context.getString(R.string.period_for_filters_the_system_fills_in_the_dates_according_to_the_selected_option)
            )
        )

        subTitle1.subTitles.add(
            TextHelpObject(
                title = context.getString(R.string.initial_date),
                text = context.getString(R.string.initial_date_for_generating_the_report)
            )
        )

        subTitle1.subTitles.add(
            TextHelpObject(
                title = context.getString(R.string.final_date),
                text = context.getString(R.string.final_date_for_generating_the_report)
            )
        )

        subTitle1.subTitles.add(
            TextHelpObject(
                title = context.getString(R.string.order_by),
                text = context.getString(R.string.sorts_the_result_by_the_chosen_field)
            )
        )

        subTitle1.subTitles.add(
            TextHelpObject(
                title = context.getString(R.string.stock_options),
                text = context.getString(R.string.if_selected_it_will_show_the_sum_of_sold_stocks)
            )
        )

        val subTitle2 = TextHelpObject(
            title = "",
            text = context.getString(R.string.report_message_54)
        )

        return HelpObject.getHelpObjectDefaultReports(title, subTitle1, subTitle2)
    }

    fun showHelpScreen(appState: AppState, context: Context) {
        appState.showHelpScreen(getHelpObject(context))
    }

    /**
     * Action gerar PDF
     */
    fun actionGeneratePDF(appState: AppState, context: Context) {
        // Repeats the query and empty check of generate; this path passes the raw rows and the
        // stock-options flag to the HTML builder instead of using createReportItem.
        val initialDate = initialDateState.value!!
        val finalDate = finalDateState.value!!
        val order = orderSelected.value?.any as? OrderByReportSellCategory
        val listDataBase = ReportSellCategoryItem.findByDate(initialDate, finalDate, order)

        if (listDataBase.isEmpty()) {
            setMsgValidate(appState.stringFromResources(R.string.you_haven_t_sales))
            return
        }

        //Chama o gerador de html
        val html = PDFUtil.generateHtmlSalesByCategory(
            list = listDataBase,
            dateInitial = initialDateState.value!!,
            dateFinal = finalDateState.value!!,
            swStockOptions = swStockOptions.value
        )

        //Gera o título para o arquivo pdf
        val title = "${appState.stringFromResources(R.string.sales_by_category)
            .replace(" ", "")}.pdf"

        // Shows the HTML as a PDF named from the localized report title with spaces removed, so
        // "Sales by category" gives "Salesbycategory.pdf".
        showPDF(appState, title, context, html)
    }
}
