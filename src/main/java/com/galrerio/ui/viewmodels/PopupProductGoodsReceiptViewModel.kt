/*
 * Backs the goods-receipt product popup, which loads one provider's products as SessionOrderObject
 * rows and filters a sorted snapshot of them by typed queries or scanned barcodes. onInit reads
 * the ListProductParameter passed through AppState before loading, so the mode, provider and
 * already chosen products are set before the query runs. onStart calls onInit while the query is
 * blank, then passes goods-order and sales results from child screens back to the caller.
 */
package com.galrerio.ui.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Context
import android.util.Log
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.mutableStateListOf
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
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class PopupProductGoodsReceiptViewModel @Inject constructor(
    private val savedSate: SavedStateHandle,
    @ApplicationContext private val context: Context,
) : BaseViewModel() {

    var productsChooseBefore: List<Product?>? = null
    val productList = mutableStateListOf<SessionOrderObject>()
    val showSearchBar = mutableStateOf(false)
    private var originalPurchaseSession = emptyList<SessionOrderObject>()
    val showOnlyStock = mutableStateOf(false)
    var idProvider: Int? = null
    var isRequestFrom: IsRequestFromEnum = IsRequestFromEnum.STOCK_REMOVAL
    val query = mutableStateOf("")
    var executeOnInit = true


    /**
     * If no parameter object is waiting, nothing reloads and productList and the snapshot keep
     * their previous contents.
     */
    private fun onInit(appState: AppState) {

        (appState.receiveComplexObject(
            ProductPopupScreenRoute.CHOOSE_PRODUCTS_LIST_ARG
        ) as ListProductParameter?)?.also {
            productsChooseBefore = it.productList
            isRequestFrom = it.isRequestFrom
            idProvider = it.providerId

            searchProduct()
            // Snapshot taken right after loading; executeQuery always filters this copy, so
            // clearing the query restores the full list.
            originalPurchaseSession = productList.sortedBy { session ->
                session.itemToOrder
            }
        }
    }

    fun showSearchBar(isToShow: Boolean = true) {
        showSearchBar.value = isToShow
    }

    fun executeQuery(query: String) {
        filterSession(originalPurchaseSession, query)?.let {
            // A null result from filterSession leaves productList unchanged.
            productList.set(it)
        }
    }

    /**
     * A scanned code becomes the search text and is filtered like a typed query; null scans are
     * ignored.
     */
    fun actionToScanner(capturedBarcode: String?) {
        if (capturedBarcode != null) {
            showSearchBar.value = true
            query.value = capturedBarcode
            executeQuery(capturedBarcode)
        }
    }

    private fun searchProduct() {
        // Always filtered by idProvider whatever isRequestFrom holds; the !! throws if the query
        // returns null.
        val sessions = Product.findAllCleanListWith(idProvider)!!.toSession()
        productList.apply {
            clear()

            addAll(sessions)
        }

    }


    override fun onRefresh(appState: AppState) {
        isRefreshing.value = true
        onInit(appState)
        // isRefreshing is cleared from a launched coroutine, so it drops only after onInit has
        // finished.
        appState.coroutineScope.launch {
            isRefreshing.value = false
        }
    }

    override fun onStart(appState: AppState?, vararg args: Any?) {
        // An active search keeps its filtered list on resume; only a blank query lets the popup
        // reload.
        if (query.value.trim().isEmpty() && appState != null) {
            onInit(appState)
        }


        // Both results below are forwarded in every mode; isRequestFrom is not checked here.
        if (appState != null) {

            // Forward results coming back from child screens to the caller
            (appState.getResult("product_goods_order_result") as ProductGoodsReceiptResult?)
                ?.let { result ->
                    setResult(appState, "product_goods_order_result", result, true)
                }




            // The sales result is read as an object and passed on serialized to JSON.
            getResultAsObject(
                appState,
                "product_sales_result_key",
                ItemProductSalesResult::class.java
            )?.run {
                setResult(
                    appState,
                    "product_sales_result_key",
                    this.toJson(),
                    true
                )
            }


        }
    }

    /**
     * Returns true and sets the validation message on the first id match in productsChooseBefore;
     * false if none match or the list is null.
     */
    fun isProductInCurrentSale(product: Product): Boolean {
        productsChooseBefore?.forEach { pdt ->
            if (pdt?.id == product.id) {
                setMsgValidate(
                    context.getString(R.string.product_has_already_been_added)
                )

                return true
            }
        }


        return false
    }

    override fun onDispose(appState: AppState) {
        Log.d("DISPOSE_POP", "dispose popup")
        appState.shouldShowAppBar.value = true
    }

}
