/*
 * Backs a screen that sets how many barcode labels to print for one product. onStart takes an item
 * passed under "product_arg" and switches to edit mode. onInit then fills the display fields. When
 * the product code fails BarcodeUtil's check, it offers to replace the code with a fresh random
 * EAN-13 code and save it to the database. addAction checks the typed quantity against the page
 * type's maximum, reading the running label total from the shared companion controllerBarcode,
 * then writes the amount into the edited item and returns it as a screen result.
 */
package com.galrerio.ui.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Context
import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import com.galrerio.R
import com.galrerio.enums.SizePagePDFBarCodeEnum
import com.galrerio.model.Product
import com.galrerio.model.ProductStorage
import com.galrerio.ui.components.AppState
import com.galrerio.ui.screen.popups.ProductPopupScreenRoute
import com.galrerio.util.BarcodeUtil
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.ImageUtil
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

@HiltViewModel
class InputProductBarCodeGeneratorViewModel @Inject constructor(
    private val savedSate: SavedStateHandle,
    @ApplicationContext private val context: Context,
) : BaseViewModel() {
    companion object {
        /**
         * Shared by every instance and read in init and validadeAdd, so it must be assigned before
         * this view model is created or selectedType stays null.
         */
        var controllerBarcode: BarcodeImpressViewModel? = null
    }

    /**
     * The edited item's previous amount is subtracted from the controller total so that saving an
     * item again does not count its old labels twice.
     */
    var qtdProductBefore : Int = 0
    var imgProduct: MutableState<Bitmap?> = mutableStateOf(null)
    var txtDescProduct = mutableStateOf("")
    var txtCodeProduct = mutableStateOf("")
    var lblStock = mutableStateOf("")
    var selectedType: SizePagePDFBarCodeEnum? = null

    var txtQtyBarcode = mutableStateOf("")

    var barCodeEdit: BarcodeImpressItem? = null
    var isEdit: Boolean = false
    var product: Product? = null

    init {
        selectedType = controllerBarcode?.selectedType
    }

    override fun onStart(appState: AppState?, vararg args: Any?) {
        appState?.apply {

            // A non-null item means editing; otherwise product stays null and setFields shows
            // placeholder values.
            val p = receiveComplexObject("product_arg")
                    as BarcodeImpressItem?

            if (p != null) {
                product = p.product
                barCodeEdit = p
                isEdit = true
            }

            onInit(this)
        }
    }

    fun onInit(appState: AppState){
        setFields()

        //verify if ean13

        if (!testEan13()) {

            val title = context.getString(R.string.invalid_code)
            val msg = context.getString(R.string.this_product_does_not_have_a_valid_barcode_for_label_generation)

            // Cancel closes the screen, while confirm replaces the product code through
            // changeToEan13.
            this.setMsgAlertYesNo(
                msg = msg,
                title = title,
                onCancel = {
                    appState.closeScreen()
                },
                onConfirm = {
                    this.changeToEan13()
                }
            )

        }

    }

    fun testEan13(): Boolean{
        // A null product is tested as an empty code.
        return BarcodeUtil.isValidBarCode(product?.code ?: "")
    }

    fun changeToEan13(){
        // Reloads the product by id, using 0 when product is null, so the saved object is the
        // stored record.
        val p = Product.find(product?.id ?: 0)
        p?.apply {
            var newCod: String? = BarcodeUtil.getNewRandomEAN13BarCode()

            // Draws again until no stored product has the code, so the new code is not shared with
            // another product.
            while (Product.findBy(newCod?: "") != null){
                newCod = BarcodeUtil.getNewRandomEAN13BarCode()
            }

            this.code = newCod
            product = this
            DataBaseUtil.save(this)
            txtCodeProduct.value = product?.code ?: ""
        }
    }

    fun setFields(){
        if (isEdit){
            // Must run before the check below because it sets product from the edited item.
            setBeforeChoose()
        }

        if (product != null){
            txtDescProduct.value = product?.description ?: ""
            txtCodeProduct.value = product?.code ?: ""
            imgProduct.value = ImageUtil.string64ToImage(product?.getPhotoAux())
            lblStock.value = ProductStorage.findQTYByProduct(product?.id ?: 0).toString()
        }else{
            txtDescProduct.value = context.getString(R.string.product_lost_item_msg1)
            txtCodeProduct.value = "-------"
            imgProduct.value = ImageUtil.getImageNoImageProduct()
            lblStock.value = "0"
        }
    }

    fun addAction(appState: AppState){
        if (validadeAdd()) {

            sendToPrincipalController(appState)
            returnToPrincipal()
            // After the edited item is sent, a second result under CLOSE_WINDOWN_ARG tells the
            // popup to close.
            this.setResult(
                appState = appState,
                key = ProductPopupScreenRoute.CLOSE_WINDOWN_ARG,
                value = true,
                isToCloseWindow = true,
            )
        }
    }

    private fun sendToPrincipalController(appState: AppState){
        // Runs only after validadeAdd, whose positive check proves the text parses, so toInt cannot
        // throw here.
        barCodeEdit?.amount = txtQtyBarcode.value.toInt()
        // The edited item, with its new amount, is handed back under "barcode_edited_item_arg".
        setResult(appState, "barcode_edited_item_arg", barCodeEdit)
    }

    private fun validadeAdd(): Boolean{
        //validating if are products used

        if (qtdProducts <= 0){

            val msg = context.getString(R.string.barcode_quantity_cannot_be_zero)

            this.setMsgValidate(
                msg = msg
            )

            return false //cant continue
        }

        //verify the maximum
        val qtdBarCode = controllerBarcode?.getTotalBar() ?: 0
        // Example: a controller total of 40 with this item previously at 10 leaves 30 on other
        // items; typing 25 gives 55, which is rejected when max is 50.
        val backupQtdBarImpress = qtdBarCode - qtdProductBefore
        val qtdTotalBarAfterAdd = qtdProducts + backupQtdBarImpress

        if (qtdTotalBarAfterAdd > selectedType!!.max){
            // With the numbers above, the message reports 50 - 30 = 20 labels still allowed for
            // this product.
            val max = selectedType!!.max - backupQtdBarImpress

            val msg = context.getString(R.string.the_maximum_capacity_of_printed_labels_is) +
                    " ${selectedType!!.max} " + context.getString(R.string.labels_divided_into_5_pages_if_you_need_more_than_that) +
                    " " + context.getString(R.string.maximum_label_quantity_for_this_product) + " " +
                    "$max."

            this.setMsgValidate(
                msg = msg
            )

            return false //cant continue
        }

        return true
    }

    /**
     * Empty or non-numeric text counts as 0, which validadeAdd rejects.
     */
    val qtdProducts: Int get() =  txtQtyBarcode.value.toIntOrNull() ?: 0


    fun setBeforeChoose(){
        txtQtyBarcode.value = barCodeEdit?.amount.toString()
        product = barCodeEdit?.product
        // Stores the pre-edit amount before any change, for the maximum check in validadeAdd.
        qtdProductBefore = barCodeEdit?.amount ?: 0
    }

    fun actionDelete(){
        excluirItem()
    }

    private fun excluirItem(){
        controllerBarcode?.apply {
            // Removes the entry for this product's id from the controller; both product and its id
            // must be non-null here.
            this.deleteItem(product!!.id!!)
        }

        returnToPrincipal()
    }

    fun returnToPrincipal(){
    }

}
