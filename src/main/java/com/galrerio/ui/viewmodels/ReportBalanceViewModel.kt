/*
 * Builds the state for the stock balance report screen. On creation it loads the balance items,
 * writes the first item's summary totals into observable text states and sets a help message.
 * getFormated turns one item into display strings for a category row. getHelpObject and
 * showHelpScreen build and show the help content. actionGenerateReport renders the loaded items to
 * HTML and opens them as a PDF, or sets a validation message when there is nothing to render.
 */
package com.galrerio.ui.viewmodels

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import com.galrerio.R
import com.galrerio.model.report.ItemBalance
import com.galrerio.ui.components.AppState
import com.galrerio.ui.screen.HelpObject
import com.galrerio.ui.screen.TextHelpObject
import com.galrerio.util.FormatterUtil
import com.galrerio.util.PDFUtil
import com.galrerio.util.application.App
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class ReportBalanceViewModel @Inject constructor(
    private val savedSate: SavedStateHandle
) : BaseViewModel() {
    /**
     * Summary texts watched by the UI. Only onInit writes them, either from the first item's
     * totals or from zero defaults when there are no items.
     */
    val txtStock = mutableStateOf("")
    val txtCost = mutableStateOf("")
    val txtProduct = mutableStateOf("")
    val txtProfit = mutableStateOf("")
    val txtWholeSale = mutableStateOf("")
    val txtWholeSaleProfit = mutableStateOf("")
    val txtProfitAverage = mutableStateOf("")
    val txtWholeSaleProfitAverage = mutableStateOf("")
    /**
     * Items loaded in onInit. actionGenerateReport renders this same list and does not reload it,
     * so the PDF matches the data loaded at creation.
     */
    var list: List<ItemBalance> = listOf()

    init {
        // onInit runs before the help message is set, so the summary states are filled as soon as
        // the view model exists. The help message joins two string resources with one space.
        onInit()
        setMsgHelp("${App.getString(R.string.report_balance_vm_msg1)} ${App.getString(R.string.report_balance_vm_msg2)}")
    }


    private fun onInit() {
        // Only the first item's total fields feed the summary. The other items are not read here.
        list = ItemBalance.list()

        if (list.isNotEmpty()) {
            // A null total stock shows as an empty string, while each null money total is
            // formatted as 0.0.
            txtStock.value = list[0].totalStock?.toString() ?: ""
            txtCost.value = FormatterUtil.formaterToMoneyWithSign((list[0].totalCost ?: 0.0))
            txtProduct.value = FormatterUtil.formaterToMoneyWithSign(list[0].totalProducts ?: 0.0)
            txtProfit.value = FormatterUtil.formaterToMoneyWithSign(list[0].totalProfit ?: 0.0)
            txtWholeSale.value = FormatterUtil.formaterToMoneyWithSign(list[0].totalValueWholeSale ?: 0.0)
            txtWholeSaleProfit.value = FormatterUtil.formaterToMoneyWithSign(list[0].totalProfitWholeSale ?: 0.0)
            // Shows the percent and then the value, separated by "%/". For example, a 12.5 percent
            // average with a value of 3 becomes the formatted 12.5, then "%/", then the formatted
            // 3 with its sign.
            txtProfitAverage.value = "${FormatterUtil.formaterToMoney(list[0].averagePercentProfitSale)}%/${
                FormatterUtil.formaterToMoneyWithSign(list[0].averageProfitSale)
            }"
            // Any average wholesale profit below 0.0001, including zero and negative values,
            // forces the percent part to the literal 0.00% while still showing the formatted
            // value. For example, -2 gives "0.00%/" plus the formatted -2, while 0.5 takes the
            // else branch with the stored percentage.
            txtWholeSaleProfitAverage.value = if(list[0].averageWholeSaleProfit.toDouble() <0.0001){
                "0.00%/${FormatterUtil.formaterToMoneyWithSign(list[0].averageWholeSaleProfit)}"
            }
            else{
                "${FormatterUtil.formaterToMoney(list[0].averagePercentWholeSaleProfit)}%/${
                    FormatterUtil.formaterToMoneyWithSign(list[0].averageWholeSaleProfit)
                }"
            }
        }
        else{
            // With no items every summary shows zero. The two average fields get only a
            // money-formatted zero, without the percent part they have when items exist.
            txtStock.value = "0"
            txtCost.value = FormatterUtil.formaterToMoneyWithSign(0.0)
            txtProduct.value = FormatterUtil.formaterToMoneyWithSign(0.0)
            txtProfit.value = FormatterUtil.formaterToMoneyWithSign(0.0)
            txtWholeSale.value = FormatterUtil.formaterToMoneyWithSign(0.0)
            txtWholeSaleProfit.value = FormatterUtil.formaterToMoneyWithSign(0.0)
            txtProfitAverage.value = FormatterUtil.formaterToMoneyWithSign(0.0)
            txtWholeSaleProfitAverage.value = FormatterUtil.formaterToMoneyWithSign(0.0)
        }


    }

    /**
     * Missing descriptions become empty and a missing profit percent becomes 0.00. However,
     * profitValueCateg, estoqCateg, costCateg, valueTotalCateg and profitTotalCateg must be
     * non-null, or the !! operator throws NullPointerException. The profit string joins the
     * percent and the value as "percent% / value".
     */
    fun getFormated(item: ItemBalance): FormatedFieldsReportBalance {
        return FormatedFieldsReportBalance(
            item.categDesc ?: "",
            item.typeDesc ?: "",
            "${FormatterUtil.formaterToMoney(item.profitPercentCateg ?: 0.00)}% / ${FormatterUtil.formaterToMoneyWithSign(item.profitValueCateg!!)}",
            "${item.estoqCateg!!}",
            FormatterUtil.formaterToMoneyWithSign(item.costCateg!!),
            FormatterUtil.formaterToMoneyWithSign(item.valueTotalCateg!!),
            FormatterUtil.formaterToMoneyWithSign(item.profitTotalCateg!!)
        )
    }
    /**
     * Entries are added in display order: a summary heading with an empty body, the summary field
     * explanations, then a list heading and the per-category explanations. All text comes from
     * resources through appState.
     */
    fun getHelpObject(appState: AppState): HelpObject {
        val title = appState.stringFromResources(R.string.report_with_information_about_the_current_stock_of_your_product)
        val textHelp = TextHelpObject("", appState.stringFromResources(R.string.the_report_has_a_summary_of_values_and_a_list_of_information_separated_by_category))
        textHelp.subTitles.add(TextHelpObject(appState.stringFromResources(R.string.summary_session), ""))
        textHelp.subTitles.add(
            TextHelpObject(
                appState.stringFromResources(R.string.quantity),
                appState.stringFromResources(R.string.total_products_in_stock)
            )
        )
        textHelp.subTitles.add(
            TextHelpObject(
                appState.stringFromResources(R.string.total_cost),
                appState.stringFromResources(R.string.sum_of_the_costs_of_all_products_in_stock)
            )
        )
        textHelp.subTitles.add(
            TextHelpObject(
                appState.stringFromResources(R.string.total_sale),
                appState.stringFromResources(R.string.simulation_of_the_total_sales_value_if_you_sell_all_products_in_stock)
            )
        )
        textHelp.subTitles.add(
            TextHelpObject(
                appState.stringFromResources(R.string.total_profit),
                appState.stringFromResources(R.string.it_would_be_your_profit_calculated_by_the_total_sales_field_minus_the_total_cost_field)
            )
        )
        textHelp.subTitles.add(
            TextHelpObject(
                appState.stringFromResources(R.string.average_profit),
                appState.stringFromResources(R.string.average_profit_percentage_and_sales_value_received_per_product)
            )
        )
        // The title adds " * " to the resource text, so this entry is labelled by the asterisk
        // marker.
        textHelp.subTitles.add(
            TextHelpObject(
                "${appState.stringFromResources(R.string.fields_with)} * ",
                appState.stringFromResources(R.string.same_logic_as_the_sales)
            )
        )
        textHelp.subTitles.add(TextHelpObject(appState.stringFromResources(R.string.list_session), ""))
        textHelp.subTitles.add(
            TextHelpObject(
                appState.stringFromResources(R.string.total_stock),
                appState.stringFromResources(R.string.quantity_of_products_in_stock_in_this_category)
            )
        )
        textHelp.subTitles.add(
            TextHelpObject(
                appState.stringFromResources(R.string.total_cost),
                appState.stringFromResources(R.string.total_cost_of_products_in_stock_in_this_category)
            )
        )
        textHelp.subTitles.add(
            TextHelpObject(
                appState.stringFromResources(R.string.total_sale),
                appState.stringFromResources(R.string.simulation_of_sales_of_all_products_in_this_category)
            )
        )
        textHelp.subTitles.add(
            TextHelpObject(
                appState.stringFromResources(R.string.total_profit),
                appState.stringFromResources(R.string.simulation_of_profit_from_the_sale_of_all_products_in_this_category)
            )
        )
        textHelp.subTitles.add(
            TextHelpObject(
                appState.stringFromResources(R.string.average_profit),
                appState.stringFromResources(R.string.simulation_of_average_profit_in_value_and_percentage_of_all_products_in_this_category)
            )
        )

        return HelpObject.getHelpObjectDefaultReports(title, null, textHelp)
    }

    /**
     * Builds the help object again on every call, so its strings always come from the current
     * appState.
     */
    fun showHelpScreen(appState: AppState) {
        appState.showHelpScreen(
            getHelpObject(appState)
        )
    }
    fun actionGenerateReport(appState: AppState, context: Context) {
        // The HTML comes from the list loaded at creation. A blank or whitespace-only result
        // counts as no data: it only sets a validation message and no PDF is shown.
        val html = PDFUtil.generateHtmlBalanceItens(list)
        if (html.trim().isEmpty()) setMsgValidate(
            appState.stringFromResources(R.string.there_is_no_data_to_generate_this_Report))
        else {
            // Spaces are removed from the localized name, so a resource value such as "Balance
            // Products" gives the file name BalanceProducts.pdf.
            val name = "${context.getString(R.string.balance_products)}".replace(" ", "")
            showPDF(
                appState = appState,
                fileDestinationName = "$name.pdf",
                context = context,
                html = html
            )
        }


    }

}
