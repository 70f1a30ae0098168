/*
 * Prepares the detail view of a sales balance report. onInit runs once through onStart. It takes
 * the filter result passed under "arg_result", copies its include flags, formats the totals into
 * text states, and builds the profit description and the average ticket. The action methods reuse
 * that state to export a PDF on the IO dispatcher, open a pie chart, or show a help screen.
 * calculateDetailsToAnotherViewModel does not touch the screen state; it queries closed sales to
 * add up per-category quantities for one product. The two top-level extensions turn report rows
 * into ItemDescription lists and return an empty list for null input.
 */
package com.galrerio.ui.viewmodels

import android.content.Context
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.galrerio.R
import com.galrerio.chart.ChartDataOptions
import com.galrerio.enums.StatusSaleEnum
import com.galrerio.extension.adMLSDefault
import com.galrerio.extension.adMLSDefaultScale
import com.galrerio.extension.divMLSDefault
import com.galrerio.extension.divMLSSimple
import com.galrerio.extension.forTextField
import com.galrerio.extension.orZero
import com.galrerio.extension.toMoneyCurrency
import com.galrerio.model.CategoryValue
import com.galrerio.model.Product
import com.galrerio.model.Sales
import com.galrerio.model.SalesProduct
import com.galrerio.model.SalesProductCategory
import com.galrerio.model.aux.ReportBalanceSaleDetailsStockItem
import com.galrerio.model.report.ReportBalanceSaleItem
import com.galrerio.model.report.ReportBalanceSaleItemProduct
import com.galrerio.model.report.ReportBalanceSaleItemSale
import com.galrerio.ui.components.AppState
import com.galrerio.ui.screen.HelpObject
import com.galrerio.ui.screen.PieChartScreenRoute
import com.galrerio.ui.screen.TextHelpObject
import com.galrerio.util.FormatterUtil
import com.galrerio.util.PDFUtil
import com.galrerio.util.application.App
import com.galrerio.util.roundDefault
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch


const val TAG_REPORT_BALANCE = "TAG_REPORT_BALANCE"

/**
 * Each sale row becomes a name, a formatted date and a currency value; productID is fixed at 0
 * because sale rows carry no product.
 */
fun List<ReportBalanceSaleItemSale>?.toItemDescriptionList(): List<ItemDescription> {
    return this?.map {
        ItemDescription(
            it.name ?: "",
            it.date?.forTextField() ?: "",
            it.value.toMoneyCurrency(),
            type = TypeOfItemBalance.SALE,
            productID = 0
        )
    } ?: listOf()
}

/**
 * Every product row must carry idProduct, because the !! throws a NullPointerException otherwise;
 * a null amount is shown as zero.
 */
fun List<ReportBalanceSaleItemProduct>?.asItemDescriptionList(): List<ItemDescription> {
    return this?.map {
        ItemDescription(
            it.name ?: "",
            it.code ?: "",
            it.amount.orZero().toString(),
            type = TypeOfItemBalance.PRODUCT,
            productID = it.idProduct!!
        )
    } ?: listOf()
}


