/*
 * Drives an appointment report: the user picks an initial and a final date, the matching Shsale
 * records are loaded into listCurrent, and getObjectTable turns each row into display labels.
 * actionPdf reloads the same query and, when anything matches, raises openListAsPDFState so the
 * screen can offer four PDF layouts. Each generatePDF variant sets the three layout flags and
 * hands the list to PDFUtil through generatePdfAndSend. Empty results are reported through
 * setMsgValidate instead. A help screen describing the period and date fields is also built here.
 */
package com.galrerio.ui.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.toMutableStateList
import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.SavedStateHandle
import com.galrerio.R
import com.galrerio.enums.PeriodReportEnum
import com.galrerio.model.Client
import com.galrerio.model.Shsale
import com.galrerio.model.aux.ItemDate
import com.galrerio.model.report.ItemShSaleList
import com.galrerio.ui.components.AppState
import com.galrerio.ui.screen.HelpObject
import com.galrerio.ui.screen.ServiceNewSchedulingScreenRoute
import com.galrerio.ui.screen.TextHelpObject
import com.galrerio.ui.viewmodels.bases.ReportBaseViewModel
import com.galrerio.util.DateUtil
import com.galrerio.util.FormatterUtil
import com.galrerio.util.PDFUtil
import java.util.Date
import javax.inject.Inject

