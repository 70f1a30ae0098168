/*
 * Holds the filter state for the best-clients report screen and turns it into either an on-screen
 * result or a PDF. Compose state fields carry the period, the date range, the ordering and the
 * top-N choice. setSelectedPeriod either fills the dates from the chosen period or unlocks them
 * for manual entry. generate and generateReport both query through findReportListByParameters and
 * show a validation message when nothing matches. generate builds numbered rows, sends a
 * ReportBestClientsBuyResult and navigates to the result route, while generateReport renders HTML
 * into a PDF.
 */
package com.galrerio.ui.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.galrerio.R
import com.galrerio.enums.BestClientListEnum
import com.galrerio.enums.OrderBYReportEnum
import com.galrerio.enums.PeriodReportEnum
import com.galrerio.extension.orNow
import com.galrerio.model.report.ReportBestBuysItem
import com.galrerio.ui.components.AppState
import com.galrerio.ui.screen.HelpObject
import com.galrerio.ui.screen.TextHelpObject
import com.galrerio.ui.screen.components.ObjectGenericPicker
import com.galrerio.ui.screen.reports.ReportBestClientBuyResultScreenRoute
import com.galrerio.util.DateUtil
import com.galrerio.util.FormatterUtil
import com.galrerio.util.LocalUtil
import com.galrerio.util.PDFUtil
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Date
import javax.inject.Inject

@HiltViewModel
class ReportBestClientsBuyViewModel @Inject constructor(@ApplicationContext private val context: Context):  BaseViewModel() {
    /**
     * When true, the date fields accept manual input. Both flags are always set together.
     */
    val dateInitialFieldBlock = mutableStateOf(false)
    val dateFinalFieldBlock = mutableStateOf(false)
    val selectedPeriod: MutableState<ObjectGenericPicker?> =
        PeriodReportEnum.Find.getEnumDefaultState()
    val initialDateState: MutableState<Date?> =
        mutableStateOf(null)
    val finalDateState: MutableState<Date?> =
        mutableStateOf(null)
    val orderSelected: MutableState<ObjectGenericPicker?> = mutableStateOf(null)
    val topSelected: MutableState<ObjectGenericPicker?> = mutableStateOf(null)
    /**
     * Each picker keeps its enum in any, and findReportListByParameters casts it back to choose
     * the ordering and list size.
     */
    val listOrder = listOf(
        OrderBYReportEnum.NO_ORDER,
        OrderBYReportEnum.AMOUNT,
        OrderBYReportEnum.TOTAL_PRICE
    ).map { ObjectGenericPicker(it.desc, it.idEnum, it) }
    val periodItems = PeriodReportEnum.Find.getOptions().map { ObjectGenericPicker(it.desc, it.idEnum, it) }
    val listTop =
        listOf(BestClientListEnum.TOP15, BestClientListEnum.TOP50, BestClientListEnum.TOPALL).map{
            ObjectGenericPicker(it.desc, it.idEnum, it)
        }

    /**
     * Defaults are no ordering, top 15, and both dates on the current date, so a report can be
     * generated before any period is picked.
     */
    init {
        val defaultOrder = OrderBYReportEnum.NO_ORDER
        orderSelected.value = ObjectGenericPicker(
            defaultOrder.desc, defaultOrder.idEnum, defaultOrder
        )
        val defaultTop = BestClientListEnum.TOP15
        topSelected.value = ObjectGenericPicker(defaultTop.desc, defaultTop.idEnum, defaultTop)
        initialDateState.value = DateUtil.currentDate
        finalDateState.value = DateUtil.currentDate
    }

    /**
     * Meant to run after the period picker changes. A null selection locks the date fields.
     * INFORMED unlocks them and keeps the current dates for editing. Any other period overwrites
     * both dates with the range from DateUtil.getDates and locks the fields.
     */
    fun setSelectedPeriod() {
        val period = selectedPeriod.value ?: run {
            disabledInputDate()
            return
        }
        // The picker payload must be a PeriodReportEnum. Anything else makes the cast yield null
        // and the assertion throw.
        val typePeriod = (period.any as? PeriodReportEnum)!!
        val result =  DateUtil.getDates(typePeriod)
        if (typePeriod == PeriodReportEnum.INFORMED) {
            enabledInputDate()
        } else {
            initialDateState.value = result.initialDate
            finalDateState.value = result.finalDate
            disabledInputDate()
        }
    }

    private fun disabledInputDate() {
        dateInitialFieldBlock.value = false
        dateFinalFieldBlock.value = false
    }

    private fun enabledInputDate(){
        dateInitialFieldBlock.value = true
        dateFinalFieldBlock.value = true
    }

