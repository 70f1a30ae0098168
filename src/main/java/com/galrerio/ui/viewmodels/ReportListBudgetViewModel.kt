/*
 * Backs a budget report screen. The chosen initial and final dates feed Shsale.findBy, limited to
 * budgets. The matching records land in listCurrent for display, or are rendered to HTML and shown
 * as a PDF. getObjectTable turns each row into display labels. A tapped row must be stored in
 * selectedBudget before createClickItem and sendToBudget open it in the budget screen.
 */
package com.galrerio.ui.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.toMutableStateList
import androidx.lifecycle.SavedStateHandle
import com.galrerio.R
import com.galrerio.enums.PeriodReportEnum
import com.galrerio.model.Client
import com.galrerio.model.Shsale
import com.galrerio.model.report.ItemShSaleList
import com.galrerio.ui.components.AppState
import com.galrerio.ui.screen.HelpObject
import com.galrerio.ui.screen.ServiceNewBudgetScreenRoute
import com.galrerio.ui.screen.TextHelpObject
import com.galrerio.ui.screen.components.ObjectGenericPicker
import com.galrerio.ui.viewmodels.bases.ReportBaseViewModel
import com.galrerio.util.DateUtil
import com.galrerio.util.FormatterUtil
import com.galrerio.util.PDFUtil
import java.util.Date
import javax.inject.Inject

@HiltViewModel
class ReportListBudgetViewModel @Inject constructor(
    private val savedSate: SavedStateHandle
): ReportBaseViewModel(){
    //Instances and similar
    var selectedBudget:Shsale? = null

    //State Objects
    var listCurrent: SnapshotStateList<Shsale> = mutableStateListOf<Shsale>()
    var periodSelected: MutableState<ObjectGenericPicker?> = PeriodReportEnum.Find.getEnumDefaultState()
    val selectedDateInitial = mutableStateOf(Date())
    val selectedDateFinal = mutableStateOf(Date())
    //Helpers
    val openListAsPDFState = mutableStateOf(false)

    /**
     * Reruns the budget query for the chosen dates in ascending order, with no client, product or
     * user filter.
     */
    fun generate(appState: AppState){
        // The old list is emptied before the property is pointed at the fresh list built from the
        // query result.
        listCurrent.clear()
        listCurrent = Shsale.findBy(
                initialDate = selectedDateInitial.value ?: java.util.Date(),
                finalDate =  selectedDateFinal.value ?: java.util.Date(),
                client = null,
                product = null,
                idSeqUser = null,
                orderByAsc = true,
                onlyBudget = true
            ).toMutableStateList()
        // An empty result posts the no-budget message through setMsgValidate rather than failing.
        if(listCurrent.size == 0){
            setMsgValidate(appState.stringFromResources(R.string.there_is_no_budget_registered_for_the_dates_provided))
            listCurrent.clear()
        }
    }

    /**
     * Runs the same query as generate and refreshes listCurrent. When at least one budget matches,
     * it builds the HTML and passes it to showPDF under the localized budget label plus .pdf;
     * otherwise it posts the no-budget message.
     */
    fun actionPdf(appState:AppState, context: Context){
        val list = Shsale.findBy(
            initialDate = selectedDateInitial.value ?: java.util.Date(),
            finalDate =  selectedDateFinal.value ?: java.util.Date(),
            client = null,
            product = null,
            idSeqUser = null,
            orderByAsc = true,
            onlyBudget = true
        )
        listCurrent.clear()
        listCurrent = list.toMutableStateList()

        if(list.size >0){
            val html = PDFUtil.generateHtmlListOfBudget(listCurrent,
                selectedDateInitial.value ?: java.util.Date(),
                selectedDateFinal.value ?: java.util.Date(),
                true)
            val  name =  "${appState.stringFromResources(R.string.budget)}.pdf"
            showPDF(appState,name,context,html)
        }else{
            setMsgValidate(appState.stringFromResources(R.string.there_is_no_budget_registered_for_the_dates_provided))
        }
    }

    fun getObjectTable(item:Shsale,appState: AppState):ObjectReportListBudget{
        val budget = ObjectReportListBudget()
        // A client with a positive id but no name is loaded by id and written back onto the item,
        // so later calls for that item skip the lookup. If the lookup does not return a Client, an
        // empty Client is stored instead.
        if(item.client.id>0 && item.client.name == null){
            item.client = Client.findByID(item.client.id) as? Client ?: Client()
        }
        // A missing name falls back to the generic client label, and a null total shows as zero
        // money.
        budget.lblNameClient = item.client.name ?: appState.stringFromResources(R.string.client)
        budget.lblDate = DateUtil.formatDateShowTextFieldWithHour(item.date)
        budget.lblValue = FormatterUtil.formaterToMoneyWithSign(item.total ?: 0.0)
        return budget
    }

    /**
     * idSale stays null when no budget has been selected.
     */
    fun createClickItem():ItemShSaleList{
        val item = ItemShSaleList()
        item.idSale = selectedBudget?.id
        return item
    }

    fun sendToBudget(appState: AppState,itemShSaleList: ItemShSaleList) {
        ServiceNewBudgetScreenRoute.navigate(appState,itemShSaleList,BudgetScreenProperties(true,true))
    }

    /**
     * Builds an untitled section with subtitles in the order period, initial date, final date,
     * plus separate line-level help text. These go with the report title to the default report
     * help layout.
     */
    private fun getHelpObject(appState: AppState):HelpObject{
        val reportTitle = appState.stringFromResources(R.string.report_message_33)
        val mainTitle = TextHelpObject("","")

        //PERÍODO;
        val period = TextHelpObject(appState.stringFromResources(R.string.period),
            appState.stringFromResources(R.string.period_for_filters_the_system_fills_in_the_dates_according_to_the_selected_option))
        mainTitle.subTitles.add(period)
        //DATA INICIAL;
        val dateInitial = TextHelpObject(appState.stringFromResources(R.string.initial_date),
            appState.stringFromResources(R.string.initial_date_for_generating_the_report))
        mainTitle.subTitles.add(dateInitial)
        //DATA FINAL;
        val dateFinal = TextHelpObject(appState.stringFromResources(R.string.final_date),
            appState.stringFromResources(R.string.final_date_for_generating_the_report))
        mainTitle.subTitles.add(dateFinal)

        val helpForLine  =  TextHelpObject("",
            appState.stringFromResources(R.string.report_message_34))

        return HelpObject.getHelpObjectDefaultReports(reportTitle,mainTitle,helpForLine)
    }

    fun showHelpScreen(appState: AppState){
        appState.showHelpScreen(getHelpObject(appState))
    }
}
