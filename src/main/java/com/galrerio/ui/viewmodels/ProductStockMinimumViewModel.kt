/*
 * Shows the report rows from ItemReportStockMinimum as session entries, with a text filter.
 * Loading fills list and keeps a full copy in initialList, and executeQuery filters that copy.
 * Loading runs at construction, on refresh and on each start, but only while the query is blank. A
 * start with no rows closes the screen.
 */
package com.galrerio.ui.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.galrerio.R
import com.galrerio.extension.set
import com.galrerio.model.report.ItemReportStockMinimum
import com.galrerio.model.report.toSession
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.objects.SessionOrderObject
import com.galrerio.util.application.App

import javax.inject.Inject

import kotlinx.coroutines.launch

@HiltViewModel
class ProductStockMinimumViewModel @Inject constructor() : BaseViewModel() {

    val list: SnapshotStateList<SessionOrderObject> = mutableStateListOf()
    val showSearchBar: MutableState<Boolean> = mutableStateOf(false)
    /**
     * The unfiltered copy. Filtering it instead of list means that each query starts from all the
     * rows.
     */
    private var initialList = listOf<SessionOrderObject>()
    val query: MutableState<String> = mutableStateOf("")

    init {
        onInit()
    }

    private fun onInit() {
        // A non-blank query skips the reload, so a refresh or a start during a search keeps the
        // current rows.
        if (query.value.trim().length == 0) {
            searchClient()
            initialList = list.toMutableList()
        }
    }

    fun showSearchBar(isToShow: Boolean = true) {
        showSearchBar.value = isToShow
    }

    fun executeQuery(query: String) {
        val filteredList = filterSession(initialList, query)
        // A null result from filterSession is shown as an empty list.
        list.set(filteredList ?: listOf())
    }

    private fun searchClient() {
        val result = ItemReportStockMinimum.listGetAllActiveWithStockMinium().toSession()
        list.set(result)
    }

    override fun onRefresh(appState: AppState) {
        isRefreshing.value = true
        onInit()
        // isRefreshing is reset in a coroutine after the synchronous reload has finished.
        appState.coroutineScope.launch {
            isRefreshing.value = false
        }
    }

    override fun onStart(appState: AppState?, vararg args: Any?) {
        onInit()
        appState?.run {
            // With no rows to show, the screen is closed.
            if (list.isEmpty()) {
                closeScreen()
            }
        }
    }

    fun getDataForRow(item: ItemReportStockMinimum): DataProductStockMinimumViewModel {
        val code = item.code
        val desc = item.desc
        // The message is built from the minimum and the current quantity. Either value being null
        // throws on the !!.
        val message = App.getString(R.string.product_stock_minimum_msg1) +
                item.qtdMinimum!! + App.getString(R.string.product_stock_minimum_msg2) +
                item.qtdActual!!

        return DataProductStockMinimumViewModel(desc, code, message)
    }
}
