/*
 * Backs a screen where the user spreads one product's goods entrance over stock categories and
 * enters a total money value. On the first start it reads an InputProductEntranceParameter from
 * AppState, loads the product's StockType list and, when an existing item is passed, restores the
 * chosen amounts from the received categories. The plus, minus and typed-change actions write into
 * each StockType's amountChoose, and getQtdProducts and getListCategory later read those amounts
 * back. addAction validates the quantity and value, then returns a ProductGoodsReceiptResult
 * through setResult.
 */
package com.galrerio.ui.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel
import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.SavedStateHandle
import com.galrerio.R
import com.galrerio.extension.orZero
import com.galrerio.extension.parseMoneyToDouble
import com.galrerio.extension.toFormatMoney
import com.galrerio.model.CategoryValue
import com.galrerio.model.EntranceProductCategory
import com.galrerio.model.ItemProductEntrance
import com.galrerio.model.Product
import com.galrerio.model.aux.StockType
import com.galrerio.ui.components.AppState
import com.galrerio.ui.screen.InputProductEntranceParameter
import com.galrerio.util.FormatterUtil
import com.galrerio.util.ImageUtil
import com.galrerio.util.application.App
import javax.inject.Inject

@HiltViewModel
class InputProductEntranceViewModel @Inject constructor(private val savedSate: SavedStateHandle) : BaseViewModel() {

    /**
     * Set true only in onInit, when the parameter carries an existing item; it makes setFields
     * restore values and is sent back in the result.
     */
    var isEdit = false

    var product: Product? = null
    var itemProductEntrance: ItemProductEntrance? = null

    val txtDescProduct = mutableStateOf("")
    val txtCodeProduct = mutableStateOf("")
    val txtValueTotal = mutableStateOf(TextFieldValue(""))
    val imgProduct = mutableStateOf<Bitmap?>(null)

    var categoryEntranceList: MutableList<EntranceProductCategory> = mutableListOf()

    var listStock = mutableStateOf(emptyList<StockType>())


    val openDialogDeleteState = mutableStateOf(false)

    /**
     * Makes onInit run once per view model, so repeated onStart calls do not append the received
     * categories to categoryEntranceList again.
     */
    var executeOnInit = true
    /**
     * This and btnIncludeBlock are set true only by setFields, for an entrance that
     * isEntranceClosed reports as closed.
     */
    var txtValueTotalBlock = mutableStateOf(false)
    var btnIncludeBlock = mutableStateOf(false)

    override fun onStart(appState: AppState?, vararg args: Any?) {
        if (appState != null && executeOnInit) {
            executeOnInit = false
            onInit(appState)
        }
    }

    private fun onInit(appState: AppState) {
        appState.receiveComplexObject<InputProductEntranceParameter>("product_arg")?.let {
            product = it.product
            itemProductEntrance = it.itemProductEntrance
            listStock.value = StockType.findByProductWithStock(product?.getIdValue().toString(), false)

            // Categories are appended with addAll; earlier entries in the list are not replaced.
            it.listCategory?.let { categoryEntranceList.addAll(it) }

            // A new blank item has no id, so isEntranceClosed treats a fresh entrance as open.
            if (itemProductEntrance == null) {
                itemProductEntrance = ItemProductEntrance()
            } else {
                isEdit = true
            }

            setFields()
        }
    }

    fun setFields() {

        if (product != null) {
            txtDescProduct.value = product?.description.orEmpty()
            txtCodeProduct.value = product?.code.orEmpty()
            imgProduct.value = ImageUtil.string64ToImage(product?.getPhotoAux())
        } else {
            txtDescProduct.value = App.getString(R.string.product_lost_item_msg1)
            txtCodeProduct.value = "-------"
            imgProduct.value = ImageUtil.getImageNoImageProduct()
        }

        // Amounts must be restored by setBeforeChooseCategory before removeProductsNotInEntrance
        // runs, because the filter keeps only stocks whose amountChoose is above zero.
        if (isEdit) {
            txtValueTotal.value = itemProductEntrance?.value.toFormatMoney()

            setBeforeChooseCategory()
            if (isEntranceClosed()) {
                txtValueTotalBlock.value = true
                removeProductsNotInEntrance()
                btnIncludeBlock.value = true
            }
        }
    }

    fun addAction(appState: AppState) {
        if (validadeAdd()) {
            sendToPrincipalController(appState)
        }
    }

    private fun sendToPrincipalController(appState: AppState) {
        // A new ItemProductEntrance is built rather than reusing itemProductEntrance; its amount
        // is the sum of the chosen category quantities.
        var entrance: ItemProductEntrance? = null
        product?.let {
            entrance = ItemProductEntrance().apply {
                this.product = it
                amount = getQtdProducts()
                value = txtValueTotal.parseMoneyToDouble()
            }
        }
        val listCategory = getListCategory(entrance!!)

        setResult(
            appState,
            "product_goods_order_result",
            ProductGoodsReceiptResult(
                isEditing = isEdit,
                item = entrance,
                listCategories = listCategory
            ), true
        )

    }