    /**
     * Builds the on-screen result. On an empty list it only sets the validation message and stays
     * on this screen.
     */
    fun generate(appState: AppState){
        val list = findReportListByParameters()
        if(list.isEmpty()){
            setMsgValidate(appState.stringFromResources(R.string.you_haven_t_informed))
        }else{
            val title =   "${ appState.stringFromResources(R.string.date)}: ${ DateUtil.formatDateShowTextField(initialDateState.value)} ${ appState.stringFromResources(R.string.to)} ${ DateUtil.formatDateShowTextField(finalDateState.value)}"
            val result = mutableListOf<ReportBestClientsBuyResultItem>()
            // Positions are 1-based: index 0 becomes "1º : name", index 1 becomes "2º : name", and
            // so on.
            for ((index, item) in list.withIndex()){
                result.add(
                    ReportBestClientsBuyResultItem(
                    "${index+1}\u00ba : ${item.name}",
                    "${ appState.stringFromResources(R.string.sales)}: ${item.amount!!}",
                "${ appState.stringFromResources(R.string.total)}(${LocalUtil.defaultCurrencySymbol()}): ${
                        FormatterUtil. formaterToMoneyWithSign(item.total!!)}"
                    )
                )
            }
            // Both the formatted rows and the raw items are sent along with the dates. The object
            // goes out under the key "arg_best_client_result" before navigate is called.
            sendComplexObject(
                appState,"arg_best_client_result", ReportBestClientsBuyResult(title,
                    result, list, initialDateState.value, finalDateState.value
                    ))
            appState.navigate(ReportBestClientBuyResultScreenRoute.route)
        }
    }

    /**
     * Both dates must be non-null or the assertions throw. Order and top become null when their
     * picker is empty or holds another type.
     */
    private fun findReportListByParameters(): MutableList<ReportBestBuysItem> {
        val initialDate = initialDateState.value!!
        val finalDate = finalDateState.value!!
        val orderBYReportEnum = orderSelected.value?.any as? OrderBYReportEnum
        val bestClientListEnum = topSelected.value?.any as? BestClientListEnum
        return ReportBestBuysItem.findByDate(
            initialDate, finalDate, orderBYReportEnum, bestClientListEnum
        )
    }

    /**
     * Runs the same query as generate, but renders the list as HTML for a PDF instead of
     * navigating to the result screen.
     */
    fun generateReport(appState: AppState){
        val list = findReportListByParameters()
        if(list.isEmpty()){
            setMsgValidate(appState.stringFromResources(R.string.you_haven_t_informed))
        }else{
            val html = PDFUtil.generateHtmlListOfClients(list,
                    initialDateState.value.orNow(), finalDateState.value.orNow())
            // The localized best_client string has its spaces replaced by underscores, so "Best
            // client" becomes "Best_client.pdf".
            val fileName = "${context.getString(R.string.best_client).replace(" ", "_")}.pdf"
            showPDF(appState, fileName, context, html)
        }
    }

    /**
     * Builds help content with an untitled root message. Its subtitles explain period, initial
     * date, final date, order by and list size, and a separate text explains how to generate the
     * report.
     */
    private fun getHelpObject(context: Context):HelpObject{
        val title = context.getString(R.string.report_message_46)
        val message = TextHelpObject("","")
        message.subTitles.add(
            TextHelpObject(
                context.getString(R.string.period),
                context.getString(R.string.period_for_filters_the_system_fills_in_the_dates_according_to_the_selected_option)
            )
        )
        message.subTitles.add(
            TextHelpObject(
                context.getString(R.string.initial_date),
                context.getString(R.string.initial_date_for_generating_the_report)
            )
        )
        message.subTitles.add(
            TextHelpObject(
               context.getString(R.string.final_date),
                context.getString(R.string.final_date_for_generating_the_report)
            )
        )
        message.subTitles.add(
            TextHelpObject(
                context.getString(R.string.order_by),
                context.getString(R.string.report_message_47)
            )
        )
        message.subTitles.add(
            TextHelpObject(
                context.getString(R.string.list),
                context.getString(R.string.number_of_clients_in_the_report_result_list)
            )
        )
        val howToGenerate =
            TextHelpObject("", context.getString(R.string.report_message_48))
        return HelpObject.getHelpObjectDefaultReports(title, message,howToGenerate )

    }

    /**
     * The help strings come from the context passed in here, not from the injected application
     * context.
     */
    fun showHelpScreen(appState: AppState, context: Context){
        appState.showHelpScreen(getHelpObject(context))
    }
}
