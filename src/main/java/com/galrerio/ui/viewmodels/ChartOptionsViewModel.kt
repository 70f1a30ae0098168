/*
 * Builds the chart datasets for a chart-options screen from the balance-of-sales filter passed in
 * by the previous screen, and opens a separate activity to show a chosen chart. onStart reads the
 * filter, then a background coroutine queries ReportBalanceSaleItem for twelve monthly periods,
 * four seven-day periods and seven daily periods. Each of those three lists feeds seven chart
 * kinds, which fills the twenty-one nullable fields. The same four flags also produce the
 * profitCalculation sentence. The redirect methods turn a chart interface into a BarChartParameter
 * and launch BarChartActivity with it as an intent extra.
 */
package com.galrerio.ui.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.galrerio.BarChartActivity
import com.galrerio.R
import com.galrerio.chart.ChartDataOptions
import com.galrerio.chart.MultipleBarInterface
import com.galrerio.chart.OneLineInterface
import com.galrerio.extension.orFalse
import com.galrerio.extension.orZero
import com.galrerio.model.report.ReportBalanceSaleItem
import com.galrerio.ui.components.AppState
import com.galrerio.ui.screen.BarChartParameter
import com.galrerio.ui.screen.ChartType
import com.galrerio.ui.screen.MultiBarSpecificParameters
import com.galrerio.util.DateUtil
import com.galrerio.util.application.App
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch


/**
 * Key for the chart parameter extra; redirectToBarChart writes the same text as a literal, so the
 * two must be changed together.
 */
const val BAR_DATA_ARG = "BAR_DATA_ARG"


@HiltViewModel
class ChartOptionsViewModel @Inject constructor(): BaseViewModel() {

    var executeOnInit = true
    /**
     * Holds the sentence built by getCalcProfit; it stays empty until the background work in
     * onInit finishes.
     */
    var profitCalculation = mutableStateOf("")
    val openLoadingDialog = mutableStateOf(false)

    /**
     * Without an AppState nothing happens; with one, onInit runs on every call, so each such
     * onStart rebuilds all charts.
     */
    override fun onStart(appState: AppState?, vararg args: Any?) {
        appState?.also {
            executeOnInit = false
            onInit(it)
        }
    }

    /**
     * Each field stays null until createDataCharts finishes; for a given period, every chart kind
     * is built from the same label and data lists.
     */
    var profitXSalesChartMonth: ChartDataOptions.ProfitXSalesChart? = null
    var profitXSalesChartWeek: ChartDataOptions.ProfitXSalesChart? = null
    var profitXSalesChartYear: ChartDataOptions.ProfitXSalesChart? = null

    var amountProductChartOneMonth: ChartDataOptions.AmountProductChart? = null
    var amountProductChartOneWeek: ChartDataOptions.AmountProductChart? = null
    var amountProductChartOneYear: ChartDataOptions.AmountProductChart? = null

    var expenseXSalesChartMonth: ChartDataOptions.ExpenseXSalesChart? = null
    var expenseXSalesChartWeek: ChartDataOptions.ExpenseXSalesChart? = null
    var expenseXSalesChartYear: ChartDataOptions.ExpenseXSalesChart? = null

    var oneLineProfitYear: ChartDataOptions.ProfitOneLine? = null
    var oneLineProfitWeek: ChartDataOptions.ProfitOneLine? = null
    var oneLineProfitMonth: ChartDataOptions.ProfitOneLine? = null

    var oneLineChartSalesWeek: ChartDataOptions.SalesOneLine? = null
    var oneLineChartSalesMonth: ChartDataOptions.SalesOneLine? = null
    var oneLineChartSalesYear: ChartDataOptions.SalesOneLine? = null

    var oneLineChartExpensesWeek: ChartDataOptions.ExpensesOneLine? = null
    var oneLineChartExpensesMonth: ChartDataOptions.ExpensesOneLine? = null
    var oneLineChartExpensesYear: ChartDataOptions.ExpensesOneLine? = null

    var oneLineChartQuantitySalesWeek: ChartDataOptions.QuantitySalesOneLine? = null
    var oneLineChartQuantitySalesMonth: ChartDataOptions.QuantitySalesOneLine? = null
    var oneLineChartQuantitySalesYear: ChartDataOptions.QuantitySalesOneLine? = null

