/*
 * Drives a sale screen. It keeps the Compose state for products, discount, addition, tax, total
 * paid, status, notes and payment-method rows, and turns that state into Sales, SalesProduct,
 * category, PaymentSale, HistPay, Payment and Expense records. Totals flow through chained
 * property setters: the product sum sets valueOfProducts, which recomputes the other discount
 * field, the tax and the final total, and valueTotal then refreshes the paid field, the change
 * label and a single payment row. Saving first checks the database for changes made by other
 * users, then either records extra payments on an existing sale or writes a new sale and removes
 * its stock. Reopening deletes the stored sale and keeps its data in preferences until the rebuilt
 * sale is saved, and onStart runs onInit once before it reads results from other screens.
 */
package com.galrerio.ui.viewmodels

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.galrerio.R
import com.galrerio.database.DAOProtocol
import com.galrerio.enums.CodeTypeExpenseEnum
import com.galrerio.enums.EnumMovimentAddType
import com.galrerio.enums.EnumOptionPermitions
import com.galrerio.enums.EnumTypeMovement
import com.galrerio.enums.PaymentStatusHist
import com.galrerio.enums.PriceTypeEnum
import com.galrerio.enums.StatusSaleEnum
import com.galrerio.enums.TaxOptionsEnum
import com.galrerio.extension.ZERO
import com.galrerio.extension.adMLSCalc
import com.galrerio.extension.adMLSDefaultScale
import com.galrerio.extension.divMLSSimple
import com.galrerio.extension.multiMLSCalc
import com.galrerio.extension.orFalse
import com.galrerio.extension.orZero
import com.galrerio.extension.parseMoneyToDouble
import com.galrerio.extension.parsePercentToDouble
import com.galrerio.extension.set
import com.galrerio.extension.subMLSCalc
import com.galrerio.extension.subMLSDefaultScale
import com.galrerio.extension.toBit
import com.galrerio.extension.toFormatMoney
import com.galrerio.extension.toFormatPercent2
import com.galrerio.extension.toMoneyCurrency
import com.galrerio.model.CategoryValue
import com.galrerio.model.Client
import com.galrerio.model.DeletedSale
import com.galrerio.model.Expense
import com.galrerio.model.HistPay
import com.galrerio.model.Payment
import com.galrerio.model.PaymentSale
import com.galrerio.model.Product
import com.galrerio.model.ProductDeletedSale
import com.galrerio.model.ProductStorage
import com.galrerio.model.Sales
import com.galrerio.model.SalesProduct
import com.galrerio.model.SalesProductCategory
import com.galrerio.model.SalesProductDeletedCategory
import com.galrerio.model.Store
import com.galrerio.model.TypeExpense
import com.galrerio.model.TypePayment
import com.galrerio.model.TypeProduct
import com.galrerio.model.aux.ItemSaleList
import com.galrerio.model.aux.PaymentGroupSale
import com.galrerio.role.ExpenseRole
import com.galrerio.role.ParameterRole
import com.galrerio.role.PermissionsRole
import com.galrerio.role.ProductRole
import com.galrerio.role.SalesRole
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigateToChoicesWitResult
import com.galrerio.ui.components.onChoiceResult
import com.galrerio.ui.screen.POSPrinterSelectDeviceScreenRoute
import com.galrerio.ui.screen.PayScreenRoute
import com.galrerio.ui.screen.client.ClientEditRoute
import com.galrerio.ui.screen.components.ObjectGenericPicker
import com.galrerio.ui.screen.popups.ProductPopupSaleScreenRoute
import com.galrerio.ui.screen.sales.InstallmentScreenRoute
import com.galrerio.ui.screen.sales.ListInstallmentSaleScreenRoute
import com.galrerio.ui.screen.sales.ProfitSaleScreenRoute
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.FormatterUtil
import com.galrerio.util.LoginUtil
import com.galrerio.util.PDFUtil
import com.galrerio.util.ParameterUtil
import com.galrerio.util.PreferencesUtil
import com.galrerio.util.PrinterUtil
import com.galrerio.util.ValidateSignatureUtil
import com.galrerio.util.application.App
import com.galrerio.util.roundDefault
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Date
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Hilt supplies the SavedStateHandle, read in onInit for the bar_button_disable_arg and
 * need_block_to_only_view_arg flags, and the application Context, which provides the message and
 * label strings.
 */
