package com.galrerio.ui.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Context
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import com.galrerio.R
import com.galrerio.enums.SizePagePDFBarCodeEnum
import com.galrerio.extension.set
import com.galrerio.extension.toIntOrZero
import com.galrerio.model.Product
import com.galrerio.model.ProductLineListPrincipal
import com.galrerio.model.ProductSession
import com.galrerio.model.ProductUtil
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.objects.SessionOrderObject
import com.galrerio.ui.screen.popups.IsRequestFromEnum
import com.galrerio.ui.screen.popups.PopupProductBarcodeScreenRoute
import com.galrerio.util.BarcodeUtil
import com.galrerio.util.DataBaseUtil
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.launch

const val RESULT_PRODUCTS_BARCODE_KEY = "RESULT_PRODUCTS_BARCODE_KEY"

@HiltViewModel
class PopupProductBarcodeViewModel @Inject constructor(
    private val savedSate: SavedStateHandle,
    @ApplicationContext private val context: Context,
) :
    BaseViewModel() {


    val productList = mutableStateListOf<SessionOrderObject>()
    val showSearchBar = mutableStateOf(false)
    var productsChooseBefore: List<Product>? = null
    var idProvider: Int? = null
    private var initialProductList = listOf<SessionOrderObject>()
    val showOnlyStock = mutableStateOf(false)
    var isRequestFrom = IsRequestFromEnum.STOCK_REMOVAL
    var executeOnInit = true
    var listToGenerate = mutableListOf<ProductToGenerateBarCode>()
    var selectedType: SizePagePDFBarCodeEnum? = null
    val query = mutableStateOf("")
    val selectedQuantity = mutableStateOf(0)
    var list: List<ItemBarCodeChoose> = mutableListOf()


    /**
     * The list must be rebuilt before it is snapshotted, because executeQuery filters the
     * snapshot. This also resets the view to all active products.
     */
    private fun onInit(appState: AppState) {
        changeSearchByStock(isToShowStock = false)
        initializeInitialProductList()
        appState.receiveComplexObject<SizePagePDFBarCodeEnum>("selected_type_arg")
            ?.let { selectedType = it }
        appState.receiveComplexObject<List<ProductToGenerateBarCode>>(
            PopupProductBarcodeScreenRoute.CHOOSE_PRODUCTS_LIST_ARG
        )?.let {
            listToGenerate = it.toMutableList()
            selectedQuantity.value = getTotal()
        }
    }


    private fun initializeInitialProductList() {
        initialProductList = productList.sortedBy { it.itemToOrder }
    }

    /**
     * Shows or hides the search bar based on the provided state.
     *
     * @param isToShow Indicates whether the search bar should be shown (true) or hidden (false).
     *                 Defaults to true if not specified.
     */
    fun showSearchBar(isToShow: Boolean = true) {
        showSearchBar.value = isToShow
    }

    /**
     * Executes a search using the provided query string and updates the products list accordingly.
     *
     * This function filters the `initialProductList` using the given `query` and, if the result is not null,
     * updates the `productList` with the filtered data.
     *
     * @param query The search query used to filter the products list.
     */
    fun executeQuery(query: String) {
        // Filters the full snapshot rather than the current list, so successive queries don't
        // narrow each other. A null result leaves the list unchanged.
        filterSession(initialProductList, query)?.let {
            productList.set(it)
        }
    }

    /**
     * Updates the search query with the captured barcode and executes a search.
     *
     * This function shows the search bar, sets the `query` mutable state to the provided
     * `capturedBarcode`, then calls `executeQuery` to filter the product list based on the barcode.
     *
     * @param capturedBarcode The barcode captured from the scanner, used as the search query.
     */
    fun actionToScanner(capturedBarcode: String?) {
        if (capturedBarcode != null) {
            showSearchBar.value = true
            query.value = capturedBarcode
            executeQuery(capturedBarcode)
        }
    }

    /**
     * Handles the `onRefresh` event.
     *
     * This function sets the `isRefreshing` state to true and then calls `onInit`
     * to reinitialize the data. Finally, it uses a coroutine to set `isRefreshing`
     * to false.
     */
    override fun onRefresh(appState: AppState) {
        isRefreshing.value = true
        onInit(appState)
        // onInit runs synchronously, so the flag is only cleared after the data has been reloaded.
        appState.coroutineScope.launch {
            isRefreshing.value = false
        }
    }

    /**
     * Called when the screen is started.
     *
     * This function checks if the query is empty. If it is empty, the `onInit` function
     * is called to initialize the data.
     *
     * @param vararg args Additional arguments passed when the screen is started.
     */
    override fun onStart(appState: AppState?, vararg args: Any?) {
        // Skipped while a search is active, so returning to the screen doesn't wipe the filtered
        // results.
        if (query.value.trim().isEmpty() && appState != null) {
            onInit(appState)
        }
    }

    fun getDataProduct(productArg: Product): ProductLineListPrincipal {
        return ProductUtil.getDataProduct(productArg)
    }

    /**
     * Called when the popup is disposed.
     *
     * Sets the `shouldShowAppBar` state in the app state to true, indicating that
     * the app bar should be shown.
     *
     * @param appState The application state.
     */
    override fun onDispose(appState: AppState) {
        Log.d("DISPOSE_POP", "dispose popup")
        appState.shouldShowAppBar.value = true
    }

    /**
     * Item ids become Ints through toIntOrZero, so an unparsable id maps to 0.
     */
    fun changeSearchByStock(isToShowStock: Boolean) {
        list = if (!isToShowStock) ItemBarCodeChoose.listGetAllActive()
        else ItemBarCodeChoose.listGetAllActiveWithStock()
        productList.set(list.map {
            ProductSession(Product().apply {
                code = it.code
                description = it.desc
                photo = it.photo
                id = it.id.toIntOrZero()
            })
        })
    }


    /**
     * Entries with a null quantity count as 0.
     */
    fun getTotal(): Int {
        var resultTotal = 0
        for (i in listToGenerate) {
            resultTotal += i.qtd ?: 0
        }
        return resultTotal
    }

    /**
     * Requires selectedType to be set, usually from onInit. For example, with a max of 100 and a
     * total of 130, the message asks the user to remove 30 labels.
     */
    private fun validadeSave(): Boolean {
        val total = getTotal()
        if (total > selectedType!!.max) {
            val resultLengthOver = total - (selectedType!!.max)
            var msgValidade =
                context.getString(R.string.the_maximum_capacity_of_printed_labels_is) + " ${(selectedType!!.max)} ${
                    context.getString(R.string.labels_divided_into_5_pages_if_you_need_more_than_that)
                }"
            msgValidade += " ${context.getString(R.string.you_placed)}: ${getTotal()}. "
            msgValidade +=
                "${context.getString(R.string.you_need_to_remove)}: ${resultLengthOver}. "
            setMsgValidate(msgValidade)
            return false
        }
        return true
    }

    /**
     * Every entry needs a non-null id. An id with no stored product still yields an item, built on
     * an empty Product.
     */
    private fun generateBarCorToPrincipal(): MutableList<BarcodeImpressItem> {
        val result = mutableListOf<BarcodeImpressItem>()
        for (i in listToGenerate) {
            result.add(
                BarcodeImpressItem(
                    (Product.find(i.id!!) ?: Product()), i.qtd
                )
            )
        }
        return result
    }

    fun actionSave(appState: AppState) {
        if (validadeSave()) {
            setResult(
                appState,
                RESULT_PRODUCTS_BARCODE_KEY,
                generateBarCorToPrincipal(),
                isToCloseWindow = true
            )
        }
    }

    /**
     * True means the code is NOT a valid barcode, and a null code is checked as an empty string.
     */
    private fun testEan13(productCode: String?): Boolean {
        return !BarcodeUtil.isValidBarCode(productCode ?: "")
    }

    /**
     * A quantity of 0 removes the product's entry, a positive one overwrites it, and a negative
     * one changes nothing. A product not yet in the list is appended only when the quantity is
     * positive.
     */
    private fun updateList(id: Int, qtd: Int) {
        var isHasUpdate = false
        for ((index, productToGenerate) in listToGenerate.withIndex()) {
            if (productToGenerate.id == id) {
                if (qtd == 0) {
                    // The break is required because removing while iterating with indices would
                    // skip or misread the following entries.
                    listToGenerate.removeAt(index)
                    break
                } else if (qtd > 0) {
                    listToGenerate[index].qtd = qtd
                    isHasUpdate = true
                }
            }
        }
        if (!isHasUpdate) {
            if (qtd > 0) {
                listToGenerate.add(
                    ProductToGenerateBarCode(
                        id = id,
                        qtd = qtd
                    )
                )
            }
        }
        // Recomputed on every edit so the shown count always matches listToGenerate.
        selectedQuantity.value = getTotal()
    }

    /**
     * Returns null when the product has no entry, or when its quantity is null.
     */
    fun findIfFilled(id: Int): String? {
        listToGenerate.forEach {
            if (it.id == id) {
                return it.qtd?.toString()
            }
        }
        return null
    }

    fun editBegin(
        productMutableCode: MutableState<String>,
        product: Product,
        isToShowButtonState: MutableState<Boolean>,
        onCancel: () -> Unit,
        onProductCodeIsValidEAN: () -> Unit,
    ) {
        if (testEan13(productMutableCode.value)) {
            setMsgAlertYesNo(
                title = context.getString(R.string.invalid_code),
                msg = context.getString(R.string.this_product_does_not_have_a_valid_barcode_for_label_generation),
                onCancel = onCancel,
                onConfirm = {
                    isToShowButtonState.value = true
                    changeToEan13(product, productMutableCode)
                }
            )
        } else {
            onProductCodeIsValidEAN()
        }
    }

    /**
     * A null quantity becomes 0, which removes the product from the selection. Non-numeric text
     * makes toInt throw.
     */
    fun editEnd(product: Product, qt: String?) {
        updateList(product.id, qt?.toInt() ?: 0)
    }

    /**
     * if product code is invalid
     * generate a new code, not used by any other product, for the product
     *
     * */
    private fun changeToEan13(product: Product, productMutableCode: MutableState<String>) {
        Product.find(product.id)?.let { productWhereEdit ->
            var newCodeGenerate = BarcodeUtil.getNewRandomEAN13BarCode()
            while (Product.findBy(newCodeGenerate ?: "") != null
            ) {
                newCodeGenerate = BarcodeUtil.getNewRandomEAN13BarCode()
            }
            productWhereEdit.code = newCodeGenerate
            DataBaseUtil.save(productWhereEdit)
            productMutableCode.value = productWhereEdit.code ?: ""
            // With an active search, the list is rebuilt and re-snapshotted, and the query is
            // replaced by the new code so the edited product stays visible under the current stock
            // filter.
            if (query.value.trim().isNotEmpty()) {
                query.value = newCodeGenerate
                changeSearchByStock(isToShowStock = showOnlyStock.value)
                initializeInitialProductList()
                executeQuery(query.value)
            }
        }
    }

}