    /**
     * All querying happens off the main thread; only closing the dialog and showing the help
     * message are posted back to the main dispatcher.
     */
    private fun onInit(appState: AppState) {
        // Reads the filter stored under "arg_result"; when nothing is stored, the cast yields null
        // and no dialog or chart work starts.
        val balanceSaleFilterParameter = appState.receiveComplexObject(
            "arg_result"
        ) as ReportBalanceSaleFilterAndResult?

        balanceSaleFilterParameter?.also {
            showLoadingDialog.value = true
            viewModelScope.launch (Dispatchers.IO){
                // Waits two seconds before querying, with the loading dialog already visible.
                delay(2000)
                // Both calls receive the same four flags from the filter, each passed through
                // orFalse.
                createDataCharts(
                    includeExpenses = it.includeExpense.orFalse(),
                    includeCost = it.includeCost.orFalse(),
                    includeAddExpense = it.includeAdditions.orFalse(),
                    includeAddProfit = it.includeAdditionsWithProfit.orFalse()
                )
                profitCalculation.value = getCalcProfit(
                    includeExpenses = it.includeExpense.orFalse(),
                    includeCost = it.includeCost.orFalse(),
                    includeAddExpense = it.includeAdditions.orFalse(),
                    includeAddProfit = it.includeAdditionsWithProfit.orFalse()
                )
                // Returns to viewModelScope's main dispatcher to close the dialog and show the
                // note that chart values can differ from the report.
                viewModelScope.launch {
                    showLoadingDialog.value = false
                    setMsgHelp(
                        msg = App.getString(R.string.the_values_may_be_a_little_different_from_the_balance_of_sales_report_as_the_calculation_made_on_the_chart_may_be_different)
                    )
                }
            }
        }
    }

    /**
     * Builds one sentence from the flags: a prefix chosen by includeAddProfit, then the discounts
     * text, wrapped in "( … )" once expenses, cost or additions are included, ending with a
     * period. Writing D, C and A for the discounts, cost and additions strings, with only cost and
     * additions set the text grows as "( D", "( D C", "( D C + A", then "( D C + A ).".
     */
    private fun getCalcProfit(
        includeExpenses: Boolean,
        includeCost: Boolean,
        includeAddExpense: Boolean,
        includeAddProfit: Boolean,
    ): String {
        val calcText = App.getString(R.string.the_profit_calculation_will_be)
        val calcTextWithAdditions = App.getString(R.string.the_profit_calculation_will_be_profit_additions)
        val plusExpenses = App.getString(R.string.plus_expenses)
        val plusCost = App.getString(R.string.plus_cost_of_products)
        var discounts = App.getString(R.string.discounts)
        val additions = " + ${App.getString(R.string.additions)}"
        var useOpeningBracket = false
        var useClosingBracket = false

        // Expenses open the bracket and append plusExpenses directly, with no space added before
        // it.
        if(includeExpenses){
            useOpeningBracket = true
            useClosingBracket = true
            discounts = "( $discounts"
            discounts += plusExpenses
        }

        // Cost opens the bracket only if expenses did not, so "(" appears once; plusCost follows a
        // space.
        if(includeCost){
            if(!useOpeningBracket){
                discounts = "( $discounts"
                useOpeningBracket = true
                useClosingBracket = true
            }
            discounts += " $plusCost"
        }

        // No later branch reads useOpeningBracket, so only the closing flag is updated here.
        if(includeAddExpense){
            if(!useOpeningBracket){
                discounts = "( $discounts"
            }
            useClosingBracket = true
            discounts += additions
        }

        // Closes the bracket whenever any of the three flags opened it; with all flags false the
        // result is the bare discounts text and a period.
        if(useClosingBracket){
            discounts += " )"
        }
        discounts += "."
        // includeAddProfit only switches the prefix and adds nothing inside the bracket.
        return if(includeAddProfit){
            "$calcTextWithAdditions $discounts"
        }else{
            "$calcText $discounts"
        }
    }

