/*
 * Builds the data behind the report charts from report rows: one-line histories, single and
 * grouped bar charts, and pie charts. Line and bar builders are filled by setFields, which turns
 * each row's position into an x value and stores the result in chartData; their barData throws
 * until that call has run. Pie builders keep only their inputs and recompute their slices from the
 * report lookups on every read of dataChartList; several of them write only those inputs to a
 * Parcel. Money values pass through BigDecimal helpers and are turned back into Double entries,
 * and titles come from string resources through App.getString.
 */
package com.galrerio.chart

import android.os.Parcel
import android.os.Parcelable
import androidx.compose.ui.graphics.Color
import com.galrerio.R
import com.galrerio.enums.OrderByReportSellCategory
import com.galrerio.extension.adMLSDefaultScale
import com.galrerio.extension.divMLSDefault
import com.galrerio.extension.subMLSDefaultScale
import com.galrerio.model.report.ItemReportSaleTypePayment
import com.galrerio.model.report.ItemReportTargetProgress
import com.galrerio.model.report.ReportBalanceSaleItem
import com.galrerio.model.report.ReportSellCategoryItem
import com.galrerio.util.FormatterUtil
import com.galrerio.util.application.App
import java.math.BigDecimal
import java.util.Date


/**
 * Compose colour for the first bar series; the bar data sets below take the hex form instead.
 */
val firstBarColor = Color(0xFF32CD32)

/**
 * Hex colours here carry no leading '#'. This one marks the sales series in both grouped charts
 * and the AmountProductChart bars.
 */
val firstBarColorHex = "32CD32"

/**
 * Used only by ProfitXSalesChart, for its profit series.
 */
val secondBarColorHex = "0275d8"


/**
 * Serves only as a namespace for the nested chart builders and has no state of its own.
 */
class ChartDataOptions {

    /**
     * Builds the sales history line, with one point per row in the order the rows are given.
     */
    class SalesOneLine(): OneLineInterface {
        override val titleChart get() = "${App.getString(R.string.sales_history)}"
        override val typeChart: OneLineChartType get() = OneLineChartType.POSITIVE
        override val typeDATAChart: OneLineChartTypeData get() = OneLineChartTypeData.CURRENCY

        var labelsTopArray: MutableList<String> = mutableListOf()

        /**
         * Stays null until setFields runs.
         */
        var chartData: LineChartDataSet? = null

        /**
         * Precondition: setFields must run first, or this getter throws NullPointerException. The
         * same holds for every barData getter in this file.
         */
        override val barData: LineChartDataSet
            get() = chartData!!

        override fun labels(): MutableList<String> = labelsTopArray

        fun setFields( labelsTopArray: MutableList<String>, result:  MutableList<ReportBalanceSaleItem>) {
            // Stores the caller's list itself, not a copy, so later changes the caller makes to it
            // show up in labels().
            this.labelsTopArray = labelsTopArray
            val line1ChartDataEntry = mutableListOf<ChartDataEntry>()
            // x is the row's position, so labels are matched to rows by position: row 0 gets x 0.0
            // and row 1 gets x 1.0. A null totalSale or totalDiscount counts as 0.0 and goes
            // through BigDecimal(Double), which keeps the double's exact binary value before
            // subMLSDefaultScale combines the two.
            result.forEachIndexed { index, item ->
                val totalSale =  subMLSDefaultScale(BigDecimal(item.totalSale ?: 0.0), BigDecimal(item.totalDiscount ?: 0.0))
                line1ChartDataEntry.add(ChartDataEntry(index.toDouble(), totalSale.toDouble()))
            }
            // Each call replaces the previous chartData and labels completely.
            chartData = LineChartDataSet(line1ChartDataEntry.toList(), App.getString(R.string.sales))
        }
    }

    /**
     * Builds the expense history line, marked NEGATIVE. Each point combines totalExpenses and
     * totalCost through adMLSDefaultScale, with null read as 0.0.
     */
    class ExpensesOneLine(): OneLineInterface {
        override val titleChart get() = "${App.getString(R.string.expense_history)}"
        override val typeChart: OneLineChartType get() = OneLineChartType.NEGATIVE
        override val typeDATAChart: OneLineChartTypeData get() = OneLineChartTypeData.CURRENCY

        var labelsTopArray: MutableList<String> = mutableListOf()

        var chartData: LineChartDataSet? = null

        override val barData: LineChartDataSet
            get() = chartData!!

        override fun labels(): MutableList<String> = labelsTopArray