    /**
     * Item já salvo (id > 0) indica entrada já recebida, que fica bloqueada
     */
    fun isEntranceClosed(): Boolean {
        // A null item or a null id counts as 0, which means the entrance is still open.
        return (itemProductEntrance?.id ?: 0) > 0
    }

    /**
     * Each failing check stores its message with setMsgValidate and returns false at once, so only
     * the first problem is reported.
     */
    fun validadeAdd(): Boolean {

        if (getQtdProducts() == 0) {
            setMsgValidate(App.getString(R.string.input_product_entrance_msg1))
            return false
        }

        if (txtValueTotal.parseMoneyToDouble(0.0) == 0.0) {
            setMsgValidate(App.getString(R.string.input_product_entrance_msg2))
            return false
        }

        // For example, a total of 5.00 over 10 units gives 0.5 per unit.
        val valueByQtd = (txtValueTotal.parseMoneyToDouble(0.0) ?: 0.0) / getQtdProducts()

        // With no decimal places that 0.5 is below 1 and is rejected; the message shows the
        // minimum total, which equals the quantity, here 10.
        if (FormatterUtil.isNotExistDecimalPlacesMoney() && valueByQtd < 1) { //Não aceita decimais
            setMsgValidate(
                App.getString(
                    R.string.the_value_divided_by_the_quantity_of_products_is_less_than_the_minimum,
                    FormatterUtil.formaterToMoneyWithSign(getQtdProducts().toDouble())
                )
            )
            return false
        } else if (FormatterUtil.howManyDecimalsMoney() == 2 && valueByQtd < 0.01) { //aceita decimais
            setMsgValidate(
                App.getString(
                    R.string.the_value_divided_by_the_quantity_of_products_is_less_than_the_minimum,
                    FormatterUtil.formaterToMoneyWithSign(0.01 * getQtdProducts())
                )
            )
            return false
        }


        return true
    }

    /**
     * Stocks whose amountChoose is zero or negative add nothing to the count.
     */
    fun getQtdProducts(): Int {
        var qtd = 0
        for (obj in listStock.value) {
            if (obj.amountChoose > 0) {
                qtd += obj.amountChoose
            }
        }

        return qtd
    }

    fun getListCategory(entranceProductItem: ItemProductEntrance): List<EntranceProductCategory> {
        val lista = mutableListOf<EntranceProductCategory>()

        // One EntranceProductCategory is made for each stock with a positive amount, and every one
        // points to the same entrance item.
        for (obj in listStock.value) {
            if (obj.amountChoose > 0) {
                val categoryEntrance = EntranceProductCategory().apply {
                    amount = obj.amountChoose
                    categoryValue = CategoryValue()
                    categoryValue.id = obj.idCategory!!
                    this.entranceProductItem = entranceProductItem
                }
                lista.add(categoryEntrance)
            }
        }

        return lista
    }

    /**
     * Received categories are matched to stocks by category id; stocks with no match keep their
     * current amountChoose.
     */
    fun setBeforeChooseCategory() {
        if (categoryEntranceList.size > 0) {
            for (objRec in categoryEntranceList) {

                for (objStock in listStock.value) {
                    if (objRec.categoryValue.id == objStock.idCategory!!) {
                        objStock.amountChoose = objRec.amount!!
                    }
                }
            }
        }
    }

    fun actionDelete() {
        // A closed entrance shows a message instead of opening the delete confirmation dialog.
        if (isEntranceClosed()) {
            setMsgValidate(App.getString(R.string.input_product_entrance_msg3))
        } else {
            openDialogDeleteState.value = true
        }
    }

    fun delete(appState: AppState) {
        // Returns the product id, or 0 when there is no product.
        setResult(appState, "product_goods_order_delete_id", product?.id ?: 0, true)
    }

    fun removeProductsNotInEntrance() {
        // A new list is assigned to the state so observers of listStock see the change.
        listStock.value = listStock.value.filter { stock -> stock.amountChoose > 0 }
    }

    fun actionRemove(txtAmount: MutableState<String>, stockType: StockType) {
        // Blank or non-numeric text counts as 0, and the result is floored at 0, so "0" stays "0"
        // and "3" becomes "2".
        var amount = if (txtAmount.value.trim() == "") 0 else txtAmount.value.trim().toIntOrNull() ?: 0

        amount -= 1
        if (amount < 0) amount = 0

        txtAmount.value = amount.toString()
        stockType.amountChoose = txtAmount.value.orZero().toInt()
    }

    fun actionAdd(txtAmount: MutableState<String>, stockType: StockType) {

        var amount = if (txtAmount.value.trim() == "") 0 else txtAmount.value.orZero().toInt()
        amount += 1

        // The text is written first and amountChoose is then parsed back from it, so the field and
        // the stock always hold the same number.
        txtAmount.value = amount.toString()
        stockType.amountChoose = txtAmount.value.orZero().toInt()
    }

    fun changeValue(txtAmount: MutableState<String>, stockType: StockType) {

        // Typed values are stored without a lower bound; a negative amount is kept but later
        // ignored by getQtdProducts and getListCategory.
        val amount = if (txtAmount.value.trim() == "") 0 else txtAmount.value.trim().toIntOrNull() ?: 0

        stockType.amountChoose = amount
    }
}