@HiltViewModel
class ReportBalanceSaleDetailsViewModel @Inject constructor(
    private val savedSate:SavedStateHandle,
    @ApplicationContext private val context: Context
): BaseViewModel() {

    // region defining states controls
    var item: ReportBalanceSaleItem? = null

    val txtProduct = mutableStateOf("")
    val txtCost = mutableStateOf("")
    val txtDiscount = mutableStateOf("")
    val txtExpenses = mutableStateOf("")
    val txtSale = mutableStateOf("")
    val txtProfit = mutableStateOf("")
    val txtAdditions = mutableStateOf("")
    val txtAverageTicket = mutableStateOf("")
    val lblDescProfit = mutableStateOf("")
    var segment = mutableStateOf(0)

    val reportBalanceSaleItemSaleListState = mutableStateOf<List<ItemDescription>>(value = listOf())

    /**
     * These three flags are the inverse of the include flags set in onInit, and additions count as
     * hidden only when both additions options are off.
     */
    val isTxtAdditionDeletedState = mutableStateOf(false)
    val isTxtExpenseDeletedState = mutableStateOf(false)
    val isTxtConstDeletedState = mutableStateOf(false)

    /**
     * Cleared by onStart before onInit runs, so onInit is called only on the first onStart that
     * has an AppState.
     */
    var executeOnInit = true
    val showLoadingState =  mutableStateOf(false)
    // endregion defining states controls

    // region defining parameters used on screen
    var objectFromFilters: ReportBalanceSaleFilterAndResult? = null
    var includeExpense = false
    var includeCost = false
    var includeAdditions = false
    var includeAdditionsWithProfit = false
    var textProfit: String? = null
    var descProfit: String? = null

    val reportBalanceSaleDetailStockList = mutableStateOf(listOf<ReportBalanceSaleDetailsStockItem>())
    val listOfStock: SnapshotStateMap<String, String> = mutableStateMapOf()
    // endregion defining parameters used on screen

    //region defining functions used by class
    fun onInit(appState: AppState){

        val result = appState.receiveComplexObject<ReportBalanceSaleFilterAndResult>("arg_result")
        // With no argument, objectFromFilters and the sales list keep their previous values, but
        // item and the flags are still reloaded from objectFromFilters.
        if (result!=null){
            objectFromFilters = result
            reportBalanceSaleItemSaleListState.value = result.result?.sales?.toItemDescriptionList()?.sortedBy { it.description } ?: listOf()
        }
        item = objectFromFilters?.result

        includeExpense =  objectFromFilters?.includeExpense ?: false
        includeCost =  objectFromFilters?.includeCost ?: false
        includeAdditions = objectFromFilters?.includeAdditions ?: false
        includeAdditionsWithProfit = objectFromFilters?.includeAdditionsWithProfit ?: false

        // Missing totals are displayed as 0 or as a zero money value, never as blank text.
        txtProduct.value = "${item?.totalProduct ?: 0}"
        txtCost.value = FormatterUtil.formaterToMoneyWithSign(item?.totalCost ?: 0.0)
        txtDiscount.value = FormatterUtil.formaterToMoneyWithSign(item?.totalDiscount ?: 0.0)
        txtExpenses.value = FormatterUtil.formaterToMoneyWithSign(item?.totalExpenses ?: 0.0)
        txtSale.value = FormatterUtil.formaterToMoneyWithSign(item?.totalSale ?: 0.0)
        txtProfit.value = FormatterUtil.formaterToMoneyWithSign(item?.totalProfit ?: 0.0)
        txtAdditions.value = FormatterUtil.formaterToMoneyWithSign(item?.totalAdditions ?: 0.0)

        isTxtAdditionDeletedState.value = !includeAdditions && !includeAdditionsWithProfit
        isTxtExpenseDeletedState.value = !includeExpense
        isTxtConstDeletedState.value = !includeCost

        setCalcProfit()
        calculateAverageTicket()
    }

    private fun setCalcProfit(){

        val txtHeader = context.getString( R.string.discount_balance_disclaimer)
        val msg1 = App.getString(R.string.report_balance_sale_details_msg1) + " "
        val msg2 = "${App.getString(R.string.report_balance_sale_details_msg2)} "
        val msg3 = "${" " + App.getString(R.string.report_balance_sale_details_msg3)}"
        val msg4 = "${" " + App.getString(R.string.report_balance_sale_details_msg4)}"
        val msg5 = "${App.getString(R.string.report_balance_sale_details_msg5)}"
        val msg6 = "${" " + App.getString(R.string.report_balance_sale_details_msg6) }"

        // The suffixes are wrapped in parentheses only when at least one applies. With only
        // includeCost set this gives "( " + msg5 + msg4 + " )"; with all three set it gives "( " +
        // msg5 + msg3 + msg4 + msg6 + " )"; with none it gives msg5 alone.
        // includeAdditionsWithProfit adds no suffix here.
        var out = msg5
        var initializeParentheses = false
        if (includeExpense) {
            initializeParentheses = true
            out = "( $out$msg3"
        }
        if(includeCost){
            if(!initializeParentheses){
                out = "( $out"
                initializeParentheses = true
            }
            out += msg4
        }
        if(includeAdditions){
            if(!initializeParentheses){
                out = "( $out"
                initializeParentheses = true
            }
            out += msg6
        }
        out += if(initializeParentheses) " )" else ""
        val lbl = "$out."

        // includeAdditionsWithProfit only changes the leading sentence, choosing msg2 instead of
        // msg1.
        if (includeAdditionsWithProfit){
            lblDescProfit.value = "$txtHeader\n $msg2$lbl"
            descProfit = "$msg2$lbl"
        }
        else{
            lblDescProfit.value = "$txtHeader\n$msg1$lbl"
            descProfit = "$msg1$lbl"
        }
        // textProfit keeps the disclaimer header, while descProfit leaves it out and is the text
        // sent to the PDF as its second observation.
        textProfit = lblDescProfit.value
    }

    /**
     * The loading flag is raised on the caller's thread before the launch. If item or either
     * filter date is null, the !! throws inside the try, so the failure is logged and loading is
     * cleared instead of the PDF being shown.
     */
    private fun generateHtml(context: Context, appState: AppState){
        showLoadingState.value = true
        viewModelScope.launch(Dispatchers.IO){
            try {
            val html = PDFUtil.generateHtmlBalanceSales(
                item = item!!,
                dateInitial = objectFromFilters?.dateInitial!!,
                dateFinal = objectFromFilters?.dateFinal!!,
                includeAdditionsWithProfit = includeAdditionsWithProfit,
                includeAdditions = includeAdditions,
                includeExpense = includeExpense,
                includeCost = includeCost,
                firstObs = App.getString(R.string.report_balance_sale_details_msg8),
                secondsObs = descProfit ?: ""
            )
            val title = "${App.getString(R.string.report_balance_sale_details_msg7)}.pdf"
            showPDF(
                appState = appState,
                fileDestinationName = title,
                context = context,
                html = html
            ){
                // On success the loading flag is cleared in the showPDF completion callback.
                showLoadingState.value = false
            }
            } catch (e: Exception) {
                Log.e(TAG_REPORT_BALANCE, "PDF generation failed", e)
                showLoadingState.value = false
            }
        }
    }

    /**
     * Worked example: sales of 10.00, 20.00 and 15.50 give a sum of 45.50 over 3 sales. 45.50 / 3
     * = 15.1666..., which rounds HALF_UP at scale 2 to 15.17. A sale with a null value still
     * counts in qtd but adds 0.
     */
    fun calculateAverageTicket(){

        val qtd = (item?.sales ?: listOf()).count()
        var value = BigDecimal("0")
        var averageTicket = BigDecimal("0")

        (item?.sales ?: listOf()).forEach {
            val data = BigDecimal(it.value ?: 0.0)
            value = value adMLSDefault data
        }

        // Requiring a positive sum and qtd > 0 avoids dividing by zero on an empty list, and a
        // zero or negative sum shows a zero amount.
        if (value.toDouble() > 0 && qtd > 0){
            averageTicket = value.divMLSSimple(BigDecimal(qtd), 2, RoundingMode.HALF_UP).roundDefault()
            txtAverageTicket.value = FormatterUtil.formaterToMoneyWithSign(averageTicket.toDouble())
        }
        else{
            txtAverageTicket.value = FormatterUtil.formaterToMoneyWithSign(0.0)
        }
    }

    /**
     * Finds closed sales in the date range that include the product, adds up the value and amount
     * of that product's sale lines, and merges their category quantities into one entry per
     * category value id.
     */
    fun calculateDetailsToAnotherViewModel(idProduct: Int, dateInitial: Date, dateFinal: Date):
            List<ReportBalanceSaleDetailsStockItem> {

        // A bare Product carrying only the id, used both as the query filter and for matching sale
        // lines.
        val product = Product()
        product.id = idProduct
        val out = listOf<ReportBalanceSaleDetailsStockItem>().toMutableList()

        val sales = Sales.findBy(
            initialDate = dateInitial,
            finalDate = dateFinal,
            status = StatusSaleEnum.CLOSED,
            idSeqUser = null,
            client = null,
            product = product,
            payment = null
        )

        var total =  BigDecimal("0")
        var qtd =  BigDecimal("0")

        sales
            .forEach{ sale ->
                val salesProducts = SalesProduct.findBySale(sale.id)
                // A sale can hold other products, so only lines for the requested product feed the
                // totals and the category entries.
                salesProducts.forEach { productSale ->
                    if(productSale.product.id == product.id){

                        total = total adMLSDefaultScale BigDecimal(productSale.totalValue ?: 0.0)
                        qtd = qtd adMLSDefaultScale BigDecimal(productSale.amount ?: 0)

                        val catValues = SalesProductCategory.findByProductSale(productSale.id)
                        catValues.forEach { cat ->

                            // first entry with the same category value
                            var index: Int? = null
                            // Linear search for the first entry with the same category id. A
                            // missing category maps to 0, so all uncategorised rows merge into one
                            // entry.
                            out.forEachIndexed { i, itemList ->
                                if(index == null && itemList.catValue == (cat.categoryValue?.id ?: 0)){
                                    index = i
                                }
                            }
                            if(index  == null){
                                val item = ReportBalanceSaleDetailsStockItem()
                                item.desc = CategoryValue.findByID(cat.categoryValue?.id ?: 0)?.desc ?: ""
                                item.qtd = cat.amount ?: 0
                                item.catValue = cat.categoryValue?.id ?: 0
                                out.add(item)
                            }
                            else{
                                // Merges a repeated category; for example, amounts 2 and 3 for the
                                // same category value in two sale lines end as a single entry with
                                // qtd 5.
                                out[index!!].qtd = (cat.amount ?: 0) + out[index!!].qtd
                            }
                        }
                    }
                }
            }

        // The product-wide total and average are stored on the first entry only. When no line had
        // category rows, out is empty and these figures are not returned.
        if (out.size > 0){
            out[0].average = total divMLSDefault qtd
            out[0].total = total
        }

        return out
    }
    // endregion  defining functions used by class

    //region command actions used by interface
    fun actionPdf(context: Context, appState: AppState){
        Log.d("TAG_REPORT_BALANCE", "action PDF begins****")
        generateHtml(context, appState)
    }

    /**
     * A null AppState is ignored and leaves executeOnInit set, so a later call with a real
     * AppState still runs onInit.
     */
    override fun onStart(appState: AppState?, vararg args: Any?) {
        if (appState!=null) {
            if (executeOnInit) {
                executeOnInit = false
                onInit(appState)
            }
        }
    }

    fun actionGeneratePieChart(appState: AppState){
         // item!! requires that onInit received a result; the chart options are built from the
         // same include flags as the text summary.
         val params: ChartDataOptions.ReportBalanceSaleDetails = ChartDataOptions.ReportBalanceSaleDetails(
             itemAux = item!!,
             includeAdditionsWithProfitAux = includeAdditionsWithProfit,
             includeAdditionsAux = includeAdditions,
             includeCostAux = includeCost,
             includeExpenseAux = includeExpense
         )
        // When the chart would have no slices, a help message is shown and no navigation happens.
        if (params.dataChartList.isEmpty()){
            setMsgHelp(
                App.getString(R.string.report_does_not_have_data_to_create_chart))
        }
        else{
            PieChartScreenRoute.navigate(appState, params)
        }
    }
    //endregion command actions used by interface

    private fun getHelpObject(
        appState: AppState
    ): HelpObject {

        val textBody2 = appState.stringFromResources(R.string.report_message_7)
        // The header is left empty; all the explanatory text goes into messageBody and its
        // subtitles.
        val titleCabecalho: TextHelpObject = TextHelpObject("", "")
        val messageBody: TextHelpObject = TextHelpObject("", appState.stringFromResources(R.string.report_message_8))

        // Entries with an empty body act as section labels, here "summary", followed by one entry
        // for each total shown on the screen.
        messageBody.subTitles.add(TextHelpObject(appState.stringFromResources(R.string.summary_session), ""))
        messageBody.subTitles.add(TextHelpObject(appState.stringFromResources(R.string.total_products), appState.stringFromResources(R.string.quantity_of_product_units_sold)))
        messageBody.subTitles.add(TextHelpObject(appState.stringFromResources(R.string.average_ticket), appState.stringFromResources(R.string.calculated_by_the_total_sum_of_sales_divided_by_the_number_of_sales)))

        messageBody.subTitles.add(TextHelpObject(appState.stringFromResources(R.string.total_cost),appState.stringFromResources(R.string.total_cost_of_products_sold)))
        messageBody.subTitles.add(TextHelpObject(appState.stringFromResources(R.string.total_discount),appState.stringFromResources(R.string.total_discount_applied_to_products_sold)))
        messageBody.subTitles.add(TextHelpObject(appState.stringFromResources(R.string.total_expenses),appState.stringFromResources(R.string.report_message_9)))
        messageBody.subTitles.add(TextHelpObject(appState.stringFromResources(R.string.total_sale),appState.stringFromResources(R.string.report_message_10)))
        // The profit label is reused from another string, and its colon is stripped to fit the
        // title style of the other entries.
        messageBody.subTitles.add(
            TextHelpObject(
                appState.stringFromResources(R.string.report_profit_msg12).replace(":", ""),
                appState.stringFromResources(R.string.total_of_additional_sales_for_the_selected_period)
            )
        )
        messageBody.subTitles.add(TextHelpObject(appState.stringFromResources(R.string.total_profit),appState.stringFromResources(R.string.report_message_11)))

        // Second section label, introducing the product list and the sales list entries.
        messageBody.subTitles.add(TextHelpObject(appState.stringFromResources(R.string.list_session), ""))
        messageBody.subTitles.add(TextHelpObject(appState.stringFromResources(R.string.product_list),appState.stringFromResources(R.string.report_message_12)))

        messageBody.subTitles.add(
            TextHelpObject(
                appState.stringFromResources(R.string.EnumOptionPermitions_SALES_LIST),
                appState.stringFromResources(R.string.report_message_13)))

        return HelpObject.getHelpObjectDefaultReports(textBody2, titleCabecalho, messageBody)
    }

    fun showHelpScreen(appState: AppState) {
        appState.showHelpScreen(getHelpObject(appState))
    }

}