        fun setFields( labelsTopArray: MutableList<String>, result:  MutableList<ReportBalanceSaleItem>) {
            this.labelsTopArray = labelsTopArray
            val line1ChartDataEntry = mutableListOf<ChartDataEntry>()
            // Uses the same position-as-x layout as SalesOneLine: three rows give x values 0.0,
            // 1.0 and 2.0.
            result.forEachIndexed { index, item ->

                val totalExpensesReal =  adMLSDefaultScale(BigDecimal(item.totalExpenses ?: 0.0), BigDecimal(item.totalCost ?: 0.0))
                line1ChartDataEntry.add(
                    ChartDataEntry(index.toDouble(),
                        totalExpensesReal.toDouble()
                    ))
            }
            chartData = LineChartDataSet(line1ChartDataEntry.toList(), App.getString(R.string.expenses))
        }
    }


    /**
     * Builds the sales count history. y is the number of entries in each row's sales list, so a
     * row with an empty sales list plots 0.0.
     */
    class QuantitySalesOneLine(): OneLineInterface {
        override val titleChart get() = "${App.getString(R.string.sales_quantity_history)}"
        override val typeChart: OneLineChartType get() = OneLineChartType.POSITIVE
        /**
         * A stored value set at construction, unlike the computed getters in the other builders.
         */
        override val typeDATAChart: OneLineChartTypeData = OneLineChartTypeData.NUMBER

        var labelsTopArray: MutableList<String> = mutableListOf()

        var chartData: LineChartDataSet? = null

        override val barData: LineChartDataSet
            get() = chartData!!

        override fun labels(): MutableList<String> = labelsTopArray

        fun setFields( labelsTopArray: MutableList<String>, result:  MutableList<ReportBalanceSaleItem>) {
            this.labelsTopArray = labelsTopArray
            val line1ChartDataEntry = mutableListOf<ChartDataEntry>()
            result.forEachIndexed { index, item ->
                line1ChartDataEntry.add(ChartDataEntry(index.toDouble(), item.sales.size.toDouble()))
            }
            chartData = LineChartDataSet(line1ChartDataEntry.toList(), App.getString(R.string.sales))
        }
    }

    /**
     * Builds the profit history line. It accepts a read-only List, where the other one-line
     * builders take a MutableList.
     */
    class ProfitOneLine(): OneLineInterface {
        override val titleChart get() = "${App.getString(R.string.profit_history)}"
        override val typeChart: OneLineChartType get() = OneLineChartType.POSITIVE
        override val typeDATAChart: OneLineChartTypeData = OneLineChartTypeData.CURRENCY

        var labelsTopArray: MutableList<String> = mutableListOf()

        var chartData: LineChartDataSet? = null

        override val barData: LineChartDataSet
            get() = chartData!!

        override fun labels(): MutableList<String> = labelsTopArray

        fun setFields( labelsTopArray: MutableList<String>, result: List<ReportBalanceSaleItem>) {
            this.labelsTopArray = labelsTopArray
            val line1ChartDataEntry = mutableListOf<ChartDataEntry>()
            // toInt truncates toward zero before converting back, so 12.75 plots as 12.0 and -3.9
            // as -3.0. A null totalProfit plots as 0.0.
            result.forEachIndexed { index, it ->
                line1ChartDataEntry.add(ChartDataEntry(index.toDouble(), (it.totalProfit ?: 0.0).toInt().toDouble()))
            }
            chartData = LineChartDataSet(line1ChartDataEntry.toList(), App.getString(R.string.profit))
        }
    }

    /**
     * Builds a single-series bar chart of product totals per row. title is set from outside and
     * reads as an empty string while it is null.
     */
    class AmountProductChart() :OneBarInterface, Parcelable {
        override val titleChart get() = "${title?: ""}"
        var labelsTopArray: MutableList<String>  = mutableListOf()
        var chartData: BarChartData? = null
        override val barData: BarChartData
            get() = chartData!!
        var title: String? = null
        override fun labels(): MutableList<String> = labelsTopArray

        fun setFields(labelsTopArray: MutableList<String>,  result: MutableList<ReportBalanceSaleItem>) {
            this.labelsTopArray = labelsTopArray
            val amountEntry = mutableListOf<BarChartDataEntry>()
            // Product totals are truncated to whole numbers, so 4.6 becomes 4.0 and null becomes
            // 0.0.
            result.forEachIndexed { index, it ->
                amountEntry.add(BarChartDataEntry(
                    index.toDouble(),
                    (it.totalProduct ?: 0.0).toInt().toDouble()))
            }

            // Uses a single data set coloured with firstBarColorHex.
            val barDataSet1 = BarChartDataSet(amountEntry, App.getString(R.string.amount_product), firstBarColorHex)
            chartData = BarChartData(listOf(barDataSet1))

        }

