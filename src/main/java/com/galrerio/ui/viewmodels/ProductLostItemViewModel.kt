/*
 * Holds the state of a screen where the user picks how many units of one product, per stock
 * category, are recorded as lost, and sends that choice back to the screen that opened it. On the
 * first onStart with an AppState, onInit reads a ProductParameter stored under "product_arg",
 * loads the product's StockType rows and fills the text and image fields. In edit mode it also
 * restores the earlier per-category amounts, and for an item that already has a positive id it
 * keeps only the rows that have an amount. The plus, minus and typed-value handlers write
 * amountChoose on each StockType row, and getQtdProducts, getCostProducts and getListCategory read
 * those values back. includeAction validates the choice and posts a JSON ProductLostResult under
 * "lost_item_result", while delete posts the product id under "lost_item_delete_prod_id"; both ask
 * for the window to close.
 */
package com.galrerio.ui.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel
import android.graphics.Bitmap

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle

import com.galrerio.R
import com.galrerio.extension.adMLSDefault
import com.galrerio.extension.multiMLSDefault
import com.galrerio.extension.orZero
import com.galrerio.extension.toJson
import com.galrerio.model.CategoryValue
import com.galrerio.model.LostProductItem
import com.galrerio.model.LostProductItemCategory
import com.galrerio.model.Product
import com.galrerio.model.aux.StockType
import com.galrerio.role.ParameterRole
import com.galrerio.ui.components.AppState
import com.galrerio.ui.screen.expenses.ProductParameter
import com.galrerio.util.ImageUtil
import com.galrerio.util.application.App
import com.galrerio.util.roundDefault

import java.math.BigDecimal

import javax.inject.Inject

