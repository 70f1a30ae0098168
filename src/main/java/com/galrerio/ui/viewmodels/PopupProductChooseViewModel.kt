/*
 * Backs a popup that lists products as SessionOrderObject rows for the user to pick from. The rows
 * come from Product queries chosen by the request mode and a stock flag. onInit fills productList,
 * keeps a sorted snapshot in originalPurchaseSession, then reads the ListProductParameter holding
 * the mode, provider and products already chosen. Typed queries and scanned barcodes filter that
 * snapshot back into productList. onStart runs onInit only while the query is blank, then passes
 * child-screen results on to the caller, picked by the request mode.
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
import com.galrerio.model.ProductLineListPrincipal
import com.galrerio.model.ProductUtil
import com.galrerio.model.toSession
import com.galrerio.role.ParameterRole
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.objects.SessionOrderObject
import com.galrerio.ui.screen.popups.IsRequestFromEnum
import com.galrerio.ui.screen.popups.ListProductParameter
import com.galrerio.ui.screen.popups.ProductPopupSaleScreenRoute
import com.galrerio.ui.screen.popups.ProductPopupScreenRoute
import com.galrerio.util.JsonUtil
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class PopupProductChooseViewModel @Inject constructor(
    private val savedSate: SavedStateHandle,
    @ApplicationContext private val context: Context,
) : BaseViewModel() {

    /**
     * Products the caller already holds; isProductInCurrentSale compares a candidate with them by
     * id.
     */
    var productsChooseBefore: List<Product?>? = null
    val productList = mutableStateListOf<SessionOrderObject>()
    val showSearchBar = mutableStateOf(false)
    /**
     * Sorted copy of the list loaded in onInit; each query filters this copy rather than
     * productList, so a shorter query widens the result again.
     */
    private var originalPurchaseSession = emptyList<SessionOrderObject>()
    val showOnlyStock = mutableStateOf(false)
    var idProvider: Int? = null
    private var isRequestFrom = IsRequestFromEnum.STOCK_REMOVAL
    val query = mutableStateOf("")
    var executeOnInit = true

    private fun onInit(appState: AppState) {
        // The search runs before the parameters below are read, so it uses the mode and provider
        // left by setRequestFrom or an earlier onInit; values read here apply from the next call.
        searchProduct()
        originalPurchaseSession = productList.sortedBy {
            it.itemToOrder
        }
        JsonUtil.getParameterAsJsonToObject(
            savedSate,
            ProductPopupSaleScreenRoute.CHOOSE_PRODUCTS_LIST_FOR_SALE_ARG,
            ListProductParameter::class.java
        )?.also {
            productsChooseBefore = it.productList
            isRequestFrom = it.isRequestFrom
            idProvider = it.providerId
        }
        (appState.receiveComplexObject(
            ProductPopupScreenRoute.CHOOSE_PRODUCTS_LIST_ARG
        ) as ListProductParameter?)?.also {
            productsChooseBefore = it.productList
            isRequestFrom = it.isRequestFrom
            idProvider = it.providerId
        }
    }

    fun showSearchBar(isToShow: Boolean = true) {
        showSearchBar.value = isToShow
    }

    fun executeQuery(query: String) {
        // When filterSession yields null, productList keeps its current rows.
        filterSession(originalPurchaseSession, query)?.let {
            productList.set(it)
        }
    }

    /**
     * A scanned code is handled as typed search text: the bar opens, the query is set and the
     * snapshot is filtered; a null scan does nothing.
     */
    fun actionToScanner(capturedBarcode: String?) {
        if (capturedBarcode != null) {
            showSearchBar.value = true
            query.value = capturedBarcode
            executeQuery(capturedBarcode)
        }
    }

    private fun searchProduct() {
        if (isRequestFrom == IsRequestFromEnum.GOODS_RECEIPT) {
            // Goods receipt lists the products for idProvider; the !! throws if the query returns
            // null.
            val sessions = Product.findAllCleanListWith(idProvider)!!.toSession()
            productList.apply {
                clear()

                addAll(sessions)
            }
        } else {
            // Other modes pass the ParameterRole.isSalesWithNoStock() flag on as the stock switch.
            searchProductWithStockOrNot(ParameterRole.isSalesWithNoStock())
        }
    }

    /**
     * Reloads productList but leaves originalPurchaseSession as it was, so the next executeQuery
     * filters the list taken in onInit.
     */
    fun onStockSearchChange(isWithStock: Boolean) {
        searchProductWithStockOrNot(isWithStock)
    }

    private fun searchProductWithStockOrNot(isToSearchWithStock: Boolean = true) {
        // true loads products with cost and stock, false products with cost only; either way
        // productList is replaced in full.
        if (isToSearchWithStock) {
            val sessions = Product.findAllCleanListWithCostAndStock()!!.toSession()
            productList.apply {
                clear()

                addAll(sessions)
            }
        } else {
            val sessions = Product.findAllCleanListWithCost()!!.toSession()
            productList.apply {
                clear()

                addAll(sessions)
            }
        }
    }

    override fun onRefresh(appState: AppState) {
        isRefreshing.value = true
        onInit(appState)
        // The reset is queued on the AppState scope, so isRefreshing drops only after onInit has
        // returned.
        appState.coroutineScope.launch {
            isRefreshing.value = false
        }
    }

    override fun onStart(appState: AppState?, vararg args: Any?) {
        // A non-blank query means a search is active, so the reload is skipped and the filtered
        // list survives a resume.
        if (query.value.trim().isEmpty() && appState != null) {
            onInit(appState)
        }


        if (appState != null) {

            // Forward results coming back from child screens to the caller
            if (isRequestFrom == IsRequestFromEnum.GOODS_RECEIPT) {

                (appState.getResult("product_goods_order_result") as ProductGoodsReceiptResult?)
                    ?.let { result ->
                        setResult(appState, "product_goods_order_result", result, true)
                    }


            } else if (isRequestFrom == IsRequestFromEnum.BARCODE_LABEL) {
                // For barcode labels a child screen may ask to close this popup; the value is cast
                // to Boolean and true closes it.
                appState.getResult<Any>(
                    ProductPopupScreenRoute.CLOSE_WINDOWN_ARG
                )?.let { flagClose ->

                    if (flagClose as Boolean) {
                        appState.closeScreen()
                    }
                }

            } else {

                // In the remaining modes a non-empty string under this key goes back to the
                // caller.
                val result = getResultAsString(appState, "lost_item_result")
                if (result.isNotEmpty()) {
                    setResult(appState, "lost_item_result", result, true)
                }
            }



            // Forwarded in every mode: the sales result is read as an object and passed on as
            // JSON.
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
     * Sets the validation message and returns true on the first id match; false when none match or
     * productsChooseBefore is null.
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

    fun setResultProduct(appState: AppState, product: Product) {
        setResult(
            appState,
            "select_one_product_result",
            product,
            true
        )
    }

    fun getDataProduct(productArg: Product): ProductLineListPrincipal = ProductUtil.getDataProduct(productArg)

    override fun onDispose(appState: AppState) {
        Log.d("DISPOSE_POP", "dispose popup")
        appState.shouldShowAppBar.value = true
    }

    fun isRequestFrom() = isRequestFrom

    /**
     * Called before onStart, this sets the mode the first onInit search uses.
     */
    fun setRequestFrom(isRequestFrom: IsRequestFromEnum) {
        this.isRequestFrom = isRequestFrom

    }

}