        /**
         * Reads back the one int that writeToParcel writes and ignores it. Labels, title and
         * chartData keep their defaults, so setFields has to run before barData is read.
         */
        constructor(parcel: Parcel) : this() {
            parcel.readInt()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<AmountProductChart> {
            override fun createFromParcel(parcel: Parcel): AmountProductChart {
                return AmountProductChart(parcel)
            }

            override fun newArray(size: Int): Array<AmountProductChart?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Builds a grouped bar chart with two series per row, expenses then sales, sharing one x value
     * per group.
     */
    class ExpenseXSalesChart():MultipleBarInterface {
        override val groupSpace: Double
            get() = 0.08
        /**
         * Spacing depends on the label count. For two series, the group width (barWidth +
         * barSpace) * 2 + groupSpace comes to 1.0 in both cases: (0.4 + 0.06) * 2 + 0.08 with ten
         * labels or fewer, and (0.1 + 0.36) * 2 + 0.08 with eleven or more. That matches the 1.0
         * step between x values.
         */
        override val barSpace: Double
            get() {
                return if (labelsTop().size > 10) 0.36 else 0.06
            }

        override val barWidth: Double
            get() {
                return if (labelsTop().size > 10) 0.1 else 0.4
            }
        override val titleChart get() = "${title?: ""}"
        var labelsTopArray: MutableList<String>  = mutableListOf()
        var chartData: BarChartData? = null
        override val barData: BarChartData
            get() = chartData!!
        var title: String? = null
        override fun labelsTop(): MutableList<String> = labelsTopArray
        /**
         * Keeps the caller's list itself, whereas ProfitXSalesChart copies it.
         */
        fun setFields(labelsTopArray: MutableList<String>,  result: MutableList<ReportBalanceSaleItem>) {
            this.labelsTopArray = labelsTopArray
            val barEntry1 = mutableListOf<BarChartDataEntry>()
            val barEntry2 = mutableListOf<BarChartDataEntry>()
            // tmpNum goes up by 1.0 per row, so it equals the row's position. Both series of a row
            // share that x, which groups them together.
            var tmpNum = 0.0
            result.forEachIndexed { index, it ->

                val totalExpensesReal =  adMLSDefaultScale(BigDecimal(it.totalExpenses ?: 0.0), BigDecimal(it.totalCost ?: 0.0))
                barEntry1.add(BarChartDataEntry(
                    tmpNum,
                    totalExpensesReal.toDouble()))

                val totalRealSale =  subMLSDefaultScale(BigDecimal(it.totalSale ?: 0.0), BigDecimal(it.totalDiscount ?: 0.0))
                barEntry2.add(BarChartDataEntry(
                    tmpNum,
                    totalRealSale.toDouble()))
                tmpNum++
            }

            // Expenses come first in the series order, and their colour is a literal hex string
            // rather than one of the shared constants.
            val barDataSet1 = BarChartDataSet(barEntry1, App.getString(R.string.expenses), "d9534f")
            val barDataSet2 = BarChartDataSet(barEntry2, App.getString(R.string.sales), firstBarColorHex)
            chartData = BarChartData(listOf(barDataSet1, barDataSet2))

        }
    }

    /**
     * Builds grouped profit and sales bars, using the same spacing rules as ExpenseXSalesChart.
     */
    class ProfitXSalesChart():MultipleBarInterface {
        override val groupSpace: Double
            get() = 0.08
        override val barSpace: Double
            get() {
                return if (labelsTop().size > 10) 0.36 else 0.06
            }

        override val barWidth: Double
            get() {
                return if (labelsTop().size > 10) 0.1 else 0.4
            }

        override val titleChart get() = "${title?: ""}"
        var labelsTopArray: MutableList<String>  = mutableListOf()
        var chartData: BarChartData? = null
        override val barData: BarChartData
            get() = chartData!!
        var title: String? = null
        override fun labelsTop(): MutableList<String> = labelsTopArray
        fun setFields(labelsTopArray: MutableList<String>, result: List<ReportBalanceSaleItem>) {
            // Copied with toMutableList, so later changes to the caller's list do not reach
            // labelsTop().
            this.labelsTopArray = labelsTopArray.toMutableList()
            val barEntry1 = mutableListOf<BarChartDataEntry>()
            val barEntry2 = mutableListOf<BarChartDataEntry>()
            var tmpNum = 0.0
            result.forEach {
                // Profit is truncated to a whole number, while the sales series keeps the decimal
                // result of subMLSDefaultScale.
                barEntry1.add(BarChartDataEntry(
                    tmpNum,
                    (it.totalProfit ?: 0.0).toInt().toDouble()))


                val totalRealSale =  subMLSDefaultScale(BigDecimal(it.totalSale ?: 0.0), BigDecimal(it.totalDiscount ?: 0.0))
                barEntry2.add(BarChartDataEntry(
                    tmpNum,
                    totalRealSale.toDouble()))
                tmpNum++
            }

            // Profit comes first with secondBarColorHex, then sales with firstBarColorHex.
            val barDataSet1 = BarChartDataSet(barEntry1, App.getString(R.string.profit), secondBarColorHex)
            val barDataSet2 = BarChartDataSet(barEntry2, App.getString(R.string.sales), firstBarColorHex)
            chartData = BarChartData(listOf(barDataSet1, barDataSet2))

        }
    }


    /**
     * Builds one pie per target-progress row. The chart title is always empty.
     */
    class ProgressTargetSales(itemAux: MutableList<ItemReportTargetProgress>): PieChartInterface {
        override val titleChart: String
            get() = ""


        /**
         * Holds the same list reference that was passed in, so rows the caller adds later appear
         * on the next read of dataChartList.
         */
        val list = itemAux

        /**
         * Rebuilt from the list on every read; nothing is cached.
         */
        override val dataChartList: MutableList<ChartPieItem>
            get() {
                val dataChartPieList = mutableListOf<ChartPieItem>()
                list.forEach {

                    val part1 = PieChartDataEntry(it.valuePending ?: 0.0, App.getString(R.string.pending))
                    val part2 = PieChartDataEntry(it.valueCurrent ?: 0.0, App.getString(R.string.current))

                    val item = ChartPieItem()
                    // A null type leaves the title null, which ChartPieItem reports as an empty
                    // string.
                    item.title =   it.type?.desc

                    // The pending slice is always added, even at 0.0. The current slice is added
                    // only above 0.000001, so a current value of 0.0 or 0.0000005 leaves a
                    // one-slice pie.
                    if((it.valueCurrent?: 0.0) > 0.000001){
                        item.dataChartPie = mutableListOf(part1, part2)
                    } else {
                        item.dataChartPie = mutableListOf(part1)
                    }

                    dataChartPieList.add(item)
                }
                return dataChartPieList
            }

    }

    /**
     * Builds up to four category pies (amount, sales, profit and cost) for a date range and an
     * ordering. Only those three inputs are kept and written to a Parcel, and the report is
     * queried again on every read of dataChartList.
     */
    class ReportSalesCategoryChart(val selectedDateInitial: Date, val selectedDateFinal: Date, val orderSelected: OrderByReportSellCategory): PieChartInterface, Parcelable {
        override val titleChart: String
            get() = App.getString(R.string.charts)

        /**
         * Copies of the constructor properties; the getter and writeToParcel read these copies.
         */
        val dateInitial = selectedDateInitial
        val dateFinal = selectedDateFinal
        val order = orderSelected

        override val dataChartList: List<ChartPieItem>
            get() {
                //nao exibir grafico caso nao haja item no report
                val listReport = ReportSellCategoryItem.findByDate(dateInitial, dateFinal, order)
                // An empty report gives no pies at all, rather than four empty ones.
                if(listReport.size == 0) return emptyList()


                //nao exibir categorias que menos retram ganhos, para nao poluir o grafico
                val limiteMinimoPorcentagemExibir = if(listReport.size > 10) 0.10 else 0.04

                //**********************************************************creating amount pie
                val chartItemAmount = ChartPieItem()
                chartItemAmount.title = App.getString(R.string.amount_by_category)
                chartItemAmount.typeFormatNumber = TypeFormatNumberChartEnum.PERCENT
                chartItemAmount.dataChartPie = mutableListOf()
                // Each flag turns true once any row has a positive value for that measure, whether
                // the row got its own slice or went into the others total. The flags alone decide
                // which pies are returned.
                var flagChartAmountWithValues = false


                //**********************************************************creating sales pie
                val chartItemSales = ChartPieItem()
                chartItemSales.title = App.getString(R.string.sales_by_category)
                chartItemSales.typeFormatNumber = TypeFormatNumberChartEnum.PERCENT
                chartItemSales.dataChartPie = mutableListOf()
                var flagChartSalesWithValues = false


                //**********************************************************creating profit pie
                val chartItem = ChartPieItem()
                chartItem.title = App.getString(R.string.profit_by_category)
                chartItem.typeFormatNumber = TypeFormatNumberChartEnum.PERCENT
                chartItem.dataChartPie = mutableListOf()
                var flagChartProfitWithValues = false

                //**********************************************************creating cost pie
                val chartItemCost = ChartPieItem()
                chartItemCost.title = App.getString(R.string.cost_by_category)
                chartItemCost.typeFormatNumber = TypeFormatNumberChartEnum.PERCENT
                chartItemCost.dataChartPie = mutableListOf()
                var flagChartCostWithValues = false


                // Running totals for rows at or below the cut-off, one per pie. Each becomes a
                // single other_categories slice at the end.
                var otherItensTotalAmount = BigDecimal(0)
                var otherItensTotalSales = BigDecimal(0)
                var otherItensTotalProfit = BigDecimal(0)
                var otherItensTotalCost = BigDecimal(0)

                //nao exibir os valores que representam uma parcela muito ínfima em torno de todas as categorias, apenas juntalos em um item de outras categorias
                var quantitySalesTotal = 0
                var totalSalesTotal = 0.0
                var totalCostTotal = 0.0
                var totalProfitTotal = 0.0
                // Grand totals over every row, with nulls read as 0 or 0.0. Negative values are
                // summed as well, although only positive ones ever become slices.
                listReport.forEach {
                    quantitySalesTotal += it.amount ?: 0
                    totalCostTotal += it.totalCost ?: 0.0
                    totalSalesTotal += it.totalSell ?: 0.0
                    totalProfitTotal += it.totalProfit ?: 0.0
                }


                listReport.forEach { item ->
                    //adicionar valores dos item apenas se representar mais que o limite minimo

                    if ((item.amount?: 0) > 0 ){
                        // The cut-off is 0.10 when the report has more than 10 rows and 0.04
                        // otherwise. The test is strictly greater, so a divMLSDefault result equal
                        // to the cut-off sends the row into the others total.
                        if( divMLSDefault((item.amount ?: 0).toBigDecimal(), quantitySalesTotal.toBigDecimal()).toDouble() > limiteMinimoPorcentagemExibir){
                            // The slice label reads typeName-name:amount, with a missing name part
                            // shown as empty and a missing amount as 0.
                            chartItemAmount.dataChartPie?.add(PieChartDataEntry((item.amount?: 0).toDouble(), "${item.typeName?: ""}-${item.name?: ""}:${item.amount?: 0}"))
                        } else {
                            otherItensTotalAmount = adMLSDefaultScale(otherItensTotalAmount, (item.amount?: 0).toBigDecimal())
                        }
                        flagChartAmountWithValues = true
                    }

                    // Sales use the same rule, measured against totalSalesTotal, with the value
                    // formatted as money in the label.
                    if ((item.totalSell?: 0.0) > 0.0){
                        if( divMLSDefault(BigDecimal(item.totalSell ?: 0.0), BigDecimal(totalSalesTotal)).toDouble() > limiteMinimoPorcentagemExibir){
                            chartItemSales.dataChartPie?.add(PieChartDataEntry(item.totalSell?: 0.0, "${item.typeName?: ""}-${item.name?: ""}:${FormatterUtil.formaterToMoneyWithSign(item.totalSell?: 0.0)}"))
                        } else {
                            otherItensTotalSales = adMLSDefaultScale(otherItensTotalSales, BigDecimal(item.totalSell ?: 0.0))
                        }
                        flagChartSalesWithValues = true
                    }

                    if ((item.totalProfit?: 0.0) > 0.0){
                        if( divMLSDefault(BigDecimal(item.totalProfit ?: 0.0), BigDecimal(totalProfitTotal)).toDouble() > limiteMinimoPorcentagemExibir){
                            chartItem.dataChartPie?.add(PieChartDataEntry(item.totalProfit?: 0.0, "${item.typeName?: ""}-${item.name?: ""}:${FormatterUtil.formaterToMoneyWithSign(item.totalProfit?: 0.0)}"))
                        } else {
                            otherItensTotalProfit = adMLSDefaultScale(otherItensTotalProfit, BigDecimal(item.totalProfit ?: 0.0))
                        }

                        flagChartProfitWithValues = true
                    }

                    // Cost follows the same pattern. Rows with zero, negative or null cost add
                    // nothing and leave the flag unchanged.
                    if ((item.totalCost?: 0.0) > 0.0){
                        if( divMLSDefault(BigDecimal(item.totalCost ?: 0.0), BigDecimal(totalCostTotal)).toDouble() > limiteMinimoPorcentagemExibir){
                            chartItemCost.dataChartPie?.add(PieChartDataEntry(item.totalCost?: 0.0, "${item.typeName?: ""}-${item.name?: ""}:${FormatterUtil.formaterToMoneyWithSign(item.totalCost?: 0.0)}"))
                        } else {
                            otherItensTotalCost = adMLSDefaultScale(otherItensTotalCost, BigDecimal(item.totalCost ?: 0.0))
                        }

                        flagChartCostWithValues = true
                    }
                }


                // Pies are returned in the order amount, sales, profit, cost, skipping any whose
                // flag stayed false.
                val resultList = mutableListOf<ChartPieItem>()


                if(flagChartAmountWithValues) resultList.add(chartItemAmount)
                if(flagChartSalesWithValues) resultList.add(chartItemSales)
                if(flagChartProfitWithValues) resultList.add(chartItem)
                if(flagChartCostWithValues) resultList.add(chartItemCost)


                // These others slices are added after the pies went into resultList, and they
                // still appear because resultList holds the same ChartPieItem objects. A total at
                // or below 0.0001 adds no slice. The amount label uses toInt, so a total of 7
                // reads as :7.
                if(otherItensTotalAmount.toDouble() > 0.0001) chartItemAmount.dataChartPie?.add(PieChartDataEntry(otherItensTotalAmount.toDouble(), "${App.getString(R.string.other_categories)}:${otherItensTotalAmount.toInt()}"))
                if(otherItensTotalCost.toDouble() > 0.0001) chartItemCost.dataChartPie?.add(PieChartDataEntry(otherItensTotalCost.toDouble(), "${App.getString(R.string.other_categories)}:${FormatterUtil.formaterToMoneyWithSign(otherItensTotalCost.toDouble())}"))
                if(otherItensTotalSales.toDouble() > 0.0001) chartItemSales.dataChartPie?.add(PieChartDataEntry(otherItensTotalSales.toDouble(), "${App.getString(R.string.other_categories)}:${FormatterUtil.formaterToMoneyWithSign(otherItensTotalSales.toDouble())}"))
                if(otherItensTotalProfit.toDouble() > 0.0001) chartItem.dataChartPie?.add(PieChartDataEntry(otherItensTotalProfit.toDouble(), "${App.getString(R.string.other_categories)}:${FormatterUtil.formaterToMoneyWithSign(otherItensTotalProfit.toDouble())}"))
                return resultList

            }
        /**
         * Fields are read in the order they were written: start date, end date, then the enum
         * name. valueOf throws IllegalArgumentException if no constant has that name.
         */
        constructor(parcel: Parcel) : this(
            parcel.readSerializable() as Date,
            parcel.readSerializable() as Date,
            OrderByReportSellCategory.valueOf(parcel.readString()!!)) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeSerializable(dateInitial)
            parcel.writeSerializable(dateFinal)
            parcel.writeString(order.name)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<ReportSalesCategoryChart> {
            override fun createFromParcel(parcel: Parcel): ReportSalesCategoryChart {
                return ReportSalesCategoryChart(parcel)
            }

            override fun newArray(size: Int): Array<ReportSalesCategoryChart?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Builds two pies for a date range: sales split by payment type, and paid against still to
     * receive. Only the two dates are kept and written to a Parcel.
     */
    class ReportSalesTypePayment(val selectedDateInitial: Date, val selectedDateFinal: Date): PieChartInterface, Parcelable  {
        override val titleChart: String
            get() = App.getString(R.string.payments)

        val dateInitial = selectedDateInitial
        val dateFinal = selectedDateFinal

        override val dataChartList: List<ChartPieItem>
            get() {
                //nao exibir grafico caso nao haja item no report
                val listCompletaPayments = ItemReportSaleTypePayment.findByDateFromPaymentSale(dateInitial, dateFinal)
                // This second lookup supplies the totals used for the paid pie and for the share
                // test. The first lookup supplies the per-payment rows.
                val listCompletaPaymentsDatawithTotal = ItemReportSaleTypePayment.findByDate(dateInitial, dateFinal)
                // Only the per-payment list decides the empty case. Once it has rows, both pies
                // are returned, even if one of them ends up with no slices.
                if(listCompletaPayments.list.size == 0) return emptyList()

                //nao exibir categorias que menos retram ganhos, para nao poluir o grafico
                val limiteMinimoPorcentagemExibir = if(listCompletaPayments.list.size > 10) 0.1 else 0.04

                val chartItemSales = ChartPieItem()
                chartItemSales.title = App.getString(R.string.sales_by_payment)
                chartItemSales.typeFormatNumber = TypeFormatNumberChartEnum.PERCENT
                chartItemSales.dataChartPie = mutableListOf()

                val chartItemPaid = ChartPieItem()
                chartItemPaid.title = App.getString(R.string.balance_and_installments)
                chartItemPaid.typeFormatNumber = TypeFormatNumberChartEnum.PERCENT
                chartItemPaid.dataChartPie = mutableListOf()

                val labelPart1 = App.getString(R.string.paid)
                val valueFormatterPart1 = "${labelPart1}->${FormatterUtil.formaterToMoneyWithSign(listCompletaPaymentsDatawithTotal.totals.valueNowTotal?: 0.0)}"
                // The paid and to_receive slices each appear only when their total is above zero,
                // so a fully paid range shows a single slice.
                if((listCompletaPaymentsDatawithTotal.totals.valueNowTotal?: 0.0) > 0) chartItemPaid.dataChartPie?.add(PieChartDataEntry(listCompletaPaymentsDatawithTotal.totals.valueNowTotal?: 0.0, valueFormatterPart1))

                val labelPart2 = App.getString(R.string.to_receive)
                val valueFormatterPart2 = "${labelPart2}->${FormatterUtil.formaterToMoneyWithSign(listCompletaPaymentsDatawithTotal.totals.valueToReceiptTotal?: 0.0)}"
                if((listCompletaPaymentsDatawithTotal.totals.valueToReceiptTotal?: 0.0) > 0) chartItemPaid.dataChartPie?.add(PieChartDataEntry(listCompletaPaymentsDatawithTotal.totals.valueToReceiptTotal?: 0.0, valueFormatterPart2))

                val resultList = listOf(chartItemSales, chartItemPaid)

                //nao exibir os valores que representam uma parcela muito ínfima em torno de todas as formas de pagamento, apenas juntalos em um item de outros pagamentos
                val totalSalesTotal = listCompletaPaymentsDatawithTotal.totals.valueTotal?: 0.0

                //adiciona dados aos respectivos gráficos
                var otherItensTotal = BigDecimal(0)
                // Shares are measured against totals.valueTotal from the second lookup, not
                // against a sum of this list. Rows with a zero, negative or null value are skipped
                // entirely. The cut-off is 0.1 above ten payment rows and 0.04 otherwise.
                listCompletaPayments.list.forEach { item ->
                    if ((item.value ?: 0.0) > 0.0) {
                        if (divMLSDefault(BigDecimal(item.value ?: 0.0), BigDecimal(totalSalesTotal)).toDouble() > limiteMinimoPorcentagemExibir) {
                            val valueFormatter = "${item.desc?: ""}->${FormatterUtil.formaterToMoneyWithSign(item.value?: 0.0)}"
                            chartItemSales.dataChartPie?.add(PieChartDataEntry(item.value ?: 0.0,valueFormatter ))
                        } else {
                            otherItensTotal = adMLSDefaultScale(otherItensTotal, BigDecimal(item.value ?: 0.0))
                        }
                    }
                }



                // Rows at or below the cut-off are merged into one other_payments slice, which is
                // added only above 0.0001.
                if(otherItensTotal.toDouble() > 0.0001) chartItemSales.dataChartPie?.add(PieChartDataEntry(otherItensTotal.toDouble(), "${App.getString(R.string.other_payments)}->${FormatterUtil.formaterToMoneyWithSign(otherItensTotal.toDouble())}"))

                return resultList

            }
        constructor(parcel: Parcel) : this(
            parcel.readSerializable() as Date,
            parcel.readSerializable() as Date) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeSerializable(dateInitial)
            parcel.writeSerializable(dateFinal)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<ReportSalesTypePayment> {
            override fun createFromParcel(parcel: Parcel): ReportSalesTypePayment {
                return ReportSalesTypePayment(parcel)
            }

            override fun newArray(size: Int): Array<ReportSalesTypePayment?> {
                return arrayOfNulls(size)
            }
        }
    }


    /**
     * Builds one pie that breaks down a single balance row, with switches that choose which parts
     * appear. The row and the four switch values are what gets written to a Parcel.
     */
    class ReportBalanceSaleDetails(val itemAux: ReportBalanceSaleItem, val includeAdditionsWithProfitAux: Boolean, val includeCostAux: Boolean, val includeExpenseAux: Boolean, val includeAdditionsAux: Boolean): PieChartInterface, Parcelable {
        /**
         * Shows the row's totalSale as money, or 0.0 when it is null. The same text becomes the
         * pie's own title.
         */
        override val titleChart: String
            get() = "${App.getString(R.string.total_sales)} -> ${FormatterUtil.formaterToMoneyWithSign(item.totalSale?: 0.0)}"

        val item = itemAux
        /**
         * Mutable copies of the switches. dataChartList reads these copies, so changing them
         * changes the next read.
         */
        var includeAdditionsWithProfit = includeAdditionsWithProfitAux
        var includeCost = includeCostAux
        var includeExpense = includeExpenseAux
        var includeAdditions = includeAdditionsAux

        override val dataChartList: MutableList<ChartPieItem>
            get() {
                var dataChartPieList = mutableListOf<ChartPieItem>()

                val dataEntryList = mutableListOf<PieChartDataEntry>()


                // With includeAdditionsWithProfit, a single slice holds profit and additions
                // together and appears when either is positive. For example, profit 50.0 and
                // additions 10.0 become one slice combined through adMLSDefaultScale. Otherwise
                // profit appears on its own, and only when it is positive.
                if(includeAdditionsWithProfit) {
                    if(((item.totalProfit?: 0.0)> 0.0) || ((item.totalAdditions?: 0.0)> 0.0)) {
                        val value = adMLSDefaultScale(BigDecimal(item.totalProfit ?: 0.0), BigDecimal(item.totalAdditions ?: 0.0))
                        val label = "${App.getString(R.string.profit_plus_additions)} ->${FormatterUtil.formaterToMoneyWithSign(value.toDouble())}"
                        dataEntryList.add(PieChartDataEntry(value.toDouble(), label))
                    }
                } else {
                    if((item.totalProfit?: 0.0)> 0.0) {
                        val value = (item.totalProfit ?: 0.0)
                        val label = "${App.getString(R.string.profit)}->${FormatterUtil.formaterToMoneyWithSign(item.totalProfit ?: 0.0)}"
                        dataEntryList.add(PieChartDataEntry(value, label))
                    }
                }

                // Cost and expense each need a positive value and their switch turned on.
                // Discount, below, has no switch and appears whenever it is positive.
                if(((item.totalCost?: 0.0)>0.0) && includeCost) {
                    val value = item.totalCost ?: 0.0
                    val label = "${App.getString(R.string.cost)}->${FormatterUtil.formaterToMoneyWithSign(item.totalCost ?: 0.0)}"
                    dataEntryList.add(PieChartDataEntry(value, label))

                }

                if((item.totalExpenses?: 0.0)> 0.0 && includeExpense) {
                    val value = item.totalExpenses ?: 0.0
                    val label = "${App.getString(R.string.expense)}->${FormatterUtil.formaterToMoneyWithSign(item.totalExpenses ?: 0.0)}"
                    dataEntryList.add(PieChartDataEntry(value, label))
                }

                if((item.totalDiscount?: 0.0)> 0.0) {
                    val value = item.totalDiscount ?: 0.0
                    val label = "${App.getString(R.string.discount)}->${FormatterUtil.formaterToMoneyWithSign(item.totalDiscount ?: 0.0)}"
                    dataEntryList.add(PieChartDataEntry(value, label))
                }

                if((item.totalAdditions?: 0.0)> 0.0 && includeAdditions) {
                    val value = item.totalAdditions ?: 0.0
                    val label = "${App.getString(R.string.additions)}->${FormatterUtil.formaterToMoneyWithSign(item.totalAdditions ?: 0.0)}"
                    dataEntryList.add(PieChartDataEntry(value, label))
                }
                // This local item shadows the item property; titleChart, read two lines down,
                // still uses the property.
                val item = ChartPieItem()
                item.typeFormatNumber = TypeFormatNumberChartEnum.PERCENT
                item.dataChartPie = dataEntryList
                item.title = titleChart

                dataChartPieList.add(item)
                return dataChartPieList
            }
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // The field order is the row, then four ints standing for booleans, and the Parcel
            // constructor reads them back in that order.
            parcel.writeParcelable(itemAux, flags)
            parcel.writeInt(if (includeAdditionsWithProfitAux) 1 else 0)
            parcel.writeInt(if (includeCostAux) 1 else 0)
            parcel.writeInt(if (includeExpenseAux) 1 else 0)
            parcel.writeInt(if (includeAdditionsAux) 1 else 0)
        }


        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<ReportBalanceSaleDetails> {
            override fun createFromParcel(parcel: Parcel): ReportBalanceSaleDetails {
                return ReportBalanceSaleDetails(parcel)
            }

            override fun newArray(size: Int): Array<ReportBalanceSaleDetails?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * readParcelable uses this class's class loader, and its result is forced non-null. Any
         * nonzero int reads as true.
         */
        constructor(parcel: Parcel) : this(
            parcel.readParcelable<ReportBalanceSaleItem>(ReportBalanceSaleDetails::class.java.classLoader)!!,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0) {
        }
    }

}
