/*
 * Shows the LostProduct records for one month, starting at the current date and stepping back or
 * forward one step per button press. currentDate is the single source: setVariableDate derives
 * month, year and the on-screen label from it, and searchInitial queries with that month and year,
 * so the two must run in that order after every change.
 */
package com.galrerio.ui.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.compose.runtime.mutableStateOf
import com.galrerio.model.LostProduct
import com.galrerio.ui.components.AppState
import com.galrerio.util.DateUtil
import com.galrerio.util.toIntOrNull
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class ListLostViewModel @Inject constructor() : BaseViewModel() {

	var month: Int? = null
	var year: Int? = null

	var initialList = mutableStateOf(listOf<LostProduct>())
	val lblName = mutableStateOf("")
	var currentDate: Date? = Date()

	/**
	 * setVariableDate must run first, since searchInitial force-unwraps year and month, which
	 * start out null.
	 */
	init {
		setVariableDate()
		searchInitial()
	}

	private fun searchInitial() {
		initialList.value = LostProduct.listByMonth(
			year!!, month!!
		)
	}

	override fun onStart(appState: AppState?, vararg args: Any?) {
		searchInitial()
	}

	/**
	 * The reload runs synchronously, so the coroutine that clears isRefreshing is launched only
	 * after the new list is in place.
	 */
	override fun onRefresh(appState: AppState) {
		isRefreshing.value = true
		searchInitial()
		appState.coroutineScope.launch {
			isRefreshing.value = false
		}
	}


	/**
	 * "LLLL" gives the stand-alone month name, "M" the month number and "y" the year, so the label
	 * reads as the month name, a slash and the year.
	 */
	fun setVariableDate() {
		val monthName = DateUtil.formatDateToString(
			currentDate,
			"LLLL"
		)
		month = DateUtil.formatDateToString(
			currentDate,
			"M"
		)!!.toIntOrNull()
		year = DateUtil.formatDateToString(
			currentDate,
			"y"
		)!!.toIntOrNull()
		lblName.value = "${monthName!!}/${year}"
	}

	fun btnBeforeDate() {
		// Shifts currentDate by -1 through DateUtil.addToDate. It then recomputes month, year and
		// the label before reloading, so the query uses the new values.
		currentDate = DateUtil.addToDate(currentDate!!, null, -1, null)
		setVariableDate()
		searchInitial()
	}

	fun btnAfterDate() {
		currentDate = DateUtil.addToDate(
			currentDate!!,
			null,
			1,
			null
		)
		setVariableDate()
		searchInitial()
	}
}