    /**
     * Every find call uses the same four flags plus true, and each period's data list is built
     * oldest first, in step with its label list.
     */
    private fun createDataCharts(
        includeExpenses: Boolean,
        includeCost: Boolean,
        includeAddExpense: Boolean,
        includeAddProfit: Boolean
    ){

        val timeMonths = DateUtil.getLast12MonthsObjects(Date())

        val listReportSaleOrReturnItem = mutableListOf<ReportBalanceSaleItem>()
        val labelsDaysYear = mutableListOf<String>()

        // Walk the last 12 months, adjusting the year when the months wrap around January
        var yearLoop = DateUtil.getYear(Date())
        for(position in 11 downTo 0) {
            // Unless the first entry is December, the walk starts in the previous year, and after
            // each month it moves to the next year when the following month is January. With
            // monthsInt [3, 2, 1, 12, …, 4] in 2024, positions 11 to 3 fall in 2023 and positions
            // 2 to 0 fall in 2024. When monthsInt[0] is 12, every month stays in the current year.
            if (position == 11 && timeMonths.monthsInt[0] != 12){
                yearLoop -= 1
            }

            val calendarMonth = DateUtil.getDate(yearLoop, timeMonths.monthsInt[position], 1)

            // If DateUtil cannot produce a bound, the current date is used instead.
            val firstIn = DateUtil.getFirstDayOfMonth(calendarMonth) ?: Date()
            val lastIn = DateUtil.getLastDayOfMonth(calendarMonth) ?: Date()

            // One ReportBalanceSaleItem per month, covering its first to last day.
            listReportSaleOrReturnItem.add(
                element = ReportBalanceSaleItem.find(
                    firstIn, lastIn,
                    includeExpenses, includeCost,
                    includeAddProfit, includeAddExpense,
                    true
                )
            )
            // The label comes from the same position as the month, which keeps labels and data
            // aligned.
            labelsDaysYear.add(timeMonths.months[position])

            if(position > 0 && timeMonths.monthsInt[position - 1] == 1){
                yearLoop += 1
            }
        }

        val listReportSaleOrReturnItemMonth = mutableListOf<ReportBalanceSaleItem>()
        val labelsDaysMonth = mutableListOf<String>()

        // Four consecutive 7-day periods ending today
        var nextTimeMonth = DateUtil.addToDate(Date(),- 27)

        // Windows start 27 days back and cover seven days each: today-27 to today-21, today-20 to
        // today-14, today-13 to today-7, then today-6 to today.
        for(position in 1..4) {
            val from = nextTimeMonth
            val to = DateUtil.addToDate(from, 6)
            listReportSaleOrReturnItemMonth.add(
                element = ReportBalanceSaleItem.find(
                    from, to ?: Date(),
                    includeExpenses, includeCost,
                    includeAddProfit, includeAddExpense,
                    true
                )
            )
            // The next start is from + 7, one day after this window's end, so the windows neither
            // overlap nor leave gaps.
            nextTimeMonth = DateUtil.addToDate(from,7)
            // The label reads "dd/MM - dd/MM"; a date that cannot be formatted leaves that side
            // empty.
            val fromToString = DateUtil.formatDateToString(from, "dd/MM")?:""
            val nextTimeMonthToString = DateUtil.formatDateToString(to, "dd/MM")?: ""
            labelsDaysMonth.add("$fromToString - $nextTimeMonthToString")
        }


        val timeDays = DateUtil.getNameLast7Days(Date())
        val listReportSaleOrReturnItemWeek = mutableListOf<ReportBalanceSaleItem>()
        val labelsDaysWeek = mutableListOf<String>()
        var indexDay = 6

        // One entry per day for the last 7 days
        var nextDay = DateUtil.addToDate(Date(), -6)

        // Each pass queries a single day, using to as both bounds; from is the following day and
        // becomes the next to, so the days run from six days ago through today.
        repeat(7) {
            val to = nextDay
            val from = DateUtil.addToDate(to, 1)?: Date()
            listReportSaleOrReturnItemWeek.add(
                element = ReportBalanceSaleItem.find(
                    to, to,
                    includeExpenses, includeCost,
                    includeAddProfit, includeAddExpense,
                    true
                )
            )
            nextDay = from
            // Labels are read from days index 6 down to 0 while the data runs from six days ago to
            // today, so days[6] labels the oldest day.
            labelsDaysWeek.add(timeDays.days[indexDay])
            indexDay--
        }

        val titleSaleAndProfit = App.getString(R.string.sale_and_profit)
        val titleUnitsAmount = App.getString(R.string.units_of_products_sold)

        // Each chart kind gets the same three label and data pairs; only the three two-series
        // kinds have a title set here.
        profitXSalesChartYear = ChartDataOptions.ProfitXSalesChart().also {
            it.setFields(labelsDaysYear,listReportSaleOrReturnItem)
            it.title = titleSaleAndProfit
        }

        profitXSalesChartMonth = ChartDataOptions.ProfitXSalesChart().also {
            it.setFields(labelsDaysMonth,listReportSaleOrReturnItemMonth)
            it.title = titleSaleAndProfit
        }

        profitXSalesChartWeek = ChartDataOptions.ProfitXSalesChart().also {
            it.setFields(labelsDaysWeek,listReportSaleOrReturnItemWeek)
            it.title = titleSaleAndProfit
        }


        amountProductChartOneYear = ChartDataOptions.AmountProductChart().also {
            it.setFields(labelsDaysYear,listReportSaleOrReturnItem)
            it.title = titleUnitsAmount
        }

        amountProductChartOneMonth = ChartDataOptions.AmountProductChart().also {
            it.setFields(labelsDaysMonth,listReportSaleOrReturnItemMonth)
            it.title = titleUnitsAmount
        }

        amountProductChartOneWeek = ChartDataOptions.AmountProductChart().also {
            it.setFields(labelsDaysWeek,listReportSaleOrReturnItemWeek)
            it.title = titleUnitsAmount
        }


        val titleExpenseAndSales = App.getString(R.string.expense_and_sales)

        expenseXSalesChartYear = ChartDataOptions.ExpenseXSalesChart().also {
            it.setFields(labelsDaysYear,listReportSaleOrReturnItem)
            it.title = titleExpenseAndSales
        }

        expenseXSalesChartMonth = ChartDataOptions.ExpenseXSalesChart().also {
            it.setFields(labelsDaysMonth,listReportSaleOrReturnItemMonth)
            it.title = titleExpenseAndSales
        }

        expenseXSalesChartWeek = ChartDataOptions.ExpenseXSalesChart().also {
            it.setFields(labelsDaysWeek,listReportSaleOrReturnItemWeek)
            it.title = titleExpenseAndSales
        }

        oneLineProfitYear = ChartDataOptions.ProfitOneLine().also {
            it.setFields(labelsDaysYear,listReportSaleOrReturnItem)
        }
        oneLineProfitWeek = ChartDataOptions.ProfitOneLine().also {
            it.setFields(labelsDaysWeek,listReportSaleOrReturnItemWeek)
        }
        oneLineProfitMonth = ChartDataOptions.ProfitOneLine().also {
            it.setFields(labelsDaysMonth,listReportSaleOrReturnItemMonth)
        }

        oneLineChartSalesYear = ChartDataOptions.SalesOneLine().also {
            it.setFields(labelsDaysYear,listReportSaleOrReturnItem)
        }
        oneLineChartSalesWeek = ChartDataOptions.SalesOneLine().also {
            it.setFields(labelsDaysWeek,listReportSaleOrReturnItemWeek)
        }
        oneLineChartSalesMonth = ChartDataOptions.SalesOneLine().also {
            it.setFields(labelsDaysMonth,listReportSaleOrReturnItemMonth)
        }

        oneLineChartExpensesYear = ChartDataOptions.ExpensesOneLine().also {
            it.setFields(labelsDaysYear,listReportSaleOrReturnItem)
        }
        oneLineChartExpensesWeek = ChartDataOptions.ExpensesOneLine().also {
            it.setFields(labelsDaysWeek,listReportSaleOrReturnItemWeek)
        }
        oneLineChartExpensesMonth = ChartDataOptions.ExpensesOneLine().also {
            it.setFields(labelsDaysMonth,listReportSaleOrReturnItemMonth)
        }

        oneLineChartQuantitySalesYear = ChartDataOptions.QuantitySalesOneLine().also {
            it.setFields(labelsDaysYear,listReportSaleOrReturnItem)
        }
        oneLineChartQuantitySalesWeek = ChartDataOptions.QuantitySalesOneLine().also {
            it.setFields(labelsDaysWeek,listReportSaleOrReturnItemWeek)
        }
        oneLineChartQuantitySalesMonth = ChartDataOptions.QuantitySalesOneLine().also {
            it.setFields(labelsDaysMonth,listReportSaleOrReturnItemMonth)
        }
    }

