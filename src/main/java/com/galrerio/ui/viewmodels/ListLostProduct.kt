/*
 * Lists lost products one month at a time, starting with the current month. currentDate is the
 * single cursor, and the previous and next buttons shift it by one step. After each shift,
 * setVariableDate recomputes month, year and the label before searchInitial reloads, since the
 * query needs the month and year it derives.
 */
package com.galrerio.ui.viewmodels

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.galrerio.model.LostProduct
import com.galrerio.ui.components.AppState
import com.galrerio.util.DateUtil
import com.galrerio.util.toIntOrNull
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class ListLostProduct @Inject constructor() : BaseViewModel() {

    var month: Int? = null
    var year: Int? = null
    var initialList: MutableState<List<LostProduct>> = mutableStateOf(emptyList())
    val lblName: MutableState<String> = mutableStateOf("")
    var currentDate: Date? = Date()

    init {
        setVariableDate()
        searchInitial()
    }

    private fun searchInitial() {
        // Requires month and year to be non-null, so setVariableDate must have run with parsable
        // values first.
        initialList.value = LostProduct.listByMonth(year!!, month!!)
    }

    override fun onStart(appState: AppState?, vararg args: Any?) {
        searchInitial()
    }

    override fun onRefresh(appState: AppState) {
        isRefreshing.value = true
        searchInitial()
        appState.coroutineScope.launch {
            isRefreshing.value = false
        }
    }

    fun setVariableDate() {
        val nameMonth = DateUtil.formatDateToString(currentDate, "LLLL")
        // Month and year are parsed from formatted strings; if either parse gives null,
        // searchInitial's !! throws.
        this.month = DateUtil.formatDateToString(currentDate, "M")!!.toIntOrNull()
        this.year = DateUtil.formatDateToString(currentDate, "y")!!.toIntOrNull()
        // The label is the standalone month name from "LLLL", then "/", then the year.
        this.lblName.value = nameMonth!! + "/" + this.year.toString()
    }

    fun btnBeforeDate() {
        currentDate = DateUtil.addToDate(currentDate!!, null, -1, null)
        setVariableDate()
        searchInitial()
    }

    fun btnAfterDate() {
        currentDate = DateUtil.addToDate(currentDate!!, null, +1, null)
        setVariableDate()
        searchInitial()
    }
}
