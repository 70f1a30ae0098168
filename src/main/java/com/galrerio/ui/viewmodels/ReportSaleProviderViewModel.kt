/*
 * Backs the provider sales report form, holding the chosen provider, the period, the date range,
 * the price switches and the dialog flags as Compose state. The constructor sets both dates to the
 * current date and loads the provider picker list. Choosing a period through setSelectedPeriod
 * either fills the dates from that period or unlocks them for manual entry. Both actions check
 * that a period and a provider are chosen and that the provider has sales in the range. They then
 * navigate to the result screen or build the HTML report shown as a PDF; otherwise they raise a
 * dialog flag.
 */
package com.galrerio.ui.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel

import android.content.Context

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import com.galrerio.R
import com.galrerio.enums.PeriodReportEnum
import com.galrerio.model.Provider
import com.galrerio.model.report.ItemSalesProvider
import com.galrerio.ui.ReportSaleForProviderResultScreenRoute
import com.galrerio.ui.components.AppState
import com.galrerio.ui.screen.HelpObject
import com.galrerio.ui.screen.TextHelpObject
import com.galrerio.ui.screen.components.ObjectGenericPicker
import com.galrerio.util.DateUtil
import com.galrerio.util.PDFUtil
import com.galrerio.util.PdfInformation
import com.galrerio.util.application.App

import java.util.Date

import javax.inject.Inject

@HiltViewModel
class ReportSaleProviderViewModel @Inject constructor(): BaseViewModel()  {

     /**
      * True unlocks the initial date field. Only the INFORMED period sets it, and any other choice
      * resets it to false.
      */
     val dateInitialFieldBlock = mutableStateOf(false)

     val dateFinalFieldBlock = mutableStateOf(false)

     /**
      * Its selected item carries a PeriodReportEnum in any, which setSelectedPeriod casts back.
      */
     val selectedPeriod = PeriodReportEnum.Find.getEnumDefaultState()

     val initialDateState = mutableStateOf<Date?>(null)

     val finalDateState = mutableStateOf<Date?>(null)

     /**
      * Each period option becomes a picker item, with the enum itself kept in any so that the
      * selection can be cast back.
      */
     val periodItems = PeriodReportEnum.Find.getOptions().map {
        ObjectGenericPicker(
            id = it.idEnum,
            description = it.desc,
            any = it
        )
    }

    var providerSelected = mutableStateOf<ObjectGenericPicker?>(null)

     /**
      * Filled once in onInit. An empty list makes openProvider raise its warning instead of
      * opening the picker.
      */
     var listProvider = listOf<ObjectGenericPicker>()

     /**
      * These four switches are passed unchanged to the HTML generator as sWholeSale, sSale, sCost
      * and showPrices.
      */
     val swWholeSale = mutableStateOf(false)
     val swSale = mutableStateOf(false)
     val swCost = mutableStateOf(false)
     val swShowPrices = mutableStateOf(false)

     /**
      * Dialog flags raised by the actions: no sales in the range, no period chosen, no provider
      * chosen, and no providers to pick from.
      */
     val youDontHaveSalesOpenState = mutableStateOf(false)
     val selectPeriodOpenState = mutableStateOf(false)
     val selectProviderOpenState = mutableStateOf(false)
     val openProviderOpenState = mutableStateOf(false)

     init {
        onInit()
     }

    private fun onInit(){
        initialDateState.value = DateUtil.currentDate
        finalDateState.value = DateUtil.currentDate
        val list = Provider.findAllProviders();
        // A provider without a name gets an empty description, and the Provider object itself goes
        // in any for later casts.
        listProvider = list.map { ObjectGenericPicker(description = if (it.name != null) it.name!! else "", id = it.id, any = it) }
    }

     fun setSelectedPeriod(){
        selectedPeriod.value?.let {
           // The range is computed before the INFORMED check. For INFORMED the result is discarded
           // and the dates the user entered are kept.
           val period = DateUtil.getDates((it.any as? PeriodReportEnum)!!)
            if (it.any == PeriodReportEnum.INFORMED){
                // delega ao usuario preencher os dados
                enabledInputDate()
                return
            }
            // For any other period, the computed range overwrites both dates and the fields are
            // locked again.
            initialDateState.value = period.initialDate
            finalDateState.value = period.finalDate
            disabledInputDate()
            return
        }
        // nao foi selecionado o periodo
        disabledInputDate()
    }

    private fun disabledInputDate(){
        dateInitialFieldBlock.value = false
        dateFinalFieldBlock.value = false
    }

    private fun enabledInputDate(){
        dateInitialFieldBlock.value = true
        dateFinalFieldBlock.value = true
    }