    /**
     * Puts the parameter under the "BAR_DATA_ARG" key and starts BarChartActivity from the given
     * context; putExtra with this object requires BarChartParameter to be Parcelable or
     * Serializable.
     */
    fun redirectToBarChart(context: Context, barChartParameter: BarChartParameter){
        val intent = Intent(context, BarChartActivity::class.java)
            .putExtra("BAR_DATA_ARG", barChartParameter)
        context.startActivity(intent)
    }

    /**
     * Multi-bar view: bar data, top labels and title come from the interface, and group space, bar
     * space and bar width pass through orZero before going into MultiBarSpecificParameters.
     */
    fun redirectToMultiBarScreen(context: Context, multipleBarInterface: MultipleBarInterface){
        redirectToBarChart(
            context = context,
            barChartParameter = BarChartParameter(
                chartType = ChartType.MULTI_BAR,
                barChartData = multipleBarInterface.barData,
                labels = multipleBarInterface.labelsTop(),
                title = multipleBarInterface.titleChart,
                multiBarSpecific = multipleBarInterface.run {
                    MultiBarSpecificParameters(
                        groupSpace = groupSpace.orZero(),
                        barSpace = barSpace.orZero(),
                        barWidth = barWidth.orZero()
                    )
                }
            )
        )
    }

    /**
     * One-line view: the interface's barData is sent as lineChartDataSet, together with its
     * labels, title, data type and chart type.
     */
    fun redirectToOneLineScreen(context: Context, oneLineInterface: OneLineInterface){
        redirectToBarChart(
            context = context,
            barChartParameter = BarChartParameter(
                chartType = ChartType.ONE_LINE,
                title = oneLineInterface.titleChart,
                lineChartDataSet = oneLineInterface.barData,
                labels = oneLineInterface.labels(),
                oneLineChartTypeData = oneLineInterface.typeDATAChart,
                oneLineChartType = oneLineInterface.typeChart,
            )
        )
    }
}
