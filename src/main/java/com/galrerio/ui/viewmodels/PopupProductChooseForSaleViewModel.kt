/*
 * Backs a popup that lists active products, optionally only those in stock, for the user to pick
 * from for a sale. The product list can be narrowed by a text query or a scanned barcode; a scan
 * opens the sale-item edit screen for either a new line or the product's existing line. onInit
 * loads the list and reads the arguments passed in through AppState: products already chosen, the
 * sale's parameters and its categories. onStart runs onInit only while the query is blank, then
 * hands results from child screens back to the caller. initialProductList is the sorted snapshot
 * that every query filters, so it must be taken after each reload.
 */
package com.galrerio.ui.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import com.galrerio.R
import com.galrerio.extension.orFalse
import com.galrerio.extension.orTrue
import com.galrerio.extension.orZero
import com.galrerio.extension.set
import com.galrerio.extension.toJson
import com.galrerio.model.Product
import com.galrerio.model.ProductUtil
import com.galrerio.model.SalesProduct
import com.galrerio.model.SalesProductCategory
import com.galrerio.model.toSession
import com.galrerio.role.ParameterRole
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.objects.SessionOrderObject
import com.galrerio.ui.screen.popups.IsRequestFromEnum
import com.galrerio.ui.screen.popups.ListProductParameter
import com.galrerio.ui.screen.popups.ProductPopupSaleScreenRoute
import com.galrerio.ui.screen.popups.ProductPopupScreenRoute
import com.galrerio.ui.screen.sales.SalesChangeProductItemRoute
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class PopupProductChooseForSaleViewModel @Inject constructor(
    private val savedSate: SavedStateHandle,
    @ApplicationContext private val context: Context
) : BaseViewModel()
{

    /**
     * The list the screen shows. Queries replace its contents but never change initialProductList.
     */
    val productList = mutableStateListOf<SessionOrderObject>()

    val showSearchBar = mutableStateOf(false)

    /**
     * Sorted by itemToOrder; executeQuery filters this snapshot, so clearing the query restores
     * the full list.
     */
    private var initialProductList: List<SessionOrderObject> = emptyList()

    /**
     * Starts with the stock filter on unless the parameter allows sales without stock.
     */
    val showOnlyStock = mutableStateOf(!ParameterRole.isSalesWithNoStock())


    /**
     * Only GOODS_RECEIPT is checked in onStart; every other value forwards the lost-item result.
     */
    var isRequestFrom : IsRequestFromEnum = IsRequestFromEnum.STOCK_REMOVAL

    val query: MutableState<String> = mutableStateOf("")

    var productsChooseBefore : List<Product?>? = null


    var salesProductParameters : SalesProductParameters? = null


    var productsAlreadyOnSaleList : List<SalesProduct>? = null
    var listCategory : List<SalesProductCategory> = mutableListOf()

    var idProvider : Int? = null

    val lblManyProducts = mutableStateOf("")

    /**
     * Reloads products before reading arguments. Each argument is optional and is only applied
     * when AppState returns one.
     */
    private fun onInit(appState: AppState)
    {
        searchProduct()
        initialProductList = productList.sortedBy { it.itemToOrder }
        appState.receiveComplexObject<Any>(ProductPopupSaleScreenRoute.CHOOSE_PRODUCTS_LIST_FOR_SALE_ARG)?.let {
            (it as ListProductParameter).apply {
                // Inside apply the ListProductParameter is the receiver, so productList resolves
                // on it before the ViewModel's own list.
                productsChooseBefore = productList
                this@PopupProductChooseForSaleViewModel.isRequestFrom = this.isRequestFrom
                idProvider = this.providerId
            }
        }

        appState.receiveComplexObject<Any>(ProductPopupSaleScreenRoute.SALES_PRODUCT_FROM_SALE_ARG)?.let{
            (it as SalesProductParameters).apply {
                // Keeps the whole parameter object, which supplies the sale-level flags and tax
                // when a scanned product is sent to the edit screen.
                salesProductParameters = it
                productsAlreadyOnSaleList = this.salesProductList
            }
        }

        appState.receiveComplexObject<Any>(ProductPopupScreenRoute.CHOOSE_PRODUCTS_LIST_ARG)?.let {
            (it as ListProductParameter).apply {
                productsChooseBefore = productList
                this@PopupProductChooseForSaleViewModel.isRequestFrom = this.isRequestFrom
                idProvider = this.providerId
            }
        }

        appState.receiveComplexObject<Any>(ProductPopupSaleScreenRoute.SALES_PRODUCT_CATEGORY_ARG)?.let {
            listCategory = it as List<SalesProductCategory>
        }

    }

    /**
     * With 3 chosen products the label reads the included_in_the_sale text followed by ": 3". A
     * null or empty list clears the label.
     */
    fun setProductsInSale(){
        if ((productsChooseBefore?.size ?: 0) > 0)
            lblManyProducts.value = "${context.getString(R.string.included_in_the_sale)}: " + productsChooseBefore?.size.toString()
        else lblManyProducts.value = ""
    }

    var executeOnInit = true

    fun showSearchBar(isToShow: Boolean = true)
    {
        this.showSearchBar.value = isToShow
    }

    /**
     * A null filter result leaves the shown list unchanged.
     */
    fun executeQuery(query: String)
    {
        filterSession(this.initialProductList, query)?.let { list -> this.productList.set(list) }
    }

    /**
     * A null barcode does nothing. An unknown barcode opens the search bar instead of navigating.
     */
    fun actionToScanner(appState: AppState, capturedBarcode : String?)
    {
        capturedBarcode?.let {
            val product = Product.findByOnlyActives(capturedBarcode)
            if (product != null)
            {
                // Clears the search and restores the full list before navigating away.
                query.value = ""
                executeQuery(query = "")
                showSearchBar(isToShow = false)

                if (!isProductInCurrentSale(product, showAlert = false)) {
                    // The product is not yet in the sale, so no sale line is passed. The
                    // sale-level values fall back to not closed, zero tax and open when no
                    // parameters were received.
                    val parametersToChange = SalesProductParameters(
                        salesProduct = salesProductParameters?.salesProduct,
                        categoryListFromSale = salesProductParameters?.categoryListFromSale,
                        isSaleClosed = salesProductParameters?.isSaleClosed.orFalse(),
                        taxPercent = salesProductParameters?.taxPercent.orZero(),
                        isOpenSale = salesProductParameters?.isOpenSale.orTrue(),
                        product = product,
                        isProductDirectFromSale = false,
                    )
                    SalesChangeProductItemRoute.navigate(appState, parametersToChange)
                } else {
                    // Product already in the sale: edit its existing sale line
                    val salesProduct = productsAlreadyOnSaleList?.firstOrNull{ it.product.id == product.id}
                    // Empty when the product has no line in productsAlreadyOnSaleList.
                    val listCategory = salesProduct?.product?.id?.let { getCategoryFromProduct(it) }.orEmpty()
                    val parametersToChange = SalesProductParameters(
                        salesProduct = salesProduct,
                        categoryListFromSale = listCategory,
                        isSaleClosed = salesProductParameters?.isSaleClosed.orFalse(),
                        taxPercent = salesProductParameters?.taxPercent.orZero(),
                        isOpenSale = salesProductParameters?.isOpenSale.orTrue(),
                        product = product,
                        isProductDirectFromSale = false,
                    )
                    SalesChangeProductItemRoute.navigate(appState, parametersToChange)
                }

                showSearchBar.value = false
            } else {
                showSearchBar.value = true
            }
            // Runs for both outcomes, so after a scan the list stays filtered by the barcode, even
            // when a product was found and the query had just been cleared.
            query.value = capturedBarcode
            executeQuery(query = capturedBarcode)
        }
    }


    private fun searchProduct()
    {
        searchProductWithStockOrNot(isToSearchWithStock = this.showOnlyStock.value)
    }

    /**
     * Re-takes the snapshot so later queries match the new stock setting. Any current query is not
     * re-applied.
     */
    fun onStockSearchChange(isWithStock: Boolean)
    {
        searchProductWithStockOrNot(isToSearchWithStock = isWithStock)
        initialProductList = productList.sortedBy { it.itemToOrder }
    }

    private fun searchProductWithStockOrNot(isToSearchWithStock : Boolean = true)
    {
        // A null lookup becomes an empty list. Clearing and refilling keeps the same observed
        // state list instance.
        val list = Product.findAllCleanList(withStock = isToSearchWithStock).orEmpty().toSession()
        this.productList.clear()
        this.productList.addAll(list)
    }

    override fun onRefresh(appState : AppState)
    {
        this.isRefreshing.value = true
        onInit(appState)
        // The flag is reset in a launched coroutine, so it clears only after onInit has already
        // finished.
        appState.coroutineScope.launch{ this@PopupProductChooseForSaleViewModel.isRefreshing.value = false }
    }

    override fun onStart(appState: AppState?,vararg args: Any?)
    {
        // A non-blank query means a search is in progress, so the reload is skipped to keep the
        // filtered list when returning from a child screen.
        if (query.value.trim().isEmpty())
        {
            onInit(appState!!)
        }

        if(appState != null)
        {
            if (isRequestFrom == IsRequestFromEnum.GOODS_RECEIPT)
            {
                val idProductOrderResult = getResultAsString(appState, "product_goods_order_result")
                if (idProductOrderResult.isNotEmpty()){
                    setResult(appState, "product_goods_order_result", idProductOrderResult)
                }
            }else{
                val idProductResult = getResultAsString(appState, "lost_item_result")
                if (idProductResult.isNotEmpty()){
                    setResult(appState, "lost_item_result", idProductResult)
                }
            }


            // Sales results from the edit screen are passed straight back to the caller, and the
            // popup closes.
            getResult<ItemProductSalesResult>(appState, "product_sales_result_key")?.let{
                setResult(appState, "product_sales_result_key", it, isToCloseWindow = true)
            }

            getResult<ItemProductSalesResult>(appState, "product_sales_add_more_result_key")?.let{
                setResult(appState, "product_sales_add_more_result_key", it, isToCloseWindow = true)
            }

            // A deleted item id arrives under one key and is forwarded under a different key.
            getResult<Int>(appState, "result_deleted_item")?.let{
                setResult(appState, "product_sales_delete_item_from_list_key", it, isToCloseWindow = true)
            }
        }
        setProductsInSale()
    }

    /**
     * Matches by id against productsChooseBefore. A null list gives false, and the alert is set
     * only when showAlert is true.
     */
    fun isProductInCurrentSale(product: Product, showAlert: Boolean) : Boolean
    {
        productsChooseBefore?.forEach {
            if (it?.id == product.id)
            {
                if (showAlert)
                    setMsgValidate(context.getString(R.string.product_has_already_been_added))
                return true
            }
        }
        return false
    }

    fun setResultProduct(appState: AppState,product: Product)
    {
        setResult(appState, "select_one_product_result", product.toJson())
    }

    fun getDataProduct(productArg: Product) = ProductUtil.getDataProduct(productArg)

    /**
     * Hides the search bar before the default back handling.
     */
    override fun onBackPress(appState: AppState) {
        showSearchBar(isToShow = false)
        super.onBackPress(appState = appState)
    }

    /**
     * Keeps the categories whose sale line points at this product id, in their original order, and
     * returns an empty list when none match.
     */
    fun getCategoryFromProduct(idProduct : Int): List<SalesProductCategory> {
        val listCategoryFinal : MutableList<SalesProductCategory> = mutableListOf()
        listCategory.forEach {
            if (it.salesProduct?.product?.id == idProduct) listCategoryFinal.add(it)
        }
        return listCategoryFinal
    }
}
