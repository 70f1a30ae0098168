/*
 * Loads the delayed client debt items, converts them into session objects for display, and keeps
 * an unfiltered snapshot so search queries always filter the full list. The data reloads on
 * construction, on onStart and on onRefresh, and each reload replaces both the displayed list and
 * the snapshot. getInfoLine builds the name and detail text for one raw item.
 */
package com.galrerio.ui.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import com.galrerio.extension.orZero
import com.galrerio.model.report.ReportDebtItem
import com.galrerio.model.report.toSession
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.objects.SessionOrderObject
import com.galrerio.util.DateUtil
import com.galrerio.util.FormatterUtil
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class ClientDebtListDelayedViewModel @Inject constructor(private val savedSate: SavedStateHandle) : BaseViewModel() {

    /**
     * Holds the raw items from the last load, while clientList holds their session form for the
     * UI.
     */
    var list = listOf<ReportDebtItem>()
    val clientList = mutableStateOf(listOf<SessionOrderObject>())

    val showSearchBar = mutableStateOf(false)

    /**
     * Set only in onInit, after searchClient, so it always reflects the most recent load.
     */
    private var initialClientList: List<SessionOrderObject> = listOf()

    init {
        onInit()
    }

    fun showSearchBar(isToShow: Boolean = true) {
        showSearchBar.value = isToShow
    }

    fun executeQuery(query: String) {
        // Filtering starts from the snapshot rather than the current result, so deleting
        // characters from a query widens the list again; a null filter result becomes an empty
        // list.
        clientList.value = filterSession(initialClientList, query).orEmpty()
    }

    private fun onInit() {
        // The order is required: loading must come first so the snapshot captures the fresh list,
        // not the previous one.
        searchClient()
        initialClientList = clientList.value
    }

    private fun searchClient() {
        list = ReportDebtItem.findDelayed()
        clientList.value = list.toSession()
    }

    override fun onRefresh(appState: AppState) {
        // The reload in onInit runs synchronously before launch is called, and the launched block
        // only clears the flag. Any active search filter is dropped, because clientList is
        // replaced with the full list.
        isRefreshing.value = true
        onInit()
        appState.coroutineScope.launch {
            isRefreshing.value = false
        }
    }

    override fun onStart(appState: AppState?, vararg args: Any?) {
        // Reloads on every start, even though init has already loaded once; the arguments are
        // ignored.
        onInit()
    }

    fun getInfoLine(client: ReportDebtItem): ReportDebtItemLine {
        // Example details text: "<formatted date> - <money>". A null name becomes an empty string,
        // and a null totalDebt is formatted as zero.
        return ReportDebtItemLine(
            name = "${client.name.orEmpty()}",
            details = "${DateUtil.formatDateShowTextField(client.date)} - ${
                FormatterUtil.formaterToMoneyWithSign(
                    client.totalDebt.orZero()
                )
            }",
        )
    }

}
