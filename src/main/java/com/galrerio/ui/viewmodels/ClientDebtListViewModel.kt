/*
 * Loads every client debt item, displays them as searchable session objects, and builds a label
 * showing their combined debt. The data reloads on construction, on onStart and on onRefresh. Each
 * load recomputes the total from the raw items and resets the search snapshot. A second action
 * opens the instalment calendar, but only when the user holds the matching permission.
 */
package com.galrerio.ui.viewmodels

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import com.galrerio.R
import com.galrerio.enums.EnumOptionPermitions
import com.galrerio.extension.adMLSDefault
import com.galrerio.model.report.ReportDebtItem
import com.galrerio.model.report.toSession
import com.galrerio.role.PermissionsRole
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.objects.SessionOrderObject
import com.galrerio.ui.screen.reports.ReportDebtInMonthScreenRoute
import com.galrerio.util.FormatterUtil
import com.galrerio.util.application.App
import com.galrerio.util.roundDefault
import java.math.BigDecimal
import javax.inject.Inject
import kotlinx.coroutines.launch

class ClientDebtListViewModel @Inject constructor(private val savedSate: SavedStateHandle) : BaseViewModel() {

    /**
     * Rebuilt on every load by calculateTotals; it stays empty only until the first load finishes.
     */
    val lblValueTotal = mutableStateOf("")
    var list = listOf<ReportDebtItem>()
    val clientList = mutableStateOf(listOf<SessionOrderObject>())

    val showSearchBar = mutableStateOf(false)

    /**
     * Snapshot that search filters from; it is reassigned only in onInit, after the data has
     * loaded.
     */
    private var initialClientList: List<SessionOrderObject> = listOf()

    init {
        onInit()
    }

    fun showSearchBar(isToShow: Boolean = true) {
        showSearchBar.value = isToShow
    }

    fun executeQuery(query: String) {
        // Filters the full snapshot, so shortening a query restores earlier matches; a null filter
        // result becomes an empty list.
        clientList.value = filterSession(initialClientList, query).orEmpty()
    }

    private fun onInit() {
        // Loading must precede the snapshot, or the snapshot would keep the previous list.
        searchClient()
        initialClientList = clientList.value
    }

    private fun searchClient() {
        list = ReportDebtItem.find()
        clientList.value = list.toSession()
        // The total is taken from the raw list rather than from clientList, so filtering the
        // display never changes the label.
        calculateTotals()
    }

    override fun onRefresh(appState: AppState) {
        isRefreshing.value = true
        // The reload runs synchronously before launch is called, and the launched block only
        // clears the flag. An active search is discarded because clientList is reset.
        onInit()
        appState.coroutineScope.launch {
            isRefreshing.value = false
        }
    }

    override fun onStart(appState: AppState?, vararg args: Any?) {
        onInit()
    }

    private fun calculateTotals() {
        // An empty list leaves the total at zero, and the label then shows that formatted zero. A
        // null totalDebt contributes 0.0.
        var total = BigDecimal(0)
        this.list.forEach {
            // BigDecimal built from a Double keeps the double's exact binary value (for example,
            // 0.1 becomes 0.1000000000000000055...), and roundDefault is applied after every step
            // so these tails do not accumulate.
            total = total.adMLSDefault(BigDecimal(it.totalDebt ?: 0.0)).roundDefault()
        }

        // The label is the message string, a space, and the total converted back to Double for the
        // money formatter.
        lblValueTotal.value = App.getString(R.string.cliente_debt_list_msg1) + " " + FormatterUtil.formaterToMoneyWithSign(total.toDouble())
    }

    fun actionGoToCalendar(appState: AppState) {
        // Without the permission, a message is shown and navigation is skipped.
        if (!PermissionsRole.hasPermission(EnumOptionPermitions.INSTALMENT_SCHEDULE)) {
            setMsgPermission()
            return
        }
        appState.navigate(ReportDebtInMonthScreenRoute.route)
    }
}