@HiltViewModel
class ReportListAppointment @Inject constructor(
    private val savedSate: SavedStateHandle
) : ReportBaseViewModel() {
    var selectedAppointment: Shsale? = null
    var showImageReceipt = false
    var listCurrent = mutableStateListOf<Shsale>()
    var periodSelected = PeriodReportEnum.Find.getEnumDefaultState()
    val selectedDateInitial = mutableStateOf(Date())
    val selectedDateFinal = mutableStateOf(Date())
    var isPdfListSimple = true
    var isPdfSimpleFullClient = false
    val openListAsPDFState = mutableStateOf(false)

    /**
     * Replaces the Date() defaults so both dates start at DateUtil's current date.
     */
    init {
        selectedDateInitial.value = DateUtil.getCurrentDate()
        selectedDateFinal.value = DateUtil.getCurrentDate()
    }

    fun generate(appState: AppState) {
        // Empties the previous list instance before listCurrent is pointed at a fresh state list,
        // so anything still holding the old list sees it empty.
        listCurrent.clear()
        listCurrent = Shsale.findBy(
            selectedDateInitial.value, selectedDateFinal.value, null, null, null, true, false
        ).toMutableStateList()
        if (listCurrent.size == 0) {
            setMsgValidate(appState.stringFromResources(R.string.there_is_no_appointment_registered_for_the_dates_provided))
        }
    }

    /**
     * Runs the same query as generate, so the PDF uses fresh data. Unlike generate, the empty case
     * uses a literal English message rather than a string resource.
     */
    fun actionPdf() {
        listCurrent = Shsale.findBy(
            selectedDateInitial.value, selectedDateFinal.value, null, null, null, true, false
        ).toMutableStateList()
        if (listCurrent.size > 0) {
            createAlertShowPdfListOptionButton()
        } else {
            setMsgValidate("There is no appointment registered for the dates provided.")
        }
    }

    fun createClickItem(): ItemShSaleList {
        // Only idSale is filled. selectedAppointment must be set first, or the !! throws.
        val item = ItemShSaleList()
        item.idSale = selectedAppointment!!.id
        return item
    }

    fun sendToAppointment(appState: AppState, itemShSaleList: ItemShSaleList) {
        ServiceNewSchedulingScreenRoute.navigate(
            appState,
            itemShSaleList,
            ScheduleScreenProperties(true, true)
        )
    }

    fun getListItemToPDF(): List<ItemDate> {
        // Each appointment is wrapped with empty strings for the two text fields of ItemDate.
        val lista = listCurrent.map { sh ->
            ItemDate("", "", sh)
        }
        return lista
    }

    private fun generatePdfAndSend(appState: AppState, context: Context) {
        // Only the first element of the returned pair becomes the PDF content. The file is named
        // after the localized appointments string.
        val mMessage =
            PDFUtil.generateHtmlAppointmentReceipt(
                getListItemToPDF(),
                showImageReceipt,
                isPdfListSimple,
                false,
                isPdfSimpleFullClient,
                false
            ).first
        showPDF(
            appState,
            "${appState.stringFromResources(R.string.appointments)}.pdf",
            context,
            mMessage
        )
    }

    fun generatePDFSimple(appState: AppState, context: Context) {
        // Each variant sets all three flags, so an earlier choice never carries over. Simple is
        // list-only, SimpleWithData adds full client data, Full drops the simple list, and
        // FullWithPhoto also shows the receipt image.
        isPdfListSimple = true //simples
        showImageReceipt = false
        isPdfSimpleFullClient = false
        generatePdfAndSend(appState, context)
    }

    fun generatePDFSimpleWithData(appState: AppState, context: Context) {
        isPdfListSimple = true //simples
        showImageReceipt = false
        isPdfSimpleFullClient = true
        generatePdfAndSend(appState, context)
    }

    fun generatePDFFull(appState: AppState, context: Context) {
        isPdfSimpleFullClient = true
        isPdfListSimple = false
        showImageReceipt = false
        generatePdfAndSend(appState, context)
    }

    fun generatePDFFullWithPhoto(appState: AppState, context: Context) {
        isPdfSimpleFullClient = true
        isPdfListSimple = false
        showImageReceipt = true
        generatePdfAndSend(appState, context)
    }

    private fun createAlertShowPdfListOptionButton() {
        // Only raises the flag; nothing in this class resets it.
        openListAsPDFState.value = true
    }

    fun getObjectTable(appState: AppState, item: Shsale): ObjectReportListAppointment {
        val objTable = ObjectReportListAppointment()
        // A client with an id but no name is loaded from storage and written back into the item,
        // so later calls for the same item skip the lookup. An id that is not found becomes an
        // empty Client.
        val client = item.client.id > 0 && item.client.name == null
        if(client){
            item.client = Client.findByID(item.client.id) ?: Client()
        }
        // Falls back to the generic client label when no name is known, and to zero when the total
        // is null.
        objTable.lblNameClient = item.client.name ?: appState.stringFromResources(R.string.client)
        objTable.lblDate = DateUtil.formatDateShowTextFieldWithHour(item.date)
        objTable.lblValue = FormatterUtil.formaterToMoneyWithSign(item.total?.toDouble() ?: 0.0)
        return objTable
    }

    private fun getHelpObject(appState: AppState): HelpObject {
        val title = appState.stringFromResources(R.string.report_message_31)
        // The subtitle container has empty text and holds the three field explanations in display
        // order: period, initial date, final date.
        val subTitle = TextHelpObject("", "")
        subTitle.subTitles.add(
            TextHelpObject(
                appState.stringFromResources(R.string.period),
                appState.stringFromResources(R.string.period_for_filters_the_system_fills_in_the_dates_according_to_the_selected_option)
            )
        )
        subTitle.subTitles.add(
            TextHelpObject(
                appState.stringFromResources(R.string.initial_date),
                appState.stringFromResources(R.string.initial_date_for_generating_the_report)
            )
        )
        subTitle.subTitles.add(
            TextHelpObject(
                appState.stringFromResources(R.string.final_date),
                appState.stringFromResources(R.string.final_date_for_generating_the_report)
            )
        )
        val message = TextHelpObject(
            "",
            appState.stringFromResources(R.string.report_message_32)
        )
        return HelpObject.getHelpObjectDefaultReports(title, subTitle, message)
    }

    fun showHelpScreen(appState: AppState) {
        appState.showHelpScreen(getHelpObject(appState))
    }
}
