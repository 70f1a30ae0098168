/*
 * Browses Expense records one month at a time. currentDate drives everything: setVariableDate
 * derives month, year and the label, then searchInitial loads that month's expenses into
 * initialList. The before and after buttons shift the date and rerun both steps in that order.
 */
package com.galrerio.ui.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel

import androidx.compose.runtime.mutableStateOf

import com.galrerio.model.Expense
import com.galrerio.ui.components.AppState
import com.galrerio.util.DateUtil
import com.galrerio.util.toIntOrNull

import java.util.Date

import javax.inject.Inject

import kotlinx.coroutines.launch

@HiltViewModel
class ListExpenseViewModel@Inject constructor():BaseExpenseViewModel() {

    var month:Int?=null
    var year:Int?=null

    var initialList = mutableStateOf(listOf<Expense>())
    val lblName = mutableStateOf("")

    var currentDate:Date? = Date()

    /**
     * setVariableDate must run first because searchInitial dereferences month and year with !!.
     */
    init {
        setVariableDate()
        searchInitial()
    }

    private fun searchInitial(){
        initialList.value = Expense.listByMonth(year!!,month!!)
    }

    override fun onStart(appState: AppState?,vararg args: Any?) {
        searchInitial()
    }

    /**
     * isRefreshing is set and the list is reloaded synchronously; the coroutine on the app state's
     * scope clears the flag afterwards.
     */
    override fun onRefresh(appState: AppState) {
        isRefreshing.value = true
        searchInitial()
        appState.coroutineScope.launch {
            isRefreshing.value = false
        }

    }

    fun setVariableDate(){
        var nameMonth = DateUtil.formatDateToString(currentDate,"LLLL")
        // "M" yields a number such as "3", parsed to 3; a null here makes searchInitial throw.
        month =DateUtil.formatDateToString(currentDate,"M")!!.toIntOrNull()
        year =DateUtil.formatDateToString(currentDate,"y")!!.toIntOrNull()

        lblName.value = "${nameMonth!!}/${year.toString()}"
    }


    fun btnBeforeDate(){
        // Moves currentDate by -1 via DateUtil.addToDate and recomputes the derived fields before
        // reloading.
        currentDate = DateUtil.addToDate(currentDate!!,null,-1,null)
        setVariableDate()
        searchInitial()
    }

    fun btnAfterDate(){
        currentDate = DateUtil.addToDate(currentDate!!,null,+1,null)
        setVariableDate()
        searchInitial()
    }

}
