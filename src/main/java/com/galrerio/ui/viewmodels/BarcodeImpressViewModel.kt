/*
 * Holds the products picked for barcode label printing and derives the label total and the sheet
 * count from their amounts. onStart runs onInit once per view model instance, which reads the
 * selected page type and empties the list, then on every call applies results returned by other
 * screens: a full list replaces the rows, and an edited item updates the amount of matching rows.
 * Each result is cleared after use, so a later onStart does not apply it again. Page counts, the
 * popup limit and the help text all read selectedType with !!, so they need onInit to have stored
 * a non-null type first.
 */
package com.galrerio.ui.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Context
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.SavedStateHandle
import com.galrerio.R
import com.galrerio.enums.SizePagePDFBarCodeEnum
import com.galrerio.extension.set
import com.galrerio.ui.components.AppState
import com.galrerio.ui.screen.HelpObject
import com.galrerio.ui.screen.PageOptionsBarCodeScreenRoute
import com.galrerio.ui.screen.TextHelpObject
import com.galrerio.ui.screen.popups.PopupProductBarcodeScreenRoute
import com.galrerio.util.BarProductItem
import com.galrerio.util.ImageUtil
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

@HiltViewModel
class BarcodeImpressViewModel @Inject constructor(
    private val savedSate: SavedStateHandle,
    @ApplicationContext private val context: Context
) : BaseViewModel() {

    var html: String? = null
    /**
     * Row index stored by sendToEditProduct; nothing else in this class reads it.
     */
    var rowClick: Int? = null
    /**
     * Page type read in onInit; its codeByPage sets labels per sheet and its max caps the label
     * total.
     */
    var selectedType: SizePagePDFBarCodeEnum? = null
    var testCommit: String? = null
    //region Table / List Adapter
    var listOfProducts: SnapshotStateList<BarcodeImpressItem> = mutableStateListOf()
    //endregion

    //region View State
    val lblBarPerSheet = mutableStateOf("0")
    /**
     * Sheets needed for the current total, shown as text and rewritten by calctotalBar.
     */
    val lblNumberSheets = mutableStateOf("0")
    val totalBarCode = mutableStateOf("0")
    /**
     * Price source for generateBarProductItem: 0 means sale price, 1 means wholesale, and any
     * other value prints 0.0.
     */
    val typePrice = mutableStateOf(0)
    /**
     * Cleared on the first onStart so that later calls do not reset the list through onInit.
     */
    var executeOnInit: Boolean = true
    var number: Int = -12
    //endregion


    override fun onStart(appState: AppState?, vararg args: Any?) {
        // With a null appState the call does nothing, not even the one-time init.
        appState?.let { app ->
            number = 1234
            if (executeOnInit) {
                executeOnInit = false
                onInit(app)
            }
            // The returned list replaces every row, and the totals are then recomputed from the
            // new amounts.
            getResult<List<BarcodeImpressItem>>(app, "RESULT_PRODUCTS_BARCODE_KEY")
                ?.let { resultProducts ->
                    listOfProducts.set(resultProducts)
                    calctotalBar()
                    clearResult<List<BarcodeImpressItem>>(app, "RESULT_PRODUCTS_BARCODE_KEY")
                }
            // editProduct recalculates the totals itself, so no extra calctotalBar call is needed
            // here.
            getResult<BarcodeImpressItem>(app, "barcode_edited_item_arg")
                ?.let { resultProductEdited ->
                    editProduct(resultProductEdited)
                    clearResult<BarcodeImpressItem>(app, "barcode_edited_item_arg")
                }
        }
    }


    //region Initialize state, variables
    fun onInit(appState: AppState) {
        selectedType = appState.receiveComplexObject("selected_type_arg")
        setFields()
        lblBarPerSheet.value = selectedType?.codeByPage.toString()
        // Registers this instance on the other view model's shared field, so that view model can
        // reach this one.
        InputProductBarCodeGeneratorViewModel.controllerBarcode = this;
    }



    fun setFields() {
        setTablesWithNotProducts()
    }

    private fun setTablesWithNotProducts() {
        listOfProducts.clear()
    }
    /**
     * Rounds up to whole sheets: with a codeByPage of 10 and 25 labels, 25 / 10 gives 2, and the
     * remainder 5 adds a third sheet. A total of 0 leaves pages at 0.
     */
    private fun calctotalBar() {
        val totalBar = this.getTotalBar()
        totalBarCode.value = "" + totalBar
        var pages = 0
        if (totalBar > 0) {
            pages = if (totalBar / (selectedType!!.codeByPage) > 0) {
                totalBar / selectedType!!.codeByPage
            } else {
                totalBar / selectedType!!.codeByPage
            }
            if (totalBar % (selectedType!!.codeByPage) > 0) pages++
        }
        lblNumberSheets.value = "" + pages
    }

    /**
     * Sums the amounts of all rows; a row whose amount is null adds 0.
     */
    fun getTotalBar(): Int {
        var totalBars = 0
        for (item in listOfProducts) {
            val amount = item.amount ?: 0
            totalBars += amount
        }
        return totalBars
    }

    /**
     * The popup opens only while the total is strictly below max, so a total equal to max is
     * already refused. The popup receives the current ids and quantities.
     */
    fun addButtonAction(appState: AppState) {
        val totalBar = this.getTotalBar()
        if (totalBar < selectedType!!.max) {
            val products = this.generateProductToGenerateBarCode()
            PopupProductBarcodeScreenRoute
                .navigate(
                    appState,
                    products,
                    selectedType
                )
        } else {
            val message = appState.stringFromResources(R.string.the_maximum_capacity_of_printed_labels_is) +
                    " ${selectedType!!.max} " +
                    appState.stringFromResources(R.string.labels_divided_into_5_pages_if_you_need_more_than_that)
            setMsgValidate(message)
        }
    }

    fun UpdateBeforeChangeListProduct() {
    }

    /**
     * Appends without checking for a row with the same product id, so duplicates are possible, and
     * then refreshes the totals.
     */
    fun addProductToList(item: BarcodeImpressItem) {
        listOfProducts.add(item)
        calctotalBar()
        UpdateBeforeChangeListProduct()
    }

    fun actionHelp(appState: AppState) {
        appState.showHelpScreen(getHelpObject(appState))
    }


    /**
     * The last two help entries put the type's size description, labels per sheet and max into the
     * text, so selectedType must be set.
     */
    private fun getHelpObject(appState: AppState): HelpObject {
        val title = appState.stringFromResources(R.string.help)
        val contents = mutableListOf<TextHelpObject>()
        contents.add(
            TextHelpObject(
                title = appState.stringFromResources(R.string.introduction),
                text = appState.stringFromResources(R.string.this_functionality_will_generate_a_pdf_file_with_barcode_labels_for_you_to_print_on_an_a4_paper_printer)
            )
        )
        contents.add(
            TextHelpObject(
                title = appState.stringFromResources(R.string.barcode_type),
                text = appState.stringFromResources(R.string.the_type_of_barcode_used_is_ean13_this_barcode_is_generated_according_to_the_product_code_field_if_the_selected_product_did_not_have_a_barcode_in_this_format)
            )
        )
        contents.add(
            TextHelpObject(
                title = appState.stringFromResources(R.string.what_kind_of_paper),
                text = appState.stringFromResources(R.string.you_can_print_the_pdf_on_three_different_types_of_paper_you_can_print_on_a_regular_A4_sheet_or_an_adhesive_a4_sheet_and_cut_the_labels_with_scissors) +
                        selectedType!!.descriptionSize +
                        appState.stringFromResources(R.string.in_all_cases) + " " + selectedType!!.codeByPage + " " +
                        appState.stringFromResources(R.string.labels_are_printed_per_sheet)
            )
        )
        contents.add(
            TextHelpObject(
                title = appState.stringFromResources(R.string.limits),
                text = "${appState.stringFromResources(R.string.up_to)} ${selectedType!!.codeByPage}" +
                        " ${appState.stringFromResources(R.string.labels_will_be_printed_on_each_page)} " +
                        "${selectedType!!.max}" +
                        " ${appState.stringFromResources(R.string.labels_per_file_help)}"
            )
        )
        return HelpObject(title, contents)
    }

    /**
     * Goes to the page options screen only when validation finds at least one row.
     */
    fun generatePdfAction(appState: AppState) {
        if(validadeGeneratePDF(appState)) {
            PageOptionsBarCodeScreenRoute.navigate(appState)
        }
    }

    /**
     * A row without a product becomes an entry with an empty code and description and a price of
     * 0.0. A null amount becomes 0.
     */
    fun generateBarProductItem(): List<BarProductItem> {
        return listOfProducts.map {
            var price = 0.00
            if (typePrice.value == 0) price = it.product?.sale ?: 0.00
            else if (typePrice.value == 1) price = it.product?.wholeSale ?: 0.00
            BarProductItem(
                it.product?.code ?: "",
                it.product?.description ?: "",
                price,
                it.amount ?: 0
            )
        }
    }

    /**
     * Every row whose product id equals the item's id gets the new amount. Rows with no product
     * also match an item with no product, because null equals null.
     */
    fun editProduct(item: BarcodeImpressItem) {
        listOfProducts.forEachIndexed { index, prod ->
            if (prod.product?.id == item?.product?.id) {
                listOfProducts[index].amount = item.amount
            }
        }
        UpdateBeforeChangeListProduct()
        calctotalBar()
    }

    /**
     * Scans backwards and removes only the last row with this id, then recomputes the totals.
     */
    fun deleteItem(idProduct: Int) {
        for (i in listOfProducts.size - 1 downTo 0) { // From the end of the list
            if (listOfProducts[i].product?.id == idProduct) {
                listOfProducts.removeAt(i)
                break
            }
        }
        UpdateBeforeChangeListProduct()
        calctotalBar()
    }

    //endregion

    private fun generateProductToGenerateBarCode() = listOfProducts.map {
        // Id and quantity are passed through as they are, including nulls.
        ProductToGenerateBarCode(id = it.product?.id, qtd = it.amount)
    }

    /**
     * An empty list shows a help message and blocks PDF generation.
     */
    private fun validadeGeneratePDF(appState: AppState): Boolean {
        val products = listOfProducts
        if (products.count() == 0) {
            setMsgHelp(appState.stringFromResources(R.string.you_must_enter_one_or_more_products_to_generate_the_pdf))
            return false
        }
        return true
    }

    fun sendToEditProduct(rowClick: Int) {
        this.rowClick = rowClick
    }

    /**
     * Builds one display row with fallbacks: code "0000", the product_deleted string as
     * description, and quantity 0 when the data is missing. Text comes from the application
     * context.
     */
    fun setFieldsInLineTable(barcodeImpressItem: BarcodeImpressItem?): BarcodeImpressItemLine {
        val item = BarcodeImpressItemLine()
        item.image = ImageUtil.string64ToImage(barcodeImpressItem?.product?.getPhotoAux())
        item.code = barcodeImpressItem?.product?.code ?: "0000"
        item.desc = barcodeImpressItem?.product?.description ?: context.getString(R.string.product_deleted)
        item.qtd = "${context.getString(R.string.quantity)}: ${barcodeImpressItem?.amount ?: 0}"
        return item
    }
}