@HiltViewModel
class SalesViewModel @Inject constructor(
    private val savedSate: SavedStateHandle,
    @ApplicationContext private val context: Context
) :
    BaseViewModel() {

    /**
     * UI copy of the chosen client; setClient and the client_result handler write both this and
     * the client field, and actionExcludeClient clears only the client field.
     */
    val selectedClient = mutableStateOf<Client?>(null)

    /**
     * Raw text of the editable money and percent fields; the code reads them back through
     * parseMoneyToDouble and parsePercentToDouble instead of trusting the numeric fields, so a
     * user edit that was not yet committed still counts.
     */
    val txtDiscountPercent = mutableStateOf(TextFieldValue(""))
    val txtDiscountValue = mutableStateOf(TextFieldValue(""))
    val txtAddition = mutableStateOf(TextFieldValue(""))
    /**
     * Holds the amount paid now; the valueTotal setter overwrites it with the total unless
     * dontUpdateFieldPaid is set or the store's typePaidDefault is not 0.
     */
    val txtTotalPaid = mutableStateOf(TextFieldValue(""))
    /**
     * Starts at the current moment for a new sale; setFields replaces it with the stored sale
     * date, and setDataFromOpenedSale with the date of the deleted sale.
     */
    val txtDate = mutableStateOf<Date?>(Date())
    /**
     * Formatted results written by the setters of addActual and taxActual; the other three labels
     * are written by the valueOfProducts and valueTotal setters and by setChange.
     */
    val lblAddFinal = mutableStateOf("")
    val lblTax = mutableStateOf("")
    val lblTotalProducts = mutableStateOf(Double.ZERO.toMoneyCurrency())
    val lblTotalFinal = mutableStateOf(Double.ZERO.toMoneyCurrency())
    val lblChange = mutableStateOf(Double.ZERO.toMoneyCurrency())
    /**
     * Read-only and hidden flags observed by the screen; setFieldsBlocked,
     * configureToBarButtonDisable, removeAndBlockOnlyShow, buttonsHidden and adjustPaymentCell set
     * them depending on whether the sale is persisted, being edited or view-only.
     */
    val txtAdditionIsReadOnly = mutableStateOf(false)
    val txtDiscountValueIsReadOnly = mutableStateOf(false)
    val txtDiscountPercentReadOnly = mutableStateOf(false)
    val txtDateReadOnly = mutableStateOf(false)
    val clienteReadOnly = mutableStateOf(false)
    val txtTotalPaidReadOnly = mutableStateOf(false)
    val segmentStatusReadOnly = mutableStateOf(false)
    val swShowReceiptReadOnly = mutableStateOf(false)
    val txtNotesReadOnly = mutableStateOf(false)
    val btnAddProductIsHidden = mutableStateOf(false)
    val btnSaveIsHidden = mutableStateOf(false)
    val btnOptionsIsHidden = mutableStateOf(false)
    val btnPaymentIsHidden = mutableStateOf(false)
    val viewMsgTopIsHidden = mutableStateOf(false)
    val linesAboutTaxIsHidden = mutableStateOf(false)
    val btnChangeTypePaymentIsHidden = mutableStateOf(false)
    val btnRemoveTypePaymentIsHidden = mutableStateOf(false)
    /**
     * Opened by testExist when the listed sale no longer exists, and by
     * needDeleteBecauseDeletedProductOrClient when the stored client or one of its products was
     * deleted.
     */
    val openHelpMessageState = mutableStateOf(false)
    val openDeleteClientAlertState = mutableStateOf(false)
    val openDeletedProductAlertState = mutableStateOf(false)
    /**
     * Result keys that route picker choices in getResultsFromOtherScreens: the first adds a new
     * payment row with value 0, the second replaces the type of the row at indexPaymentToChange.
     */
    val select_payment_method_key = "select_payment_method_key"
    val select_payment_method_to_change_key = "select_payment_method_to_change_key"

    /**
     * Read from the navigation arguments in onInit; when true, testIfDataOpenedSaleIsOK rebuilds
     * the screen from the preferences written by setSessionOpenedSale.
     */
    var fromOpenSaleBeforeOpened: Boolean = false
    /**
     * Id of the first sale in a chain of reopenings. openSale keeps the stored originalID when it
     * is non-zero, otherwise uses the sale id, and the new sale copies it, so repeated reopenings
     * point to the same first sale.
     */
    var originalID: Int = 0
    /**
     * Null on a new sale until save builds it; a persisted sale has an id above 0, and openSale
     * resets the id to 0 so the rebuilt sale is inserted as a new row.
     */
    var sale: Sales? = null
    /**
     * List entry passed in from the sales list; when it is present the screen edits that stored
     * sale instead of creating one.
     */
    var saleItem: ItemSaleList? = null
    /**
     * Payment type chosen for the sale header; save falls back to the money type when it is null.
     */
    var paymentGroupList: MutableList<PaymentGroupSale> = mutableListOf()
    var typePaymentSelected: TypePayment? = null
    var typePaymentSelectedGenericPicker: MutableState<ObjectGenericPicker?> = mutableStateOf(null)
    /**
     * Rounded payNow read when the screen opened; isValidateOthersUsersNewSale compares it with
     * the database to detect that another user paid an installment or changed the amount paid
     * meanwhile. openSale clears it because the rebuilt sale has no stored row.
     */
    var paidValueWhenOpened: BigDecimal? = null
    /**
     * Guard flags: isCloseNowAndNoAction is set after a save so initChange stops reacting to focus
     * on the paid field.
     */
    var rowClick: Int? = null
    var closeScreenWhenReturn: Boolean = false
    var isCloseNowAndNoAction: Boolean = false

    /**
     * View-only mode from the navigation arguments; onInit then locks the paid field, status,
     * receipt switch and notes.
     */
    var needBlockToOnlyView: Boolean = false
    var needBackDelete: Boolean = false

    // Setting the value also refreshes the formatted label
    var taxActual: BigDecimal = BigDecimal(0.0)
        set(value) {
            field = value
            if (lblTax.value != null) {
                lblTax.value = FormatterUtil.formaterToMoneyWithSign(field.toDouble())
            }
        }
    var addActual: BigDecimal = BigDecimal(0.0)
        set(value) {
            field = value
            if (lblAddFinal.value != null) {
                lblAddFinal.value = FormatterUtil.formaterToMoneyWithSign(field.toDouble())
            }
        }

    /**
     * T1 adds the tax into the sale total through addActual and shows the tax lines; T2 leaves the
     * total alone and saveInDatabase books the summed item taxes as an Expense. Any other value
     * yields zero tax in calculateTax.
     */
    var taxType: TaxOptionsEnum? = null
    var taxPercent: Double? = null

    /**
     * Final sale total. Each assignment relabels the total, may copy it into the paid field,
     * recomputes the change, recalculates tax and syncs a single payment row.
     */
    var valueTotal = 0.0
        set(v) {
            field = v

            lblTotalFinal.value = FormatterUtil.formaterToMoneyWithSign(v)

            // With total 100 and paid 100, a 10 discount keeps the flag false and the paid field
            // follows to 90; with paid 80 the discount setter raises the flag first, so the paid
            // field stays 80.
            if((ParameterUtil.Session.store?.typePaidDefault ?: 0) == 0 && !dontUpdateFieldPaid) {
                txtTotalPaid.value = v.toFormatMoney()
            }
            // The flag suppresses only one update, so the next total change again copies into the
            // paid field.
            dontUpdateFieldPaid = false

            // Order matters: the change uses the new total before calculateTax refreshes addActual
            // and setValueEqualsPayFields caps the single payment row at the new total.
            setChange() // Para atualizar o troco
            calculateTax()

            setValueEqualsPayFields(null, true)
        }


    /**
     * Sum of the product rows. Setting it recomputes whichever discount side the user did not type
     * last, then the tax and, for new sales, the final total.
     */
    var valueOfProducts = 0.0
        set(v) {
            field = v

            // In percent mode the amount is derived from the percent, otherwise the percent is
            // derived from the amount, so the side the user entered stays as typed when products
            // change.
            if(isPercentDiscount) {
                calculateDiscountValue()
            }
            else {
                calculateDiscountPercent()
            }

            lblTotalProducts.value = FormatterUtil.formaterToMoneyWithSign(v)

            calculateTax()
            calculateFinalValue()
        }
    /**
     * payNow of the sale when the screen opened; createPay still records history when the new
     * payNow is 0 but the sale had been paid before.
     */
    var beforeValuePayNow = 0.0
    val isSaleCloseState = mutableStateOf(false)
    /**
     * Set from navigation; it hides save and options, locks the paid field, and makes back press
     * leave without any prompt.
     */
    var barButtonDisable: Boolean = false
    /**
     * HistPay rows queued by createPay and written only by savePendingPays, which then nulls the
     * list; the installments cancel result replaces it with an empty list, dropping what was
     * queued.
     */
    var histSavePending: MutableList<HistPay>? = null
    val showLoadingState = mutableStateOf(false)
    /**
     * Payment rows shown on screen, one per payment type; a snapshot list so edits recompose the
     * screen. setDataFromOpenedSale replaces the whole list instead of clearing it.
     */
    var listPaymentMethod: SnapshotStateList<PaymentSale> = mutableStateListOf()
    val openSalesFinishDialogState = mutableStateOf(false)
    val openSalesGenerateReceiptDialogState = mutableStateOf(false)

    /**
     * Row whose type okTypePaymentCell replaces; when null, row 0 is changed.
     */
    var indexPaymentToChange: Int? = null
    /**
     * Copied from the scheduling object by setDataFromSheduled and stored on the new sale.
     */
    var createFrom: Int? = null

    /**
     * True while a reopened sale is being rebuilt; it blocks plain back navigation, makes
     * setTaxInProduct keep stored percents and makes save record SALE_REOPENED history.
     */
    var isOpenSale = false

    /**
     * Set only by setFields for a stored sale and cleared by openSale. While true,
     * calculateFinalValue and calculateDiscountValue do nothing, so the stored total is kept, and
     * payment rows cannot be changed.
     */
    var isEditSale: Boolean = false
        private set
    var needShowNotesClient = false
    /**
     * onStart runs onInit only while this is true, so returning from another screen does not
     * reload the sale.
     */
    var executeOnInit: Boolean = true
    val swShowReceipt = mutableStateOf(false)
    val txtNotes = mutableStateOf("")
    var paymentList: MutableList<Payment> = mutableListOf()
    /**
     * Ensures the scheduling data is applied once even though executeWhenWindownAppear runs on
     * every onStart.
     */
    var alreadyObjeSale: Boolean = false
    var dontUpdateFieldPaid = false
    /**
     * Keeps a double tap on the installment question from saving twice or opening the installment
     * screen twice; onStart and a failed saveInDatabase reset it.
     */
    var blockAlertInstallmentButtonClick = false
    /**
     * Raised when the finish dialog opens and lowered on every validation failure path, so the
     * screen can ignore save taps while a save is in progress or finished.
     */
    var blockSaveButton = false
    /**
     * Set by sendToInstallment so onResume does not reopen the finish dialog when the user comes
     * back from the installment screen.
     */
    var installmentScreenWasCalled = false
    var objeSale: ObjeSale? = null
    /**
     * Set from the installment screen result; executeWhenWindownAppear clears it and saves the
     * sale with the created installments.
     */
    var needSave: Boolean = false
    /**
     * True while the notes field is being edited; actionOptions and the focus-out handler then
     * persist the notes of a stored sale.
     */
    var textViewInitiate = false
    /**
     * Pending flags mark a field the user started editing but did not commit; save applies at most
     * one of them, checking percent, amount, addition and paid in that order.
     */
    var isPendingPaid: Boolean = false
    var isPendingDiscountPrcent: Boolean = false
    var isPendingAddition: Boolean = false
    var isPendingDiscountValue: Boolean = false
    /**
     * Status segment index: 0 pending, 1 in process, 2 closed; -1 until setStatus or a restore
     * sets it, and getStatus reads -1 as closed.
     */
    val segmentStatus = mutableStateOf(-1)
    /**
     * Remembers whether the discount was last entered as a percent, which decides the direction of
     * the valueOfProducts recalculation.
     */
    var isPercentDiscount = true
    /**
     * A property named isNeedSave gets a JVM setter called setNeedSave, the same name as the
     * setter of needSave, so the JvmName gives it a distinct one; both names share the needSave
     * value.
     */
    var isNeedSave: Boolean
        get() = needSave
        @JvmName("setIsNeedSave") set(value) {
            needSave = value
        }
    /**
     * Products of the sale; listCategory holds the per-category quantities and is linked to a row
     * through salesProduct.product.id, so both lists must be edited together.
     */
    var list = mutableStateListOf<SalesProduct>()
    var listCategory: MutableList<SalesProductCategory> = mutableListOf()
    var showImageReceipt: Boolean = false
    var client: Client? = null

    /**
     * Writes the text field, recalculates the tax with this amount prorated over the items, and
     * raises dontUpdateFieldPaid when the paid field already differs from the old total, before
     * the final total is recomputed.
     */
    var discountValue = 0.0
        set(value) {
            field = value
            Log.d("FOCUS_CHANGE", "Setter discountValue is -> $field")
            txtDiscountValue.value = field.toFormatMoney()
            Log.d("FOCUS_CHANGE", "txtDiscountValue.value after setter -> ${txtDiscountValue.value}")
            calculateTax()
            if (valueTotal != txtTotalPaid.parseMoneyToDouble()) {
                dontUpdateFieldPaid = true
            }
            calculateFinalValue()
        }

    /**
     * calculateFinalValue subtracts only discountValue, so setting the percent alone refreshes the
     * text, tax and paid flag but leaves the total unchanged until the amount is derived.
     */
    var discountPercent = 0.0
        set(value) {
            field = value
            txtDiscountPercent.value = value.toFormatPercent2()
            calculateTax()
            if (valueTotal != txtTotalPaid.parseMoneyToDouble()) {
                dontUpdateFieldPaid = true
            }
            calculateFinalValue()
        }

    /**
     * This setter does not recompute the tax; setAdditionAux calls calculateTax with the new
     * amount first, so addActual already includes it when calculateFinalValue runs here.
     */
    var addition = 0.0
        set(value) {
            field = value
            txtAddition.value = value.toFormatMoney()
            if (valueTotal != txtTotalPaid.parseMoneyToDouble()) {
                dontUpdateFieldPaid = true
            }
            calculateFinalValue()
        }


    /**
     * Writes each queued history row and drops the queue; the sale argument is not used because
     * every row already references its sale.
     */
    private fun savePendingPays(sale: Sales) {
        histSavePending?.let { list ->
            list.forEach {
                DataBaseUtil.save(it)
            }
            histSavePending = null
        }
    }

    /**
     * Shortcut overloads that record the whole payNow with no installment and the sale date.
     */
    private fun createPay(saleAux: Sales, status: PaymentStatusHist): HistPay? {
        return createPay(saleAux, status, EnumMovimentAddType.POSITIVE, saleAux.payNow ?: 0.0, null, null)
    }

    fun createPay(saleAux: Sales, status: PaymentStatusHist, type: EnumMovimentAddType) : HistPay? {
        return createPay(saleAux, status, type, saleAux.payNow ?: 0.0, null, null)
    }

    /**
     * Builds one history row and queues it; it records nothing and returns null when neither the
     * current payNow nor the payNow at opening is above 0.
     */
    private fun createPay(saleAux: Sales, status: PaymentStatusHist, type: EnumMovimentAddType, value: Double, payment: Payment?, date: Date?): HistPay? {
        if ((saleAux.payNow ?: 0.0) > 0 || (beforeValuePayNow > 0.0)) {
            val histPay = HistPay()

            client?.let {
                histPay.client = it
            }

            // A null date records the movement on the sale date; the edit path passes the current
            // moment instead, so later payments carry their own date.
            if(date == null) {
                histPay.date = saleAux.date
            }
            else {
                histPay.date = date
            }

            histPay.value = value
            histPay.type = type
            histPay.sale = saleAux
            histPay.payType = status
            // An empty Payment stands for "not tied to an installment" when none is given.
            histPay.payment = payment ?: Payment()
            // A login id that does not parse as a number is stored as 0.
            histPay.idSeqUser = LoginUtil.getSeqUser().toIntOrNull() ?: 0

            histSavePending?.also {
                it.add(histPay)
            } ?: run {
                histSavePending = mutableListOf(histPay)
            }

            return histPay
        }

        return null
    }

    /**
     * Stops when the server check fails, then asks the user: onCancel opens the picker to add
     * another payment type, onConfirm only shows help about changing an existing row.
     */
    fun actionBtnPayment(appState: AppState) {
        if (!isPossibleProceedActionWithServer(false)) {
            return
        }

        val title = context.getString(R.string.you_can_add_multiple_payment_methods_in_the_same_sale)
        val btCancel = context.getString(R.string.options)
        val btOk = context.getString(R.string.change_method)
        val btNo = context.getString(R.string.add_another_method)
        setMsgAlertYesNo(
            title,
            btCancel,
            btOk,
            btNo,
            false,
            onCancel = {
                openTypePaymentSale(appState)
            },
            onConfirm = {
                changeExistPayment()
            }
        )
    }

    private fun changeExistPayment() {
        val msg = context.getString(R.string.to_change_one_of_the_payment_methods)

        setMsgHelp(msg)
    }

    /**
     * Reopens the finish dialog after returning from screens other than the installment screen: it
     * is set to false and back to true after 100 ms, and save stays blocked meanwhile.
     */
    override fun onResume(appState: AppState) {
        Log.d("SALES_SCREEN_TAG", "Sales Screen onResume call.")

        super.onResume(appState)

        if(openSalesFinishDialogState.value && !installmentScreenWasCalled)
        {
            openSalesFinishDialogState.value = false
            viewModelScope.launch {
                blockSaveButton = true
                delay(100)
                openSalesFinishDialogState.value = true
            }
        }

        // The installment flag serves one return only, so later resumes behave normally.
        if(installmentScreenWasCalled)
        {
            installmentScreenWasCalled = false
        }
    }

    /**
     * Offers only the payment types not already used by a row; when all are used, a help message
     * replaces the picker.
     */
    private fun openTypePaymentSale(appState: AppState) {
        val typeList = this.getListPaymentOptions(null)

        if (typeList.size > 0) {
            navigateToChoicesWitResult(
                typePaymentSelectedGenericPicker,
                appState,
                select_payment_method_key,
                toGenericPicker(typeList),
                false
            )
        } else {
            val title = context.getString(R.string.you_have_no_other_payment_methods)
            setMsgHelp(title)
        }
    }

    /**
     * A null or non-TypePayment choice clears typePaymentSelected and adds nothing; otherwise a
     * new row with value 0 is appended for the user to fill.
     */
    private fun callAfterSelectedPayment(selected: ObjectGenericPicker?) {
        val selectedType = selected?.any as? TypePayment
        typePaymentSelected = selectedType
        if (selectedType == null) return

        val newItem = PaymentSale().apply {
            payment = selectedType
            value = 0.0
        }
        listPaymentMethod.add(newItem)
    }

    /**
     * Each picker entry shows the description (empty when null), keyed by the type id, carrying
     * the TypePayment itself so the result handler can cast it back.
     */
    private fun toGenericPicker(entities: List<TypePayment>): List<ObjectGenericPicker> {
        return entities.map { type ->
            ObjectGenericPicker(
                type.desc ?: "",
                type.id,
                type
            )
        }
    }


    /**
     * Appends the row and its category quantities, then recomputes every total through the
     * valueOfProducts setter.
     */
    fun addProductToSale(item: SalesProduct, listCategoryAux: MutableList<SalesProductCategory>) {
        list.add(item)
        listCategory.addAll(listCategoryAux)

        UpdateBeforeChangeListProduct()
    }

    /**
     * Replaces the row of the same product id and all its category quantities. The category loop
     * runs backwards so removeAt does not shift the indices still to be visited.
     */
    fun editProductToSale(item: SalesProduct, listCategoryAux: MutableList<SalesProductCategory>) {
        var i = listCategory.size-1
        while (i >= 0) {
            val category = listCategory[i]
            if(category.salesProduct != null) {
                if(category.salesProduct!!.product != null) {
                    if(category.salesProduct!!.product!!.id == item.product.id) {
                        listCategory.removeAt(i)
                    }
                }
            }
            i--
        }

        // Building a new list and assigning it at once swaps the edited row in place, keeping its
        // position on screen.
        val aux = mutableListOf<SalesProduct>()
        list.forEach {
            if(it.product.id == item.product.id) {
                aux.add(item)
            }
            else {
                aux.add(it)
            }
        }
        list.set(aux)


        listCategory.addAll(listCategoryAux)

        UpdateBeforeChangeListProduct()
    }


    private fun UpdateBeforeChangeListProduct() {
        calculateTotalOfProducts()
    }

    /**
     * Sums totalValue of every row; for rows of 30.00 and 20.50 valueOfProducts becomes 50.50,
     * which starts the discount, tax and total chain. A row with a null totalValue throws.
     */
    private fun calculateTotalOfProducts() {
        // Calula o total dos produtos
        var totalProductAux = BigDecimal(0.0)
        list.forEach {
            totalProductAux = totalProductAux.adMLSDefaultScale(BigDecimal(it.totalValue!!))
        }

        valueOfProducts = totalProductAux.toDouble()
    }


    /**
     * A sale counts as closed once it has a database id above 0; the result is also pushed into
     * isSaleCloseState for the screen.
     */
    fun isSaleClosed(): Boolean {
        val result = sale != null && sale?.id!! > 0
        isSaleCloseState.value = result
        return result
    }

    private fun isClosedNowAndNoAction(): Boolean {
        return isCloseNowAndNoAction
    }

    /**
     * Runs when the paid field gains focus. A stored sale cannot be paid here when it needs the
     * server, has several payment rows or has none; the message is shown and focus dropped.
     * Otherwise the paid field is marked pending.
     */
    fun initChange(clearFocus: () -> Unit){
        if(!isClosedNowAndNoAction()) {
            if (isSaleClosed() && isNeedTestServerConnect()) {
                setMsgValidate(
                    context.getString(
                        R.string.accounts_with_multiple_users_can_only_make_payments_directly_in_the_area_of_customers_in_debits
                    )
                )
                clearFocus()
            } else if (isSaleClosed() && listPaymentMethod.size > 1) {
                setMsgValidate(
                    context.getString(
                        R.string.sales_with_more_than_one_payment_type_cannot_be_paid_in_this_field
                    )
                )
                clearFocus()
            } else if (isSaleClosed() && listPaymentMethod.size == 0) {
                setMsgValidate(context.getString(R.string.this_sale_has_no_payment_methods))
                clearFocus()
            } else {
                isPendingPaid = true
            }
        }
    }

    fun calculateChange(){
        setChange()

        setValueEqualsPayFields(txtField = null, reload = true)
    }

    /**
     * The change is the paid amount minus the total, only when paid is larger: paid 50.00 against
     * total 42.30 gives 7.70, anything else gives 0. It also commits the pending paid edit.
     */
    private fun setChange() {
        var change = BigDecimal(0.0)
        if (txtTotalPaid.parseMoneyToDouble().orZero() > valueTotal) {
            change = (change.adMLSDefaultScale(BigDecimal(txtTotalPaid.parseMoneyToDouble().orZero()))).subMLSDefaultScale(BigDecimal(valueTotal))
        }
        lblChange.value = FormatterUtil.formaterToMoneyWithSign(change.toDouble())
        isPendingPaid = false
    }

    fun actionExcludeClient(){
        client = null
    }

    /**
     * A persisted sale locks addition, discounts, date, client and adding products and shows the
     * top message; an unsaved or reopened sale unlocks them.
     */
    private fun setFieldsBlocked() {
        if (isSaleClosed()){
            txtAdditionIsReadOnly.value = true
            txtDiscountValueIsReadOnly.value = true
            txtDiscountPercentReadOnly.value = true
            txtDateReadOnly.value = true
            viewMsgTopIsHidden.value = false
            btnAddProductIsHidden.value = true
            clienteReadOnly.value = true
        }
        else{
            viewMsgTopIsHidden.value = true
            txtAdditionIsReadOnly.value = false
            txtDiscountValueIsReadOnly.value = false
            txtDiscountPercentReadOnly.value = false
            btnAddProductIsHidden.value = false
            txtDateReadOnly.value = false
            clienteReadOnly.value = false
        }

        // Sem permissão definida, a data continua editável
        val permissionOptionsSeller = PermissionsRole.getPermissionStore()
        if ((permissionOptionsSeller?.changeDateOnSale ?: 1) == 0){
            txtDateReadOnly.value = true
        }
    }

    /**
     * Returns whether the client picker may open: not when the server check fails, and not once
     * the sale is stored.
     */
    fun actionAddClient():Boolean{
        if (!isPossibleProceedActionWithServer(false)){
            return false
        }

        if (isSaleClosed()) {
            setMsgValidate(context.getString(R.string.your_sale_has_already_been_finalized_and_the_client_can_t_be_changed), context.getString(
                R.string.sale_closed))
            return false
        }

        return true
    }

    /**
     * Opens the product popup with the products already in the sale, the current category list and
     * the sale tax percent, unless the sale is stored.
     */
    fun actionAddProduct(appState: AppState) {
        if (!isPossibleProceedActionWithServer(false)){
            return
        }

        if (isSaleClosed()) {
            setMsgValidate(context.getString(R.string.your_sale_has_already_been_finalized_and_the_client_can_t_be_changed), context.getString(
                R.string.sale_closed))
            return
        }

        ProductPopupSaleScreenRoute.navigate(
            appState,
            this.list.map { it.product },
            SalesProductParameters(
                null,
                this.getCategoryFromProduct(0),
                this.isSaleClosed(),
                this.sale?.taxPercent.orZero(),
                this.isOpenSale,
                null,
                this.list
            ),
            listCategory
        )
    }

    /**
     * True when the paid field exceeds the total, in which case save stores the total as payNow
     * instead of the paid amount.
     */
    private fun payHasChange(): Boolean {
        return txtTotalPaid.parseMoneyToDouble().orZero() > valueTotal
    }

    /**
     * Compares rounded values so a paid amount that differs only in decimals beyond the money
     * scale does not count as debt.
     */
    private fun payHasDebt(): Boolean {
        val totalPayWithoutRollover: BigDecimal = roundDefault(BigDecimal(txtTotalPaid.parseMoneyToDouble().orZero()))
        return totalPayWithoutRollover < roundDefault(BigDecimal(valueTotal))
    }

    /**
     * Reads the discount from the text field, so an uncommitted amount still counts for the
     * permission check.
     */
    private fun existDiscount(): Boolean {
        val discountRollover = roundDefault(BigDecimal(txtDiscountValue.parseMoneyToDouble().orZero()))
        return discountRollover > BigDecimal(0)
    }

    /**
     * True only for a non-blank, positive percent above the limit: with a limit of 10, a field of
     * 12% returns true and 10% returns false.
     */
    private fun exceedDiscountMax(discountMax: Int): Boolean {
        if (txtDiscountPercent.value.text.trim() != "") {
            val discountPercentRollover = BigDecimal(txtDiscountPercent.parsePercentToDouble().orZero())
            if (discountPercentRollover > BigDecimal(0)) {
                if (discountPercentRollover.adMLSDefaultScale(BigDecimal.ZERO) > (BigDecimal(discountMax)).adMLSDefaultScale(BigDecimal.ZERO)) {
                    return true
                }
            }
        }
        return false
    }

    private fun redirectPay(appState: AppState) {
        appState.navigate(PayScreenRoute.getRouteWithParameter(false))
    }

    /**
     * Re-reads the database to catch changes by other users. For a stored sale it checks that the
     * sale still exists and its payNow still matches paidValueWhenOpened, then returns. For a new
     * sale it checks the client, then for each product its existence, that each category value
     * still exists and belongs to the product category, and the stock.
     */
    private fun isValidateOthersUsersNewSale(): Boolean {
        if (isEditSale) {
            if (sale == null || Sales.findByID(sale?.id!!) == null) {
                setMsgValidate(
                    context.getString(
                        R.string.the_sale_was_opened_or_deleted_by_another_user_a_few_moments_ago
                    )
                )
                return false
            }

            /*
            Essa variável vai verificar se houve parcelas pagas ou se alguem mudou o valor pago da venda enquanto o usuário estava usando...
            */
            if (paidValueWhenOpened != null) {
                // Busca a venda novamente no banco para comparar com o valor pago atual
                val sales = Sales.findByID(sale?.id!!) as? Sales
                val payNow = if (sales != null && sales.payNow != null) sales.payNow else 0.0
                val payNowRollover = roundDefault(BigDecimal(payNow!!))

                if (paidValueWhenOpened?.compareTo(payNowRollover) != 0) {
                    setMsgValidate(context.getString(R.string.the_amount_paid_was_changed_or_one_of_the_installments_of_this_sale_was_paid_by_another_user))
                    return false
                }
            }
            return true
        }
        else{
            if (client != null && Client.findByID(client!!.id) == null){
                setMsgValidate(context.getString(
                    R.string.client_was_deleted_by_another_user_a_few_moments_ago
                ))
                return false
            }
        }

        // Reached only for new sales, because the edit branch returns earlier.
        for (productSale in list) {
            val product = Product.find(productSale.product!!.id)
            if (product == null) {
                setMsgValidate(
                    context.getString(
                        R.string.a_product_included_in_its_sale_was_deleted_by_another_user_moments_ago
                    )
                )
                return false
            } else {
                for (productCategory in listCategory) {
                    if (productCategory.salesProduct?.product?.id == productSale.product!!.id) {
                        val categoryValue =
                            CategoryValue.findByID(productCategory.categoryValue?.id ?: 0)
                                    as? CategoryValue

                        if (categoryValue == null) {
                            setMsgValidate(
                                context.getString(
                                    R.string.the_product_x_had_its_category_excluded,
                                    product.code ?: ""
                                )
                            )
                            return false
                        } else {
                            if (product.category!!.id != categoryValue.category!!.id) {
                                setMsgValidate(
                                    context.getString(
                                        R.string.the_product_x_had_its_category_changed,
                                        product.code ?: ""
                                    )
                                )
                                return false
                            }

                            // Stock is checked only when the store does not allow sales without
                            // stock: with 3 in storage and 5 in the sale the sale is refused,
                            // unless the product type has noRemoveStock set.
                            val allowSalesWithNoStock =
                                ParameterUtil.Session.store?.allowSalesWithNoStock ?: 0
                            if (allowSalesWithNoStock == 0) {
                                // Estoque insuficiente só bloqueia se o tipo do produto retira estoque
                                val productStorage = ProductStorage.findByProductCategory(
                                    productSale.product!!.id,
                                    productCategory.categoryValue?.id ?: 0
                                )
                                val qtyStorage = productStorage?.amount ?: 0
                                val qtyAddToSale = productCategory.amount ?: 0
                                if (qtyStorage < qtyAddToSale) {
                                    val typeProductNoRemoveStock: Int =
                                        TypeProduct.findByID(
                                            Product.find(productSale.product!!.id)?.type?.id ?: 0
                                        )?.noRemoveStock
                                            ?: 0

                                    if (typeProductNoRemoveStock == 0) {
                                        setMsgValidate(
                                            context.getString(
                                                R.string.the_product_x_was_sold_by_another_user_a_few_moments_ago,
                                                product.code ?: ""
                                            )
                                        )
                                        return false
                                    }
                                }

                            }
                        }
                    }

                }
            }
        }
        return true
    }

    /**
     * Checks only that the stored sale still exists; reopening, profit and delete use it before
     * acting.
     */
    private fun isValidateOthersUsersOpenSale(): Boolean {
        if (sale == null || Sales.findByID(sale?.id!!) == null) {
            setMsgValidate(
                context.getString(
                    R.string.the_sale_was_opened_or_deleted_by_another_user_a_few_moments_ago
                )
            )
            return false
        }

        return true
    }

    /**
     * When the payment type of the sale was deleted, the sales row is rewritten to payment id 1
     * and true is returned so setFields switches to the money type.
     */
    private fun adjustTypePaymentIfDeleted(sale: Sales?): Boolean {
        sale ?: return false

        if (TypePayment.findByID(sale.payment!!.id) == null) {
            DataBaseUtil.execScriptNoSelectLocal(
                "update sales set payment = 1 where id = ${sale.id}",
                "executado",
                true,
                null
            )
            return true
        }

        return false
    }

    /**
     * Checks the client first, then each stored product, and opens the matching alert on the first
     * missing one; the screen then offers deleting the sale.
     */
    private fun needDeleteBecauseDeletedProductOrClient(): Boolean {
        if (sale != null) {
            if (sale!!.client!!.id > 0 && null == Client.findByID(sale!!.client!!.id)) {
                openDeleteClientAlertState.value = true
                return true
            } else {
                for (saleProduct in SalesProduct.findBySale(sale!!.id)) {
                    if (null == Product.find(saleProduct.product!!.id)) {
                        openDeletedProductAlertState.value = true
                        return true
                    }
                }
            }
        }

        return false
    }

    fun actionNeedDeleteBecauseDeletedProductOrClient(appState: AppState) {
        openAlertStock(appState)
    }

    fun backBecauseDeleted(appState: AppState) {
        appState.backPress()
    }


    /**
     * Validates the sale, then either updates the payments of an existing sale
     * or builds a new sale and saves it.
     */
    fun save(appState: AppState) {
        // Applies an edit the user typed but did not commit, so validation sees the values on
        // screen; only the first pending field is applied.
        if (isPendingDiscountPrcent) {
            auxChangePercentDiscount()
        }else if(isPendingDiscountValue) {
            auxchangeDiscountValue()
        }else if (isPendingAddition) {
            auxChangeAddition()
        }else if(isPendingPaid) {
            setChange()
            setValueEqualsPayFields(null, true)
        }

        // A failed sale check shows its message and sends the user to the pay screen when
        // acknowledged.
        val valid = ValidateSignatureUtil.isValidSale()
        if (!valid.isValid) {
            setMsgValidate(valid.msg ?: "") {
                redirectPay(appState)
            }
            freeAllButtons()
            blockSaveButton = false
            return
        }

        // Every failure path frees the buttons and lowers blockSaveButton so the user can correct
        // and save again.
        if(!validadeMethodTotalEqualsPayNow()) {
            freeAllButtons()
            blockSaveButton = false
            return
        }

        if(!isValidateOthersUsersNewSale()){
            freeAllButtons()
            blockSaveButton = false
            return

        }

        if (isEditSale) {
            // A sale without a client (id 0) must be paid in full, since the debt would belong to
            // no one.
            if(sale!!.client.id == 0) {
                if (BigDecimal(txtTotalPaid.parseMoneyToDouble() ?: 0.0).roundDefault().compareTo(BigDecimal(sale!!.total ?: 0.0).roundDefault()) == -1) {
                    setMsgValidate(context.getString(R.string.in_order_to_be_able_to_pay_less_than_the_total_value_of_the_sale))
                    freeAllButtons()
                    blockSaveButton = false
                    return
                }
            }

            sale?.status = getStatus()

            // Counted before payNow changes because it compares the field with the stored payNow;
            // the count goes into the expenses created for installments below.
            val installments = calculateHowManyParcPayNow()
            // Extra amount paid now, rounded down to 2 decimals: stored payNow 40 and a paid field
            // of 100 give 60, which is spread over the pending installments below.
            var RDiff = BigDecimal(txtTotalPaid.parseMoneyToDouble().orZero()).roundDefault()
                .subMLSCalc(BigDecimal(sale?.payNow ?: 0.0).roundDefault(), 2, RoundingMode.DOWN)
            if (payHasChange()) {
                sale?.payNow = valueTotal;
            } else {
                sale?.payNow = txtTotalPaid.parseMoneyToDouble().orZero()
            }
            // With installments, or with a payment type that generates an expense, the amount paid
            // cannot drop below what the database holds, since already settled installments or
            // expenses would no longer match.
            val payments = Payment.findAllBySale(sale!!.id)

            val saleDatabase = Sales.findByID(sale?.id ?: 0)
            if (payments.size > 0) {
                if (BigDecimal(saleDatabase?.payNow ?: 0.0).roundDefault().compareTo(BigDecimal(sale?.payNow ?: 0.0).roundDefault()) == 1) {
                    setMsgValidate(context.getString(R.string.you_cannot_decrease_the_amount_paid_when_the_sale_has_installments))
                    freeAllButtons()
                    blockSaveButton = false
                    return
                }
            }

            if (listPaymentMethod.size > 0) {
                val payment = TypePayment.findByID(listPaymentMethod[0].payment?.id ?: 0)
                if (payment?.generateExpense == 1) {
                    if (BigDecimal(saleDatabase?.payNow ?: 0.0).roundDefault().compareTo(BigDecimal(sale?.payNow ?: 0.0).roundDefault()) == 1) {
                        setMsgValidate(context.getString(R.string.this_method_of_payment_used_has_automatic_expense))
                        freeAllButtons()
                        blockSaveButton = false
                        return
                    }
                }
            }

            sale?.showInReceipt = swShowReceipt.value.toBit()
            DataBaseUtil.save(sale!! as DAOProtocol)
            val receivables = Payment.findAllByPending(sale?.id!!)
            // With no pending installments, the difference to the database payNow becomes a
            // history movement: a rise adds history, a payment row and its expense; a fall records
            // negative history and rebuilds the payment rows as one row.
            if(receivables.size == 0) {
                val RDiffExtraPayment = BigDecimal(sale?.payNow ?: 0.0).roundDefault()
                    .subMLSDefaultScale(BigDecimal(saleDatabase!!.payNow ?: 0.0))
                if(RDiffExtraPayment.compareTo(BigDecimal.ZERO) == 1) {
                    createPay(sale!!, PaymentStatusHist.SALE_PAY_ADD, EnumMovimentAddType.POSITIVE, RDiffExtraPayment.toDouble(), null, Date())
                    //insert extra payment when exist in moviment
                    val pays = insertPaymentSale(null, listPaymentMethod[0].payment ?: TypePayment(), RDiffExtraPayment.toDouble())
                    ExpenseRole.createExpenseBy(pays, sale ?: Sales(), true, false, 1, true)
                }else if( RDiffExtraPayment.compareTo(BigDecimal.ZERO) == -1) {
                    createPay(sale!!, PaymentStatusHist.SALE_PAY_SUB, EnumMovimentAddType.NEGATIVE, RDiffExtraPayment.toDouble(), null, Date())
                    updateMethodPayment()
                }
            }

            // Spreads the extra amount over pending installments in their returned order.
            // valuePerInstallment is what remains open and valuePay what was paid. With two
            // installments of 50 and 70 extra, the first is paid in full leaving 20, then the
            // second gets 20 paid and 30 open, and the loop stops.
            if (RDiff.compareTo(BigDecimal.ZERO) == 1) {
                for (pendingPayment in receivables) {

                    val pay =  BigDecimal(pendingPayment.valuePerInstallment!!).roundDefault()
                    val originalPay = BigDecimal(pendingPayment.valuePay!!).roundDefault()
                    // Installment larger than the amount left: partial payment, then stop.
                    if(pay.compareTo(RDiff) == 1) {
                        val calcDiff = pay.subMLSCalc(RDiff, 2, RoundingMode.DOWN)
                        pendingPayment.valuePay = originalPay.adMLSDefaultScale(RDiff).toDouble()
                        pendingPayment.valuePerInstallment = calcDiff.toDouble()
                        DataBaseUtil.save(pendingPayment)
                        createPay(sale!!, PaymentStatusHist.PAY_INSTALLMENT_PARCIAL, EnumMovimentAddType.POSITIVE, RDiff.toDouble(), pendingPayment, Date())
                        //insert payment if there is only one method
                        if(listPaymentMethod.size == 1) {
                            val pays = insertPaymentSale(pendingPayment, listPaymentMethod[0].payment ?: TypePayment(), RDiff.toDouble())
                            ExpenseRole.createExpenseBy(pays, sale ?: Sales(), true, false, installments, true)
                        }
                        break;
                    }else if(pay.compareTo(RDiff) == -1){
                        val paymentStatusHist : PaymentStatusHist = if((pendingPayment.valuePerInstallment == pendingPayment.originalValue)) {
                            PaymentStatusHist.PAY_INSTALLMENT
                        }else{
                            PaymentStatusHist.PAY_INSTALLMENT_PARCIAL
                        }
                        pendingPayment.valuePay = originalPay.adMLSDefaultScale(pay).toDouble()
                        pendingPayment.valuePerInstallment = pendingPayment.valuePay
                        pendingPayment.paid = 1
                        DataBaseUtil.save(pendingPayment)
                        RDiff = RDiff.subMLSCalc(pay, 2, RoundingMode.DOWN)
                        createPay(sale!!, paymentStatusHist, EnumMovimentAddType.POSITIVE, pay.toDouble(), pendingPayment, Date())

                        //insert payment if there is only one method
                        if(listPaymentMethod.size == 1) {
                            val pays  = insertPaymentSale(pendingPayment, listPaymentMethod[0].payment ?: TypePayment(), pay.toDouble())
                            ExpenseRole.createExpenseBy(pays, sale ?: Sales(), true, false, installments, false)
                        }
                    } else {
                        pendingPayment.paid = 1
                        pendingPayment.valuePay = originalPay.adMLSDefaultScale(pay).toDouble()
                        DataBaseUtil.save(pendingPayment)
                        createPay(sale!!, PaymentStatusHist.PAY_INSTALLMENT, EnumMovimentAddType.POSITIVE, RDiff.toDouble(), pendingPayment, Date())

                        //insert payment if there is only one method
                        if(listPaymentMethod.size == 1) {
                            val pays = insertPaymentSale(pendingPayment, listPaymentMethod[0].payment ?: TypePayment(), RDiff.toDouble())
                            ExpenseRole.createExpenseBy(pays, sale ?: Sales(), true, false, installments, true)
                        }
                        break
                    }
                }
            }
            // History is written after all installment updates so the queue holds every movement
            // of this save.
            savePendingPays(sale!!)

            // Finishing runs on the main dispatcher because save itself is started on an IO
            // coroutine and the dialog state belongs to the UI.
            viewModelScope.launch(Dispatchers.Main) {
                saveDeferred(appState)
            }
        } else {
            // New sale: every header field comes from the screen state, with the addition stored
            // both without tax and as addActual, which includes the T1 tax.
            sale = Sales();
            client?.let { sale?.client = it }
            sale?.createFrom = createFrom
            sale?.store = ParameterUtil.Session.store!!
            sale?.date = txtDate.value
            sale?.status = getStatus()
            sale?.originalID = originalID
            sale?.discountValue = discountValue
            sale?.taxType = taxType
            sale?.taxPercent = taxPercent
            sale?.createBeforeNewPaymentFormat = 0
            sale?.discountPercent = txtDiscountPercent.parsePercentToDouble()
            sale?.additionWithoutTax = addition
            sale?.addition = addActual.toDouble()
            sale?.payment = typePaymentSelected ?: TypePayment.findMoney()

            if (payHasChange()) {
                sale?.payNow = valueTotal;
            } else {
                sale?.payNow = txtTotalPaid.parseMoneyToDouble().orZero()
            }

            sale?.total = valueTotal
            sale?.showInReceipt = swShowReceipt.value.toBit()
            sale?.notes = txtNotes.value
            // The sale expense comes from ExpenseRole using the total and the percent and fixed
            // expense of the chosen payment type, for one installment.
            sale?.expense = ExpenseRole.calcExpense(sale!!.total!!, sale?.payment?.percentExpense.orZero(), sale?.payment?.valueExpense.orZero(),1 ,false).valueOfExpense
            if (LoginUtil.isLogged()) {
                sale?.idSeqUser = LoginUtil.getSeqUser().toInt()
            } else {
                sale?.idSeqUser = 0
            }
            // Missing store permissions count as allowed (1, or 100% for the discount limit); only
            // an explicit 0, or a limit other than 100 that is exceeded, blocks the save.
            if (payHasDebt()) {
                val maxAllowed = PermissionsRole.getPermissionStore()?.salePendingPayment ?: 1
                if (maxAllowed == 0) {
                    setMsgValidate(context.getString(R.string.your_user_is_not_allowed_to_make_sales_with_the_amount_paid_less_than_the_total_amount_of_the_sale))
                    blockSaveButton = false
                    freeAllButtons()
                    return
                }
            }

            if (existDiscount()) {
                val maxAllowed = PermissionsRole.getPermissionStore()?.allowDiscountSale ?: 1
                if (maxAllowed == 0) {
                    setMsgValidate(context.getString(R.string.your_user_is_not_allowed_to_give_discounts))
                    blockSaveButton = false
                    freeAllButtons()
                    return
                }
            }

            // With a limit of 15 and a discount of 20%, save stops; a limit of 100 lets any
            // percent pass this check.
            val maxDiscountAllowed = PermissionsRole.getPermissionStore()?.maxPercentDiscountSale ?: 100
            if (exceedDiscountMax(maxDiscountAllowed)) {
                if (PermissionsRole.getPermissionStore()?.maxPercentDiscountSale ?: 100 != 100) {
                    val maxDiscountAllowedFinal = PermissionsRole.getPermissionStore()?.maxPercentDiscountSale ?: 100
                    setMsgValidate(PermissionsRole.showAlertMsgMaximumDiscount(maxDiscountAllowedFinal))
                    blockSaveButton = false
                    freeAllButtons()
                    return
                }
            }

            if (validateSave()) {
                // A rebuilt reopened sale records SALE_REOPENED history and clears originalID,
                // which the sale already copied; a fresh sale records SALE_PAY_CLOSE. Either way
                // nothing is written if payNow is 0.
                if (isOpenSale) {
                    createPay(sale!!, PaymentStatusHist.SALE_REOPENED)
                    originalID = 0
                } else {
                    createPay(sale!!, PaymentStatusHist.SALE_PAY_CLOSE)
                }
                // With debt, the user chooses: cancel saves the sale as is, confirm opens the
                // installment screen without saving; the save then happens when the screen returns
                // with needSave.
                if (payHasDebt()) {
                    if (validateSave()) {
                        val dialogTitle = context.getString(R.string.help)
                        val dialogText = context.getString(R.string.do_you_want_to_create_installments_for_the_amount_pending_receipt)
                        setMsgAlertYesNo(dialogText, dialogTitle, null, null, false, false,  {
                            if (blockAlertInstallmentButtonClick == false) {
                                Log.d("TAG_BLOCK_ALERT", "on Cancel dialog will run")
                                blockAlertInstallmentButtonClick = true
                                saveInDatabase(appState)
                            }else{
                                Log.d("TAG_BLOCK_ALERT", "on Cancel dialog IS BLOCKED")
                            }
                        },{
                            if (blockAlertInstallmentButtonClick == false) {
                                Log.d("TAG_BLOCK_ALERT", "on COnfirm dialog will run")
                            blockAlertInstallmentButtonClick = true
                                sendToInstallment(appState)
                                freeAllButtons()
                                blockSaveButton = false
                            }else{
                                Log.d("TAG_BLOCK_ALERT", "on COnfirm dialog IS BLOCKED")
                            }
                        },)
                    }
                } else {
                    saveInDatabase(appState)
                }
            } else {
                blockSaveButton = false
                freeAllButtons()
            }
        }
    }


    /**
     * Counts how many pending installments the new amount reaches, returning 1 when none are
     * pending. Pending 50, 50, 50 with 120 new: two are covered leaving 20, the third is reached,
     * result 3. With 100 new the second matches exactly, result 2. A non-positive amount returns
     * 0. Settled items change only in memory.
     */
    fun calculateHowManyParcPayNow(): Int {
        var mount = BigDecimal(txtTotalPaid.parseMoneyToDouble().orZero()).roundDefault()

        val totalPayNow = BigDecimal(sale?.payNow ?: 0.0).roundDefault()
        mount = mount.subMLSCalc(totalPayNow, 2, RoundingMode.DOWN)
        val payments = Payment.findAllByPending(sale?.id!!)
        if (payments.size == 0) {
            return 1
        }

        val zero = BigDecimal.ZERO
        var count = 0
        if (mount > zero) {
            // Marks as paid every installment fully covered by the amount paid now
            for (item in payments) {
                val amountInItem = BigDecimal(item.valuePerInstallment!!).roundDefault()
                val amountValuePay = BigDecimal(item.valuePay!!).roundDefault()
                if (amountInItem > mount) {
                    return count + 1
                } else if (amountInItem < mount) {
                    count++
                    item.valuePay =
                        amountValuePay.adMLSDefaultScale(amountInItem).toDouble()
                    item.valuePerInstallment = item.valuePay
                    item.paid = 1
                    mount = mount.subMLSCalc(amountInItem, 2, RoundingMode.DOWN)
                    continue
                } else if (amountInItem.compareTo(mount) == 0) {
                    return count + 1
                }
            }
        }

        return count
    }

    /**
     * Checks connectivity rules, blocks all buttons, optionally pings the server, and runs save on
     * an IO coroutine; a failed ping frees the buttons again.
     */
    fun savingTestingServer(appState: AppState) {
        // Se é preciso que a internet esteja conectada para a tela
        if (!isPossibleProceedActionWithServer(true, true)) return
        Log.d("LogClick", "Executou o salvar ")
        blockAllButtons()
        if (isNeedTestServerConnect()) {
            callRestTestServer(acFailure = {
                blockSaveButton = false
                freeAllButtons()
            }, acOK = {
                viewModelScope.launch(Dispatchers.IO) {
                    save(appState)
                }
            })
        } else {
            viewModelScope.launch(Dispatchers.IO) {
                save(appState)
            }
        }
    }

    /**
     * The flag tells onResume that the return comes from the installment screen; nothing happens
     * when the sale was not built.
     */
    fun sendToInstallment(appState: AppState) {
        sale?.let {
            this.installmentScreenWasCalled = true
            InstallmentScreenRoute.navigate(appState, it)
        }
    }

    /**
     * With one row it takes the whole payNow and is saved only if payNow is positive; with several
     * rows each keeps its own value and only positive ones are saved.
     */
    fun saveSalePayment() {
        if (listPaymentMethod.size == 1) {
            val zero = BigDecimal(0)
            if (zero < BigDecimal(sale!!.payNow ?: 0.0)) {
                listPaymentMethod[0].value = sale!!.payNow
                listPaymentMethod[0].sale = sale!!
                DataBaseUtil.save(listPaymentMethod[0])
            }
        } else {
            for (item in listPaymentMethod) {
                item.sale = sale!!
                val zero = BigDecimal(0)
                if (zero < BigDecimal(item.value ?: 0.0)) DataBaseUtil.save(item)
            }
        }
    }

    /**
     * Removes every payment row stored for the sale; part of deleteSaleFull.
     */
    fun deleteSalePayment(saleAux: Sales) {
        for (item in PaymentSale.findBySale(saleAux.id)) {
            DataBaseUtil.delete(item)
        }
    }

    fun calculateTax() {
        this.calculateTax(addition)
    }

    /**
     * Only T1 sales get a tax; other types leave taxActual at 0. The argument is the addition to
     * add on top, so setAdditionAux can pass an amount not yet stored.
     */
    fun calculateTax(addition: Double) {
        var tax = BigDecimal(0)
        if (taxType == TaxOptionsEnum.T1) {
            for (item in list) {
                // The sale discount is spread by share of the product total: an item of 60 in
                // products of 200 with a discount of 20 takes 60 / 200 * 20 = 6, so its tax base
                // is 54.
                var valueTotalProratedDiscount = BigDecimal(0)
                val mValueProratedDiscount = BigDecimal(discountValue).toDouble()
                if (mValueProratedDiscount > 0.0 && valueOfProducts > 0.0) {
                    valueTotalProratedDiscount =
                        BigDecimal(item.totalValue ?: 0.0)
                            .divMLSSimple(
                                BigDecimal(valueOfProducts),
                                6,
                                RoundingMode.HALF_EVEN
                            )
                            .multiMLSCalc(
                                BigDecimal(mValueProratedDiscount),
                                6,
                                RoundingMode.HALF_EVEN
                            )
                            .let { BigDecimal(it.toDouble()) }
                }

                // An item without a stored tax value uses its percent when present, otherwise the
                // product tax rules; an item with a stored value is recalculated from its percent
                // on the discounted base.
                if ((item.taxValue ?: 0.0) < 0.0001) {
                    val totalValueCurrent = BigDecimal(item.totalValue ?: 0.0)
                        .subMLSDefaultScale(valueTotalProratedDiscount)
                    if (item.taxPercent != null) {
                        tax = tax.adMLSDefaultScale(
                            ProductRole.calcTax(
                                TaxOptionsEnum.T1,
                                totalValueCurrent,
                                BigDecimal(item.taxPercent ?: 0.0)
                            )
                        )
                    } else {
                        val calc =
                            ProductRole.valueOfTaxFromProductT1ToNewSale(
                                item.product,
                                totalValueCurrent
                            )
                        tax = tax.adMLSDefaultScale(calc.tax ?: BigDecimal(0))
                    }
                } else {
                    val totalValueCurrent = BigDecimal(item.totalValue ?: 0.0)
                        .subMLSDefaultScale(valueTotalProratedDiscount)
                    tax = tax.adMLSDefaultScale(
                        ProductRole.calcTax(
                            TaxOptionsEnum.T1,
                            totalValueCurrent,
                            BigDecimal(item.taxPercent ?: 0.0)
                        )
                    )
                }
            }

            // When the currency has no decimal places, the tax is rounded to whole units with
            // HALF_EVEN.
            if (tax > BigDecimal(0) && FormatterUtil.isNotExistDecimalPlacesMoney()) {
                tax = tax.adMLSCalc(
                    BigDecimal(0),
                    0,
                    RoundingMode.HALF_EVEN
                )
            }
        }

        // Setting taxActual relabels the tax, and setAdditionFinal then makes addActual the tax
        // plus the addition.
        taxActual = tax
        setAdditionFinal(addition)
    }

    /**
     * Writes a new sale: the sale row first so the items can reference its id, then items with
     * prorated discount and tax, category rows with stock removal, installments, expenses, history
     * and payment rows, then the finish dialog. A failed check only frees the buttons.
     */
    private fun saveInDatabase(appState: AppState) {
        if (validateSave()) {
            DataBaseUtil.save(sale!!)
            // The preference copy of a reopened sale is cleared once the rebuilt sale is saved,
            // and the caller is told to delete the scheduling entry.
            clearOpenedSaleSession()
            needBackDelete = true
            setResult(
                appState,
                "need_to_delete_scheduling_arg",
                true,
                false
            )
            isCloseNowAndNoAction = true
            //Salvando a compra primeiro
            for (item in list) {
                item.sale = sale!!
                // The prorated discount is rounded to the money scale here, unlike in
                // calculateTax; the item tax is computed on totalValue minus this amount.
                if (sale!!.discountValue!! > 0.0) {
                    item.proratedDiscount = BigDecimal(item.totalValue!!)
                        .divMLSSimple(
                            BigDecimal(valueOfProducts),
                            6,
                            RoundingMode.HALF_EVEN
                        )
                        .multiMLSCalc(
                            BigDecimal(sale!!.discountValue!!),
                            6,
                            RoundingMode.HALF_EVEN
                        )
                        .roundDefault()
                        .toDouble()
                } else {
                    item.proratedDiscount = 0.0
                }

                setTaxInProduct(
                    item,
                    BigDecimal(item.totalValue ?: 0.0).subMLSDefaultScale(
                        BigDecimal(item.proratedDiscount ?: 0.0)
                    )
                )
                DataBaseUtil.save(item)
                setSalesProductInCategory(item.product, item)
            }

            //Salvando nova forma de pagamento
            for (item in paymentList) {
                item.sale = sale!!
                DataBaseUtil.save(item)
            }

            // Criando um lançamento na tabela expense.
            createExpense(sale?.payment, sale, sale?.expense, list)

            savePendingPays(sale!!)

            saveSalePayment()

            createAlertShowReceiptOptionAfterSave()

            // Notifications are sent only for sales that are not rebuilt reopenings (originalID
            // 0), so other users are not notified of the same sale twice.
            viewModelScope.launch {
                if (sale != null) {
                    if ((sale!!.originalID ?: 0) == 0) {
                        SalesRole.sendNotificationSalesOtherUsers(sale!!)
                        SalesRole.sendNotificationSalesTarget(sale!!)
                    }
                }
            }
        } else {
            blockSaveButton = false
            blockAlertInstallmentButtonClick = false
            freeAllButtons()
        }
    }

    /**
     * Finishes saving an edited sale once its payments are written: the screen takes no further
     * action and the receipt options are offered, as after a new sale.
     */
    fun saveDeferred(appState: AppState) {
        isCloseNowAndNoAction = true
        createAlertShowReceiptOptionAfterSave()
    }

    /**
     * A rebuilt reopened sale keeps each item's stored percent and recomputes only the value when
     * the percent is positive; a new sale takes percent and value from the product tax rules for
     * T1 or T2.
     */
    fun setTaxInProduct(item: SalesProduct, valueProdutoToTax: BigDecimal) {
        if (taxType == TaxOptionsEnum.T1) {
            if (isOpenSale) {
                if (item.taxPercent != null && (item.taxPercent ?: 0.0) > 0.0000001) {
                    item.taxValue = ProductRole.calcTax(
                        TaxOptionsEnum.T1,
                        valueProdutoToTax,
                        BigDecimal(item.taxPercent ?: 0.0)
                    ).toDouble()
                }
            } else {
                val (percent, tax) = ProductRole.valueOfTaxFromProductT1ToNewSale(
                    item.product,
                    valueProdutoToTax
                )
                item.taxPercent = percent?.toDouble()
                item.taxValue = tax?.toDouble()
            }
        }
        if (taxType == TaxOptionsEnum.T2) {
            if (isOpenSale) {
                if (item.taxPercent != null && (item.taxPercent ?: 0.0) > 0.0000001) {
                    item.taxValue = ProductRole.calcTax(
                        TaxOptionsEnum.T2,
                        valueProdutoToTax.toDouble(),
                        item.taxPercent ?: 0.0
                    ).toDouble()
                }
            } else {
                val calc = ProductRole.valueOfTaxFromProductT2ToNewSale(
                    item.product,
                    valueProdutoToTax
                )
                item.taxPercent = calc.percent?.toDouble()
                item.taxValue = calc.tax?.toDouble()
            }
        }
    }

    fun close(
        appState: AppState,
    ) {
        appState.backPress()
    }


    /**
     * Receipts exist only for stored sales; the HTML is built on an IO coroutine while the loading
     * flag is shown.
     */
    fun openSharedController(appState: AppState, showImageReceipt: Boolean) {
        if (sale != null && sale?.id!! > 0) {
            showLoadingState.value = true
            viewModelScope.launch(Dispatchers.IO) {
                redirectToShared(appState, showImageReceipt)
            }
        } else {
            setMsgValidate(context.getString(R.string.sales_receipt_can_only_be_generated_after_the_sale_ends))
        }
    }

    /**
     * Store setting oldSalesReceipt 1 selects the older receipt layout. The file is named after
     * the client with slashes removed, so a client A/B gives "Sale - AB.pdf", and the PDF is shown
     * back on the main dispatcher.
     */
    private fun redirectToShared(appState: AppState, showImageReceipt: Boolean) {
        this.showImageReceipt = showImageReceipt

        var html = ""

        val old = ParameterUtil.Session.store?.oldSalesReceipt ?: 0
        if (old == 1) {
            html = PDFUtil.generateHtml(sale?.id!!).html
        } else {
            html = PDFUtil.generateHtmlNewSalesReceipt(sale?.id!!, this.showImageReceipt).html
        }

        var namePdf = "Sale"
        if ((sale?.client?.name ?: "").trim().isNotEmpty()) {
            namePdf += " - "+(sale?.client?.name ?: "").replace("/","").replace("\\","")
        }
        namePdf += ".pdf"
        viewModelScope.launch(Dispatchers.Main) {
            showLoadingState.value = false
            showPDF(appState, namePdf, context, html)
        }
    }

    fun openPrinterController(appState: AppState) {
        if (sale != null && sale?.id!! > 0) {
            redirectToPrinter(appState)
        } else {
            setMsgValidate(context.getString(R.string.sales_receipt_can_only_be_generated_after_the_sale_ends))
        }
    }

    private fun openPrinterControllerLambda(viewModel: SalesViewModel, appState: AppState){
        viewModel.close(appState)
    }

    /**
     * The ticket lines for a 57 mm printer are handed over as a complex object before navigating
     * to the device picker.
     */
    private fun redirectToPrinter(appState: AppState) {
        sale?.let {
            appState.sendComplexObject("TICKET_LIST_ARG", PrinterUtil().printerSale57mm(it.id!!))
            appState.navigate(route = POSPrinterSelectDeviceScreenRoute.route)
        }
    }

    /**
     * Links each category row of the product to the saved item, saves it and removes its quantity
     * from stock, passing the amount read before the removal.
     */
    fun setSalesProductInCategory(product: Product, salesProduct: SalesProduct){
       // Looking for associated categories

        listCategory.forEach{ catg ->
            if (catg.salesProduct?.product != null && catg.salesProduct?.product?.id == product.id){
                catg.salesProduct = salesProduct
                val storage = ProductStorage.findByProductCategory(product = catg.salesProduct!!.product!!.id!!, category = catg.categoryValue!!.id!!)
                DataBaseUtil.save(catg)
                ProductStorage.removeStock(
                    idCategory = catg.categoryValue!!.id!!,
                    idProduct = catg.salesProduct!!.product!!.id!!,
                    amount = catg.amount!!,
                    amountBefore = storage?.amount ?: 0,
                    type = EnumTypeMovement.SALE
                )
            }
        }


        // With inactiveAutoProduct set to 1, a product whose total stock reaches 0 or below is
        // deactivated, unless its type is a service.
        ParameterUtil.Session.store?.let { store ->
            if (store.inactiveAutoProduct != null && store.inactiveAutoProduct == 1) {
                var amount = ProductStorage.findQTYByProduct(product.id!!)
                if (amount == 0 || amount < 0) {
                    val savedProduct = Product.find(product.id)
                    val typePoduct = TypeProduct.findByID(savedProduct?.type?.id ?: 0)
                    if ((typePoduct?.isService ?: 0) == 0) {
                        savedProduct!!.active = 0
                        DataBaseUtil.save(savedProduct)
                    }

                }
            }
        }
    }

    /**
     * Reopening needs the same connectivity rules as writing; the server is pinged first when
     * required.
     */
    private fun testToOpenSale(appState: AppState) {
        if (!isPossibleProceedActionWithServer(true, true)) {
            return
        }

        if (isNeedTestServerConnect()) {
            callRestTestServer {
                openSale(appState)
            }
        } else {
            openSale(appState)
        }
    }

    /**
     * A sale whose products include a deleted one cannot be reopened, because its rows could not
     * be rebuilt.
     */
    fun validateOpenSale(): Boolean{
        list.forEach { item ->
            val product = Product.find(item.product.id)
            if (product?.isDeleted() == true) {
                setMsgValidate(context.getString(R.string.this_sale_cannot_be_reopened_because_the) + ' '+ (product?.description ?: context.getString(R.string.product)) + ' '+ context.getString(R.string.has_been_deleted))
                return false
            }
        }
        return true
    }

    /**
     * Reopening deletes the stored sale after saving a deleted-sale record that returns the stock,
     * keeps its data in preferences, and turns the screen into a new unsaved sale with ids reset
     * to 0 so saving inserts new rows.
     */
    private fun openSale(appState: AppState) {

        if (!isValidateOthersUsersOpenSale()) {
            return
        }

        if(!validateOpenSale()){
            return
        }
        Log.d("LogClick", "Executou o open sale ")
        if (isEditSale) {
            // Sale 15 with originalID 0 gets 15; a later reopening of sale 22 whose originalID is
            // 15 keeps 15.
            originalID = if ((sale?.originalID ?: 0) == 0) sale?.id!! else sale?.originalID!!
            val res = SalesRole.saveHistoricDeletedSale(idSale = sale?.id!!, deletedByReopened = true, returnStock = true)

            val deletedSale = res.deletedSale
            val products = res.products

            Log.d("LogClick", "Executou o open sale ******* 2")
            deleteSaleFull(sale?.id!!, returnStock = true, close = false, type = EnumTypeMovement.OPEN_SALE, appState)
            Log.d("LogClick", "Executou o open sale ******* 3")

            // The preference copy lets the screen be rebuilt by setDataFromOpenedSale if it is
            // closed before the new sale is saved.
            Companion.setSessionOpenedSale(
                originalid = originalID,
                sale = sale!!,
                listOfProducts = list,
                idDeletedSale = deletedSale.id,
                listOfProductsDeleted = products,
                payments = listPaymentMethod
            )
            Log.d("LogClick", "Executou o open sale ******* 4")
            sale?.id = 0
            isOpenSale = true
            isEditSale = false
            paymentList = ArrayList()
            saleItem = null
            setFieldsBlocked()
            Log.d("LogClick", "Executou o open sale ******* 5")
            listCategory.forEach{
                it.id = 0
            }
            list.forEach{
                it.id = 0
            }
            paidValueWhenOpened = null


            // A sale with no payment rows gets the default one so the paid field has a row to
            // follow.
            if (listPaymentMethod.size == 0) {
                Log.d("LogClick", "Executou o open sale ******* 6")
                createInitialPaymentMethod()
            }
            Log.d("LogClick", "Executou o open sale ******* 7")
        }


        setMsgHelp(context.getString(R.string.don_t_forget_to_save_the_sale_after_making_the_desired_change))
        isSaleCloseState.value = false


        Log.d("LogClick", "Executou o open sale ******* 8")
        adjustPaymentCell()
        Log.d("LogClick", "Executou o open sale ******* 9")
    }


    /**
     * Reopen entry point: a missing permission counts as allowed, a sale not yet stored cannot be
     * reopened, and the user must confirm.
     */
    fun action1(appState: AppState) {
        val reopenSale = PermissionsRole.getPermissionStore()?.reopenSale ?: 1
        if (reopenSale == 0) {
            setMsgValidate(PermissionsRole.showAlertMsgNoPermission())
        } else {
            if ((sale?.id ?: 0) == 0) {
                setMsgValidate(context.getString(R.string.cant_open_sale_msg))
            } else {
                setMsgAlertYesNo(context.getString(R.string.if_the_order_is_reopened_you_may_make_any_changes_to_the_sale)) { testToOpenSale(
                    appState = appState
                ) }
            }
        }
    }


    fun actionProfits(appState: AppState) {
        if (!PermissionsRole.hasPermission(EnumOptionPermitions.PROFIT_BY_SALE)) {
            setMsgValidate(PermissionsRole.showAlertMsgNoPermission())
            return
        }
        goToProfit(appState)
    }

    fun actionOptionsDelete(appState: AppState) {
        if ((PermissionsRole.getPermissionStore()?.deleteSale ?: 1) == 0) {
            setMsgValidate(PermissionsRole.showAlertMsgNoPermission())
            return
        }
        setMsgAlertYesNo(
            context.getString(com.galrerio.R.string.do_you_really_want_to_delete_your_sale),
            context.getString(com.galrerio.R.string.delete)
        ) {
            openAlertStock(appState)
        }
    }

    /**
     * Returns whether the options menu may open, first saving notes being edited on a stored sale.
     */
    fun actionOptions(): Boolean {
        if (!isPossibleProceedActionWithServer(actionUpdateDatabase = false)) {
            return false
        }
        if (textViewInitiate) {
            executeUpdateNotes()
            textViewInitiate = false
        }
        return true
    }


    /**
     * Loads the listed sale when it still exists, reads the navigation flags, sets the locks,
     * records the payNow at opening, checks for deleted client or products, and finally restores a
     * reopened sale from preferences, which overrides what was loaded.
     */
    fun onInit(appState: AppState) {
        appState.receiveComplexObject<ObjeSale>("objesale_from_scheduling_arg")?.let { objeSale = it }
        saleItem = appState.receiveComplexObject<ItemSaleList>("sales_list_item_arg")
        if (testExist())
            setFields()
        appState.receiveComplexObject<Boolean>("from_open_sale_before_opened_arg")?.let { fromOpenSaleBeforeOpened = it }
        barButtonDisable = getParameter<Boolean>(savedSate, "bar_button_disable_arg").orFalse()
        needBlockToOnlyView = getParameter<Boolean>(savedSate, "need_block_to_only_view_arg").orFalse()
        setFieldsBlocked()
        configureToBarButtonDisable()
        beforeValuePayNow = sale?.payNow ?: 0.0
        needDeleteBecauseDeletedProductOrClient()
        if (needBlockToOnlyView) {
            removeAndBlockOnlyShow()
        }
        buttonsHidden()
        calculateTax()
        setHiddenTaxFields()
        testIfDataOpenedSaleIsOK(appState)
    }

    /**
     * A listed sale that no longer exists shows the help alert and skips setFields; otherwise the
     * rounded payNow is kept for the concurrency check.
     */
    private fun testExist(): Boolean {
        if (saleItem != null) {
            val saleAux = Sales.findByID(saleItem!!.idSale ?: 0)
            if (saleAux == null) {
                openHelpMessageState.value = true
                return false
            } else {
                paidValueWhenOpened = roundDefault(BigDecimal(saleAux.payNow ?: 0.0))
            }
        }
        return true
    }

    fun goToInstallment(appState: AppState) {
        if (Payment.findAllBySale(sale?.id ?: 0).size == 0) {
            setMsgValidate(context.getString(com.galrerio.R.string.sale_has_no_installments))
        } else {
            sale?.let {
                appState.navigate(
                    ListInstallmentSaleScreenRoute.getRoute(it.id)
                )
            }
        }
    }

    /**
     * Profits are shown only for a stored sale that still exists in the database.
     */
    fun goToProfit(appState: AppState) {
        if (!isValidateOthersUsersOpenSale()) {
            return
        }
        val saleAux = sale
        if (saleAux == null || saleAux.id == 0) {
            setMsgValidate(context.getString(com.galrerio.R.string.you_can_only_see_the_profits_from_a_completed_sale))
            return
        }
        appState.navigate(ProfitSaleScreenRoute.getRoute(saleAux.id))
    }

    fun back(appState: AppState) {
        appState.backPress()
    }


    /**
     * An unsaved sale is just abandoned, clearing any reopened copy; a stored sale asks after 150
     * ms whether its stock goes back, and either answer deletes it.
     */
    fun openAlertStock(appState: AppState) {
        if (sale == null || sale?.id == 0) {
            clearOpenedSaleSession()
            appState.backPress()
        } else {
            viewModelScope.launch {
                delay(150)
                setMsgAlertYesNo(
                    context.getString(com.galrerio.R.string.do_you_want_to_return_the_products_to_the_stock),
                    context.getString(com.galrerio.R.string.stock),
                    onCancel = { testConnectionDeleteNoReturnStock(appState) },
                    onConfirm = { testConnectionDeleteReturnStock(appState) }
                )
            }
        }
    }


    fun testConnectionDeleteReturnStock(appState: AppState) {
        if (!isPossibleProceedActionWithServer(actionUpdateDatabase = true)) {
            return
        }
        Log.d("LogClick", "Executou o deleteReturnStock ")
        blockAllButtons()
        if (isNeedTestServerConnect()) {
            callRestTestServer(
                acFailure = {
                    blockSaveButton = false
                    freeAllButtons()
                },
                acOK = { deleteReturnStock(appState) }
            )
        } else {
            deleteReturnStock(appState)
        }
    }

    /**
     * Saves the deleted-sale record with stock returned, then deletes everything and moves stock
     * back as CANCEL_SALE before leaving the screen.
     */
    fun deleteReturnStock(appState: AppState) {
        if (!isValidateOthersUsersOpenSale()) {
            blockSaveButton = false
            freeAllButtons()
            return
        }

        SalesRole.saveHistoricDeletedSale(sale!!.id, false, true)
        deleteSaleFull(sale!!.id, true, true, EnumTypeMovement.CANCEL_SALE, appState = appState)
    }

    fun testConnectionDeleteNoReturnStock(appState: AppState) {
        if (!isPossibleProceedActionWithServer(actionUpdateDatabase = true)) {
            return
        }
        Log.d("LogClick", "Executou o deleteNo ReturnStock ")
        blockAllButtons()
        if (isNeedTestServerConnect()) {
            callRestTestServer(
                acFailure = {
                    blockSaveButton = false
                    freeAllButtons()
                },
                acOK = { deleteNoReturnStock(appState) }
            )
        } else {
            deleteNoReturnStock(appState)
        }

    }

    /**
     * Without stock return addStock is not reached, so the null movement type is not used.
     */
    fun deleteNoReturnStock(appState: AppState) {
        if (!isValidateOthersUsersOpenSale()) {
            blockSaveButton = false
            freeAllButtons()
            return
        }

        SalesRole.saveHistoricDeletedSale(sale!!.id, false, false)
        deleteSaleFull(
            sale!!.id,
            returnStock = false,
            close = true,
            type = null,
            appState = appState
        )
    }

    /**
     * Deletes history, expenses, payment rows, category rows, items, installments and the sale.
     * With stock return, each category quantity goes back to its category value or, when that
     * value was deleted or moved to another category, to the first value of the product category.
     */
    fun deleteSaleFull(
        idSale: Int,
        returnStock: Boolean,
        close: Boolean,
        type: EnumTypeMovement?,
        appState: AppState
    ) {
        val sale = Sales.findByID(idSale)!!
        val listSaleProdutos = SalesProduct.findBySale(idSale)
        deleteHistPay(sale.id)
        deleteExpense(sale.id)
        deleteSalePayment(sale)
        listSaleProdutos.forEach { product ->
            val listCategory = SalesProductCategory.findByProductSale(product.id)
            listCategory?.forEach { category ->
                if (returnStock) {
                    val productAux = Product.find(product.product.id)
                    val category1 = CategoryValue.findByID(category.categoryValue!!.id)
                    if (productAux != null) {
                        if (category1 == null || productAux.category.id != category1.category.id) {
                            // The sold category no longer belongs to the product: return the stock to its first category value
                            val listCategoryValue =
                                CategoryValue.findBy(productAux.category.id)
                            if (listCategoryValue.size > 0) {
                                val productStorage = ProductStorage.findByProductCategory(
                                    product.product.id,
                                    listCategoryValue[0].id
                                )
                                ProductStorage.addStock(
                                    listCategoryValue[0].id,
                                    product.product.id,
                                    category.amount!!,
                                    productStorage?.amount ?: 0,
                                    type!!
                                )
                                // After stock comes back, an inactive, not deleted product with
                                // any positive stock is reactivated.
                                var isOK = false
                                Product.find(product.product.id)?.also { product ->
                                    (ProductStorage.findByProduct(product.id)
                                        ?: listOf()).forEach {
                                        if ((it.amount ?: 0) > 0) {
                                            isOK = true
                                            return@forEach
                                        }
                                    }
                                    // Reactivate an inactive product that has stock again
                                    if (!product.isDeleted() && !product.isActive() && isOK) {
                                        product.active = 1
                                        DataBaseUtil.save(product)
                                    }
                                }
                            }
                        } else {
                            val productStorage = ProductStorage.findByProductCategory(
                                product.product.id,
                                category.categoryValue!!.id
                            )
                            ProductStorage.addStock(
                                category.categoryValue!!.id,
                                product.product.id,
                                category.amount!!,
                                productStorage?.amount ?: 0,
                                type!!
                            )
                            var isOK = false

                            Product.find(product.product.id)?.also { product ->
                                (ProductStorage.findByProduct(product.id)
                                    ?: listOf()).forEach {
                                    if ((it.amount ?: 0) > 0) {
                                        isOK = true
                                        return@forEach
                                    }
                                }
                                if (!product.isDeleted() && !product.isActive() && isOK) {
                                    product.active = 1
                                    DataBaseUtil.save(product)
                                }
                            }
                        }
                    }
                }
                DataBaseUtil.delete(category)
            }
            DataBaseUtil.delete(product)
        }
        Payment.deleteBy(sale.id)
        DataBaseUtil.delete(sale)
        // close is false when reopening, because the screen stays open with the rebuilt sale.
        if (close) {
            appState.backPress()
        }
    }


    /**
     * New sales turn the receipt switch on when the store's showTextOnReceipt is 1 and take the
     * store's default receipt text as notes.
     */
    private fun setParameterSessionTextReceipt() {

        //swShowReceipt
        if (ParameterUtil.Session.store?.showTextOnReceipt != null) {
            if (ParameterUtil.Session.store?.showTextOnReceipt == 1) {
                swShowReceipt.value = true
            }
        }

        //txtNotes
        if (ParameterUtil.Session.store?.textDefaultToReceipt != null) {
            txtNotes.value = ParameterUtil.Session.store?.textDefaultToReceipt!!
        }

    }

    private fun configureToBarButtonDisable() {
        if (barButtonDisable) {
            btnSaveIsHidden.value = true
            btnOptionsIsHidden.value = true
            txtTotalPaidReadOnly.value = true
        }
    }

    fun setFieldsInit() {
        configureToBarButtonDisable()
    }

    /**
     * Each handler returns the field value only while its edit is pending, otherwise null.
     */
    fun getChangeHandlerDiscountPercent(): MbObjeChangeString? {
        if (isPendingDiscountPrcent) {
            return MbObjeChangeString(txtDiscountPercent.value)
        }
        return null
    }

    fun getChangeHandlerDiscountValue(): MbObjeChangeString? {
        if (isPendingDiscountValue) {
            return MbObjeChangeString(txtDiscountValue.value)
        }
        return null
    }

    fun getChangeHandlerAddition(): MbObjeChangeString? {
        if (isPendingAddition) {
            return MbObjeChangeString(txtAddition.value)
        }
        return null
    }
    //endregion

    fun setFields() {
        if (saleItem != null) {
            isEditSale = true
            sale = Sales.findByID(saleItem?.idSale!!)
            if (sale?.payment != null) {
                val idPayment = sale?.payment!!.id
                if (adjustTypePaymentIfDeleted(sale)) {
                    sale?.payment = TypePayment.findMoney()
                } else {
                    sale?.payment = TypePayment.findByID(sale?.payment?.id!!)
                }
            } else {
                sale?.payment = TypePayment.findMoney()
            }
            if ((sale?.client?.id ?: 0) > 0) {
                val cc = Client.findByID((sale?.client ?: Client()).id)
                if (cc != null) {
                    sale?.client = cc
                    setClient(sale?.client, false)
                }
            }


            // These go through the property setters, so text fields and labels refresh; the amount
            // is set after the percent so its text matches the stored value.
            discountPercent = sale?.discountPercent ?: 0.0
            txtDate.value = sale?.date
            discountValue = sale?.discountValue ?: 0.0
            taxPercent = sale?.taxPercent
            taxType = sale?.taxType
            addition = sale?.additionWithoutTax ?: 0.0
            addActual = BigDecimal(sale?.addition ?: 0.0)
            typePaymentSelected = sale?.payment

            list.set(SalesProduct.findBySale(sale?.id ?: 0))

            var taxAux = BigDecimal(0)

            list.forEach { sales ->

                if (Product.find(sales.product.id) != null) {
                    sales.product = Product.find(sales.product.id)!!
                }

                val listAux = SalesProductCategory.findByProductSale(sales.id)

                listAux.forEach {
                    it.salesProduct = sales
                }

                listCategory.addAll(listAux)
                taxAux = taxAux.adMLSDefaultScale(BigDecimal(sales.taxValue ?: 0.0))
            }

            // The tax is the sum of the stored item tax values, not a new calculation.
            taxActual = taxAux

            // The stored total is set before the product sum; the paid field is then overwritten
            // with the stored payNow, because the total setter may have copied the total into it.
            valueTotal = sale?.total ?: 0.0
            UpdateBeforeChangeListProduct()
            txtTotalPaid.value = sale?.payNow.toFormatMoney()
            txtNotes.value = sale?.notes ?: ""
            swShowReceipt.value = sale?.showInReceipt == 1
            setStatus(sale?.status)
            listPaymentMethod.addAll(
                PaymentGroupSale.listBySaleReturnPaymentSale(
                    sale?.id ?: 0
                )
            )
        } else {
            // A new sale starts at zero, uses the money type, takes the store tax settings only
            // when tax automation is 1, and is marked closed with the default payment row.
            lblTotalFinal.value = FormatterUtil.formaterToMoneyWithSign(0.0)
            lblTotalProducts.value = FormatterUtil.formaterToMoneyWithSign(0.0)
            typePaymentSelected = TypePayment.findMoney()
            if (ParameterUtil.Session.store != null) {
                if (ParameterUtil.Session.store!!.isTaxAutomation == 1) {
                    taxPercent = ParameterUtil.Session.store?.taxPercent
                    taxType = ParameterUtil.Session.store?.taxType
                }
            }
            setStatus(null)
            setParameterSessionTextReceipt()
            createInitialPaymentMethod()
        }
    }

    /**
     * The default row is inserted at position 0 so it is the one the single-row rules use.
     */
    private fun createInitialPaymentMethod() {
        val ps = PaymentSale()
        ps.payment = getPaymentDefault()
        ps.value = 0.0
        listPaymentMethod.add(0, ps)
    }

    private fun buttonsHidden() {
        if (isSaleClosed()) {
            btnAddProductIsHidden.value = true
            btnPaymentIsHidden.value = true
        }
    }

    private fun setClient(client: Client?, showObs: Boolean) {
        this.client = client
        selectedClient.value = client
        needShowNotesClient = showObs
    }

    /**
     * A rebuilt reopened sale cannot be left through back press, since the original was already
     * deleted; other sales may ask for confirmation depending on a parameter, and bar-button mode
     * leaves directly.
     */
    override fun onBackPress(appState: AppState) {
        Log.d("BACKPRESS_LOG", "Back press from viewmodel")
        if (!isPossibleProceedActionWithServer(false)) {
            return
        }
        if (!barButtonDisable) {
            if (isOpenSale) {
                setMsgValidate(context.getString(R.string.you_reopened_the_sale))
            } else {
                if (ParameterRole.isNeedShowAlertConfirmSave()) {
                    setMsgAlertYesNo(
                        msg = context.getString(R.string.do_you_really_want_to_quit_without_saving_your_changes),
                        title = context.getString(R.string.help),
                        onCancel = {
                        },
                        onConfirm = {
                            close(appState)
                        })
                } else {
                    appState.backPress()
                }
            }
        } else {
            appState.backPress()
        }
    }
    //endregion

    private fun setAdditionAux(add: Double) {
        calculateTax(add)
        addition = txtAddition.parseMoneyToDouble().orZero()
    }

    /**
     * With a tax of 3.20 and an addition of 5.00, addActual becomes 8.20, which the addition label
     * and the final total use.
     */
    private fun setAdditionFinal(add: Double) {
        val fAdd = BigDecimal(add)
        addActual = taxActual.adMLSDefaultScale(fAdd)
    }


    //region teste
    fun calculateCalcTestDiscount() {
        val expected: Double
        val valueCalc: Double
        //modoPercent
        if (1 == 1) {
            expected = 6.5
            valueCalc = SalesRole.calcValueDiscount(expected, 250.0)
        } else {
            expected = 5.57
            valueCalc = SalesRole.calcValueDiscount(expected, 2500.0)
        }
        val exped = BigDecimal(expected)
        val caled = BigDecimal(valueCalc)
        val compared = exped.compareTo(caled)
        if (0 == compared) {
            Log.i(BaseExecution.logBugTest, "calculateCalcTestDiscount-OK")
        }
    }
    //endregion

    //region Discount
    private fun calculateDiscountPercent() {
        if (valueOfProducts > 0) {
            val parseToDouble = txtDiscountValue.parseMoneyToDouble().orZero()
            discountPercent = SalesRole.calcPercentDiscount(
                    valueDiscount = parseToDouble,
                    valueItens = valueOfProducts
                )
        } else {
            discountPercent = 0.0
        }
    }

    /**
     * Derives the amount from a non-blank percent, only for new sales with products, so a stored
     * sale keeps its discount amount.
     */
    private fun calculateDiscountValue() {
        if (!isEditSale) {
            if (valueOfProducts > 0) {
                val vl = txtDiscountPercent.value.text
                if (vl.trim() != "") {
                    discountValue = SalesRole.calcValueDiscount(
                            percent = txtDiscountPercent.parsePercentToDouble().orZero(),
                            valueItens = valueOfProducts

                        )
                }
            }
        }
    }

    /**
     * Products minus discount plus addActual: 200 - 20 + 8.20 gives 188.20. A stored sale keeps
     * its total and only clears the paid flag.
     */
    private fun calculateFinalValue() {
        if (!isEditSale) {
            val vln = (BigDecimal(valueOfProducts)).subMLSDefaultScale(BigDecimal(discountValue))
            val value = vln.adMLSDefaultScale(addActual)
            valueTotal = value.toDouble()
        } else {
            dontUpdateFieldPaid = false
        }
    }

    /**
     * init functions mark a field pending when editing starts; the change functions commit it, and
     * save commits one left pending.
     */
    fun initPercentDiscount() {
        isPendingDiscountPrcent = true
    }

    fun changePercentDiscount() {
        auxChangePercentDiscount()
    }

    private fun auxChangePercentDiscount() {
        isPercentDiscount = true
        calculateDiscountValue()
        isPendingDiscountPrcent = false
    }

    fun initDiscountValue() {
        isPendingDiscountValue = true
    }


    fun changeDiscountValue() {
        auxchangeDiscountValue()
    }

    /**
     * An unreadable amount counts as 0, and the percent is derived from the typed amount.
     */
    private fun auxchangeDiscountValue() {
        isPercentDiscount = false
        val valueDiscount = txtDiscountValue.parseMoneyToDouble()
        discountValue = valueDiscount ?: 0.0
        calculateDiscountPercent()
        isPendingDiscountValue = false
    }
    //endregion

    //region Addtion
    fun initChangeAddition() {
        isPendingAddition = true
    }

    fun changeAddition() {
        auxChangeAddition()
    }

    /**
     * The addition goes through setAdditionAux so the tax and addActual are updated before the
     * addition setter recomputes the total.
     */
    private fun auxChangeAddition() {
        setAdditionAux(txtAddition.parseMoneyToDouble().orZero())
        isPendingAddition = false
    }

    //endregion

    fun getCategoryFromProduct(idProduct: Int): List<SalesProductCategory> {
        val list = mutableListOf<SalesProductCategory>()
        listCategory.forEach {
            if (it.salesProduct != null) {
                if (it.salesProduct!!.product != null) {
                    if (it.salesProduct!!.product.id == idProduct) {
                        list.add(it)
                    }
                }
            }
        }
        return list
    }

    /**
     * Removes one row of the product, searching from the end, and every category row of it, then
     * recomputes the totals.
     */
    fun deleteItem(idProduct: Int) {
        for (i in list.size - 1 downTo 0) {
            if (list[i].product.id == idProduct) {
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
     * Called when returning from the installment screen with needSave; if another user changed the
     * data, the installments and queued history are dropped.
     */
    private fun saveBackInstallments(appState: AppState) {
        if (!isValidateOthersUsersNewSale()) {
            paymentList = mutableListOf()
            histSavePending = mutableListOf()
            return
        }
        saveInDatabase(appState)
    }

    private fun errorBackInstallment() {
        histSavePending = mutableListOf()
        paymentList = mutableListOf()
    }


    /**
     * Runs on each onStart after the results are read: applies scheduling data once, shows the
     * client alert note once, performs a save requested by the installment screen, and refreshes
     * the payment row buttons.
     */
    private fun executeWhenWindownAppear(appState: AppState) {
        if (objeSale != null) {
            if (!alreadyObjeSale) {
                setDataFromSheduled(objeSale!!)
                alreadyObjeSale = true
            }
        }

        // The note is shown only when the client asks for an alert in sales and the note is not
        // blank.
        if (needShowNotesClient) {
            needShowNotesClient = false
            if ((client?.showAlertInSale ?: 0) == 1 && (client?.notes != null && client?.notes!!.trim() != "")) {
                setMsgWarning(
                    client?.notes ?: "",
                    context.getString(R.string.notes)
                )
            }
        }

        if (needSave) {
            needSave = false
            if (isPossibleProceedActionWithServer(true)) {
                if (isNeedTestServerConnect()) {
                    callRestTestServer(
                        acFailure = {
                            errorBackInstallment()
                        },
                        acOK = {
                            saveBackInstallments(appState)
                        })
                } else {
                    saveBackInstallments(appState)
                }
            } else {
                histSavePending = mutableListOf()
                paymentList = mutableListOf()
                return
            }
        }
        adjustPaymentCell()
    }
    //endregion


    fun getPaymentDefault(): TypePayment {
        var toReturn = TypePayment.findMoney()
        if((ParameterUtil.Session.store?.methodAutomatic ?: 0) == 1) {
            val getOfPayment = Payment.findMoreUsed()
            if (getOfPayment != null) {
                toReturn = getOfPayment
            }
        }else{
            val getPayment = TypePayment.findByID(ParameterUtil.Session.store?.idMethodAut ?: -1)
            if(getPayment!=null){
                toReturn = getPayment
            }
        }
        if(toReturn==null || toReturn.id == 0){
            toReturn = TypePayment.findMoney()
        }
        return toReturn ?: TypePayment()
    }

    /**
     * Only a stored sale is written immediately; a new sale takes these fields when saved.
     */
    private fun executeUpdateShowReceipt() {
        if(isEditSale){
            this.sale?.showInReceipt = swShowReceipt.value.toBit()
            DataBaseUtil.save(this.sale!! as DAOProtocol)
        }
    }

    private fun executeUpdateNotes() {
        if(isEditSale){
            this.sale?.notes = txtNotes.value
            DataBaseUtil.save(this.sale!! as DAOProtocol)
        }
    }

    fun changeShow(){
        executeUpdateShowReceipt()
    }

    /**
     * Maps the segment to a status; any index other than 0, 1 or 2 gives CLOSED.
     */
    private fun getStatus(): StatusSaleEnum {
        if (segmentStatus.value == 0) {
            return StatusSaleEnum.PENDING
        } else if (segmentStatus.value == 1) {
            return StatusSaleEnum.PROCESS
        } else if (segmentStatus.value == 2) {
            return StatusSaleEnum.CLOSED
        }
        return StatusSaleEnum.CLOSED
    }

    /**
     * null is treated as a new sale and selects closed.
     */
    private fun setStatus(status: StatusSaleEnum?) {
        if (status == null) {
            segmentStatus.value = 2
        } else if (status == StatusSaleEnum.PENDING) {
            segmentStatus.value = 0
        } else if (status == StatusSaleEnum.PROCESS) {
            segmentStatus.value = 1
        } else if (status == StatusSaleEnum.CLOSED) {
            segmentStatus.value = 2
        }
    }

    /**
     * For T2 sales with items, one paid tax expense is booked with the sum of the item tax values.
     * Then, when type, sale and expense value are all present, one expense per payment row with a
     * positive value is created.
     */
    private fun createExpense(type: TypePayment?, sale: Sales?, value: Double?, listOfProduct: List<SalesProduct>){

        if (sale != null && listOfProduct.size > 0 && taxType == TaxOptionsEnum.T2) {

            var taxCalculated: BigDecimal = BigDecimal(0)
            listOfProduct.forEach({ item ->
                taxCalculated = taxCalculated.adMLSDefaultScale(BigDecimal(item.taxValue ?: 0.0))
            })

            if (taxCalculated > BigDecimal(0)) {
                val newTax: Expense = Expense()
                newTax.date = sale.date
                newTax.paid = 1
                newTax.name = context.getString(R.string.tax)
                newTax.notes = context.getString(R.string.tax_generated_for_the_sale_x, sale.id.orZero().toString())
                newTax.notes = (newTax.notes ?: "") + context.getString(R.string.tax_generated_according_to_the_percentages_registered_in_the_store_and_on_the_products)
                newTax.sale = sale
                newTax.price = taxCalculated.toDouble()
                newTax.isCalculateProfit = 1
                newTax.typeExpense = TypeExpense.findByCode(CodeTypeExpenseEnum.TAX.idEnum)

                DataBaseUtil.save(newTax as DAOProtocol)
            }
        }

        if (type != null && sale != null && value != null) {
            createExpenseByListPayment(sale)
        }
    }

    private fun createExpenseByListPayment(sale: Sales){
        listPaymentMethod.forEach({ payment ->
            if ((payment.value ?: 0.0) > 0.0) {
                ExpenseRole.createExpenseBy(payment = payment, sale = sale, saveAuto = true, fromRegisterSale = true, totalInstal = null, isLast = false)
            }
        })
    }

    /**
     * Guarded by id above 0 so a sale not yet stored deletes nothing; the table name comes from
     * the HistPay model.
     */
    private fun deleteHistPay(idSale: Int) {
        if (idSale > 0) {
            DataBaseUtil.execScriptNoSelectLocal(
                "delete from " + HistPay().getNameTableInDatabase() + " where sale = " + idSale,
                "executado", true, null
            )
        }
    }

    private fun deleteExpense(idSale: Int) {
        if (idSale > 0) {
            DataBaseUtil.execScriptNoSelectLocal(
                "delete from expense where sale = $idSale", "executado",
                true, null
            )
        }
    }

    /*
    * Blocks the "save" button and asks about showing the receipt
    * */
    private fun createAlertShowReceiptOptionAfterSave() {
        blockSaveButton = true
        openSalesFinishDialogState.value = true
    }

    fun createAlertShowReceiptOptionButton() {
        openSalesGenerateReceiptDialogState.value = true
    }

    private fun removeAndBlockOnlyShow(){
        txtTotalPaidReadOnly.value = true
        segmentStatusReadOnly.value = true
        swShowReceiptReadOnly.value = true
        txtNotesReadOnly.value  = true
    }

    /**
     * Opens client editing only for a client with a real id.
     */
    fun clickImageBeforeNameClient(appState: AppState){
        if(client!=null && (client?.id ?: 0)!=0){
            client?.let { ClientEditRoute.navigate(appState = appState, client = it, viewModel = this) }
        }
    }
    /**
     * Tax lines are shown only for T1, since only T1 adds tax to the total.
     */
    fun setHiddenTaxFields(){
        if(taxType == TaxOptionsEnum.T1){
            linesAboutTaxIsHidden.value = false
        } else {
            linesAboutTaxIsHidden.value = true
        }
    }

    private fun isOnlyOnePaymentMethod(): Boolean = listPaymentMethod.size == 1
    /**
     * The remove button is hidden with one row so a sale keeps at least one; a stored sale hides
     * every payment row action.
     */
    private fun adjustPaymentCell(){
        val onlyOne = isOnlyOnePaymentMethod()
        if(onlyOne){
            btnRemoveTypePaymentIsHidden.value = true
        } else {
            btnRemoveTypePaymentIsHidden.value = false
        }

        // payment methods cannot be changed while editing a sale
        if(isEditSale){
            btnRemoveTypePaymentIsHidden.value = true
            btnChangeTypePaymentIsHidden.value = true
            btnPaymentIsHidden.value = true
        } else {
            btnChangeTypePaymentIsHidden.value = false
            btnPaymentIsHidden.value = false
        }
    }
    /**
     * Returns the payment types not yet used by a row, keeping the one passed as selected. Removal
     * runs from the last collected index so earlier indices stay valid: types A, B, C with rows
     * using A and C and C selected keep B and C.
     */
    private fun getListPaymentOptions(selected: TypePayment?, removeSelected: Boolean = true): List<TypePayment> {
        val idxToRemove: MutableList<Int> = arrayListOf()
        val toReturn: MutableList<TypePayment> = TypePayment.findAllWithoutDebt().toMutableList()
        var index = 0
        for (item in toReturn) {
            listPaymentMethod.forEach { payment ->
                val typePayment = payment.payment
                if (typePayment != null && (item.id == typePayment.id)) {
                    idxToRemove.add(index)
                }
            }
            index++
        }
        if (removeSelected) {
            while (true) {
                if (idxToRemove.size > 0) {
                    if ((selected == null) || (selected.id != toReturn[idxToRemove[idxToRemove.size - 1]].id)) {
                        // remove unless it is the selected one
                        toReturn.removeAt(idxToRemove[idxToRemove.size - 1])
                    }
                    idxToRemove.removeAt(idxToRemove.size - 1)
                } else {
                    break
                }
            }
        }
        return toReturn
    }
    /**
     * Each row update builds a new PaymentSale keeping only the type, and the value is rounded:
     * paid 100 against a total of 90 gives the row 90.00.
     */
    private fun setValueEqualsPayFields(txtField: MutableState<TextFieldValue>?, reload: Boolean) {
        // With a single payment method, its value follows the total paid,
        // capped at the sale total, and the text field shows that value.
        if (listPaymentMethod.size == 1) {

            val valueTotalPaid: BigDecimal = BigDecimal(txtTotalPaid.parseMoneyToDouble().orZero()).roundDefault()
            val valueSalesPayNow: BigDecimal = BigDecimal(valueTotal).roundDefault()

            if (valueTotalPaid > valueSalesPayNow) {

                if (listPaymentMethod.size == 0) {
                    listPaymentMethod[0] = getMoneyPaymentWithValue(
                        typePayment = null,
                        value = valueSalesPayNow.toDouble()
                    )
                } else {
                    listPaymentMethod[0] = getMoneyPaymentWithValue(
                        typePayment = listPaymentMethod[0].payment,
                        value = valueSalesPayNow.toDouble()
                    )
                }
                txtField?.value = valueSalesPayNow.toDouble().toFormatMoney()
            } else {

                if (listPaymentMethod.size == 0) {
                    listPaymentMethod[0] = getMoneyPaymentWithValue(
                        typePayment = null,
                        value = valueTotalPaid.toDouble()
                    )
                } else {
                    listPaymentMethod[0] = getMoneyPaymentWithValue(
                        typePayment = listPaymentMethod[0].payment,
                        value = valueTotalPaid.toDouble()
                    )
                }

                txtField?.value = valueTotalPaid.toDouble().toFormatMoney()
            }
        }
    }
    /**
     * A null type becomes the money type.
     */
    private fun getMoneyPaymentWithValue(typePayment: TypePayment?, value: Double): PaymentSale{
        val toReturn = PaymentSale()
        toReturn.payment = typePayment?: TypePayment.findMoney()
        toReturn.value = value
        return toReturn
    }

    /**
     * Overpaid sales need rows summing to the total; others need rows summing to the paid field.
     * Total 100 and paid 120 accept rows 60 and 40; paid 80 with rows 50 and 20 sums to 70 and
     * fails.
     */
    private fun validadeMethodTotalEqualsPayNow(): Boolean {
        var totalMethod = BigDecimal(0).roundDefault()
        val toCompareLeft = BigDecimal(txtTotalPaid.parseMoneyToDouble().orZero()).roundDefault()
        val toCompareRight = BigDecimal(valueTotal).roundDefault()
        listPaymentMethod.forEach({ item ->
            totalMethod = totalMethod.adMLSDefaultScale(BigDecimal(item.value ?: 0.0))
        })

        if (toCompareLeft > toCompareRight ) {
            val toCompareRightWithDefaultRound = BigDecimal( toCompareRight.toDouble() ).roundDefault()
            if ( toCompareRightWithDefaultRound.compareTo(totalMethod) != 0 ) {
                setMsgValidate(
                    context.getString(
                        R.string.the_sum_of_payment_methods_must_equal_the_total_sale_x,
                        toCompareRight.toDouble().let { value -> FormatterUtil.formaterToMoneyWithSign(value) })
                )
                return false
            }

        } else {
            val toCompareLeftWithDefaultRound = BigDecimal( toCompareLeft.toDouble()).roundDefault()
            val toCompareRightWithDefaultRound = BigDecimal( totalMethod.toDouble() ).roundDefault()

            Log.d("SalesViewModel", "totalMethod -> " + totalMethod.toDouble())
            Log.d("SalesViewModel", "toCompareLeft -> " + toCompareLeftWithDefaultRound.toDouble())

            if ( toCompareLeftWithDefaultRound.compareTo(toCompareRightWithDefaultRound) != 0 ) {
                setMsgValidate(
                    context.getString(
                        R.string.the_sum_of_the_payment_methods_must_be_equal_to_the_total_paid_field_x,
                        toCompareLeft.toDouble().let { value -> FormatterUtil.formaterToMoneyWithSign(value) })
                )
                return false
            }
        }
        return true
    }

    /**
     * Replaces every payment row of the stored sale with one carrying the new payNow and the type
     * of the first screen row, or money when there is none.
     */
    private fun updateMethodPayment() {
        // delete all the method payment of the sale...
        PaymentSale.findBySale( sale?.id ?: 0 ).forEach(
            {
                payment ->
                DataBaseUtil.delete(payment as DAOProtocol)
            }
        )

        PaymentSale().apply {
            this.value = this@SalesViewModel.sale?.payNow
            this.sale = this@SalesViewModel.sale
            this.payment = if(listPaymentMethod.size > 0) listPaymentMethod[0].payment else TypePayment.findMoney()
            DataBaseUtil.save(this as DAOProtocol)
        }

    }

    /**
     * Saves a payment row for an amount paid now, tied to an installment when one is given.
     */
    private fun insertPaymentSale(payment: Payment?, typePayment: TypePayment?, value: Double): PaymentSale {
        val paymentSale = PaymentSale()
        paymentSale.payment = typePayment
        paymentSale.sale = sale
        paymentSale.value = value
        if (payment != null) {
            paymentSale.paymentParc = payment
        }
        DataBaseUtil.save(paymentSale as DAOProtocol)
        return paymentSale
    }


    /**
     *  Check if sale is valid
     * */
    fun validateSave(): Boolean {
        val discountValue = BigDecimal(sale!!.total!!).roundDefault()
        val totalSaleValue = discountValue.subMLSDefaultScale(BigDecimal(sale!!.addition!!))

        when {
            sale!!.discountPercent.orZero() > 99.99 ->  run {
                setMsgValidate(context.getString(R.string.maximum_discount_is_99_99))
                return false
            }
            totalSaleValue.toDouble() < 0.01 -> run {
                setMsgValidate(context.getString(R.string.something_is_wrong_with_your_sale))
                return false
            }
            BigDecimal(sale!!.payNow ?: 0.0).roundDefault() > BigDecimal(sale!!.total ?: 0.0).roundDefault()  -> run {
                setMsgValidate(context.getString(R.string.discount_amount_must_be_less_than_the_total_value_of_the_item))
                return false
            }
            sale!!.client.id == 0 && BigDecimal(sale!!.payNow ?: 0.0).roundDefault() < BigDecimal(sale!!.total ?: 0.0).roundDefault() -> run {
                setMsgValidate(context.getString(R.string.in_order_to_be_able_to_pay_less_than_the_total_value_of_the_sale))
                return false
            }
        }
        return true
    }


    /**
     * Help text for the segment index; unknown indexes give an empty text.
     */
    fun getFooterTextForStatus(segmentStatus: Int): String {
        return when (segmentStatus) {
            0 -> context.getString(R.string.use_pending_status_when_you_are_creating_a_budget_or_when_you_produce_your_products)
            1 -> context.getString(R.string.use_the_status_in_progress_to_inform_that_your_product_is_being_produced)
            2 -> context.getString(R.string.always_use_closed_status_if_you_are_not_creating_a_budget_or_producing_your_products)
            else -> {
                ""
            }
        }
    }
    fun executeFocusOutNotes() {
        executeUpdateNotes()
        textViewInitiate = false

    }

    fun textViewDidBeginEditing() {
        textViewInitiate = true
    }

    /**
     * Builds the display cell for one product row; the discount line is empty unless the row has a
     * positive discount, and a null discount or total throws.
     */
    fun getProductFormatted(saleProduct: SalesProduct): CellSalesProduct {
        return CellSalesProduct().apply {
            lblCodeProduct = saleProduct.product.code
            txtDesc = saleProduct.product.description
            txtValue = FormatterUtil.formaterToMoneyWithSign(saleProduct.totalValue!!)
            txtQuantity = saleProduct.amount.orZero().toString()
            txtDiscount = if (saleProduct.discountValue!! > 0.0) {
                "${context.getString(R.string.discount)}: ${FormatterUtil.formaterToMoneyWithSign(saleProduct.discountValue!!)}"
            } else {
                ""
            }
        }
    }

    /**
     * Opens the picker to change a row's type, offering unused types plus the current one; nothing
     * opens when the row has no type.
     */
    fun openTypeCell(appState: AppState, typePayment: TypePayment?) {


        val listType = getListPaymentOptions(typePayment)

        if (typePayment != null) {
            val typePeyment = mutableStateOf<ObjectGenericPicker?>(ObjectGenericPicker(typePayment.desc ?: "", typePayment.id.orZero(), typePayment))

            if (listType.size > 0) {
                navigateToChoicesWitResult(typePeyment, appState, select_payment_method_to_change_key, toGenericPicker(listType), canSelectAll = false)
            } else {
                setMsgHelp(context.getString(R.string.you_have_no_other_payment_methods))
            }
        }
    }

    /**
     * Each result is cleared after use so the next onStart does not apply it again. The "add more"
     * results reopen the product popup after adding.
     */
    private fun getResultsFromOtherScreens(app: AppState) {

        onChoiceResult(app, this, toGenericPicker(getListPaymentOptions(null)), select_payment_method_key) {
            callAfterSelectedPayment(it)
        }

        onChoiceResult(app, this, toGenericPicker(getListPaymentOptions(null, false)), select_payment_method_to_change_key) {
            typePaymentSelected = it?.any as? TypePayment
            okTypePaymentCell()
        }


        getResult<Any>(app, "product_sales_result_key")?.let { r ->
            val saleProduct = r as ItemProductSalesResult
            app.clearResult<Any>("product_sales_result_key")
            if (saleProduct.isEdit == true) {
                editProductToSale(saleProduct.saleProduct, saleProduct.categories.toMutableList())
            } else {
                addProductToSale(saleProduct.saleProduct, saleProduct.categories.toMutableList())
            }
        }


        getResult<Any>(app, "product_sales_add_more_result_key")?.let { r ->
            val saleProduct = r as ItemProductSalesResult
            app.clearResult<Any>("product_sales_add_more_result_key")

            if (saleProduct.isEdit == true) {
                editProductToSale(saleProduct.saleProduct, saleProduct.categories.toMutableList())
            } else {
                addProductToSale(saleProduct.saleProduct, saleProduct.categories.toMutableList())
            }
            actionAddProduct(app)
        }


        getResultAsInt(app, "result_deleted_item").let { deleted_item ->
            if (deleted_item != NO_RESULT_AS_INT) {
                deleteItem(deleted_item)
                app.clearResult<Any>("result_deleted_item")
            }
        }

        getResult<Any>(app, "product_sales_delete_item_from_list_key")?.let { deleted_product_sales ->
            val idProduct = deleted_product_sales as Int
            if (idProduct != NO_RESULT_AS_INT) {
                deleteItem(idProduct)
                app.clearResult<Any>("product_sales_delete_item_from_list_key")
                app.clearResult<Any>("result_deleted_item")
                actionAddProduct(app)
            }
        }

        // Installments result
        getResultAsObject(app, "sales_installments_result", InstallmentsResult::class.java)?.let { installmentResult ->
            app.clearResult<Any>("sales_installments_result")
            needSave = installmentResult.needSave
            paymentList = installmentResult.payments.toMutableList()
        }

        // Cancelling the installment screen with the flag set replaces the queued history with an
        // empty list, dropping it.
        getResult<Any>(app, "sales_installments_cancel_result")?.let { blockQuickPayment ->
            app.clearResult<Any>("sales_installments_cancel_result")
            if (blockQuickPayment as Boolean) {
                histSavePending = ArrayList()
            }
        }


        getClientResult(app)?.let { client ->
            this.client = client
            selectedClient.value = this.client
            app.clearResult<Any>("client_result")
        }
    }
    /**
     * Removes the row, updates the remove button and resyncs a single remaining row with the paid
     * field.
     */
    fun clearSelectedPayment(paymentSaleIndex: Int) {
        listPaymentMethod.removeAt(paymentSaleIndex)

        if (isOnlyOnePaymentMethod()) {
            btnRemoveTypePaymentIsHidden.value = true
        } else {
            btnRemoveTypePaymentIsHidden.value = false
        }

        setValueEqualsPayFields(null, true)
    }

    fun updateValue(paymentSaleIndex: Int, value: Double?) {
        listPaymentMethod[paymentSaleIndex].value = value
    }

    private fun getClientResult(appState: AppState): Client? {
        return getResult<Client>(appState, "client_result")
    }


    /**
     * The chosen type replaces the type of the row at indexPaymentToChange, or row 0 when none is
     * set.
     */
    fun okTypePaymentCell() {
        typePaymentSelected = typePaymentSelected as? TypePayment
        listPaymentMethod[(indexPaymentToChange ?: 0)].payment = typePaymentSelected

    }
    /**
     * Row values can be typed only on an unsaved sale with more than one row; a single row follows
     * the paid field.
     */
    fun actionClickTxt(): Boolean {
        when {
            isEditSale -> run {
                setMsgHelp(context.getString(R.string.the_values_of_payment_methods_cannot_be_changed_when_the_sale_is_saved))
                return false
            }
            isOnlyOnePaymentMethod() -> run {
                setMsgHelp(context.getString(R.string.the_amount_cannot_be_changed_when_you_only_have_one_payment_method))
                return false
            }
        }
        return true
    }

    /**
     * Adds the unit count when positive: rows of 2 and 3 units give "(units: 5 )" after the title.
     */
    fun getTextAmountItens(): String {
        var amountList = context.getString(R.string.list_of_products)
        val amountItens = list.sumOf { it.amount ?: 0 }
        if (amountItens > 0) {
            amountList += " (${context.getString(R.string.units)}:  $amountItens )"
        }
        return amountList
    }

    /**
     * Runs onInit once, then reads results and refreshes the screen on each start;
     * closeScreenWhenReturn finishes the screen instead.
     */
    override fun onStart(appState: AppState?, vararg args: Any?) {
        appState?.let { app ->
            blockAlertInstallmentButtonClick = false

            if (executeOnInit) {
                executeOnInit = false
                onInit(app)
            }

            if (closeScreenWhenReturn) {
                finish(app)
            } else {
                getResultsFromOtherScreens(app)
                executeWhenWindownAppear(app)
            }
        }
    }

    /**
     * Rebuilds a reopened sale from preferences. It returns false when the deleted-sale record,
     * its client, a product entry, a product or a payment type is missing, and the caller then
     * clears the copy and leaves.
     */
    fun setDataFromOpenedSale(): Boolean {
        val idDeleted = PreferencesUtil.getString("idDeletedSale")?.toInt().orZero()
        val deletedSale = DeletedSale.findByID(idDeleted) ?: return false

        val discountPercent = PreferencesUtil.getString("discountPercent") ?: "0.0"
        val discountCash = PreferencesUtil.getString("discountCash") ?: "0.0"
        val aditional = PreferencesUtil.getString("aditional") ?: "0.0"
        val status = PreferencesUtil.getString("status")
        val notes = PreferencesUtil.getString("notes")
        val originalIDStr = PreferencesUtil.getString("originalID") ?: "0"
        val showReceipt = PreferencesUtil.getString("showReceipt")
        val client = Client.findByID(deletedSale.idClient.orZero())

        if (deletedSale.idClient != null && deletedSale.idClient != 0 && client == null) {
            return false
        }

        setClient(client, false)


        // These go through the property setters, so texts, tax and totals are recomputed as on
        // manual entry.
        this.discountPercent = discountPercent.toDouble()
        discountValue = discountCash.toDouble()
        addition = aditional.toDouble()

        this.txtDate.value = deletedSale.saleDate


        originalID = originalIDStr.toInt()

        // Setting notes
        this.txtNotes.value = notes ?: ""

        // Segment control selection based on status
        when (status) {
            "0" -> segmentStatus.value = 0
            "1" -> segmentStatus.value = 1
            "2" -> segmentStatus.value = 2
        }


        // Show receipt switch
        if (showReceipt == "0") {
            swShowReceipt.value = false
        } else {
            swShowReceipt.value = true
        }


        // Process product list
        val arrProductIDs = (PreferencesUtil.getString("productsOpened") ?: "").split("AAA")
        arrProductIDs.forEach { itemProductString ->
            val idProductAndAmount = itemProductString.split("YY")
            val deletedProductSale = ProductDeletedSale.findByID(idProductAndAmount[0].toInt()) ?: return false
            if (Product.find(deletedProductSale.product?.id ?: 0) != null) {
                addProduct(deletedProductSale, itemProductString)
            } else {
                return false
            }
        }


        // Process payment rows
        val arrIDValoresPagamento = (PreferencesUtil.getString("idAndValuePayment") ?: "").split("AAA")
        // The list is replaced, and the paid field is set to the sum of the restored rows, so rows
        // of 30 and 20 give 50.00.
        listPaymentMethod = mutableStateListOf()
        var total = BigDecimal(0.0)
        arrIDValoresPagamento.forEach { itemProductString ->
            if (itemProductString.isBlank()) return@forEach
            val arrPayment = itemProductString.split("YY")
            val idTypePayment = arrPayment[0]
            val value = arrPayment[1]

            TypePayment.findByID(idTypePayment.toInt())?.let { payment ->
                val paymentSale = PaymentSale()
                paymentSale.payment = payment
                paymentSale.value = value.toDouble()
                total = total.adMLSDefaultScale(BigDecimal(paymentSale.value ?: 0.0))
                listPaymentMethod.add(paymentSale)
            } ?: return false
        }

        txtTotalPaid.value = total.toDouble().toFormatMoney()

        isOpenSale = true

        return true
    }


    /**
     * clearOpenedSaleSession nulls each key written by setSessionOpenedSale; the idUser key is not
     * touched.
     */
    companion object {
        fun clearOpenedSaleSession(){

            PreferencesUtil.setString(value = null, key = "${dKeysOpenedSale.idDeletedSale}")

            PreferencesUtil.setString(value = null, key = "${dKeysOpenedSale.discountPercent}")

            PreferencesUtil.setString(value = null, key = "${dKeysOpenedSale.discountCash}")

            PreferencesUtil.setString(value = null, key = "${dKeysOpenedSale.aditional}")

            PreferencesUtil.setString(value = null, key = "${dKeysOpenedSale.status}")

            PreferencesUtil.setString(value = null, key = "${dKeysOpenedSale.notes}")

            PreferencesUtil.setString(value = null, key = "${dKeysOpenedSale.originalID}")

            PreferencesUtil.setString(value = null, key = "${dKeysOpenedSale.showReceipt}")

            PreferencesUtil.setString(value = null, key = "${dKeysOpenedSale.idAndValuePayment}")

            PreferencesUtil.setString(value = null, key = "${dKeysOpenedSale.productsOpened}")

        }
        /**
         * Returns the category rows of the scheduled list whose product id matches the item.
         */
        fun getListCategoryScheduled(saleProduct: SalesProduct, listCategories: List<SalesProductCategory>): List<SalesProductCategory>{
            var listResult: MutableList<SalesProductCategory> = mutableListOf()

            listCategories.forEach { loop->
                if (loop.salesProduct?.product?.id == saleProduct.product.id){
                    listResult.add(loop)
                }
            }

            return listResult
        }

        /**
         * Writes the sale data as strings under the dKeysOpenedSale keys. Two payments of types 3
         * and 5 with values 10.0 and 20.0 become "3YY10.0AAA5YY20.0". A product with no matching
         * deleted record is written with "null" as its id.
         */
        fun setSessionOpenedSale(
            originalid: Int, sale: Sales, listOfProducts: List<SalesProduct>,
            idDeletedSale: Int, listOfProductsDeleted: List<ProductDeletedSale>, payments: List<PaymentSale>){

            PreferencesUtil.setString(value = "${idDeletedSale}", key = "${dKeysOpenedSale.idDeletedSale}")

            PreferencesUtil.setString(value = "${sale.discountPercent}", key = "${dKeysOpenedSale.discountPercent}")

            PreferencesUtil.setString(value = "${sale.discountValue}", key = "${dKeysOpenedSale.discountCash}")

            PreferencesUtil.setString(value = "${sale.addition}", key = "${dKeysOpenedSale.aditional}")

            PreferencesUtil.setString(value = "${sale.status?.idEnum}", key = "${dKeysOpenedSale.status}")

            PreferencesUtil.setString(value = "${sale.notes}", key = "${dKeysOpenedSale.notes}")

            PreferencesUtil.setString(value = "${originalid}", key = "${dKeysOpenedSale.originalID}")

            PreferencesUtil.setString(value = "${sale.showInReceipt}", key = "${dKeysOpenedSale.showReceipt}")
            /*
            cada pagamento: id do tipo de pagamento "YY" valor, pagamentos separados por "AAA"
             */
            var listPayments = ""
            payments.forEach {
                if (listPayments.trim() != ""){
                    listPayments = "${listPayments}AAA"
                }
                listPayments = "${listPayments}${it.payment?.id.toString()}YY${it.value?.toString() ?: ""}"
            }
            PreferencesUtil.setString(value = "${listPayments}", key = "${dKeysOpenedSale.idAndValuePayment}")
            /*
            cada produto: id do produto apagado e seus valores separados por "YY", produtos separados por "AAA"
             */
            var listProductStr = ""
            listOfProducts.forEach {
                if (listProductStr.trim() != ""){
                    listProductStr = "${listProductStr}AAA"
                }
                val productDeleted: ProductDeletedSale? = listOfProductsDeleted.firstOrNull { loop->
                    loop.product.id == it.product.id
                }
                // Field order here must match the indexes read by addProduct, from 1 (tax percent)
                // to 10 (price type).
                listProductStr = "${listProductStr}${productDeleted?.id.toString()}" +
                        "YY${it.taxPercent ?: 0.0}" +
                        "YY${it.discountPercent ?: 0.0}" +
                        "YY${it.discountValue ?: 0.0}" +
                        "YY${it.totalValue ?: 0.0}" +
                        "YY${it.costValue ?: 0.0}" +
                        "YY${it.addValue ?: 0.0}" +
                        "YY${it.addPercent ?: 0.0}" +
                        "YY${it.profitValue ?: 0.0}" +
                        "YY${it.unityPrice ?: 0.0}" +
                        "YY${it.typePrice?.idEnum ?: 0}"

            }

            PreferencesUtil.setString(value = "${listProductStr}", key = "${dKeysOpenedSale.productsOpened}")


        }

        /**
         * Builds new, unsaved category rows for the restored item from the deleted-category
         * records of its deleted product.
         */
        fun getListCategoryOpenedSale(saleProduct: SalesProduct, deletedProductSale: ProductDeletedSale): List<SalesProductCategory>{
            val listResult: MutableList<SalesProductCategory> = mutableListOf()
            val listaCategoriaApagada = SalesProductDeletedCategory.findByProductSale(deletedProductSale.id)

            listaCategoriaApagada.forEach { loop->
                val salesProductCategory = SalesProductCategory()
                salesProductCategory.amount = loop.amount
                salesProductCategory.categoryValue = loop.categoryValue
                salesProductCategory.salesProduct = saleProduct
                listResult.add(salesProductCategory)
            }

            return listResult
        }
    }

    /**
     * Preference key names for a reopened sale; setDataFromOpenedSale reads the same names as
     * string literals, so changing one requires changing both.
     */
    class dKeysOpenedSale {
        companion object {
            const val idDeletedSale: String = "idDeletedSale"//id da venda apagada
            const val idUser: String = "IDUSER"//idUser
            const val discountPercent: String = "discountPercent"//percentual desconto
            const val discountCash: String = "discountCash"//valor desconto dinheiro
            const val aditional: String = "aditional"//acrescimo
            const val status: String = "status"//status
            const val notes: String = "notes"//obs
            const val originalID: String = "originalID"//idOriginal
            const val showReceipt: String = "showReceipt"//se mostra o comprovante
            const val idAndValuePayment: String = "idAndValuePayment"//ids e valores dos pagamentos
            const val productsOpened: String = "productsOpened"//produtos da venda
        }
    }

    /**
     * A failed restore clears the preference copy, shows a message and goes back when
     * acknowledged.
     */
    fun testIfDataOpenedSaleIsOK(appState: AppState){
        if (this.fromOpenSaleBeforeOpened){
            if (!setDataFromOpenedSale()){

                clearOpenedSaleSession()
                val opcao = appState.stringFromResources(R.string.help)
                setMsgValidate(
                    appState.stringFromResources(R.string.there_was_a_problem_recovering_this_sale),
                    opcao){
                    back(appState)
                }
            }
        }
    }

    /**
     * Parses one product entry by position; the amount comes from the deleted-product record, and
     * an unknown price type falls back to SALE.
     */
    fun addProduct(deletedProductSale: ProductDeletedSale, pro: String){
        val product = SalesProduct()
        val list = pro.split("YY")
        val produtoBusc = Product.find(deletedProductSale.product.id)
        product.taxPercent = list[1].toDouble()
        product.amount = deletedProductSale.amount
        product.discountPercent = list[2].toDouble()
        product.discountValue = list[3].toDouble()
        product.totalValue = list[4].toDouble()
        product.product = produtoBusc!!
        product.costValue = list[5].toDouble()
        product.addValue = list[6].toDouble()
        product.addPercent = list[7].toDouble()
        product.profitValue = list[8].toDouble()
        product.unityPrice = list[9].toDouble()
        product.typePrice = PriceTypeEnum.Find.getEnum(list[10].toInt()) ?:PriceTypeEnum.SALE

        addProductToSale(product, getListCategoryOpenedSale(product,deletedProductSale).toMutableList())

    }
    //endregion

    //region Scheduled Sales
    fun setDataFromSheduled(objeSaleSche: ObjeSale): Boolean {
            val storeRecense: Store? = ParameterUtil.Session.store

            val statusSale = StatusSaleEnum.CLOSED

            val noteDefault: String? = storeRecense?.textDefaultToReceipt ?: null
            val aux: Int? = storeRecense?.showTextOnReceipt ?: null

            if (objeSaleSche.sale.client.id > 0){
            setClient(objeSaleSche.sale.client,false)
        }

            // the percent discount is read but not applied
            objeSaleSche.sale.discountPercent ?: 0.0
            discountValue = objeSaleSche.sale.discountValue ?: 0.0
            addition = objeSaleSche.sale.addition?:0.0

            objeSaleSche.sale.date = txtDate.value
            txtNotes.value = noteDefault?:""
            createFrom = objeSaleSche.createFrom


            if (statusSale == StatusSaleEnum.PENDING){
                segmentStatus.value= 0
            }
            if (statusSale == StatusSaleEnum.PROCESS){
                segmentStatus.value = 1
            }
            if (statusSale == StatusSaleEnum.CLOSED){
                segmentStatus.value= 2
            }

            // The receipt switch is off only when the store value is 0; a missing store or value
            // turns it on.
            if (aux ==0){
                swShowReceipt.value= false
            }else{
                swShowReceipt.value= true
            }

            objeSaleSche.products.forEach {p->
                addProductScheduled(p,objeSaleSche.categories)
            }


        return true
    }

    /**
     * Adds one scheduled product with only the category rows of that product.
     */
    fun addProductScheduled(item: SalesProduct, categories: List<SalesProductCategory>){
        addProductToSale(item, getListCategoryScheduled(item, categories).toMutableList())


    }
    //endregion

}
