/*
 * Keeps a searchable product list for a movement report, narrowed by typed or scanned text. Every
 * product is loaded once at construction into productListInitial. Each query rebuilds productList
 * from that full set through filterSession, so successive searches never narrow an already
 * filtered list.
 */
package com.galrerio.ui.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import com.galrerio.model.Product
import com.galrerio.model.toSession
import com.galrerio.ui.components.objects.SessionOrderObject
import javax.inject.Inject

@HiltViewModel
class ReportMovementProductListViewModel @Inject constructor() : BaseViewModel() {

    private val productListInitial = Product.findAllCleanList().orEmpty().toSession()

    val productList = mutableStateListOf<SessionOrderObject>()
    val querySearch = mutableStateOf("")
    val showSearchBar = mutableStateOf(false)
    val query = mutableStateOf("")

    init {
        productList.addAll(productListInitial)
    }

    /**
     * A null barcode still opens the search bar but leaves the query and list unchanged.
     */
    fun actionToScanner(capturedBarcode: String?) {
        showSearchBar.value = true
        if (capturedBarcode != null) {
            querySearch.value = capturedBarcode
            executeQuery(capturedBarcode)
        }
    }

    fun executeQuery(query:String){
        productList.clear()
        // A null filter result leaves the list empty.
        productList.addAll(filterSession(productListInitial, query) ?: listOf())
    }

    fun showSearchBar(isToShow:Boolean = true){
        showSearchBar.value = isToShow
    }
}
