/*
 * Backs a Compose budget screen: it loads a stored budget or starts a new one, keeps its product
 * lines and their category rows in memory, recomputes discount, tax, addition and total whenever
 * one of them changes, and writes the budget, lines and categories through DataBaseUtil. Values
 * move through chained setters. A change to the product total, discount or addition runs
 * calculateTax and then calculateFinalValue, which push formatted text into the mutableStateOf
 * labels the screen observes. onStart drives the lifecycle: it runs onInit once, then reads
 * results left by other screens, such as product picks, deletions and a chosen client. A budget
 * with a positive id is read-only until openSale deletes its stored rows and turns the screen into
 * a new budget that carries originalID. A stored budget can also be turned into a sale, exported
 * as a PDF or sent to a printer.
 */
package com.galrerio.ui.viewmodels

import android.content.Context
import android.util.Log

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope

import com.galrerio.R
import com.galrerio.database.DAOProtocol
import com.galrerio.enums.EnumTypeMovement
import com.galrerio.enums.TaxOptionsEnum
import com.galrerio.extension.ZERO
import com.galrerio.extension.adMLSCalc
import com.galrerio.extension.adMLSDefaultScale
import com.galrerio.extension.divMLSSimple
import com.galrerio.extension.multiMLSCalc
import com.galrerio.extension.subMLSDefaultScale
import com.galrerio.extension.orFalse
import com.galrerio.extension.toBit
import com.galrerio.extension.orZero
import com.galrerio.extension.toFormatMoney
import com.galrerio.extension.toFormatPercent2
import com.galrerio.extension.toMoneyCurrency
import com.galrerio.extension.parseMoneyToDouble
import com.galrerio.extension.parsePercentToDouble
import com.galrerio.extension.set
import com.galrerio.model.CategoryValue
import com.galrerio.model.Client
import com.galrerio.model.ConfigStoreAux
import com.galrerio.model.Product
import com.galrerio.model.ProductStorage
import com.galrerio.model.ShSalesProduct
import com.galrerio.model.ShSalesProductCategory
import com.galrerio.model.Shsale
import com.galrerio.model.TypeProduct
import com.galrerio.model.report.ItemShSaleList
import com.galrerio.role.ParameterRole
import com.galrerio.role.PermissionsRole
import com.galrerio.role.ProductRole
import com.galrerio.role.SalesRole
import com.galrerio.ui.components.AppState
import com.galrerio.ui.screen.POSPrinterSelectDeviceScreenRoute
import com.galrerio.ui.screen.client.ClientEditRoute
import com.galrerio.ui.screen.popups.ProductPopupSchedulingScreenRoute
import com.galrerio.ui.screen.sales.SalesProductRoute
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.FormatterUtil
import com.galrerio.util.LoginUtil
import com.galrerio.util.PDFUtil
import com.galrerio.util.ParameterUtil
import com.galrerio.util.PrinterUtil
import com.galrerio.util.roundDefault

import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext

import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Date

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

const val SALES_SCREEN_TAG_2 = "SALES_SCREEN_TAG_2"

/**
 * Hilt supplies the constructor arguments. The application Context resolves string resources in
 * the few places that do not go through appState.stringFromResources.
 */
