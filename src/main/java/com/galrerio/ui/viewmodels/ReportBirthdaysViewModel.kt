/*
 * Shows birthdays one month at a time, starting at the current month, with today's birthdays
 * listed apart. currentDate is the browsing cursor: setVariableDate derives the month number and
 * label from it, and searchInitial then reloads both lists, so each navigation step calls them in
 * that order. Anyone in today's list is removed from the month list, so no one appears twice.
 * actionWhatsapp opens a chat with a contact or explains why it cannot.
 */
package com.galrerio.ui.viewmodels

import android.content.Context

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle

import com.galrerio.R
import com.galrerio.extension.set
import com.galrerio.model.report.ReportBirthdaysItem
import com.galrerio.ui.components.AppState
import com.galrerio.ui.screen.reports.BirthdayResult
import com.galrerio.util.DateUtil
import com.galrerio.util.ParameterUtil
import com.galrerio.util.RedirectUtil
import com.galrerio.util.toIntOrNull

import dagger.hilt.android.lifecycle.HiltViewModel

import java.util.Date

import javax.inject.Inject

import kotlinx.coroutines.launch

@HiltViewModel
class ReportBirthdaysViewModel @Inject constructor(
    private val savedSate: SavedStateHandle
) : BaseViewModel(){

    /**
     * Month number of currentDate; searchInitial unwraps it with !!, so setVariableDate must run
     * before any search.
     */
    var month: Int? = null
    /**
     * Assigned only when the saved-state argument parses; otherwise it stays uninitialised and
     * reading it throws.
     */
    lateinit var result: BirthdayResult
    var listMonth = mutableStateListOf<ReportBirthdaysItem>()
    var listToday= mutableStateListOf<ReportBirthdaysItem>()
    val lblName = mutableStateOf("")
    var currentDate: Date? = null

    init {
        getParameterAsJsonToObject(savedSate, "arg_from_screen", BirthdayResult::class.java)?.let {
            result = it
        }
        currentDate = Date()
        setVariableDate()
        searchInitial()
    }

    //Pesquisa inicial
    private fun searchInitial() {
        val list = ReportBirthdaysItem.listByMonth(this.month!!).toMutableList()

        val date = Date()

        //Verifica para saber se tem aniversariantes no dia do servidor
        val currentMonth = DateUtil.formatDateToString(date, "M")!!.toInt()
        val selectedMonth = DateUtil.formatDateToString(currentDate, "M")!!.toInt()

        // Only month numbers are compared, so after stepping twelve months either way today's
        // birthdays appear again.
        if (currentMonth == selectedMonth) {
            val month = DateUtil.formatDateToString(date, "M")!!.toInt()
            val day = DateUtil.formatDateToString(date, "d")!!.toInt()

            val birthdaysToday = ReportBirthdaysItem.listByDay(month, day)
            listToday.set(birthdaysToday.toMutableList())
        } else
            listToday.clear()

        //Remove da lista do mês os aniversariantes do dia do servidor
        var i = 0
        for (item in list.toList()){
            var removed = false
            for (itemToday in listToday){
                if (itemToday.id == item.id) {
                    list.removeAt(i)
                    removed = true
                }
            }

            if (!removed)
                i++
        }

        //Referencia a lista do mês
        listMonth.set(list)
    }

    override fun onStart(appState: AppState?, vararg args: Any?) {
        searchInitial()
    }

    override fun onRefresh(appState: AppState) {
        isRefreshing.value = true

        searchInitial()

        // The flag is cleared from a coroutine on the app state's scope, after the synchronous
        // search has already run.
        appState.coroutineScope.launch {
            isRefreshing.value = false
        }
    }

    fun setVariableDate(){
        val monthName = DateUtil.formatDateToString(currentDate, "LLLL")
        val month = DateUtil.formatDateToString(currentDate, "M")!!.toIntOrNull()

        this.month = month
        this.lblName.value = monthName ?: ""
    }

    fun btnBeforeDate() {
        // Moves the cursor by -1 through DateUtil.addToDate, then recomputes the month and label
        // before reloading.
        currentDate = DateUtil.addToDate(currentDate!!, null, -1, null)
        setVariableDate()
        searchInitial()
    }

    fun btnAfterDate() {
        currentDate = DateUtil.addToDate(currentDate!!, null, 1, null)
        setVariableDate()
        searchInitial()
    }

    fun actionWhatsapp(context: Context,  phone: Long) {
        // A phone of zero or less counts as no registered WhatsApp number.
        if (phone <= 0){
            setMsgValidate(context.getString(R.string.client_has_no_registered_whatsapp))
            return
        }

        // Check if the device has Whatsapp Installed
        if (RedirectUtil.isDeviceWithWhatsApp(context.packageManager))
            // Send WhatsApp Message:
            RedirectUtil.redirectToWhatsapp(phone, context)
        else
            setMsgHelp("${context.getString(R.string.we_can_t_open_whatsapp)} ${ParameterUtil.Contacts.PHONE_WHATSAPP}. ${context.getString(R.string.our_support_does_not_receive_phone_calls)}")
    }
}