    fun actionSentToResult(appState: AppState){
        // The sales query runs here so that an empty result screen is never opened. The result
        // screen repeats the same query with the parameters it receives.
        if ((selectedPeriod.value != null) && (providerSelected.value != null)){
            val provider = providerSelected.value?.any!!
            val list =  ItemSalesProvider.find((provider as? Provider)!!, initialDateState.value!!, finalDateState.value!!)
            if (list.isNotEmpty()){
                // navega para a tela de resultado -> enviando os dados
                val providerParam = (providerSelected.value?.any!! as? Provider)!!
                // Only the provider id and the two dates travel. The id is widened to Long here
                // and turned back to Int on the result side.
                ReportSaleForProviderResultScreenRoute.navigate(
                    appState,
                    ReportResultParameters(providerId = providerParam.id.toLong(),
                        initialDate = initialDateState.value!!, finalDate = finalDateState.value!!))
                return
            }else{
                youDontHaveSalesOpenState.value = true
                return
            }
        }
        // os dados selecionados estao vazios
        if (selectedPeriod.value == null){
            // When both are missing, only this dialog opens, because the period is checked first.
            selectPeriodOpenState.value = true
        }else if (providerSelected.value == null){
            selectProviderOpenState.value = true
        }
    }

    /**
     * Same checks as actionSentToResult. On success, it builds and shows the report in place
     * instead of navigating.
     */
    fun actionExecute(context: Context, appState: AppState){
        if ((selectedPeriod.value != null) && (providerSelected.value != null)){
            val provider = providerSelected.value?.any!!
            val list =  ItemSalesProvider.find((provider as? Provider)!!, initialDateState.value!!, finalDateState.value!!)
            if (list.isNotEmpty()){
                // gera o relatorio
                generateHtml(context, appState)
                return
            }else{
                youDontHaveSalesOpenState.value = true
                return
            }
        }
        // os dados selecionados estao vazios
        if (selectedPeriod.value == null){
            selectPeriodOpenState.value = true
        }else if (providerSelected.value == null){
            selectProviderOpenState.value = true
        }
    }

    /**
     * Returns whether the provider picker may open. With no providers, it raises the warning flag
     * and returns false.
     */
    fun openProvider(): Boolean {
        if (listProvider.isEmpty()){
            openProviderOpenState.value = true
            return false
        }
        return true
    }

    /**
     * Gera e exibe o html para o usuario
     */
    fun generateHtml(context: Context, appState: AppState) : PdfInformation{
        // Expects a provider and both dates to be set, as actionExecute ensures before calling it.
        val provider = providerSelected.value?.any as? Provider
        val content = (PDFUtil.generateHtmlSalesProvider(provider!!, dateInitial = initialDateState.value!!, dateFinal = finalDateState.value!!, showPrices = swShowPrices.value, sCost = swCost.value, sSale = swSale.value, sWholeSale = swWholeSale.value))
        val title = App.getString(R.string.sales)
        // The file name is the localized sales title followed by .pdf. The same title and the HTML
        // are returned as PdfInformation.
        val name = title + ".pdf"
        showPDF(appState, name, context, content)
        return PdfInformation(title, content)
    }

    /**
     * Builds the help from a title, one subtitle for each filter (provider, period, both dates,
     * show prices, simulate totals) and a closing note, then lays them out with the shared report
     * help format.
     */
    private fun getHelpObject(appState: AppState) : HelpObject {
        val title = appState.stringFromResources(R.string.report_message_41)
        val textHelp = TextHelpObject("","")
        textHelp.subTitles.add(TextHelpObject(appState.stringFromResources(R.string.provider), appState.stringFromResources(R.string.report_message_42)))
        textHelp.subTitles.add(TextHelpObject(appState.stringFromResources(R.string.period), appState.stringFromResources(R.string.period_for_filters_the_system_fills_in_the_dates_according_to_the_selected_option)))
        textHelp.subTitles.add(TextHelpObject(appState.stringFromResources(R.string.initial_date), appState.stringFromResources(R.string.initial_date_for_generating_the_report)))
        textHelp.subTitles.add(TextHelpObject(appState.stringFromResources(R.string.final_date), appState.stringFromResources(R.string.final_date_for_generating_the_report)))
        textHelp.subTitles.add(TextHelpObject(appState.stringFromResources(R.string.show_prices), appState.stringFromResources(R.string.report_message_43)))
        textHelp.subTitles.add(TextHelpObject(appState.stringFromResources(R.string.simulate_totals), appState.stringFromResources(R.string.report_message_44)))
        val footer = TextHelpObject("", appState.stringFromResources(R.string.report_message_45))
        return HelpObject.getHelpObjectDefaultReports(intro = title, filters = textHelp, result = footer)
    }

    fun showHelpScreen(appState: AppState){
        appState.showHelpScreen(getHelpObject(appState))
    }
}
