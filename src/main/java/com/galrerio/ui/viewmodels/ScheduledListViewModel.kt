/*
 * Backs a screen that lists scheduled sale items for one month at a time. currentDate is the
 * single source: setVariableDate derives month, year and lblDate from it, and findList reads year
 * and month to load and reorder the items into list. The before and after buttons move currentDate
 * by one step, refresh the derived fields, then reload. init must fill year and month before
 * onStart, because findList force-unwraps both. Other methods handle navigation to the edit and
 * date-search screens and build display rows.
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
import com.galrerio.enums.EnumOptionPermitions
import com.galrerio.model.report.ItemShSaleList
import com.galrerio.role.PermissionsRole
import com.galrerio.ui.components.AppState
import com.galrerio.ui.screen.ServiceNewSchedulingScreenRoute
import com.galrerio.ui.screen.reports.ReportListAppointmentScreenRoute
import com.galrerio.util.DateUtil
import com.galrerio.util.FormatterUtil
import com.galrerio.util.LoginUtil
import com.galrerio.util.toIntOrNull
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Date
import javax.inject.Inject

@HiltViewModel
class ScheduledListViewModel @Inject constructor(
	private val savedSate: SavedStateHandle,
	@ApplicationContext private val context: Context) : BaseViewModel() {
	
	val btnRefreshIsHidden: MutableState<Boolean> = mutableStateOf(true)
	
	override fun onStart(appState : AppState? , vararg args: Any?){
		 executeWhenViewWillAppear() // verificar  se muito lento para comentar esse metodo
	}
	
	var list: SnapshotStateList<ItemShSaleList> = mutableStateListOf<ItemShSaleList>()
	var month:Int? = null
	var year:Int? = null
	var currentDate: Date? = Date()
	val lblDate: MutableState<String> = mutableStateOf("")
	
	/**
	 * Runs before onStart, so year and month are set by the time findList unwraps them.
	 */
	init {
		setVariableDate()
	}
	
	fun btnBeforeDate() {
		// currentDate starts as a Date and no shown code sets it to null, so the !! holds.
		currentDate = DateUtil.addToDate(currentDate!!, null, -1, null)
		setVariableDate()
		findList()
	}
	
	fun btnMenu(): Boolean {
		return true
	}
	
	fun btnAfterDate() {
		currentDate = DateUtil.addToDate(currentDate!!, null, +1, null)
		setVariableDate()
		findList()
	}
	
	private fun executeWhenViewWillAppear() {
		searchSales()
		// The refresh button is shown only for a logged-in user.
		btnRefreshIsHidden.value = if (LoginUtil.isLogged()) false else true
	}
	
	fun searchSales() {
		findList(makePossibleToSelect = true)
	}
	
	private fun setVariableDate() {
		
		val monthName = DateUtil.formatDateToString(currentDate, "LLLL")
		// If either parse gives null, the later year!! or month!! in findList throws.
		month = DateUtil.formatDateToString(currentDate, "M")!!.toIntOrNull()
		year = DateUtil.formatDateToString(currentDate, "y")!!.toIntOrNull()
		lblDate.value = "${monthName!!}/$year"
	}
	
	fun findList() {
		findList(makePossibleToSelect = false)
	}
	
	fun goSearchByDate(appState: AppState) {
		// Without APPOINTMENT_LIST the user only gets the no-permission alert and stays on this
		// screen.
		if (!PermissionsRole.hasPermission(EnumOptionPermitions.APPOINTMENT_LIST)) {
			PermissionsRole.showAlertMsgNoPermission()
			return
		}
		ReportListAppointmentScreenRoute.navigate(appState)
	}
	
	/**
	 * The result puts today's items first, then the rest, in their loaded order. Any later item
	 * whose idSale is already present is dropped. For example, loaded [A(sale 1, other day),
	 * B(sale 2, today), C(sale 1, today)] gives [B, C] after the first pass. A is then skipped
	 * because C already holds sale 1, so the result is [B, C].
	 */
	private fun findList(makePossibleToSelect: Boolean) {
		val list = ItemShSaleList.listByMonth(year!!, month!!, true)
		
		//primeiro os itens cujo dia nao e diferente de hoje
		val onlyFutureList = ArrayList<ItemShSaleList>()
		for (ita: ItemShSaleList in list) {
			if (!DateUtil.verifyIfDayIsDiferent(ita.date!!, Date())) // verifica se a data é diferente de hoje
				onlyFutureList.add(ita)
		}
		
		//Adiciona os demais itens da lista original, sem repetir a mesma venda
		for (ita in list) {
			if (onlyFutureList.none { item -> item.idSale == ita.idSale })
				onlyFutureList.add(ita)
		}
		
		this.list.clear()
		// Replaces the list reference rather than refilling the cleared instance.
		this.list = onlyFutureList.toMutableStateList()
	}
	
	
	//abre o agendamento para edição
	fun sendToEdit(appState: AppState, itemShSaleList: ItemShSaleList) {
		// Opens the existing item in the scheduling screen with its bar button disabled and
		// editing blocked.
		ServiceNewSchedulingScreenRoute.navigate(
			appState,
			obj = itemShSaleList,
			scheduleScreenProperties = ScheduleScreenProperties(
				barButtonDisable = true,
				needBlockToOnlyView = true
			)
		)
	}
	
	fun getItemList(item: ItemShSaleList): AppointmenttListItem {
		val itemList = AppointmenttListItem()
		itemList.lblName = item.name
        itemList.lblDate = DateUtil.formatDateShowTextFieldWithHour(item.date)
		// A null value is shown as zero money.
		itemList.lblValue = FormatterUtil.formaterToMoneyWithSign(item.value ?: 0.0)
		return itemList
	}
	
	
	
}
