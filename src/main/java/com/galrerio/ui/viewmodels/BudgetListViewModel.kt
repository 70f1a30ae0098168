/*
 * Shows the budgets of one month, chosen by currentDate, which also sets month, year and the
 * lblDate caption. findList loads that month's budgets into list. onStart reloads the list and
 * shows the refresh button only to a logged-in user. btnBeforeDate and btnAfterDate shift
 * currentDate and reload, while the remaining methods open settings, a date report or the budget
 * editor, or map an entry to display labels.
 */
package com.galrerio.ui.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel

import android.content.Context

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.toMutableStateList
import androidx.lifecycle.SavedStateHandle

import com.galrerio.enums.EnumOptionPermitions
import com.galrerio.enums.TypeUserEnum
import com.galrerio.model.report.ItemShSaleList
import com.galrerio.role.PermissionsRole
import com.galrerio.ui.components.AppState
import com.galrerio.ui.screen.ServiceBudgetSettingsScreenRoute
import com.galrerio.ui.screen.ServiceNewBudgetScreenRoute
import com.galrerio.ui.screen.reports.ReportListBudgetScreenRoute
import com.galrerio.util.DateUtil
import com.galrerio.util.FormatterUtil
import com.galrerio.util.LoginUtil
import com.galrerio.util.toIntOrNull

import dagger.hilt.android.qualifiers.ApplicationContext

import java.util.Date

import javax.inject.Inject

@HiltViewModel
class BudgetListViewModel @Inject constructor(
    private val savedSate: SavedStateHandle,
    @ApplicationContext private val context: Context
): BaseViewModel() {

    // VARIABLES
    var month: Int? = null
    var year: Int? = null

    // States - Buttons
    val btnRefreshIsHidden = mutableStateOf(true)  // UI
    val lblDate = mutableStateOf("")

    // LIST VIEW
    var list = mutableStateListOf<ItemShSaleList>()

    /**
     * Starts at the moment of creation; setVariableDate must run after any change so that month,
     * year and the caption match it.
     */
    var currentDate: Date? = Date()

    init {
        setVariableDate()
    }

    override fun onStart(appState: AppState?, vararg args: Any?) {
        executeWhenViewWillAppear()
    }




    // CARREGAR DADOS
    private fun executeWhenViewWillAppear() {
        searchSales()

        if (LoginUtil.isLogged()) {
            btnRefreshIsHidden.value = false
        } else {
            btnRefreshIsHidden.value = true
        }
    }

    fun searchSales() {
        findList(true)
    }

    private fun setVariableDate() {
        val monthName = DateUtil.formatDateToString(currentDate, "LLLL")
        // Month and year come from the patterns "M" and "y"; findList needs both to be non-null,
        // since its !! throws otherwise.
        month = DateUtil.formatDateToString(currentDate, "M")!!.toIntOrNull()
        year = DateUtil.formatDateToString(currentDate, "y")!!.toIntOrNull()
        // The caption is the standalone month name from "LLLL", a slash and the year.
        lblDate.value = "${monthName!!}/$year"
    }

    fun findList() {
        findList(false)
    }


    // GO TO
    fun goToConfig(appState: AppState) {
        // A user who is not logged in reaches settings without a check; a logged-in user must be
        // ADMIN.
        if (LoginUtil.isLogged()) {
            if (LoginUtil.getTypeUserLoggged() != TypeUserEnum.ADMIN) {
                setMsgPermission()
                return
            }
        }
        ServiceBudgetSettingsScreenRoute.navigate(appState)
    }

    fun goSearchByDate(appState: AppState) {
        if (!PermissionsRole.hasPermission(EnumOptionPermitions.BUDGET_LIST)) {
            PermissionsRole.showAlertMsgNoPermission()
            return
        }

        ReportListBudgetScreenRoute.navigate(appState)
    }

    // FIND DATA
    private fun findList(evaluate: Boolean) {
        val listt = ItemShSaleList.listByMonth(year!!, month!!, orderDesc = true, budget = true)

        // Budgets whose verifyIfDayIsDiferent check against the current time returns false come
        // first, then the rest in load order. For example, loaded [A, B, C] where only B's check
        // is true gives [A, C, B].
        val listToShow = ArrayList<ItemShSaleList>()
        for (shSale in listt) {
            val isDateValid = DateUtil.verifyIfDayIsDiferent(shSale.date!!, Date())

            if (!isDateValid) {
                listToShow.add(shSale)
            }
        }

        // Adiciona o resto da lista
        for (shSale in listt) {
            // The second pass skips any sale whose idSale is already in listToShow, so a repeated
            // id among the remaining entries is added only once.
            var isPresent = false

            for (shSaleInListToShowCurent in listToShow) {
                if (shSale.idSale == shSaleInListToShowCurent.idSale) {
                    isPresent = true
                    break
                }
            }
            if (!isPresent) {
                listToShow.add(shSale)
            }
        }


        list.clear()
        list = listToShow.toMutableStateList()
    }

    // ON CLICK ITEM LIST
    fun btnMenu(): Boolean {
        return true
    }

    fun sendToEdit(appState: AppState, item: ItemShSaleList) {
        // Opens the editor with both flags true, so bar buttons are disabled and the screen is
        // blocked to view only.
        ServiceNewBudgetScreenRoute.navigate(appState, item, BudgetScreenProperties(true, true))
    }

    fun btnBeforeDate() {
        // Passes -1 as addToDate's middle argument, then refreshes month, year, the caption and
        // the list.
        this.currentDate = DateUtil.addToDate(this.currentDate!!, null, -1, null)
        setVariableDate()
        findList()
    }

    fun btnAfterDate() {
        this.currentDate = DateUtil.addToDate(this.currentDate!!, null, +1, null)
        setVariableDate()
        findList()
    }

    fun getItemList(item: ItemShSaleList): BudgetListItem {
        val result = BudgetListItem()

        result.lblName = item.name
        result.lblDate = DateUtil.formatDateShowTextFieldWithHour(item.date)
        // A missing value is shown as a formatted zero.
        result.lblValue = FormatterUtil.formaterToMoneyWithSign(item.value ?: 0.0)

        return result
    }

}
