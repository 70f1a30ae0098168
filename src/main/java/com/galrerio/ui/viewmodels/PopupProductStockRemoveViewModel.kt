/*
 * Backs a product-picking popup. When a ListProductParameter arrives through AppState, it loads
 * every product as a session object and keeps a copy sorted by itemToOrder as the unfiltered
 * source. Typed queries and scanned barcodes filter that copy into productList, which Compose
 * observes. onStart reloads only while the query is blank, so an active search survives a return
 * to the screen. isProductInCurrentSale compares a candidate against the earlier choices.
 */
package com.galrerio.ui.viewmodels

import android.content.Context
import android.util.Log

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.SavedStateHandle

import com.galrerio.R
import com.galrerio.extension.set
import com.galrerio.extension.toJson
import com.galrerio.model.Product
import com.galrerio.model.toSession
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.objects.SessionOrderObject
import com.galrerio.ui.screen.popups.IsRequestFromEnum
import com.galrerio.ui.screen.popups.ListProductParameter
import com.galrerio.ui.screen.popups.ProductPopupScreenRoute

import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

import kotlinx.coroutines.launch

@HiltViewModel
class PopupProductStockRemoveViewModel @Inject constructor(
    private val savedSate: SavedStateHandle,
    @ApplicationContext private val context: Context
) : BaseViewModel() {
    var idProvider : Int? = null
    var productsChooseBefore : List<Product?>? = null
    val productList: SnapshotStateList<SessionOrderObject> = mutableStateListOf<SessionOrderObject>()
    val showSearchBar : MutableState<Boolean> = mutableStateOf(false)
    /**
     * executeQuery always filters from this full sorted copy, not from productList, so a cleared
     * query can bring back every item.
     */
    private var initialProductList = listOf<SessionOrderObject>()
    val showOnlyStock = mutableStateOf(false)
    var isRequestFrom : IsRequestFromEnum = IsRequestFromEnum.STOCK_REMOVAL
    val query = mutableStateOf("")

    var executeOnInit = true

    private fun onInit(appState: AppState) {
        (appState.receiveComplexObject(ProductPopupScreenRoute.CHOOSE_PRODUCTS_LIST_ARG) as ListProductParameter?)?.apply {
            productsChooseBefore = this.productList
            this@PopupProductStockRemoveViewModel.isRequestFrom = this.isRequestFrom
            this@PopupProductStockRemoveViewModel.idProvider = this.providerId
        }?.also {
            searchProduct()
            // Sorting happens after searchProduct fills productList; productList keeps load order
            // until a query replaces its contents.
            initialProductList = productList.sortedBy {
                it.itemToOrder
            }
        }
    }

    fun showSearchBar(isToShow: Boolean = true){
        showSearchBar.value = isToShow
    }

    fun executeQuery(query : String){
        // A null filter result leaves the displayed list untouched.
        filterSession(initialProductList, query)?.also {
            productList.set(it)
        }
    }

    fun actionToScanner(capturedBarcode: String?) {
        // A null barcode does nothing; otherwise the barcode becomes the query, which also makes
        // later onStart calls skip reloading.
        capturedBarcode?.also {
            showSearchBar.value = true
            query.value = it
            executeQuery(it)
        }
    }


    private fun searchProduct() {
        // The !! throws if the lookup returns null.
        val list = Product.findAllCleanListWithCost()!!.toSession()
        productList.clear()
        productList.addAll(list)
    }

    override fun onRefresh(appState: AppState) {
        // onInit runs synchronously here; the flag is cleared afterwards in a launched coroutine.
        isRefreshing.value = true
        onInit(appState)
        appState.coroutineScope
            .launch { isRefreshing.value = false }
    }

    override fun onStart(appState: AppState?, vararg args: Any?) {
       // A non-blank query means the user is filtering, and reloading would overwrite the filtered
       // list.
       if (query.value.trim().isEmpty())
            appState?.also {
                onInit(it)
            }
        appState?.also {
            // A ProductLostResult stored under "lost_item_result" is serialized to JSON and set
            // again under the same key.
            getResultAsObject(it, "lost_item_result", ProductLostResult::class.java)?.apply {
                setResult(it, "lost_item_result", this.toJson(), true)
            }
        }
    }

    fun isProductInCurrentSale(product: Product) : Boolean{
        // Matches by id; the first match sets the validation message and returns true.
        productsChooseBefore?.forEach {
            if (it?.id == product.id) {
                setMsgValidate(context.getString(R.string.product_has_already_been_added))
                return true
            }
        }
        return false
    }

    override fun onDispose(appState: AppState) {
        Log.d("DISPOSE_POP", "dispose popup")
        // Brings the app bar back when the popup is disposed.
        appState.shouldShowAppBar.value = true
    }
}