@HiltViewModel
class BudgetViewModel @Inject constructor(private val savedSate: SavedStateHandle,
                                          @ApplicationContext private val context: Context ) : BaseViewModel() {

    /**
     * Observable copy of client for the UI. setClient(client, showObs) and the client_result
     * handler keep the two in step, while setClient(v) and actionExcludeClient change only the
     * private field.
     */
    val selectedClient = mutableStateOf<Client?>(null)
    private var client: Client? = null
    /**
     * Holds the addition as typed. The committed number lives in addition, and setAddition writes
     * it back here formatted with toFormatMoney.
     */
    val txtAddition = mutableStateOf<TextFieldValue>(TextFieldValue(""))
    /**
     * Filled by validateToTransform with the budget converted into sale objects. It is null when
     * transformBudgetToSale refused the conversion.
     */
    var objeSale: ObjeSale? = null

    var config: ConfigStoreAux? = null
    val dayPicker = mutableStateOf<Date?>(Date())
    /**
     * Neither label is written directly. The custom setters of addActual and taxActual refresh
     * them on every assignment.
     */
    val lblAddFinal = mutableStateOf("")
    val lblTax = mutableStateOf("")
    val lblTotalProducts = mutableStateOf(Double.ZERO.toMoneyCurrency())
    val lblTotalFinal = mutableStateOf(Double.ZERO.toMoneyCurrency())
    /**
     * Stored in sale.showInReceipt through toBit when saving. For an unsaved budget,
     * setParameterSessionTextReceipt can switch it on from the store config, and
     * removeAndBlockOnlyShow forces it off.
     */
    val swShowReceipt = mutableStateOf(false)
    /**
     * Text the user edits for the two discount forms. setDiscountPercent and setDiscountValue
     * overwrite it with formatted numbers, and the parse extensions read it back when a pending
     * edit is committed.
     */
    val txtDiscountPercent = mutableStateOf(TextFieldValue(""))
    val txtDiscountValue = mutableStateOf(TextFieldValue(""))
    /**
     * Copied into sale.date when a new budget is built. setFields fills it from the stored budget
     * or with the current date.
     */
    val txtDate = mutableStateOf<Date?>(Date())
    /**
     * Read-only flags are switched together by setFieldsBlocked according to isSaleClosed.
     * txtNotesReadOnly is changed only by removeAndBlockOnlyShow.
     */
    val txtAdditionIsReadOnly = mutableStateOf(false)
    val txtDateReadOnly = mutableStateOf(false)
    val clienteReadOnly = mutableStateOf(false)
    val txtNotesReadOnly = mutableStateOf(false)
    val discountPercentReadOnly = mutableStateOf(false)
    val discountValueReadOnly = mutableStateOf(false)
    /**
     * btnAddProductIsHidden follows setFieldsBlocked and buttonsHidden. btnSaveIsHidden and
     * btnOptionsIsHidden are raised by configureToBarButtonDisable, and openSale shows the save
     * button again.
     */
    val btnAddProductIsHidden = mutableStateOf(false)
    val btnSaveIsHidden = mutableStateOf(false)
    val btnOptionsIsHidden = mutableStateOf(false)
    val viewMsgTopIsHidden = mutableStateOf(false)
    val linesAboutTaxIsHidden = mutableStateOf(false)
    /**
     * Dialog flags the screen observes. testExist raises the help message, and
     * needDeleteBecauseDeletedProductOrClient raises the deleted-client alert.
     */
    val openHelpMessageState = mutableStateOf(false)
    val openDeleteClientAlertState = mutableStateOf(false)
    val openDeletedProductAlertState = mutableStateOf(false)
    /**
     * Read by onStart. When it is true, the screen calls finish instead of consuming results from
     * other screens.
     */
    private var closeScreenWhenReturn: Boolean = false
    fun getCloseScreenWhenReturn(): Boolean {
        return closeScreenWhenReturn
    }
    fun setCloseScreenWhenReturn(v:Boolean) {
        closeScreenWhenReturn = v
    }
    /**
     * When true, saveInDatabase and setSalesProductInCategory skip every DataBaseUtil.save call,
     * and openSharedController accepts a budget without an id. generateOnlyReceiptAction,
     * generateSaveAndReceiptAction and the createAlert methods set it.
     */
    private var generateOnlyReceipt: Boolean = false
    fun getGenerateOnlyReceipt(): Boolean {
        return generateOnlyReceipt
    }
    fun setGenerateOnlyReceipt(v:Boolean) {
        generateOnlyReceipt = v
    }
    /**
     * Copied in onInit from the from_open_sale_before_opened_arg navigation argument when that
     * argument is present.
     */
    private var fromOpenSaleBeforeOpened: Boolean = false
    fun getFromOpenSaleBeforeOpened():Boolean {
        return fromOpenSaleBeforeOpened
    }
    fun setFromOpenSaleBeforeOpened(v:Boolean) {
        fromOpenSaleBeforeOpened = v
    }
    /**
     * Loaded from BudgetScreenProperties in onInit. When true, configureToBarButtonDisable hides
     * save and options, and onBackPress leaves without any prompt.
     */
    private var barButtonDisable:Boolean = false
    fun getBarButtonDisable() : Boolean {
        return barButtonDisable
    }
    fun setBarButtonDisable(v:Boolean) {
        barButtonDisable = v
    }
    /**
     * Written into sale.originalID when a new budget record is built. openSale sets it to the
     * first budget of the chain, and save clears it after a reopened budget has been assigned.
     */
    private var originalID:Int = 0
    fun getOriginalID(): Int {
        return originalID
    }
    fun setOriginalID(v:Int) {
        originalID = v
    }
    /**
     * Chooses the tax rule. calculateTax produces a non-zero tax only for T1, setHiddenTaxFields
     * shows the tax lines only for T1, and setTaxInProduct handles T1 and T2.
     */
    private var taxType: TaxOptionsEnum? = null
    fun getTaxType():TaxOptionsEnum? {
        return taxType
    }
    fun setTaxType(v:TaxOptionsEnum?) {
        taxType = v
    }
    private var taxPercent: Double? = null
    fun getTaxPercent():Double? {
        return taxPercent
    }
    fun setTaxPercent(v:Double?) {
        taxPercent = v
    }
    /**
     * Read from the sales_list_item_arg argument. A non-null value means the screen opens an
     * existing budget by its idSale.
     */
    private var saleItem: ItemShSaleList? = null
    fun getSaleItem(): ItemShSaleList? {
        return saleItem
    }
    fun setSaleItem(v:ItemShSaleList?) {
        saleItem = v
    }
    private var rowClick: Int? = null
    fun getRowClick(): Int? {
        return rowClick
    }
    fun setRowClick(v:Int?) {
        rowClick = v
    }
    /**
     * The budget being shown. It is null for a new budget until save creates one, and isSaleClosed
     * treats an id above zero as a stored, closed budget.
     */
    private var sale: Shsale? = null
    fun getSale(): Shsale? {
        return sale
    }
    fun setSale(v:Shsale?) {
        sale = v
    }
    private var showImageReceipt: Boolean = false
    fun getShowImageReceipt():Boolean {
        return showImageReceipt
    }
    fun setShowImageReceipt(v:Boolean) {
        showImageReceipt = v
    }
    private var beforeValuePayNow: Double = 0.0
    fun getBeforeValuePayNow(): Double {
        return beforeValuePayNow
    }
    fun setBeforeValuePayNow(v:Double) {
        beforeValuePayNow = v
    }
    private var paidValueWhenOpened: BigDecimal? = null
    fun getPaidValueWhenOpened(): BigDecimal? {
        return paidValueWhenOpened
    }
    fun setPaidValueWhenOpened(v:BigDecimal?) {
        paidValueWhenOpened = v
    }
    /**
     * When set from BudgetScreenProperties, onInit calls removeAndBlockOnlyShow so the notes are
     * read-only and the receipt switch is off.
     */
    private var needBlockToOnlyView: Boolean = false
    fun getNeedBlockToOnlyView():Boolean {
        return  needBlockToOnlyView
    }
    fun setNeedBlockToOnlyView(v:Boolean) {
        needBlockToOnlyView = v
    }
    /**
     * Set only through setClient(client, showObs). setFields passes false, so opening a stored
     * budget never asks for the client notes.
     */
    private var needShowNotesClient: Boolean = false
    fun getNeedShowNotesClient():Boolean {
        return  needShowNotesClient
    }
    fun setNeedShowNotesClient(v:Boolean) {
        needShowNotesClient = v
    }
    /**
     * Assigning also rewrites lblTax. calculateTax and setFields write it, and setAdditionFinal
     * reads it, so it must be current before addActual is derived.
     */
    var taxActual = BigDecimal(0.0)
        set(value) {
            field = value
            if (lblTax.value != null) {
                lblTax.value = FormatterUtil.formaterToMoneyWithSign(field.toDouble())
            }
        }
    /**
     * Derived from taxActual and the addition by setAdditionFinal. calculateFinalValue folds it
     * into the total, and save stores it in sale.addition, while the raw addition goes to
     * additionWithoutTax.
     */
    var addActual = BigDecimal(0.0)
        set(value) {
            field = value
            if (lblAddFinal.value != null) {
                lblAddFinal.value = FormatterUtil.formaterToMoneyWithSign(field.toDouble())
            }
        }
    /**
     * Mirrors the last result of isSaleClosed for the UI. openSale sets it back to false once the
     * budget is reopened.
     */
    private val isSaleCloseState = mutableStateOf(false)
    fun isSaleCloseState() = isSaleCloseState
    /**
     * Raised before the PDF is built off the main thread, and cleared on Dispatchers.Main just
     * before showPDF.
     */
    private val showLoadingState = mutableStateOf(false)
    fun getShowLoadingState() = showLoadingState
    /**
     * saveInDatabase sets it to true as soon as writing starts, including the receipt-only path
     * that writes nothing.
     */
    private var isCloseNowAndNoAction: Boolean = false
    fun isCloseNowAndNoAction() : Boolean{
        return isCloseNowAndNoAction
    }
    fun setCloseNowAndNoAction(v:Boolean) {
        isCloseNowAndNoAction = v
    }
    /**
     * openSalesFinishDialogState follows a normal save, openSalesGenerateReceiptDialogState
     * follows a receipt-only save, openAlertOnlyReceiptStateDialog comes from
     * createAlertShowReceiptOptionButton, and openAlertTypeOfSaveBudget comes from optionSave.
     */
    val openSalesFinishDialogState = mutableStateOf(false)
    val openAlertOnlyReceiptStateDialog = mutableStateOf(false)
    val openAlertTypeOfSaveBudget = mutableStateOf(false)
    val openSalesGenerateReceiptDialogState = mutableStateOf(false)
    /**
     * onStart clears this on its first call, so onInit runs once even though onStart runs again on
     * every return to the screen.
     */
    private var executeOnInit = true
    private var indexPaymentToChange : Int? = null
    fun getIndexPaymentToChange(): Int?  {
        return indexPaymentToChange
    }
    fun setIndexPaymentToChange(v:Int?) {
        indexPaymentToChange = v
    }
    fun getExecuteOnInit(): Boolean {
        return executeOnInit
    }
    fun setExecuteOnInit(v:Boolean) {
        executeOnInit = v
    }
    /**
     * Every failure path in save, saveInDatabase, the delete flow and a failed server test resets
     * this together with freeAllButtons, so the screen is usable again.
     */
    private var blockSaveButton = false
    fun getBlockSaveButton(): Boolean {
        return blockSaveButton
    }
    fun setBlockSaveButton(v:Boolean) {
        blockSaveButton = v
    }
    private var blockAlertInstallmentButtonClick = false
    fun getBlockAlertInstallmentButtonClick() :Boolean {
        return blockAlertInstallmentButtonClick
    }
    fun setBlockAlertInstallmentButtonClick(v:Boolean) {
        blockAlertInstallmentButtonClick = v
    }
    /**
     * True between textViewDidBeginEditing and the notes losing focus. actionOptions uses it to
     * write pending notes before the options open.
     */
    private var textViewInitiate = false;
    val txtNotes = mutableStateOf("")
    /**
     * Set by openSale. A reopened budget makes save clear originalID, makes setTaxInProduct keep
     * each line's stored percentage, and makes onBackPress show a warning instead of leaving.
     */
    private var isOpenSale = false
    fun isOpenSale(): Boolean {
        return isOpenSale
    }
    fun setOpenSale(v: Boolean) {
        isOpenSale = v
    }
    /**
     * True while a stored budget is shown. It stops calculateDiscountValue and calculateFinalValue
     * from recomputing, and save does nothing after validation while it holds.
     */
    private var isEditSale = false;
    fun isEditSale(): Boolean {
        return isEditSale
    }
    fun setEditSale(v: Boolean) {
        isEditSale = v
    }
    private var needSave = false;
    fun getNeedSave(): Boolean {
        return needSave
    }
    fun setNeedSave(v: Boolean) {
        needSave = v
    }
    fun getTextViewInitiate(): Boolean {
        return textViewInitiate
    }
    fun setTextViewInitiate(v: Boolean) {
        textViewInitiate = v
    }
    /**
     * A SnapshotStateList, so adding or removing lines recomposes the screen.
     * calculateTotalOfProducts asserts that each line's totalValue is non-null.
     */
    private var list = mutableStateListOf<ShSalesProduct>()
    fun getList() : SnapshotStateList<ShSalesProduct> {
        return list
    }
    fun setList(v: SnapshotStateList<ShSalesProduct>) {
        this.list = v
    }

    /**
     * Category rows are tied to a line only through salesProduct.product.id. Every lookup, removal
     * and rebinding in this class therefore matches by product id, not by line identity.
     */
    private var listCategory = mutableListOf<ShSalesProductCategory>()
    fun getListCategory():MutableList<ShSalesProductCategory> {
        return listCategory
    }
    fun setListCategory(v: MutableList<ShSalesProductCategory>) {
        this.listCategory = v
    }

    /**
     * The three pending flags are set by the init methods when editing begins and cleared by the
     * matching aux method on commit. save commits only the first pending one, checking percent,
     * then value, then addition.
     */
    private var isPendingAddition = false
    fun isPendingAddition(): Boolean {
        return isPendingAddition
    }
    fun setPendingAddition(v: Boolean) {
        isPendingAddition = v
    }

    private var isPendingPaid = false
    fun isPendingPaid(): Boolean {
        return isPendingPaid
    }
    fun setPendingPaid(v: Boolean) {
        isPendingPaid = v
    }

    private var dontUpdateFieldPaid = false
    fun getDontUpdateFieldPaid(): Boolean {
        return dontUpdateFieldPaid
    }
    fun setDontUpdateFieldPaid(v: Boolean) {
        dontUpdateFieldPaid = v
    }

    /**
     * Chooses which discount form stays fixed when the product total changes. True recomputes the
     * value from the percent; false recomputes the percent from the value.
     */
    private var isPercentDiscount = true
    fun isPercentDiscount(): Boolean {
        return isPercentDiscount
    }
    fun setPercentDiscount(v: Boolean) {
        isPercentDiscount = v
    }

    private var isPendingDiscountPrcent = false
    fun isPendingDiscountPrcent(): Boolean {
        return isPendingDiscountPrcent
    }
    fun setPendingDiscountPrcent(v: Boolean) {
        isPendingDiscountPrcent = v
    }

    private var isPendingDiscountValue = false
    fun isPendingDiscountValue(): Boolean {
        return isPendingDiscountValue
    }
    fun setPendingDiscountValue(v: Boolean) {
        isPendingDiscountValue = v
    }

    private var valueOfProducts: Double = 0.0
    fun getValueOfProducts() : Double {
        return valueOfProducts
    }
    /**
     * Discount is recomputed first so tax and total see it. calculateTax runs before
     * calculateFinalValue because the total reads addActual, which calculateTax refreshes.
     */
    fun setValueOfProducts(v:Double) {
        valueOfProducts = v
        if (isPercentDiscount) calculateDiscountValue()
        else calculateDiscountPercent()
        lblTotalProducts.value = FormatterUtil.formaterToMoneyWithSign(valueOfProducts)
        calculateTax()
        calculateFinalValue()
    }
    private var discountPercent : Double = 0.0
    fun getDiscountPercent() : Double {
        return discountPercent
    }
    /**
     * Changes only the percent and its text, never discountValue. It then refreshes tax and total.
     */
    fun setDiscountPercent(v:Double) {
        discountPercent = v
        txtDiscountPercent.value = v.toFormatPercent2()
        calculateTax()
        calculateFinalValue()
    }
    private var discountValue : Double = 0.0
    fun getDiscountValue() : Double {
        return discountValue
    }
    /**
     * The T1 tax in calculateTax spreads this.discountValue across lines, so tax is recomputed
     * before the total.
     */
    fun setDiscountValue(v:Double) {
        discountValue = v
        Log.d("FOCUS_CHANGE","Setter discountValue is -> " + discountValue)
        txtDiscountValue.value = discountValue.toFormatMoney()
        Log.d("FOCUS_CHANGE","txtDiscountValue.value after setter -> " + txtDiscountValue.value)
        calculateTax()
        calculateFinalValue()
    }
    private var addition : Double = 0.0
    fun getAddition() : Double {
        return addition
    }
    /**
     * Does not run calculateTax. setAdditionAux runs calculateTax(addition) first, so addActual
     * already reflects the new addition when calculateFinalValue reads it.
     */
    fun setAddition(v: Double) {
        addition = v
        txtAddition.value = v.toFormatMoney()
        calculateFinalValue()
    }
    private var valueTotal : Double = 0.0
    fun getValueTotal(): Double {
        return valueTotal
    }
    /**
     * Also runs calculateTax, which never reads valueTotal but re-asserts taxActual and addActual.
     * No loop arises, because calculateTax never calls calculateFinalValue.
     */
    fun setValueTotal(v: Double) {
        this.valueTotal = v
        lblTotalFinal.value = FormatterUtil.formaterToMoneyWithSign(valueTotal)
        calculateTax()
    }

    private var needBackDelete = false
    fun getNeedBackDelete(): Boolean {
        return needBackDelete
    }
    fun setNeedBackDelete(v: Boolean) {
        needBackDelete = v
    }

    /**
     * Appends the line and its category rows as given, then recomputes the product total and
     * everything that depends on it.
     */
    fun addProductToSale(item: ShSalesProduct, listCategoryAux: List<ShSalesProductCategory>) {
        list.add(item)
        listCategory.addAll(listCategoryAux)
        UpdateBeforeChangeListProduct()
    }
    fun editProductToSale(item: ShSalesProduct, listCategoryAux: List<ShSalesProductCategory>) {
        // Walks backward so removing an entry does not shift the indexes still to be visited. All
        // rows of the edited product go, whatever line they were bound to.
        for (i in listCategory.size - 1 downTo 0) {
            val category = listCategory[i]
            if (category.salesProduct?.product != null
                && category.salesProduct?.product?.id == item.product!!.id) {
                listCategory.removeAt(i)
            }
        }

        val list = mutableListOf<ShSalesProduct>()
        for (product in this.list) {
            if (product.product!!.id == item.product!!.id) {
                list.add(item)
            } else {
                list.add(product)
            }
        }

        // The rebuilt lines go back through the imported set extension on the state list, and the
        // new category rows follow.
        this.list.set(list)
        listCategory.addAll(listCategoryAux)
        UpdateBeforeChangeListProduct()
    }

    private fun UpdateBeforeChangeListProduct() {
        calculateTotalOfProducts()
    }

    /**
     * Folds each line's totalValue into total through adMLSDefaultScale, starting from zero, then
     * hands the result to setValueOfProducts so the whole recalculation chain runs.
     */
    private fun calculateTotalOfProducts() {
        var total = BigDecimal(0.0)
        for (product in list) {
            total = total.adMLSDefaultScale(BigDecimal(product.totalValue!!))
        }
        setValueOfProducts(total.toDouble())
    }

    /**
     * No sale gives false, an id of 0 (a reopened budget) gives false, and id 12 gives true. When
     * sale is non-null its id must be non-null. Each call also updates isSaleCloseState.
     */
    fun isSaleClosed(): Boolean {
        var value = false
        if (sale != null) {
            value = sale!!.id!! > 0
        }
        isSaleCloseState.value = value
        return value
    }
    private fun isClosedNowAndNoAction(): Boolean{
        return isCloseNowAndNoAction
    }

    /**
     * Clears only the private client. selectedClient keeps showing the old value until something
     * else sets it.
     */
    fun actionExcludeClient() {
        client = null
    }

    /**
     * Both branches switch the same set of flags in opposite directions. A closed budget locks
     * editing and shows the top message; an open one does the reverse.
     */
    private fun setFieldsBlocked() {
        val v = isSaleClosed()
        if (v) {
            txtAdditionIsReadOnly.value = true
            txtDateReadOnly.value = true
            viewMsgTopIsHidden.value = false
            btnAddProductIsHidden.value = true
            clienteReadOnly.value = true
            discountPercentReadOnly.value = true
            discountValueReadOnly.value = true
        }
        else {
            viewMsgTopIsHidden.value = true
            txtAdditionIsReadOnly.value = false
            btnAddProductIsHidden.value = false
            txtDateReadOnly.value = false
            clienteReadOnly.value = false
            discountPercentReadOnly.value = false
            discountValueReadOnly.value = false
        }
    }

    /**
     * Returns true when the caller may go on to pick a client. It returns false when the server
     * check fails or the budget is already stored, showing a message in the latter case.
     */
    fun actionAddClient(appState: AppState): Boolean {
        if (!isPossibleProceedActionWithServer(false)) return false

        if (isSaleClosed()) {
            val title = appState.stringFromResources(R.string.budget_closed)
            val msg = appState.stringFromResources(R.string.changes_are_not_allowed_after_the_budget_is_finalized)
            setMsgValidate(msg, title)
            return false
        }
        return true
    }

    /**
     * For an editable budget, opens the product popup with the products already in the budget, the
     * category rows whose product id is 0, the budget's taxPercent (0.0 if none), and the full
     * listCategory.
     */
    fun actionAddProduct(appState: AppState) {
        if (!isPossibleProceedActionWithServer(false)) return

        if (isSaleClosed()) {
            val title = appState.stringFromResources(R.string.budget_closed)
            val msg = appState.stringFromResources(R.string.your_budget_has_already_been_finalized)
            setMsgValidate(msg, title)
        }
        else {
            val listProducts = list.map { it.product }
            val params = ShSalesProductParameters(null, getCategoryFromProduct(0), isSaleClosed(),
                sale?.taxPercent ?: 0.0, isOpenSale, null, list,
                typeOfScreen = TypeOfProductScreen.BUDGET)
            ProductPopupSchedulingScreenRoute.navigate(appState, listProducts, params, listCategory)
        }
    }

    /**
     * Reads the discount value text, not the discountValue field, and rounds it with roundDefault.
     * An unparsable text counts as 0.0, so there is no discount.
     */
    private fun existDiscount(): Boolean {
        val value = BigDecimal(txtDiscountValue.parseMoneyToDouble() ?: 0.0).roundDefault()
        return value > BigDecimal(0.0)
    }

    /**
     * Blank text or a percent that is not positive returns false. Otherwise both sides pass
     * through adMLSDefaultScale with zero before comparing; for example, a maximum of 20 and an
     * entered 25 gives true.
     */
    private fun exceedDiscountMax(discountMax: Int) : Boolean {
        if (txtDiscountPercent.value.text.trim() == "") return false

        val saleEntryDiscount = BigDecimal(txtDiscountPercent.parsePercentToDouble() ?: 0.0)
        if (saleEntryDiscount > BigDecimal(0.0)) {
            if (saleEntryDiscount.adMLSDefaultScale(BigDecimal(0.0)) > BigDecimal(discountMax).adMLSDefaultScale(BigDecimal(0.0))) {
                return true
            }
        }

        return false
    }

    /**
     * For a stored budget, checks only that it still exists. For a new one, checks that the
     * client, every product, and every category value and its category are still as they were when
     * picked, stopping at the first problem with a message.
     */
    private fun isValidateOthersUsersNewSale(appState: AppState): Boolean {
        if (isEditSale) {
            if (sale != null) {
                if (Shsale.findByID(sale!!.id!!) != null) {
                    return true
                }
            }
            val msg = appState.stringFromResources(R.string.the_budget_was_opened_or_deleted_by_another_user_a_few_moments_ago)
            setMsgValidate(msg)
            return false
        }
        else {
            if (client != null) {
                if (Client.findByID(client!!.id) == null) {
                    val msg = context.getString(R.string.client_was_deleted_by_another_user_a_few_moments_ago)
                    setMsgValidate(msg)
                    return false
                }
            }
            for (itemSale in list) {
                val p = Product.find(itemSale.product!!.id)
                if (p == null) {
                    setMsgValidate(appState.stringFromResources(R.string.a_product_included_in_its_record_was_deleted_by_another_user_moments_ago))
                    return false
                }
                else {
                    for (itemCategory in listCategory) {
                        if (itemCategory.salesProduct?.product != null &&
                            itemCategory.salesProduct?.product?.id == itemSale.product!!.id) {
                            val cv = CategoryValue.findByID(itemCategory.categoryValue?.id ?: 0)
                            if (cv == null) {
                                setMsgValidate(appState.stringFromResources(R.string.the_product) +
                                        " " + (p.code ?: "") + appState.stringFromResources(R.string.had_its_category_excluded))
                                return false
                            }
                            // The category value must still belong to the product's current
                            // category. Here p and cv are asserted non-null, and p.category and
                            // cv.category must be set.
                            if (p!!.category!!.id != cv!!.category!!.id) {
                                setMsgValidate(appState.stringFromResources(R.string.the_product) +
                                        " " + (p.code ?: "") + appState.stringFromResources(R.string.had_its_category_changed))
                                return false
                            }
                        }
                    }
                }
            }
        }

        return true
    }

    /**
     * The budget must still exist in storage. A missing sale and a deleted record both lead to the
     * same message and false.
     */
    private fun isValidateOthersUsersOpenSale(appState: AppState): Boolean {
        if (sale != null) {
            if (Shsale.findByID(sale!!.id!!) != null) {
                return true
            }
        }
        val msg = appState.stringFromResources(R.string.the_register_was_opened_or_deleted_by_another_user_a_few_moments_ago)
        setMsgValidate(msg)
        return false
    }

    /**
     * Looks only at the client of a loaded budget. A positive client id that no longer resolves
     * raises openDeleteClientAlertState, and the result is true.
     */
    private fun needDeleteBecauseDeletedProductOrClient(): Boolean {
        if (sale != null) {
            if (sale!!.client!!.id > 0) {
                if (Client.findByID(sale!!.client!!.id) == null) {
                    openDeleteClientAlertState.value = true
                    return true
                }
            }
        }
        return false
    }

    /**
     * Confirming the deleted-client alert goes down the same path as a normal delete.
     */
    fun actionNeedDeleteBecauseDeletedProductOrClient(appState: AppState) {
        openAlertStock(appState)
    }

    /** Action Save
     * */
    fun optionSave(appState: AppState) {
        // Only raises the save-type dialog. The actual save starts from generateOnlyReceiptAction
        // or generateSaveAndReceiptAction.
        openAlertTypeOfSaveBudget.value = true
    }

    fun generateOnlyReceiptAction(appState: AppState) {
        generateOnlyReceipt = true
        save(appState)
    }

    fun generateSaveAndReceiptAction(appState: AppState) {
        generateOnlyReceipt = false
        save(appState)
    }

    /**
     * A budget with a non-zero id is deleted from storage after the server check. A budget that
     * was never stored simply closes the screen.
     */
    fun openAlertStock(appState: AppState) {
        if (sale != null && sale!!.id != 0) {
            testConnectionDeleteNoReturnStock(appState)
        }
        else appState.closeScreen()
    }

    /**
     * Buttons stay blocked until the delete ends the screen or a failure frees them. The
     * connection test runs first only when isNeedTestServerConnect asks for it.
     */
    fun testConnectionDeleteNoReturnStock(appState: AppState) {
        if (!isPossibleProceedActionWithServer(true, true)) return

        Log.d("LogClick","Executou o deleteNo ReturnStock ")
        blockAllButtons()
        if (isNeedTestServerConnect()) {
            callRestTestServer(acFailure = {
                blockSaveButton = false
                freeAllButtons()
            }) {
                deleteNoReturnStock(appState)
            }
        } else {
            deleteNoReturnStock(appState)
        }
    }

    fun backBecauseDeleted(appState: AppState) {
        appState.backPress()
    }

    /**
     * Commits a typed discount value. The value becomes the fixed form, and the percent text is
     * derived from it.
     */
    private fun auxchangeDiscountValue() {
        isPercentDiscount = false
        setDiscountValue(txtDiscountValue.parseMoneyToDouble() ?: 0.0)
        calculateDiscountPercent()
        isPendingDiscountValue = false
    }

    /**
     * Commits any pending field edit first, so the checks below see the latest typed numbers. Each
     * failed check frees the buttons and returns.
     */
    private fun save(appState: AppState) {
        if (isPendingDiscountPrcent) {
            auxChangePercentDiscount()
        }
        else if (isPendingDiscountValue) {
            auxchangeDiscountValue()
        }
        else if (isPendingAddition) {
            auxChangeAddition()
        }

        // The typed percent must not exceed 99.99: 99.99 passes and 100 fails. Unparsable text
        // counts as 0.0.
        if ((txtDiscountPercent.parsePercentToDouble() ?: 0.0) > 99.99) {
            setMsgValidate(appState.stringFromResources(R.string.maximum_discount_is_99_99))
            freeAllButtons()
            blockSaveButton = false
            return
        }

        // Rejects a budget whose valueTotal, after subMLSDefaultScale with the addition, comes out
        // below 0.01.
        if (BigDecimal(valueTotal).subMLSDefaultScale(BigDecimal(addition)).toDouble() < 0.01) {
            setMsgValidate(appState.stringFromResources(R.string.something_is_wrong_with_your_budget))
            freeAllButtons()
            blockSaveButton = false
            return
        }

        if (!isValidateOthersUsersNewSale(appState)) {
            freeAllButtons()
            blockSaveButton = false
            return
        }

        // Building and writing a record happens only for a budget that is not being edited. A new
        // Shsale is filled from the current screen state.
        if (!isEditSale) {
            sale = Shsale()
            if (client != null) sale!!.client = client!!

            sale!!.date = txtDate.value
            sale!!.discountValue = discountValue
            sale!!.onlyBudget = 1
            sale!!.discountPercent = txtDiscountPercent.parsePercentToDouble()
            sale!!.showInReceipt = swShowReceipt.value.toBit()
            sale!!.originalID = originalID
            sale!!.taxType = taxType
            sale!!.taxPercent = taxPercent
            sale!!.additionWithoutTax = addition
            sale!!.addition = addActual!!.toDouble()
            sale!!.total = valueTotal
            sale!!.notes = txtNotes.value
            sale!!.onlyBudget = 1

            // Records the logged-in user's sequence, or 0 when nobody is logged in.
            if (LoginUtil.isLogged()) sale!!.idSeqUser = LoginUtil.getSeqUser().toInt()
            else sale!!.idSeqUser = 0

            if (existDiscount()) {
                // The elvis binds tighter than ==, so a missing permission store counts as 1 and
                // discounts are allowed. Only an explicit 0 blocks a budget that has a discount.
                if (PermissionsRole.getPermissionStore()?.allowDiscountSale ?: 1 == 0) {

                    setMsgValidate(context.getString(R.string.your_user_is_not_allowed_to_give_discounts))
                    blockSaveButton = false
                    freeAllButtons()
                    return
                }
            }

            if (exceedDiscountMax(PermissionsRole.getPermissionStore()?.maxPercentDiscountSale ?: 100)) {

                // A maximum of 100, or a missing store, never blocks here. The 99.99 check above
                // still applies in that case.
                if (PermissionsRole.getPermissionStore()?.maxPercentDiscountSale ?: 100 != 100) {
                    setMsgValidate(PermissionsRole.showAlertMsgMaximumDiscount(PermissionsRole.getPermissionStore()?.maxPercentDiscountSale ?: 100))
                    blockSaveButton = false
                    freeAllButtons()
                    return
                }
            }

            if (validateSave()) {
                if (isOpenSale) {
                    // sale.originalID was already copied above, so clearing the field now keeps
                    // the link on the record and resets the view model.
                    originalID = 0
                }
                saveInDatabase()
            } else {
                blockSaveButton = false
                freeAllButtons()
            }
        }
    }

    /**
     * Blocks buttons, tests the server if needed, then calls optionSave on an IO coroutine. A
     * failed test unblocks everything.
     */
    fun savingTestingServer(appState: AppState) {
        if (!isPossibleProceedActionWithServer(true, true)) return
        Log.d("LogClick","Executou o salvar ")
        blockAllButtons()
        if (isNeedTestServerConnect()) {
            callRestTestServer(acFailure = {
                blockSaveButton = false
                freeAllButtons()
            }) {
                viewModelScope.launch(Dispatchers.IO) {
                    optionSave(appState)
                }
            }
        }
        else {
            viewModelScope.launch(Dispatchers.IO) {
                optionSave(appState)
            }
        }
    }

    private fun calculateTax() {
        calculateTax(addition)
    }
    /**
     * For T1 only, sums a tax per line on the line total after its part of the budget discount.
     * The budget discount share is taken only when both discountValue and valueOfProducts are
     * positive. Other tax types leave taxValue at zero.
     */
    private fun calculateTax(addition: Double) {
        var taxValue = BigDecimal(0.0)

        if (taxType == TaxOptionsEnum.T1) {
            for (product in list) {
                var discountValue = BigDecimal(0.0)
                val discountValuePercent = BigDecimal(this.discountValue)
                if (discountValuePercent.toDouble() > 0) {
                    if (valueOfProducts > 0) {
                        discountValue = BigDecimal(BigDecimal(product.totalValue ?: 0.0)
                            .divMLSSimple(BigDecimal(valueOfProducts),6, RoundingMode.HALF_EVEN)
                            .multiMLSCalc(
                                discountValuePercent,
                                6,
                                RoundingMode.HALF_EVEN
                            ).toDouble())
                    }
                }
                val valueProdutoToTax: BigDecimal
                // A line without a stored tax (below 0.0001) uses its own taxPercent when present,
                // or else asks ProductRole for the product's tax. A line with a stored tax always
                // uses its taxPercent, with null counting as 0.0.
                if ((product.taxValue ?: 0.0) < 0.0001) {
                    valueProdutoToTax = BigDecimal(product.totalValue ?: 0.0).subMLSDefaultScale(discountValue)
                    if (product.taxPercent != null) {
                        taxValue = taxValue.adMLSDefaultScale(
                            ProductRole.calcTax(TaxOptionsEnum.T1,
                                valueProdutoToTax, BigDecimal(product.taxPercent ?: 0.0))
                        )
                    }
                    else {
                        taxValue = taxValue.adMLSDefaultScale(
                            ProductRole.valueOfTaxFromProductT1ToNewSale(product.product,
                                valueProdutoToTax).tax ?: BigDecimal(0.0)
                        )
                    }
                }
                else {
                    valueProdutoToTax = BigDecimal(product.totalValue ?: 0.0).subMLSDefaultScale(discountValue)
                    taxValue = taxValue.adMLSDefaultScale(
                        ProductRole.calcTax(TaxOptionsEnum.T1,
                            valueProdutoToTax, BigDecimal(product.taxPercent ?: 0.0))
                    )
                }
            }

            // When FormatterUtil says money has no decimal places, a positive tax is brought to
            // scale 0 with HALF_EVEN.
            if (taxValue > BigDecimal(0.0) && FormatterUtil.isNotExistDecimalPlacesMoney()) {
                taxValue = taxValue.adMLSCalc(BigDecimal(0.0),0, RoundingMode.HALF_EVEN)
            }
        }

        // The order matters: taxActual must be set first, because setAdditionFinal derives
        // addActual from it.
        taxActual = taxValue
        setAdditionFinal(addition)
    }

    /**
     * Repeats validateSave against the built sale. In receipt-only mode it skips every write but
     * still binds lines and categories to the sale for the receipt.
     */
    private fun saveInDatabase() {

        if (validateSave()) {

            if (!generateOnlyReceipt) {
                DataBaseUtil.save(sale!! as DAOProtocol)
            }
            // Set before the line loop, so it is already true even if a later write stops the
            // loop.
            isCloseNowAndNoAction = true

            for (product in list) {
                product.sale = sale!!

                // sale.discountValue must be non-null. A positive discount is spread per line from
                // totalValue and valueOfProducts using divMLSSimple and multiMLSCalc at scale 6,
                // HALF_EVEN, then roundDefault; otherwise the line's share is 0.0.
                if (sale!!.discountValue!! > 0.0) {
                    product.proratedDiscount = (BigDecimal(product.totalValue!!)
                        .divMLSSimple(BigDecimal(valueOfProducts), 6, RoundingMode.HALF_EVEN)
                        .multiMLSCalc(BigDecimal(sale!!.discountValue!!), 6, RoundingMode.HALF_EVEN)).roundDefault().toDouble()
                }
                else {
                    product.proratedDiscount = 0.0
                }

                // The line tax is computed on totalValue after subMLSDefaultScale with its
                // proratedDiscount.
                setTaxInProduct(product, BigDecimal(product.totalValue ?: 0.0).subMLSDefaultScale(BigDecimal(product.proratedDiscount ?: 0.0)));

                if (!generateOnlyReceipt) {
                    DataBaseUtil.save(product as DAOProtocol)
                }

                // Runs after the line is saved, so its category rows point at the stored line
                // object.
                setSalesProductInCategory(product.product!!, product)
            }

            if (!generateOnlyReceipt) {
                createAlertShowReceiptOptionAfterSave()
            }
            else {
                createAlertShowReceiptOnly()
            }
        }
        else {
            blockSaveButton = false
            blockAlertInstallmentButtonClick = false
            freeAllButtons()
        }

    }

    /**
     * A reopened budget keeps each line's stored percent and recomputes the tax only when that
     * percent exceeds 0.0000001. A new budget takes both percent and tax from ProductRole for the
     * product. Tax types other than T1 and T2 leave the line untouched.
     */
    private fun setTaxInProduct(item: ShSalesProduct, valueProdutoToTax:BigDecimal) {
        if (taxType == TaxOptionsEnum.T1) {
            if (isOpenSale) {
                if (item.taxPercent != null && item.taxPercent ?: 0.0 > 0.0000001) {
                    item.taxValue = ProductRole.calcTax(TaxOptionsEnum.T1,
                        valueProdutoToTax,
                        BigDecimal(item.taxPercent ?: 0.0)).toDouble()
                }
            }
            else {
                val (percent, tax) = ProductRole.valueOfTaxFromProductT1ToNewSale(item.product, valueProdutoToTax)
                item.taxPercent = percent?.toDouble()
                item.taxValue = tax?.toDouble()
            }
        }
        if (taxType == TaxOptionsEnum.T2) {
            if (isOpenSale) {
                if (item.taxPercent != null && item.taxPercent ?: 0.0 > 0.0000001) {
                    item.taxValue = ProductRole.calcTax(TaxOptionsEnum.T2,
                        valueProdutoToTax.toDouble(),
                        item.taxPercent ?: 0.0).toDouble()
                }
            }
            else {
                val valueOfTax = ProductRole.valueOfTaxFromProductT2ToNewSale(item.product, valueProdutoToTax)
                item.taxPercent = valueOfTax.percent?.toDouble()
                item.taxValue = valueOfTax.tax?.toDouble()
            }
        }
    }

    /**
     * Leaves the screen without saving.
     */
    fun close(appState: AppState) {
        appState.backPress()
    }

    /**
     * A budget without a positive id may only produce a receipt in receipt-only mode. Otherwise a
     * message is shown and nothing is generated.
     */
    private fun openSharedController(appState: AppState, showImageReceipt: Boolean) {
        val hasId = sale != null && sale!!.id!! > 0
        if (!hasId) {
            if (!generateOnlyReceipt) {
                setMsgValidate(appState.stringFromResources(R.string.the_receipt_can_only_be_generated_after_closing))
                return
            }
        }
        showLoadingState.value = true
        // The PDF is built on Dispatchers.IO, and redirectToShared switches back to Main for the
        // UI.
        viewModelScope.launch (Dispatchers.IO) {
            redirectToShared(appState, showImageReceipt)
        }
    }
    private fun redirectToShared(appState: AppState, showImageReceipt: Boolean) {
        this.showImageReceipt = showImageReceipt
        val resPDFUtil = PDFUtil.generateHtmlAppointmentReceipt(sale!!, list, listCategory, showImageReceipt, true)
        var namePdf = appState.stringFromResources(R.string.budget)
        // The file name is the budget label, plus the client name when it is not blank, with / and
        // \ removed so the name cannot form a path. For example, a client named A/B gives "<label>
        // - AB.pdf".
        if ((if (sale?.client?.name == null) "" else sale!!.client?.name ?: "").trim().length > 0) {
            namePdf = "$namePdf - ${(sale?.client?.name ?: "").replace("/", "").replace("\\", "")}"
        }
        namePdf += ".pdf"
        // The loading state and showPDF are handled on the main dispatcher. resPDFUtil.first must
        // be non-null.
        viewModelScope.launch(Dispatchers.Main) {
            showLoadingState.value = false
            showPDF(appState, namePdf,context, resPDFUtil.first!!)
        }
    }

    /**
     * Printing requires a budget whose id is above zero; otherwise a message is shown.
     */
    fun openPrinterController(appState: AppState) {
        val hasId = sale != null && sale!!.id!! > 0
        if (hasId) {
            redirectToPrinter(appState)
        } else {
            setMsgValidate(appState.stringFromResources(R.string.receipt_can_only_be_generated_after_completion))
        }
    }
    /**
     * The printer output is built from the saved budget and its lines, so it needs a saved budget.
     */
    private fun redirectToPrinter(appState: AppState) {
        if (sale != null) {
            // A null result from toTicketSale ends the method without printing or navigating.
            val (ticketSale, ticketItems) = sale!!.toTicketSale(list) ?: return
            // The 57mm ticket lines go to the device-selection screen as the TICKET_LIST_ARG
            // object.
            val resultList = PrinterUtil().printerSale57mm(sale!!.id!!, ticketSale, ticketItems, R.string.budget)
            appState.sendComplexObject("TICKET_LIST_ARG", resultList)
            appState.navigate(POSPrinterSelectDeviceScreenRoute.route)
        }
    }

    /**
     * Rebinds every category row of the product to the given line and saves each row unless in
     * receipt-only mode. Each row must have a product id, and the ids are asserted non-null.
     */
    fun setSalesProductInCategory(product: Product, salesProduct: ShSalesProduct) {
        for (category in listCategory) {
            if (category?.salesProduct?.product != null) {
                if (category?.salesProduct?.product?.id!! == product!!.id) {
                    category!!.salesProduct = salesProduct
                    if (!generateOnlyReceipt) {
                        DataBaseUtil.save(category as DAOProtocol)
                    }
                }
            }
        }
    }

    /**
     * Reopening follows the same server-check guard as saving and deleting.
     */
    private fun testToOpenSale(appState: AppState) {
        if (!isPossibleProceedActionWithServer(true, true)) return

        if (isNeedTestServerConnect()) {
            callRestTestServer { openSale(appState) }
        }
        else {
            openSale(appState)
        }
    }

    /**
     * Only for a budget that is not stored: enableObsShowBudget equal to 1 turns the receipt
     * switch on, and a non-null textObsBudget replaces the notes.
     */
    fun setParameterSessionTextReceipt() {
        if (!isSaleClosed()) {
            val conf = ConfigStoreAux.getConfigForScheduled()
            if (conf.enableObsShowBudget != null && conf.enableObsShowBudget ?: 0 == 1) {
                swShowReceipt.value = true
            }
            if (conf.textObsBudget != null) {
                txtNotes.value = conf.textObsBudget ?: ""
            }
        }
    }

    /**
     * Only a stored budget that still exists, and whose products are not flagged deleted, can be
     * reopened.
     */
    private fun openSale(appState: AppState) {
        if (!isSaleClosed()) {
            setMsgValidate(appState.stringFromResources(R.string.you_can_only_open_budget_that_are_saved))
            return
        }

        if (!isValidateOthersUsersOpenSale(appState)) {
            return
        }
        if (!validateOpenSale(appState)) {
            return
        }

        Log.d("LogClick","Executou o open sale ")
        if (isEditSale) {
            // The chain root is kept. A budget with originalID 0 and id 42 gives 42, while one
            // with originalID 17 gives 17.
            originalID = if (sale!!.originalID ?: 0 == 0) sale!!.id!! else sale!!.originalID!!
            // Deletes the stored budget, lines and categories without closing the screen. The
            // in-memory copies remain and become the new draft.
            deleteSaleFull(sale!!.id!!, true, false, EnumTypeMovement.OPEN_SALE, appState)
            // Zeroing the id makes isSaleClosed false, so setFieldsBlocked below unlocks the
            // fields. Clearing isEditSale lets save build a new record.
            sale!!.id = 0

            isOpenSale = true
            isEditSale = false
            saleItem = null
            setFieldsBlocked()
            // Category and line ids are zeroed so the in-memory objects no longer carry the ids of
            // the deleted rows.
            for (category in listCategory) {
                category.id = 0
            }
            for (product in list) {
                product.id = 0
            }
        }
        // Whether or not rows were deleted, the user is reminded to save, and the save button and
        // closed state are reset.
        setMsgHelp(appState.stringFromResources(R.string.don_t_forget_to_save_after_making_the_desired_change))
        isSaleCloseState.value = false
        btnSaveIsHidden.value = false
    }

    /**
     * The budget with idSale must exist, because the lookup is asserted non-null. Category rows of
     * each line go first, then the line, and the budget last.
     */
    fun deleteSaleFull(idSale: Int, returnStock: Boolean, close: Boolean, type: EnumTypeMovement?, appState: AppState) {
        val sale = Shsale.findByID(idSale)!!

        for (product in ShSalesProduct.findBySale(idSale)) {
            for (category in ShSalesProductCategory.findByProductSale(product.id!!)) {
                DataBaseUtil.delete(category as DAOProtocol)
            }
            DataBaseUtil.delete(product as DAOProtocol)
        }

        DataBaseUtil.delete(sale as DAOProtocol)

        // Only when close is true does the screen go back after deleting.
        if (close) {
            appState.backPress()
        }
    }

    /**
     * Rejects reopening when a product is marked deleted. A product that cannot be found at all
     * gives null, which counts as false, so it passes.
     */
    private fun validateOpenSale(appState: AppState): Boolean {
        for (itemSale in list) {
            val product = Product.find(itemSale.product!!.id)
            if (product?.isDeleted() ?: false) {
                setMsgValidate(appState.stringFromResources(R.string.this_register_cannot_be_reopened_because_the) +
                        " " + (product?.description ?: context.getString(R.string.product)) + " " + context.getString(R.string.has_been_deleted))
                return false
            }
        }

        return true
    }

    /**
     * Builds a fresh ObjeSale for navigation after validation passes. It does not reuse the
     * objeSale field.
     */
    private fun validateToTransformAction(appState: AppState) {
        if (validateToTransform(appState)) {
            val transformedSale = transformBudgetToSale(appState, sale!!, list, listCategory)
            SalesProductRoute.navigate(appState, null, false, false, objeSale = transformedSale)
        }
    }

    /**
     * Requires a stored budget and a successful conversion. Then, for each line's category rows,
     * checks that the category value still belongs to the product's category and, unless the store
     * allows sales with no stock, that stock covers the amount.
     */
    fun validateToTransform(appState: AppState): Boolean {
        if (!isSaleClosed()) {
            setMsgValidate(appState.stringFromResources(R.string.you_can_only_generate_the_sale_if_the_budget_has_been_completed))
            return false
        }
        objeSale = transformBudgetToSale(appState, sale!!, list, listCategory)
        if (objeSale == null) {
            return false
        }
        for (itemSale in list) {
            val product = Product.find(itemSale.product!!.id)
            for (itemCategory in listCategory) {
                if (itemCategory.salesProduct?.product != null &&
                    itemCategory.salesProduct?.product?.id == itemSale.product!!.id) {
                    val cv = CategoryValue.findByID(itemCategory.categoryValue?.id ?: 0)
                    if (cv != null) {
                        if (product?.category?.id != cv?.category?.id) {
                            setMsgValidate(appState.stringFromResources(R.string.the_product) +
                                    " " + (product!!.code ?: "") + appState.stringFromResources(R.string.had_its_category_changed))
                            return false
                        }
                    }

                    // The elvis binds tighter than ==, so a missing store or an
                    // allowSalesWithNoStock of 0 enables the stock check.
                    if (ParameterUtil.Session.store?.allowSalesWithNoStock ?: 0 == 0) {
                        val productStorage = ProductStorage.findByProductCategory(itemSale.product!!.id, itemCategory.categoryValue?.id ?: 0)
                        // A missing stock record counts as 0. For example, stock 2 against an
                        // amount of 3 fails unless the product's type has a non-zero
                        // noRemoveStock.
                        if (productStorage?.amount ?: 0 < itemCategory.amount ?: 0) {
                            if ((Product.find(itemSale.product!!.id)?.type?.id ?: 0)?.let {
                                    TypeProduct.findByID(it)
                                }?.noRemoveStock ?: 0 == 0) {

                                setMsgValidate(appState.stringFromResources(R.string.the_product) +
                                        " " + (product!!.code ?: "") + " " + appState.stringFromResources(R.string.does_not_have_sufficient_stock_to_be_recorded_in_a_sale))
                                return false
                            }
                        }
                    }
                }
            }
        }

        return true
    }

    /** Actions
     * */
    fun action1(appState: AppState) {
        // Reopens a stored budget, with the server test first when required.
        testToOpenSale(appState)
    }

    fun actionOptionsDelete(appState: AppState) {
        // After a yes/no confirmation, the delete follows openAlertStock.
        val title = context.getString(R.string.delete)!!
        val msg = appState.stringFromResources(R.string.do_you_really_want_to_delete_this_register)
        setMsgAlertYesNo(msg, title, onConfirm = { openAlertStock(appState) })
    }

    fun optGenerateSale(appState: AppState) {
        // Conversion to a sale starts only after the help message is confirmed.
        setMsgHelp(appState.stringFromResources(R.string.the_sales_screen_will_be_filled_with_the_budget_information),
            onConfirm = { validateToTransformAction(appState)})
    }

    /** Others
     * */
    fun actionOptions():Boolean {
        // Before the options open, notes still being edited are written for a stored budget. It
        // returns false when the server check blocks the action.
        if (isPossibleProceedActionWithServer(false)) {
            if (textViewInitiate) {
                executeUpdateNotes()
                textViewInitiate = false
            }
            return true
        }
        return  false
    }

    /**
     * Deletes the budget and goes back, but only if the record still exists. Otherwise the buttons
     * are freed.
     */
    fun deleteNoReturnStock(appState: AppState) {
        if (!isValidateOthersUsersOpenSale(appState)) {
            blockSaveButton = false
            freeAllButtons()
            return
        }
        deleteSaleFull(sale!!.id!!, false, true, null, appState)
    }

    fun getClient(): Client? {
        return client
    }
    /**
     * Changes only the private field. The client_result handler copies the value into
     * selectedClient right after.
     */
    fun setClient(v:Client?) {
        client = v
    }
    /**
     * A list item that points at a budget no longer stored shows the help message, so setFields is
     * skipped.
     */
    private fun testExist(): Boolean {
        if (saleItem != null) {
            if (Shsale.findByID(saleItem!!.idSale ?: 0) == null) {
                openHelpMessageState.value = true
                return false
            }
        }
        return true
    }

    fun back(appState: AppState) {
        appState.backPress()
    }

    /**
     * Runs once through onStart. It loads or initializes fields, reads navigation options, applies
     * locks and hidden buttons, then recalculates tax and applies the config defaults.
     */
    fun onInit(appState: AppState) {
        saleItem = appState.receiveComplexObject("sales_list_item_arg") as ItemShSaleList?

        if (testExist()) setFields()

        val fromOpenSaleBeforeOpened = appState.receiveComplexObject("from_open_sale_before_opened_arg") as Boolean?
        if (fromOpenSaleBeforeOpened != null) {
            this.fromOpenSaleBeforeOpened = fromOpenSaleBeforeOpened
        }

        (appState.receiveComplexObject("bar_button_disable_arg") as BudgetScreenProperties?)?.let {
            // A missing barButtonDisable or needBlockToOnlyView in the properties counts as false
            // through orFalse.
            barButtonDisable = it.barButtonDisable.orFalse()
            needBlockToOnlyView = it.needBlockToOnlyView.orFalse()
        }

        setFieldsBlocked()
        configureToBarButtonDisable()
        // The result is ignored here. The method is called for its side effect of raising the
        // deleted-client alert.
        needDeleteBecauseDeletedProductOrClient()

        if (needBlockToOnlyView) {
            removeAndBlockOnlyShow()
        }

        /** Start - Hidden buttons */
        buttonsHidden()
        /** End - Hidden buttons */

        calculateTax()
        setHiddenTaxFields()
        // Runs last, so for an unsaved budget the configured notes and receipt switch overwrite
        // the initial values.
        setParameterSessionTextReceipt()
    }

    private fun configureToBarButtonDisable() {
        if (barButtonDisable) {
            btnSaveIsHidden.value = true
            btnOptionsIsHidden.value = true
        }
    }

    /**
     * Edit path: isEditSale is set first so the discount and addition setters below do not
     * recompute the discount value or the total from partial state. New path: labels are zeroed
     * and tax settings come from the store when tax automation is on.
     */
    fun setFields() {
        if (saleItem != null) {
            isEditSale = true
            sale = Shsale.findByID(saleItem?.idSale!!)

            val idClient = sale?.client?.id ?: 0
            if (idClient > 0) {
                // The client is refreshed from storage only when the stored id is positive and
                // still found. Notes are not shown for it.
                val c = Client.findByID((sale?.client ?: Client()).id)
                if (c != null) {
                    sale?.client = c
                    setClient(sale?.client, false)
                }
            }

            setDiscountPercent(sale?.discountPercent ?: 0.0)
            txtDate.value = sale?.date
            setDiscountValue(sale?.discountValue ?: 0.0)
            taxPercent = sale?.taxPercent
            taxType = sale?.taxType ?: null
            setAddition(sale?.additionWithoutTax ?: 0.0)
            // setDiscountPercent and setDiscountValue above already ran calculateTax, so the
            // stored addition is put back here. The later calls below derive it again.
            addActual = BigDecimal(sale?.addition ?: 0.0)

            // Each line's product is refreshed from storage when it still exists, and its category
            // rows are rebound to the loaded line object.
            list.set(ShSalesProduct.findBySale(sale?.id ?: 0))

            var taxValue = BigDecimal(0.0)
            for (product in list) {
                if (Product.find(product.product!!.id) != null) {
                    product.product = Product.find(product.product!!.id)!!
                }

                val listSalesCategory = ShSalesProductCategory.findByProductSale(product.id!!)
                listSalesCategory?.forEach {
                    it.salesProduct = product
                }

                listCategory.addAll(listSalesCategory!!)

                taxValue = taxValue.adMLSDefaultScale(BigDecimal(product.taxValue ?: 0.0))
            }

            // The tax is first taken from the stored line taxValues. UpdateBeforeChangeListProduct
            // then runs calculateTax, which for T1 replaces it with a recomputed value.
            taxActual = taxValue
            setValueTotal(sale?.total ?: 0.0)
            UpdateBeforeChangeListProduct()
            txtNotes.value = sale?.notes ?: ""
            // The elvis binds tighter than ==, so a null showInReceipt counts as 0 and leaves the
            // switch off.
            swShowReceipt.value = if (sale?.showInReceipt ?: 0 == 1) true else false
        }
        else {
            lblTotalFinal.value = FormatterUtil.formaterToMoneyWithSign(0.0)
            lblTotalProducts.value = FormatterUtil.formaterToMoneyWithSign(0.0)
            // Without tax automation a new budget starts with no tax type, so calculateTax yields
            // zero.
            if (ParameterUtil.Session.store?.isTaxAutomation ?: 0 == 1) {
                taxPercent = ParameterUtil.Session.store?.taxPercent
                taxType = ParameterUtil.Session.store?.taxType ?: null
            }
            txtDate.value = Date()
        }
    }



    /**
     * Repeats the add-button lock that setFieldsBlocked already applies for a closed budget.
     */
    private fun buttonsHidden() {
        /** Start - btnAddIsHidden */
        if (isSaleClosed()) {
            btnAddProductIsHidden.value = true
        }
        /** End - btnAddIsHidden */
    }

    private fun setClient(client: Client?, showObs: Boolean) {
        this.client = client
        this.selectedClient.value = client
        needShowNotesClient = showObs
    }

    /**
     * With the bar buttons enabled: a reopened budget shows a warning and stays, a confirmation is
     * asked when ParameterRole requires it, and otherwise the screen goes back. With them disabled
     * it always goes back.
     */
    override fun onBackPress(appState: AppState) {
        Log.d("BACKPRESS_LOG", "Back press from viewmodel")
        if (!isPossibleProceedActionWithServer(false)) return

        if (!barButtonDisable) {
            if (isOpenSale) {
                setMsgValidate(appState.stringFromResources(R.string.you_reopened_the_register))
            }
            else if (ParameterRole.isNeedShowAlertConfirmSave()) {
                val title = context.getString(R.string.help)
                val msg = context.getString(R.string.do_you_really_want_to_quit_without_saving_your_changes)
                setMsgAlertYesNo(msg, title, onCancel = { }, onConfirm = { close(appState) })
            }
            else {
                appState.backPress()
            }
        }
        else {
            appState.backPress()
        }
    }

    /**
     * Computes the tax and addActual with the new addition before setAddition stores it, because
     * setAddition reads addActual through calculateFinalValue.
     */
    private fun setAdditionAux(addition: Double) {
        calculateTax(addition)
        setAddition(txtAddition.parseMoneyToDouble().orZero())
    }

    /**
     * addActual combines taxActual with the given addition through adMLSDefaultScale, and its
     * setter refreshes lblAddFinal.
     */
    private fun setAdditionFinal(addition: Double) {
        addActual = taxActual.adMLSDefaultScale(BigDecimal(addition))
    }

    /**
     * Derives the percent from the typed value text through SalesRole. With no product value, the
     * percent becomes 0.0.
     */
    private fun calculateDiscountPercent() {
        if (valueOfProducts > 0.0) {
            setDiscountPercent(SalesRole.calcPercentDiscount(txtDiscountValue.parseMoneyToDouble().orZero(), valueOfProducts))
        }
        else {
            setDiscountPercent(0.0)
        }
    }

    /**
     * Does nothing while editing, with no product value, or when the percent text is blank.
     * Otherwise it derives the value from the typed percent.
     */
    private fun calculateDiscountValue() {
        if (!isEditSale && valueOfProducts > 0.0) {
            if (txtDiscountPercent.value.text.trim() != "") {
                setDiscountValue(SalesRole.calcValueDiscount(txtDiscountPercent.parsePercentToDouble().orZero(), valueOfProducts))
            }
        }
    }

    /**
     * While editing, the stored total is kept and only dontUpdateFieldPaid is reset. Otherwise the
     * total combines valueOfProducts, discountValue and addActual.
     */
    private fun calculateFinalValue() {
        if (!isEditSale) {
            setValueTotal(BigDecimal(valueOfProducts).subMLSDefaultScale(BigDecimal(discountValue))
                .adMLSDefaultScale(addActual).toDouble())
        }
        else {
            dontUpdateFieldPaid = false
        }
    }

    fun initChangeAddition() {
        // The init methods only mark an edit as pending, so save can commit it if the user saves
        // before the field loses focus.
        isPendingAddition = true
    }

    fun changeAddition() {
        auxChangeAddition()
    }

    fun initPercentDiscount() {
        isPendingDiscountPrcent = true
    }

    fun initDiscountValue() {
        isPendingDiscountValue = true
    }

    fun changeDiscountValue() {
        auxchangeDiscountValue()
    }

    fun changePercentDiscount() {
        auxChangePercentDiscount()
    }

    private fun auxChangePercentDiscount() {
        isPercentDiscount = true
        calculateDiscountValue()
        isPendingDiscountPrcent = false
    }

    private fun auxChangeAddition() {
        setAdditionAux(txtAddition.parseMoneyToDouble().orZero())
        isPendingAddition = false
    }

    /**
     * Both receipt actions record the photo choice and go through openSharedController's id check.
     */
    fun receiptPdfWithoutPhoto(appState: AppState) {
        showImageReceipt = false
        openSharedController(appState, false)
    }

    fun receiptPdfWithPhoto(appState: AppState) {
        showImageReceipt = true
        openSharedController(appState, true)
    }

    /**
     * Prepares receipt-only mode and raises its dialog. This follows a save that wrote nothing.
     */
    fun createAlertShowReceiptOnly() {
        showImageReceipt = false
        generateOnlyReceipt = true
        openSalesGenerateReceiptDialogState.value = true
    }

    /**
     * Follows a save that wrote to storage. It resets the photo and receipt-only flags and raises
     * the finish dialog.
     */
    fun createAlertShowReceiptOptionAfterSave() {
        showImageReceipt = false
        generateOnlyReceipt = false
        openSalesFinishDialogState.value = true
    }

    fun createAlertShowReceiptOptionButton() {
        generateOnlyReceipt = false
        openAlertOnlyReceiptStateDialog.value = true
    }

    /**
     * Returns the rows bound to the given product id. For example, rows for products 3, 3 and 7
     * with id 3 give two rows, and rows without a product are skipped.
     */
    fun getCategoryFromProduct(idProduct: Int): List<ShSalesProductCategory> {
        val list = mutableListOf<ShSalesProductCategory>()
        for (category in listCategory) {
            val product = category.salesProduct?.product
            if (product != null && product.id == idProduct) {
                list.add(category)
            }
        }
        return list
    }

    fun deleteItem(idProduct: Int) {
        for (i in list.size - 1 downTo 0) {
            if (list[i].product!!.id == idProduct) {
                list.removeAt(i)
                break
            }
        }
        for (i in listCategory.size - 1 downTo 0) {
            if (listCategory[i].salesProduct?.product!!.id == idProduct) {
                listCategory.removeAt(i)
            }
        }
        UpdateBeforeChangeListProduct()
    }

    /**
     * Writes notes immediately, only for a stored budget. sale must be non-null then.
     */
    private fun executeUpdateNotes() {
        if (isEditSale) {
            sale?.notes = txtNotes.value
            DataBaseUtil.save(sale!! as DAOProtocol)
        }
    }

    /**
     * View-only mode turns the receipt switch off and locks the notes.
     */
    private fun removeAndBlockOnlyShow() {
        swShowReceipt.value = false
        txtNotesReadOnly.value = true
    }

    fun clickImageBeforeNameClient(appState: AppState) {
        // Opens the client editor only for a client with a non-zero id.
        if (client != null && (client?.id ?: 0) != 0) {
            client?.let {
                ClientEditRoute.navigate(appState, it, this)
            }
        }
    }

    /**
     * Tax lines show only for T1, matching the only type calculateTax computes.
     */
    fun setHiddenTaxFields() {
        if (taxType == TaxOptionsEnum.T1) {
            linesAboutTaxIsHidden.value = false
        }
        else {
            linesAboutTaxIsHidden.value = true
        }
    }

    /**
     * Reads sale.total and sale.addition with non-null assertions, so it must run after save has
     * built the sale. A total left after subtracting the addition below 0.01 is rejected with a
     * message.
     */
    fun validateSave(): Boolean {
        val total = BigDecimal(sale!!.total!!).roundDefault()
        if (total.subMLSDefaultScale(BigDecimal(sale!!.addition!!)).toDouble() < 0.01) {
            setMsgValidate(context.getString(R.string.something_is_wrong_with_your_sale))
            return false
        }
        BigDecimal(sale!!.total ?: 0.0).roundDefault()
        return true
    }

    /**
     * Leaving the notes field writes them for a stored budget and ends the editing state.
     */
    fun executeFocusOutNotes() {
        executeUpdateNotes()
        textViewInitiate = false
    }

    fun textViewDidBeginEditing() {
        textViewInitiate = true
    }

    /**
     * The line's product, totalValue, amount and discountValue must be non-null. The discount text
     * appears only when discountValue is above 0.0.
     */
    fun getProductFormatted(saleProduct: ShSalesProduct): CellSalesProduct {
        val cell = CellSalesProduct()
        cell.lblCodeProduct = saleProduct.product!!.code
        cell.txtDesc = saleProduct.product!!.description
        cell.txtValue = FormatterUtil.formaterToMoneyWithSign(saleProduct.totalValue!!)
        cell.txtQuantity = context.getString(R.string.quantity) + ": " + saleProduct.amount!!
        if (saleProduct.discountValue!! > 0.0) {
            cell.txtDiscount = context.getString(R.string.discount) + ": " +
                    FormatterUtil.formaterToMoneyWithSign(saleProduct.discountValue!!)
        }
        else {
            cell.txtDiscount = ""
        }
        return cell
    }

    override fun onStart(appState: AppState?, vararg args: Any?) {
        if (appState != null) {

            // A need_to_delete_scheduling_arg result of true deletes the budget and goes back
            // before anything else runs.
            var res = getResult<Boolean>(appState, "need_to_delete_scheduling_arg")
            if (res != null) {
                needBackDelete = res
                if (needBackDelete) {
                    deleteAndBack(appState)
                }
            }

            // The install button is reset on every return, before onInit, the finish check or
            // result handling.
            blockAlertInstallmentButtonClick = false
            if (executeOnInit) {
                executeOnInit = false
                onInit(appState)
            }

            // A pending close wins, and results from other screens are then left unread.
            if (closeScreenWhenReturn == true) {
                finish(appState)
            }
            else {
                getResultsFromOtherScreens(appState)
            }
        }
    }

    private fun getResultsFromOtherScreens(app: AppState) {
        var result: ShItemProductSalesResult? = null
        // Each result is cleared as soon as it is read, so the next onStart does not apply it
        // twice. isEdit true replaces the product's lines; otherwise the line is appended.
        result = getResult(app, "product_sales_result_key") as? ShItemProductSalesResult
        result?.let {
            clearResult<Any>(app, "product_sales_result_key")
            if (it.isEdit == true) {
                editProductToSale(it.saleProduct, it.categories.toMutableList())
            }
            else {
                addProductToSale(it.saleProduct, it.categories.toMutableList())
            }

        }

        // Same handling as above, but the product popup is reopened afterwards so the user can
        // keep adding.
        result = getResult(app, "product_sales_add_more_result_key") as? ShItemProductSalesResult
        result?.let {
            clearResult<Any>(app, "product_sales_add_more_result_key")
            if (it.isEdit == true) {
                editProductToSale(it.saleProduct, it.categories.toMutableList())
            }
            else {
                addProductToSale(it.saleProduct, it.categories.toMutableList())
            }
            actionAddProduct(app)
        }

        // A deletion result that is not NO_RESULT_AS_INT removes the line and its category rows,
        // then clears the key.
        val idToDelete = getResultAsInt(app, "result_deleted_item")
        if (idToDelete != NO_RESULT_AS_INT) {
            deleteItem(idToDelete)
            clearResult<Any>(app, "result_deleted_item")
        }

        // A deletion from the popup list also clears result_deleted_item so that key is not
        // handled again, then reopens the popup.
        val idToDeleteFromList = getResult(app, "product_sales_delete_item_from_list_key") as Int?
        idToDeleteFromList?.let {
            if (it != NO_RESULT_AS_INT) {
                deleteItem(it)
                clearResult<Any>(app, "product_sales_delete_item_from_list_key")
                clearResult<Any>(app, "result_deleted_item")
                actionAddProduct(app)
            }
        }

        /** Start - Client action
         * */
        var res: Client? = getClientResult(app)
        // The client result updates the private field and selectedClient, then clears the key.
        res?.let {
            setClient(it)
            selectedClient.value = client
            clearResult<Any>(app, "client_result")
        }
        /** End - Client action
         * */
    }


    /**********************************************************************************************
     * * * * * * * * * * * * *  * * * * Results Client * * * * * * * * * * * * * * * * * * * * *
     **********************************************************************************************
     */
    private fun getClientResult(appState: AppState): Client? {
        // Reads the client_result key without clearing it. getResultsFromOtherScreens clears it
        // after use.
        return getResult(appState, "client_result")
    }


    /** Text Amount Itens
     * */
    fun getTextAmountItens(): String {
        // Sums the line amounts, with null counting as 0. Lines of 2 and 3 give 5 units in the
        // label, and a sum of 0 leaves the plain label.
        var text = context.getString(R.string.list_of_products)
        var amount = 0
        for (p in list) { amount += p.amount ?: 0 }
        if (amount > 0) {
            text = "$text " + "(${context.getString(R.string.units)}:  $amount )"
        }

        return text
    }

    /**
     * Converts each line and its category rows into sale objects. Any refusal sets a message and
     * returns null, so the caller gets nothing partial.
     */
    fun transformBudgetToSale(appState: AppState, shSale: Shsale, listProducts: List<ShSalesProduct>, categories: List<ShSalesProductCategory>): ObjeSale? {
        val objeSale = ObjeSale()
        // Marks the result with createFrom 1.
        objeSale.createFrom = 1

        // The second element false means the budget's client is gone, and the conversion stops.
        val pair = shSale.transformToSale()
        if (!pair.second) {
            setMsgValidate(appState.stringFromResources(R.string.this_budget_cannot_be_converted_into_a_sale_because_the_client_has_been_deleted))
            return null
        }
        objeSale.sale = pair.first!!

        for (itemProduct in listProducts) {
            // A non-null message from a line's conversion is shown and ends the conversion.
            val pairProduct = itemProduct.transformToSalesProduct(objeSale.sale)
            val product = pairProduct.first
            val msg = pairProduct.second
            if (msg != null) {
                setMsgValidate(msg)
                return null
            }
            objeSale.products.add(product!!)

            // Category rows are matched to the line by product id and converted against the new
            // sale line. A false flag means a category was deleted.
            for (itemCategory in categories!!) {
                if (itemCategory?.salesProduct?.product != null && itemProduct!!.product!!.id == itemCategory!!.salesProduct!!.product!!.id) {
                    val pairCategory = itemCategory!!.transformToSalesProductCategory(product)
                    val category = pairCategory.first
                    if (!pairCategory.second) {
                        setMsgValidate(appState.stringFromResources(R.string.a_product_category_has_been_deleted_and_for_this_reason_you_cannot_generate_the_sale_of_this_budget))
                        return null
                    }
                    objeSale.categories.add(category!!)
                }
            }
        }

        return objeSale
    }

    /**
     * Deletes the shown budget and goes back. A missing sale passes id 0, which must still resolve
     * in storage.
     */
    fun deleteAndBack(appState: AppState) {
        deleteSaleFull(sale?.id ?: 0, false, true, null, appState)
    }

}
