/*
 * Browses ProductEntrance records one month at a time. currentDate is the only navigation state:
 * setVariableDate derives month, year and the label from it, and searchInitial loads the matching
 * entries into initialList. The before and after buttons move currentDate, then rerun both steps
 * in that order.
 */
package com.galrerio.ui.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.compose.runtime.mutableStateOf

import com.galrerio.model.ProductEntrance
import com.galrerio.ui.components.AppState
import com.galrerio.util.DateUtil
import com.galrerio.util.toIntOrNull

import java.util.Date

import javax.inject.Inject

import kotlinx.coroutines.launch

@HiltViewModel
class ListEntrancePrViewModel@Inject constructor():BaseExpenseViewModel() {

    var month:Int?=null
    var year:Int?=null

    var initialList = mutableStateOf(listOf<ProductEntrance>())
    val lblName = mutableStateOf("")

    var currentDate:Date? = Date()

    /**
     * Order matters: searchInitial dereferences month and year with !!, so setVariableDate must
     * fill them first.
     */
    init {
        setVariableDate()
        searchInitial()
    }

    private fun searchInitial(){
        initialList.value = ProductEntrance.listByMonth(year!!,month!!)
    }

    override fun onStart(appState: AppState?,vararg args: Any?) {
        searchInitial()
    }

    override fun onRefresh(appState: AppState) {
        // The list reloads synchronously; the launched coroutine only clears the refresh flag
        // afterwards.
        isRefreshing.value = true
        searchInitial()
        appState.coroutineScope.launch {
            isRefreshing.value = false
        }

    }

    fun setVariableDate(){
        var nameMonth = DateUtil.formatDateToString(currentDate,"LLLL")
        // The "M" pattern gives a number such as "3", parsed to 3; a null result makes the next
        // searchInitial throw.
        month =DateUtil.formatDateToString(currentDate,"M")!!.toIntOrNull()
        year =DateUtil.formatDateToString(currentDate,"y")!!.toIntOrNull()

        lblName.value = "${nameMonth!!}/${year.toString()}"
    }

    fun btnBeforeDate(){
        // Shifts currentDate by -1 through DateUtil.addToDate, then recomputes month, year and
        // label before reloading.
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
