/*
 * Backs a calendar screen of scheduled sales. Each start reloads the visible month's sales into a
 * map keyed by day, a list of dates with events and calendar event markers, and loads the selected
 * day's sales into the table list `itens`. A month change rebuilds the month data, while a day
 * click reloads only the day table. PDF actions set three flags (simple list, full client data,
 * receipt image) and then render `itens` to HTML through PDFUtil and show it. A row click or the
 * add button opens the scheduling screen, with or without the sale's id.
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
import com.galrerio.enums.EnumOptionPermitions
import com.galrerio.model.Client
import com.galrerio.model.Shsale
import com.galrerio.model.aux.ItemDate
import com.galrerio.model.report.ItemShSaleList
import com.galrerio.role.PermissionsRole
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.MyCalendarEvent
import com.galrerio.ui.screen.ServiceNewSchedulingScreenRoute
import com.galrerio.util.DateUtil
import com.galrerio.util.PDFUtil

import java.util.Date

import javax.inject.Inject

@HiltViewModel
class CalendarViewModel @Inject constructor(private val savedSate: SavedStateHandle): BaseViewModel() {

    var showImageReceipt: Boolean = false
    var listDay: MutableMap<String, List<ItemDate>> = mutableMapOf()
    var selectedDay: Date? = null
    var itens: SnapshotStateList<ItemDate> = mutableStateListOf()
    var datesWithEvent: SnapshotStateList<String> = mutableStateListOf()
    var isPdfListSimple: Boolean = true
    var isPdfSimpleFullClient: Boolean = true
    /**
     * Lets onInit run only on the first onStart; every later start only refreshes.
     */
    var executeOnInit = true


    val eventListState = mutableStateListOf<MyCalendarEvent>()
    val openListAsPDFState: MutableState<Boolean> = mutableStateOf(false)
    val selectedDateOnCalendarState: MutableState<Date?> = mutableStateOf(null)
    val isCalendarClicked: MutableState<Boolean> = mutableStateOf(false)


    fun onInit(appState: AppState) {
        setSelectedDayTable(appState, Date())
    }

    /**
     * Clearing comes first because addInListDay registers a day as an event only when the map has
     * no entry for it. With a null date the month data stays empty, and findbyDay clears the day
     * table.
     */
    fun refreshCalendar(appState: AppState, date: Date?) {
        clearListDay()
        if (date != null) {
            findbyMonth(date)
        }
        setDayInCalendar(date)
        setSelectedDayTable(appState, date)
    }

        /**
         * Does nothing when appState is null. On the first start, onInit selects today and then
         * viewWillAppear refreshes with that same selectedDay, so today's table is queried twice.
         */
        override fun onStart(appState: AppState?, vararg args: Any?) {
            appState?.let {
                if (executeOnInit){
                    executeOnInit = false
                    onInit(it)
                }
                viewWillAppear(it)
            }
        }
    fun viewWillAppear(appState: AppState) {
        refreshCalendar(appState, selectedDay)
    }
    override fun onBackPress(appState: AppState) {
        appState.backPress()
    }

    fun didSelectCalendar(date: Date?, appState: AppState) {
        setSelectedDayTable(appState, date)
    }

    fun didChangeMonth(appState: AppState, date: Date) {
        refreshCalendar(appState, date)
    }


    fun setDayInCalendar(date: Date?){
        selectedDateOnCalendarState.value = date
    }

    /**
     * Checks the selected day's table, not the month map. When it is empty, it sets the validation
     * message and the PDF option dialog stays closed.
     */
    fun validatePDF(context: Context): Boolean {
        return if (itens.size > 0) {
            true
        } else {
            setMsgValidate(context.getString(R.string.it_is_not_possible_to_generate_the_report_because_the_selected_day_has_no_appointments))
            false
        }
    }

    /**
     * The four generate variants differ only in their flags. Simple leaves out client data; simple
     * with data adds it; full turns off the simple list; full with photo also adds the receipt
     * image.
     */
    fun generatePDFSimple(context: Context, appState: AppState) {
        isPdfListSimple = true
        showImageReceipt = false
        isPdfSimpleFullClient = false
        generatePdfAndSend(context, appState)
    }

    fun generatePDFSimpleWithData(context: Context, appState: AppState) {
            isPdfListSimple = true
            showImageReceipt = false
            isPdfSimpleFullClient = true
            generatePdfAndSend(context, appState)
    }

    fun generatePDFFull(context: Context, appState: AppState) {
        isPdfSimpleFullClient = true
        isPdfListSimple = false
        showImageReceipt = false
        generatePdfAndSend(context, appState)
    }

    fun generatePDFFullWithPhoto(context: Context, appState: AppState) {
        isPdfSimpleFullClient = true
        isPdfListSimple = false
        showImageReceipt = true
        generatePdfAndSend(context, appState)
    }

    fun createAlertShowPdfListOptionButton() {
        openListAsPDFState.value = true
    }

    /**
     * The emptiness check is on listDay (the month's entries), while the content comes from
     * `itens`. Only the first element of PDFUtil's pair, the HTML, is used. The file is named
     * after the localized appointments string plus ".pdf".
     */
    fun generatePdfAndSend(context: Context, appState: AppState) {
        if (listDay.size > 0) {
            val html = PDFUtil.generateHtmlAppointmentReceipt(
                itens,
                showImageReceipt,
                isPdfListSimple,
                false,
                isPdfSimpleFullClient, true).first
            val nameFolderAndFile = appState.stringFromResources(R.string.appointments)
            showPDF(
                appState,
                "$nameFolderAndFile.pdf",
                context,
                html)
        } else {
            setMsgValidate(appState.stringFromResources(
                R.string.you_have_no_appointments_on_the_day_selected_in_the_calendar))
        }
    }

    fun pdfList(context: Context) {
        if (validatePDF(context)) {
            createAlertShowPdfListOptionButton()
        }
    }

     fun sendToReportByDate() {
        if (!PermissionsRole.hasPermission(option = EnumOptionPermitions.APPOINTMENT_LIST)) {
            PermissionsRole.showAlertMsgNoPermission()
        }
    }

    /**
     * Stores the date so the next viewWillAppear refreshes the same day, then reloads the day
     * table.
     */
    private fun setSelectedDayTable(appState: AppState, date: Date?) {
        selectedDay = date
        findbyDay(appState, date)
    }

    // A day seen for the first time is also registered as a calendar event
    fun addInListDay(day: String, item: ItemDate) {
        (listDay[day])?.toMutableList().apply {
            // toMutableList returns a separate list, so the extended list has to be written back.
            // For example, a day key holding one entry ends up with a two-entry list stored under
            // the same key.
            if (this != null && this.size > 0) {
                this.add(item)
                listDay[day] = this
            }else{
                val itens = mutableListOf<ItemDate>()
                itens.add(item)
                listDay[day] = itens
                datesWithEvent.add(day)
                // The marker is added only when formatStringToDate returns a date for the key.
                // Otherwise the day is still kept in the map and in datesWithEvent.
                val date = DateUtil.formatStringToDate(day, "yyyy-MM-dd")
                date?.let {
                    eventListState.add(MyCalendarEvent(date,""))
                }
              }
        }
    }

    /**
     * The map is replaced with a new instance, while the two snapshot lists are cleared in place
     * so Compose observers see the change.
     */
    fun clearListDay() {
        datesWithEvent.clear()
        listDay = mutableMapOf()
        eventListState.clear()
    }

    /**
     * A missing client name becomes an empty string here, whereas findbyDay uses the
     * deleted-client text instead. Sales with no date are grouped under the "--" key.
     */
    fun findbyMonth( dateMonth: Date) {
        val month = DateUtil.getMonth(dateMonth)
        val year = DateUtil.getYear(dateMonth)
        Shsale.listByMonth(year, month, false).forEach { shSale ->
            val name = (Client.findByID(shSale.client.id) as? Client)?.name ?: ""
            val date = DateUtil.formatDateShowTextFieldWithHour(shSale.date)
            val itemDate = ItemDate(name = name , date = date, shSale)
            addInListDay(shSale.date?.let { DateUtil.formatterDate(it, "yyyy-MM-dd") } ?: "--", itemDate)
        }
    }

    fun findbyDay(appState: AppState, date: Date?) {
        val list: MutableList<ItemDate> = mutableListOf()
        if (date == null) {
            itens.clear()
            return
        }
        // Uses the same date as both start and end, with no client, product or user filter and in
        // descending order.
        val listShSale = Shsale.findBy(
          initialDate =   date,
          finalDate =   date,
            client =  null,
            product =  null,
            idSeqUser =  null,
            orderByAsc =  false,
            onlyBudget = false
        )
        listShSale.forEach { shSale ->
            val nameClient = (Client.findByID(shSale.client.id) as? Client)?.name
                ?: appState.stringFromResources(R.string.delete_client)
            list.add(
                ItemDate(
                    name = nameClient,
                    date = DateUtil.formatDateShowTextFieldWithHour(shSale.date),
                    shsale = shSale
                )
            )
        }
        // `itens` is cleared and then replaced by a new snapshot list. Anything still holding the
        // old instance sees it emptied but not refilled.
        itens.clear()
        itens = list.toMutableStateList()
    }

    fun actionAddButton(appState: AppState) {
        ServiceNewSchedulingScreenRoute.navigate(appState, null, null)
    }

    /**
     * The scheduling screen receives an ItemShSaleList carrying only the sale id, along with two
     * true properties; the add button navigates with no item at all.
     */
    fun actionClickLineTable(appState: AppState, selectedItemDate: ItemDate) {
        val item = getItemToSend(selectedItemDate)
        ServiceNewSchedulingScreenRoute.navigate(appState, item, ScheduleScreenProperties(true, true))
    }

    fun getItemToSend(itemSelected: ItemDate): ItemShSaleList {
        // If the item has no shsale, idSale is set to null.
        return ItemShSaleList().apply { idSale = itemSelected.shsale?.id }
    }

    fun menuAction(): Boolean {
        return true
    }

    /**
     * Returns a table row's two columns: the client name and the formatted date with hour.
     */
    fun getDataLine(data: ItemDate): Pair<String, String> {
        return  Pair(data.name, data.date)
    }


}