@HiltViewModel
class ProductLostItemViewModel @Inject constructor(
    private val savedSate: SavedStateHandle
) : BaseViewModel() {

    var isEdit: Boolean = false
    var selectedProduct: Product? = null
    val txtDescProduct = mutableStateOf("")
    val txtCodeProduct = mutableStateOf("")
    val imgProduct = mutableStateOf<Bitmap?>(null)
    /**
     * Per-category amounts from an earlier save, copied in onInit. In edit mode
     * setBeforeChooseCategory writes them into the matching listStock rows.
     */
    var categoryLostProductItem: List<LostProductItemCategory> = arrayListOf()
    /**
     * Stock rows of the selected product. Each row's amountChoose holds the count the user picked
     * for that category.
     */
    var listStock: MutableState<List<StockType>> = mutableStateOf(listOf())
    val productAsState: MutableState<Product?> = mutableStateOf(null)
    var itemLostProduct: LostProductItem? = null
    val includeIsHiddenState = mutableStateOf(false)
    var productParameter: ProductParameter? = null
    val openDialogDeleteState = mutableStateOf(false)

    /**
     * Cleared by the first onStart that receives a non-null AppState, so onInit runs only once per
     * ViewModel.
     */
    var executeOnInit: Boolean = true

    private fun onInit(appState: AppState) {

        // If nothing is stored under this key, selectedProduct stays null and setFields shows the
        // placeholder description, code and image.
        productParameter = appState.receiveComplexObject("product_arg")
        productParameter?.run {
            this@ProductLostItemViewModel.isEdit = this.isEdit
            selectedProduct = this.product
            categoryLostProductItem = this.lostCategories?.toMutableList() ?: arrayListOf()
            itemLostProduct = this.lostProductItem
        }

        //forcar a atualizar a view
        productAsState.value = selectedProduct

        listStock.value = StockType.findByProductWithStock(
            idProduct = selectedProduct?.getIdValue().toString(),
            false
        )

        // Must run after listStock is loaded, because in edit mode setFields copies the saved
        // amounts into those rows.
        setFields(selectedProduct)
    }

    fun setFields(obj: Product?) {

        if (obj != null) {
            txtDescProduct.value = obj.description.orEmpty()
            txtCodeProduct.value = obj.code.orEmpty()
            imgProduct.value = ImageUtil.string64ToImage(obj?.getPhotoAux())
        } else {
            txtDescProduct.value = App.getString(R.string.product_lost_item_msg1)
            txtCodeProduct.value = "-------"
            imgProduct.value = ImageUtil.getImageNoImageProduct()
        }

        // The order matters here: restoring the saved amounts comes first, because
        // removeProductsNotInEntrance keeps only rows whose amountChoose is already positive.
        if (isEdit) {
            setBeforeChooseCategory()

            if (isEntranceClosed()) {
                removeProductsNotInEntrance()
                includeIsHiddenState.value = true
            }
        }
    }

    /**
     * True only when itemLostProduct exists and its id is above 0. A null item or a null id counts
     * as 0, so the result is false.
     */
    fun isEntranceClosed(): Boolean {
        return (itemLostProduct?.id ?: 0) > 0
    }

    /**
     * Builds a new list of the rows that have a chosen amount and assigns it to the state, so the
     * MutableState receives a new value.
     */
    fun removeProductsNotInEntrance() {

        val list = mutableListOf<StockType>()

        listStock.value.forEach { itemStock ->
            if (itemStock.amountChoose > 0) {
                list.add(itemStock)
            }
        }

        listStock.value = list
    }

    /**
     * Sums amountChoose over the rows with a positive amount. For example, rows holding 2, 0 and 3
     * give 5.
     */
    fun getQtdProducts(): Int {

        var qtdProducts = 0

        listStock.value.forEach { itemStock ->
            if (itemStock.amountChoose > 0) {
                qtdProducts += itemStock.amountChoose
            }
        }
        return qtdProducts
    }

    fun includeAction(appState: AppState) {
        if (validadeAdd()) {
            sendToPrincipalController(appState)
        }
    }

    /**
     * The only rule is that at least one unit is chosen. Otherwise a validation message is shown
     * and false is returned.
     */
    fun validadeAdd(): Boolean {
        if (getQtdProducts() == 0) {
            setMsgValidate(App.getString(R.string.product_lost_item_msg2))
            return false
        }
        return true
    }

    /**
     * Computes the product cost times the total quantity, using the BigDecimal helpers and then
     * roundDefault. For example, a cost of 2.5 and 4 units give 10.0. A missing product or cost
     * counts as 0.
     */
    fun getCostProducts(): Double {
        var value = BigDecimal(0)
        val qtdProducts = getQtdProducts()
        value = value.adMLSDefault(BigDecimal(selectedProduct?.cost ?: 0.0))
        value = value.multiMLSDefault(BigDecimal(qtdProducts))
        return value.roundDefault().toDouble()
    }

    /**
     * Creates one category record for each row with a positive amount and links it back to the
     * given item. The !! on idCategory throws if such a row has no category id.
     */
    fun getListCategory(itemProductLost: LostProductItem): List<LostProductItemCategory> {

        val listCategory = arrayListOf<LostProductItemCategory>()
        listStock.value.forEach { itemStock ->
            if (itemStock.amountChoose > 0) {
                val category = LostProductItemCategory()
                category.amount = itemStock.amountChoose
                category.categoryValue = CategoryValue()
                category.categoryValue.id = itemStock.idCategory!!

                category.lostProductItem = itemProductLost
                listCategory.add(category)
            }
        }
        return listCategory
    }

    /**
     * For each saved category, copies its amount into every stock row with the same category id.
     * The !! calls throw on a null row category id or a null saved amount.
     */
    fun setBeforeChooseCategory() {
        if (categoryLostProductItem.isNotEmpty()) {
            categoryLostProductItem.forEach { itemCategory ->
                listStock.value.forEach { itemStock ->
                    if (itemCategory.categoryValue.id == itemStock.idCategory!!)
                        itemStock.amountChoose = itemCategory.amount!!
                }
            }
        }
    }

    /**
     * Blank text counts as 0, and the result never goes below 0.
     */
    fun actionRemove(txtAmount: MutableState<String>, stockType: StockType) {
        var amountLocal = if (txtAmount.value.trim() == "") 0 else txtAmount.value.orZero().toInt()
        amountLocal--
        txtAmount.value = if (amountLocal >= 0) amountLocal.toString() else "0"
        // The row is re-read from the text so that the field and amountChoose stay equal. For
        // example, "1" becomes "0", and "0" also stays "0".
        stockType.amountChoose = txtAmount.value.orZero().toInt()
    }

    /**
     * When selling without stock is not allowed, a step above stockType.amount is ignored. For
     * example, with a stock of 3 and the text "3", the value 4 exceeds 3 and nothing changes.
     */
    fun actionAdd(txtAmount: MutableState<String>, stockType: StockType) {
        var amountLocal = if (txtAmount.value.trim() == "") 0 else txtAmount.value.orZero().toInt()
        amountLocal++
        if (!ParameterRole.isSalesWithNoStock() && amountLocal > stockType.amount!!) {
            return
        }
        txtAmount.value = amountLocal.toString()
        stockType.amountChoose = txtAmount.value.orZero().toInt()
    }

    fun changeValue(
        txtAmount: MutableState<String>,
        stockType: StockType
    ) {
        // amountChoose is set from the text first and overwritten below. A value above the stock
        // clears the field, sets the row to 0 and shows a message, unless selling without stock is
        // allowed.
        stockType.amountChoose = txtAmount.value.orZero().toInt()

        if (!ParameterRole.isSalesWithNoStock()
            && txtAmount.value.trim() != ""
            && txtAmount.value.toInt() > stockType.amount!!
        ) {
            setMsgValidate(App.getString(R.string.product_lost_item_msg3))
            txtAmount.value = ""
            stockType.amountChoose = 0
            return
        }

        stockType.amountChoose = if (txtAmount.value.trim() != "") txtAmount.value.toInt() else 0
    }

    /**
     * The item carries the product, the summed quantity and the total cost. Its categories come
     * from the rows with a positive amount.
     */
    fun sendToPrincipalController(appState: AppState) {
        val item = selectedProduct?.let { prod ->
            LostProductItem().also {
                it.product = prod
                it.amount = getQtdProducts()
                it.value = getCostProducts()
            }
        }

        val listCategoryItem = getListCategory(item!!)

        val result = ProductLostResult(
            isEditing = isEdit,
            itemLostProduct = item,
            listCategories = listCategoryItem
        )

        // The result is serialized to JSON before it is stored under "lost_item_result" for the
        // calling screen.
        val resultJson = result.toJson()
        setResult(
            appState = appState,
            key = "lost_item_result",
            value = resultJson,
            isToCloseWindow = true
        )
    }

    /**
     * Posts the selected product's id, or 0 when there is none, under "lost_item_delete_prod_id".
     */
    fun delete(appState: AppState) {
        setResult(
            appState = appState,
            key = "lost_item_delete_prod_id",
            value = selectedProduct?.id ?: 0,
            isToCloseWindow = true
        )
    }

    /**
     * An item that already has a positive id cannot open the delete dialog. A message is shown
     * instead.
     */
    fun actionDelete() {
        if (!isEntranceClosed()) {
            openDialogDeleteState.value = true
        } else { //ja se encontra como fechado
            setMsgValidate(App.getString(R.string.product_lost_vm_msg1))
        }
    }

    override fun onStart(appState: AppState?, vararg args: Any?) {
        if (appState != null && executeOnInit) {
            executeOnInit = false
            onInit(appState)
        }
    }
}
