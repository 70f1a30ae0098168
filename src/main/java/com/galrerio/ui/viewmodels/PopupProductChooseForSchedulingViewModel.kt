/*
 * Backs a product-picker popup: it loads products as session objects, filters them by text or
 * barcode, and reports whether a product is already chosen. onInit reloads the list, keeps a
 * sorted copy as the filter source, and reads up to four navigation arguments from AppState that
 * set the provider, the earlier choices, the sale parameters and the categories. onStart runs
 * onInit only while the search query is blank, then passes results under known keys on through
 * setResult and recomputes the "included in the sale" label. Later filtering depends on
 * initialProductList, so it must be refreshed after every reload.
 */
package com.galrerio.ui.viewmodels

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.SavedStateHandle
import com.galrerio.R
import com.galrerio.extension.set
import com.galrerio.extension.toJson
import com.galrerio.model.Product
import com.galrerio.model.ProductLineListPrincipal
import com.galrerio.model.ProductUtil
import com.galrerio.model.ShSalesProduct
import com.galrerio.model.ShSalesProductCategory
import com.galrerio.model.toSession
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.objects.SessionOrderObject
import com.galrerio.ui.screen.popups.IsRequestFromEnum
import com.galrerio.ui.screen.popups.ListProductParameter
import com.galrerio.ui.screen.popups.ProductPopupSaleScreenRoute
import com.galrerio.ui.screen.popups.ProductPopupScreenRoute
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class PopupProductChooseForSchedulingViewModel @Inject constructor(private val savedSate: SavedStateHandle,
                                                          @ApplicationContext private val context: Context): BaseViewModel() {

    /**
     * Displayed list, replaced in place by the stock reload and by executeQuery.
     */
    val productList = mutableStateListOf<SessionOrderObject>()
    val showSearchBar = mutableStateOf(false)
    /**
     * Unfiltered copy sorted by itemToOrder; executeQuery always filters this copy, so successive
     * queries do not narrow an already filtered list.
     */
    private var initialProductList = listOf<SessionOrderObject>()
    val showOnlyStock = mutableStateOf(false)
    private var idProvider: Int? = null
    private var productsAlreadyOnSaleList: List<ShSalesProduct>? = null
    private var salesProductParameters: ShSalesProductParameters? = null
    /**
     * Stays STOCK_REMOVAL until a ListProductParameter arrives, and decides which result key
     * onStart passes on.
     */
    var isRequestFrom = IsRequestFromEnum.STOCK_REMOVAL

    var productsChooseBefore: List<Product>? = null

    val query = mutableStateOf("")
    val lblManyProducts = mutableStateOf("")
    var executeOnInit = true
    var listCategory: List<ShSalesProductCategory> = mutableListOf()
    val typeOfScreen = mutableStateOf(TypeOfProductScreen.SCHEDULING)


    fun getIdProvider(): Int?{
        return idProvider
    }

    fun setIdProvider(id: Int?){
        idProvider = id
    }

    fun getProductsAlreadyOnSaleList(): List<ShSalesProduct>?{
        return productsAlreadyOnSaleList
    }

    fun setProductsAlreadyOnSaleList(list: List<ShSalesProduct>?){
        productsAlreadyOnSaleList = list
    }

    fun getSalesProductParameters(): ShSalesProductParameters?{
        return salesProductParameters
    }

    fun setSalesProductParameters(parameters: ShSalesProductParameters?){
        salesProductParameters = parameters
    }

    /**
     * The list and its sorted copy are rebuilt first; the arguments are read after that and do not
     * affect which products load.
     */
    private fun onInit(appState: AppState) {
        searchProduct()
        // Must follow searchProduct, since it copies whatever productList holds at this point.
        initialProductList = productList.sortedBy { it.itemToOrder }

        appState.receiveComplexObject<Any>(
            ProductPopupSaleScreenRoute.CHOOSE_PRODUCTS_LIST_FOR_SALE_ARG
        )?.let { result ->
            val listResult = result as ListProductParameter
            productsChooseBefore = listResult.productList?.filterNotNull()
            isRequestFrom = listResult.isRequestFrom
            idProvider = listResult.providerId
        }

        appState.receiveComplexObject<Any>(
            ProductPopupSaleScreenRoute.SALES_PRODUCT_FROM_SALE_ARG
        )?.let { result ->
            val parameter = result as ShSalesProductParameters
            salesProductParameters = parameter
            typeOfScreen.value = parameter.typeOfScreen
            productsAlreadyOnSaleList = parameter.salesProductList
        }

        // Read after the sale-screen list argument, so when both are present these values
        // overwrite the earlier ones.
        appState.receiveComplexObject<Any>(
            ProductPopupScreenRoute.CHOOSE_PRODUCTS_LIST_ARG
        )?.let { result ->
            val listResult = result as ListProductParameter
            productsChooseBefore = listResult.productList?.filterNotNull()
            isRequestFrom = listResult.isRequestFrom
            idProvider = listResult.providerId
        }

        appState.receiveComplexObject<Any>(
            ProductPopupSaleScreenRoute.SALES_PRODUCT_CATEGORY_ARG
        )?.let { result ->
            val listResult = result as List<ShSalesProductCategory>
            listCategory = listResult
        }
    }

    /**
     * With three earlier choices the label becomes the included_in_the_sale text followed by ":
     * 3"; a null or empty list clears it.
     */
    fun setProductsInSale(){
        if(productsChooseBefore?.size ?: 0 > 0){
            lblManyProducts.value = context.getString(R.string.included_in_the_sale) + ": " + (productsChooseBefore?.size.toString() ?: "0")
        }else{
            lblManyProducts.value = ""
        }
    }

    fun showSearchBar(isToShow: Boolean = true) {
        showSearchBar.value = isToShow
    }

    fun executeQuery(query: String) {
        // A null filter result leaves the displayed list as it was.
        val list = filterSession(initialProductList, query)
        if(list != null){
            productList.set(list)
        }
    }

    /**
     * A barcode matching an active product clears the filter, hides the search bar and checks the
     * current sale without an alert; no match opens the search bar instead.
     */
    fun actionToScanner(
        appState: AppState, capturedBarcode: String?
    ) {
        if (capturedBarcode != null) {
            val prod = Product.findByOnlyActives(capturedBarcode)
            prod?.let {
                query.value = ""
                executeQuery("")
                showSearchBar(false)
                isProductInCurrentSale(prod,false)
                showSearchBar.value = false
            } ?: run {
                showSearchBar.value = true
            }

            // Runs in both branches, so even after a match the query ends up holding the barcode
            // and the list is filtered by it.
            query.value = capturedBarcode
            executeQuery(capturedBarcode)
        }
    }

    private fun searchProduct() {
        searchProductWithStockOrNot(showOnlyStock.value)
    }

    fun onStockSearchChange(isWithStock: Boolean) {
        searchProductWithStockOrNot(isWithStock)
        // Re-sorting here makes later text filtering work on the stock selection just loaded.
        initialProductList = productList.sortedBy { it.itemToOrder }
    }

    private fun searchProductWithStockOrNot(isToSearchWithStock: Boolean = true) {
        // A null result from findAllCleanList becomes an empty list, so the screen shows nothing
        // rather than failing.
        val list = Product.findAllCleanList(isToSearchWithStock).orEmpty().toSession()
        productList.clear()
        productList.addAll(list)
    }

    override fun onRefresh(appState: AppState) {

        // onInit runs synchronously before the launched coroutine resets the flag, so the flag
        // drops only after the reload.
        isRefreshing.value = true
        onInit(appState)

        appState.coroutineScope.launch {
            isRefreshing.value = false
        }
    }

    override fun onStart(appState: AppState?, vararg args: Any?) {
        val qry = query.value
        // A whitespace-only query counts as blank; a real query skips the reload, so returning to
        // the screen keeps the filtered list. appState must be non-null on this path.
        if(qry.trim().length == 0){
            onInit(appState!!)
        }

        // Only one of the goods-receipt and lost-item results is passed on, chosen by
        // isRequestFrom; neither is cleared here.
        appState?.let { apl ->
            if(isRequestFrom == IsRequestFromEnum.GOODS_RECEIPT){
                val result = getResultAsString(apl, "product_goods_order_result")
                if(result.length > 0){
                    setResult(apl, "product_goods_order_result", result)
                }
            }else{
                val result = getResultAsString(apl, "lost_item_result")
                if(result.length > 0){
                    setResult(apl, "lost_item_result", result)
                }
            }

            // Each sale result is passed on, then cleared under its own key, so a later onStart
            // does not pass it on again.
            val productSaleResult = getResult(apl, "product_sales_result_key") as ShItemProductSalesResult?

            productSaleResult?.let {
                setResult(apl, "product_sales_result_key", productSaleResult)
                clearResult<Any>(apl, "product_sales_result_key")
            }

            val productSaleAddMoreResult = getResult(apl, "product_sales_add_more_result_key") as ShItemProductSalesResult?

            productSaleAddMoreResult?.let {
                setResult(apl, "product_sales_add_more_result_key", productSaleAddMoreResult)
                clearResult<Any>(apl, "product_sales_add_more_result_key")
            }

            // The deleted-item index arrives under one key and is passed on under a different one.
            val deleteItemResult = getResult(apl, "result_deleted_item") as Int?

            deleteItemResult?.let {
                setResult(apl, "product_sales_delete_item_from_list_key", it.toInt())
                clearResult<Any>(apl, "result_deleted_item")
            }
        }

        // Recomputed on every start, since onInit may have replaced productsChooseBefore.
        setProductsInSale()
    }

    /**
     * Linear scan by id that returns on the first match; a null list yields false, and the alert
     * is shown only when showAlert is true.
     */
    fun isProductInCurrentSale(product: Product, showAlert: Boolean): Boolean{

        productsChooseBefore?.forEach { sale ->
            if(sale?.id == product.id){
                if(showAlert){
                    setMsgValidate(context.getString(R.string.product_has_already_been_added))
                }
                return true
            }
        }
        return false
    }

    fun setResultProduct(appState: AppState, product: Product){
        // The product is passed on as JSON under the key "select_one_product_result".
        setResult(appState, "select_one_product_result", product.toJson())
    }

    fun getDataProduct(productArg: Product): ProductLineListPrincipal {
        return ProductUtil.getDataProduct(productArg)
    }

    override fun onBackPress(appState: AppState) {
        showSearchBar(false)
        super.onBackPress(appState)
    }

    /**
     * Keeps the categories whose sales product refers to idProduct, in their original order;
     * categories with no sales product or product are skipped, and no match gives an empty list.
     */
    fun getCategoryFromProduct(idProduct: Int): List<ShSalesProductCategory> {
        val list = mutableListOf<ShSalesProductCategory>()

        listCategory.forEach { category ->
            val salesProduct = category.salesProduct

            if(salesProduct != null){
                if(salesProduct.product?.id == idProduct){
                    list.add(category)
                }
            }
        }

        return list
    }
}
