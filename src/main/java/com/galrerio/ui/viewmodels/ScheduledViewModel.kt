/*
 * Drives the appointment editing screen: it loads or creates a scheduled sale (Shsale) with its
 * product lines (ShSalesProduct) and their category entries (ShSalesProductCategory), lets the
 * user pick a client, a day and a free time slot, and writes the whole set to the database.
 * onStart runs onInit once, then on each start collects results from the product, client and
 * time-picker screens, which feed addProductToSale, editProductToSale and deleteItem. Totals flow
 * through chained property setters: valueOfProducts triggers calculateTax, which sets taxActual
 * and addActual, and then calculateFinalValue, which sets valueTotal and the Compose labels. A
 * saved appointment counts as closed and its inputs are locked until openSale deletes its rows and
 * clears the ids so the next save inserts it again. A saved appointment can also be turned into a
 * sale, printed, or shared as a PDF.
 */
package com.galrerio.ui.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel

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
import com.galrerio.enums.EnumTypeMovement
import com.galrerio.enums.HourAndMinutes
import com.galrerio.enums.HourEnum
import com.galrerio.enums.MinutesEnum
import com.galrerio.enums.TaxOptionsEnum
import com.galrerio.extension.ZERO
import com.galrerio.extension.adMLSCalc
import com.galrerio.extension.adMLSDefaultScale
import com.galrerio.extension.subMLSDefaultScale
import com.galrerio.extension.orFalse
import com.galrerio.extension.orZero
import com.galrerio.extension.toFormatMoney
import com.galrerio.extension.toMoneyCurrency
import com.galrerio.extension.parseMoneyToDouble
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
import com.galrerio.role.ProductRole
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigateToChoices
import com.galrerio.ui.components.getResultForChoice
import com.galrerio.ui.screen.POSPrinterSelectDeviceScreenRoute
import com.galrerio.ui.screen.client.ClientEditRoute
import com.galrerio.ui.screen.components.ObjectGenericPicker
import com.galrerio.ui.screen.popups.ProductPopupSchedulingScreenRoute
import com.galrerio.ui.screen.sales.SalesProductRoute
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.DateUtil
import com.galrerio.util.FormatterUtil
import com.galrerio.util.LoginUtil
import com.galrerio.util.PDFUtil
import com.galrerio.util.ParameterUtil
import com.galrerio.util.PrinterUtil
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Hilt supplies the SavedStateHandle; the rest of the state is filled from AppState arguments in
 * onInit and from screen results in getResultsFromOtherScreens.
 */
@HiltViewModel
class ScheduledViewModel @Inject constructor(private val savedSate: SavedStateHandle) : BaseViewModel() {
    /**
     * Picker form of the chosen time slot; openSelectTime hands this state to navigateToChoices,
     * and the choice callback in getResultsFromOtherScreens writes the picked item back here.
     */
    var timeSelectedGenericPicker = mutableStateOf<ObjectGenericPicker?>(null)
    /**
     * Scheduling settings loaded by setConfig; configHourPicker reads tInterval, enableTurn,
     * startHourT, endHourT and intervalRequired from it, so setConfig must run before any call to
     * changeDate.
     */
    var config: ConfigStoreAux? = null
    var dontUpdateFieldPaid = false

    var isPendingPaid = false
    /**
     * When true, onStart calls finish instead of reading results from other screens.
     */
    var closeScreenWhenReturn = false
    var fromOpenSaleBeforeOpened = false

    /**
     * Set by initChangeAddition while the addition field is being typed in; save applies the
     * pending text through auxChangeAddition before validating, so an unconfirmed entry still
     * reaches the totals.
     */
    var isPendingAddition = false

    /**
     * True when the screen opened an existing appointment from saleItem; it stops
     * calculateFinalValue from recomputing valueTotal and makes save skip building a new Shsale.
     */
    var isEditSale = false
    /**
     * True after openSale has deleted a stored appointment for reworking; setTaxInProduct then
     * recomputes each line tax from the line's own percent, and onBackPress only shows a message
     * instead of leaving.
     */
    var isOpenSale = false
    /**
     * The list row this screen was opened from; when present, setFields loads the appointment by
     * its idSale.
     */
    var saleItem: ItemShSaleList? = null
    var client: Client? = null
    /**
     * Filled by validateToTransform with the sale built from this appointment.
     */
    var objeSale: ObjeSale? = null
    /**
     * The appointment header; isSaleClosed treats it as closed once it has a positive id.
     */
    var sale: Shsale? = null // Mestre
    var taxType: TaxOptionsEnum? = null
    var taxPercent: Double? = null
    /**
     * Tax part of the addition as computed by calculateTax; the setter refreshes the lblTax label
     * each time it is assigned.
     */
    var taxActual: BigDecimal = BigDecimal(0.0)
        set(value) {
            field = value
            if (lblTax.value != null) {
                lblTax.value = FormatterUtil.formaterToMoneyWithSign(field.toDouble())
            }
        }
    /**
     * Addition including tax, set by setAdditionFinal from taxActual and the typed addition; the
     * setter refreshes lblAddFinal. save stores it as sale.addition, while the typed value goes to
     * additionWithoutTax.
     */
    var addActual: BigDecimal = BigDecimal(0.0)
        set(value) {
            field = value
            if (lblAddFinal.value != null) {
                lblAddFinal.value = FormatterUtil.formaterToMoneyWithSign(field.toDouble())
            }
        }
    val isSaleCloseState = mutableStateOf(false)
    val showLoadingState = mutableStateOf(false)
    val openSalesFinishDialogState = mutableStateOf(false)
    val openSalesGenerateReceiptDialogState = mutableStateOf(false)
    /**
     * Guards onStart so onInit runs once per ViewModel, even though onStart fires on each return
     * to the screen.
     */
    var executeOnInit = true
    /**
     * Product lines of the appointment; editProductToSale and deleteItem find lines by product id,
     * not by line id.
     */
    var list: SnapshotStateList<ShSalesProduct> = mutableStateListOf() // Detalhe
    /**
     * Category entries of all lines in one flat list; each entry is tied to its line through
     * salesProduct.product.id, which is how every filter here picks a line's entries.
     */
    var listCategory: MutableList<ShSalesProductCategory> =
        mutableListOf() // Complemento Detalhe
    val selectedClient: MutableState<Client?> = mutableStateOf(null)
    val txtAddition: MutableState<TextFieldValue> = mutableStateOf(value = TextFieldValue(""))
    val txtNotes: MutableState<String> = mutableStateOf("")
    /**
     * Free time slots for the day in dayPicker, rebuilt by configHourPicker.
     */
    var listTimes: SnapshotStateList<HourAndMinutes> = mutableStateListOf()

    /**
     * Chosen slot; getTimeSelected_2 combines its hour and minute with the day in dayPicker to
     * form the appointment date.
     */
    var timeSelected: MutableState<HourAndMinutes?> = mutableStateOf(null)
    /**
     * The day whose slots are offered; configHourPicker reads it with !!, so it must hold a date
     * whenever changeDate runs.
     */
    val dayPicker: MutableState<Date?> = mutableStateOf(value = Date())
    val hourPicker: MutableState<Date?> = mutableStateOf(value = Date())

    val lblAddFinal: MutableState<String> = mutableStateOf("")
    val lblTax: MutableState<String> = mutableStateOf("")
    val lblTotalProducts: MutableState<String> =
        mutableStateOf(value = Double.ZERO.toMoneyCurrency())
    val lblTotalFinal: MutableState<String> =
        mutableStateOf(value = Double.ZERO.toMoneyCurrency())

    val txtAdditionIsReadOnly: MutableState<Boolean> = mutableStateOf(false)

    val txtDateReadOnly: MutableState<Boolean> = mutableStateOf(false)

    val txtHourReadOnly: MutableState<Boolean> = mutableStateOf(false)
    val clienteReadOnly: MutableState<Boolean> = mutableStateOf(false)
    val txtNotesReadOnly: MutableState<Boolean> = mutableStateOf(false)
    val btnAddProductIsHidden: MutableState<Boolean> = mutableStateOf(false)
    val btnSaveIsHidden: MutableState<Boolean> = mutableStateOf(false)
    val btnOptionsIsHidden: MutableState<Boolean> = mutableStateOf(false)
    val viewMsgTopIsHidden: MutableState<Boolean> = mutableStateOf(false)
    val linesAboutTaxIsHidden: MutableState<Boolean> = mutableStateOf(false)

    val openHelpMessageState: MutableState<Boolean> = mutableStateOf(value = false)
    val openDeleteClientAlertState: MutableState<Boolean> = mutableStateOf(value = false)
    val openDeletedProductAlertState: MutableState<Boolean> = mutableStateOf(value = false)
    /**
     * Set after a successful save so the save button stays blocked while the finish dialog is
     * shown; each failed validation path resets it to false.
     */
    var blockSaveButton = false
    var blockAlertInstallmentButtonClick = false
    var barButtonDisable = false
    /**
     * Id of the appointment this one was reopened from; openSale sets it and save copies it into
     * the new Shsale.
     */
    var originalID = 0
    var showImageReceipt = false
    var needShowNotesClient = false
    var needSave = false
    var needBackDelete = false
    var needBlockToOnlyView = false
    /**
     * Set once saveInDatabase has written the appointment rows.
     */
    var isCloseNowAndNoAction = false
    var rowClick: Int? = null
    /**
     * True while the notes field is being edited; actionOptions and executeFocusOutNotes persist
     * the notes and clear it.
     */
    var textViewInitiate = false

    /**
     * Sum of line totals. Its setter updates the label, then calls calculateTax and
     * calculateFinalValue, so assigning it is what carries any change in the product list down to
     * taxActual, addActual and valueTotal.
     */
    var valueOfProducts: Double = 0.0
        set(valueOfProductsParam) {
            field = valueOfProductsParam
            lblTotalProducts.value = FormatterUtil.formaterToMoneyWithSign(field)
            calculateTax()
            calculateFinalValue()
        }

    /**
     * Addition typed by the user, before tax. The setter rewrites txtAddition with the formatted
     * number, so the field shows normalised money text, and then recalculates the final value.
     */
    var addition: Double = 0.0
        set(addition) {
            field = addition
            txtAddition.value = addition.toFormatMoney()
            calculateFinalValue()
        }


    /**
     * Final appointment total. The setter updates lblTotalFinal and recomputes tax, which also
     * refreshes addActual; valueTotal is not assigned again on that path, so the setter chain ends
     * here.
     */
    var valueTotal: Double = 0.0
        set(valueTotalParam) {
            field = valueTotalParam
            lblTotalFinal.value = FormatterUtil.formaterToMoneyWithSign(field)
            dontUpdateFieldPaid = false
            calculateTax()
        }


    /**
     * Appends a new line and its category entries, then refreshes every total through
     * UpdateBeforeChangeListProduct.
     */
    private fun addProductToSale(item: ShSalesProduct, listCategoryAux: List<ShSalesProductCategory>) {
        list.add(item)
        listCategory.addAll(listCategoryAux)
        UpdateBeforeChangeListProduct()
    }

    /**
     * Replaces the line with the same product id as item and swaps its category entries. Entries
     * are removed from the end backwards so removeAt doesn't shift indexes not yet visited; the
     * line list is rebuilt in the same order and assigned with set, which keeps the row position.
     * For example, lines for products 7, 9 and 12 edited with an item for product 9 give 7, the
     * new 9, 12, and all old entries for 9 give way to listCategoryAux.
     */
    private fun editProductToSale(
        item: ShSalesProduct,
        listCategoryAux: List<ShSalesProductCategory>,
    ) {
        for (i in listCategory.size - 1 downTo 0) {
            val cat: ShSalesProductCategory = listCategory[i]
            if (cat.salesProduct?.product?.id == item.product?.id) {
                listCategory.removeAt(i)
            }

        }
        val updatedList: MutableList<ShSalesProduct> = mutableListOf()

        for (prod in list) {
            if (prod.product?.id == item.product?.id) {
                updatedList.add(item)
            } else {
                updatedList.add(prod)
            }
        }
        list.set(updatedList)
        listCategory.addAll(listCategoryAux)
        UpdateBeforeChangeListProduct()
    }


    /**
     * Checks that the appointment can become a sale: it must be saved, convertible by
     * transformScheduledToSale, and each category entry must still match its product's current
     * category. When the store parameter allowSalesWithNoStock is 0 or absent, each entry's amount
     * is compared with ProductStorage; a shortfall fails unless the product's TypeProduct has a
     * non-zero noRemoveStock. For example, stock 3 against an entry amount of 5 fails when
     * noRemoveStock is 0 and passes when it is 1.
     */
    private fun validateToTransform(appState: AppState, context: Context): Boolean {
        if (!isSaleClosed()) {
            val msg = context.getString(R.string.you_can_only_generate_the_sale_if_the_appointment_has_been_completed)
            setMsgValidate(msg)
            return false
        }
        // The result is kept in objeSale; a null return has already set a validation message.
        objeSale = transformScheduledToSale(
            appState,
            sale!!,
            list,
            listCategory
        )
        if (objeSale == null) {
            return false
        }
        for (shp in list) {
            val product: Product? = Product.find(shp.product.id)
            for (cat in listCategory) {
                if (cat.salesProduct?.product?.id == shp.product?.id) {
                    // An entry whose category value no longer exists skips the category comparison
                    // but still goes through the stock check.
                    val catValidate: CategoryValue? = CategoryValue.findByID(cat.categoryValue?.id ?: 0)
                    if (catValidate != null) {

                        val oldCategory = product?.category?.id
                        val newCategory = catValidate.category?.id
                        if (oldCategory != newCategory) {
                            setMsgValidate(
                                (context.getString(R.string.the_product)
                                        + " " + product!!.code.orEmpty()
                                        + context.getString(R.string.had_its_category_changed))
                            )
                            return false
                        }
                    }
                    // Kotlin evaluates the elvis before ==, so a missing store or parameter counts
                    // as 0 and turns the stock check on.
                    val isNotAllowSalesWithNoStock = ParameterUtil.Session.store?.allowSalesWithNoStock ?: 0 == 0
                    if (isNotAllowSalesWithNoStock) {
                        //Validar quantidade tb
                        val storage = ProductStorage.findByProductCategory(shp.product?.id ?: 0, cat.categoryValue?.id ?: 0)
                        val currentAmount = storage?.amount ?: 0
                        val totalSale = cat.amount ?: 0
                        if (currentAmount < totalSale) {
                            val typeProduct = TypeProduct.findByID(
                                Product.find(shp.product.id)?.type?.id ?: 0
                            )
                            // Same precedence: a missing type or a null noRemoveStock counts as 0,
                            // so the shortage blocks the conversion.
                            val generateNegative = typeProduct?.noRemoveStock ?: 0 == 0
                            if (generateNegative) {
                                setMsgValidate(
                                    (context.getString(R.string.the_product) + " " + product!!.code.orEmpty() + " "
                                            + context.getString(R.string.does_not_have_sufficient_stock_to_be_recorded_in_a_sale))
                                )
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
     * Single entry point after the product list changes; it recalculates the product total, which
     * drives the rest of the totals chain.
     */
    private fun UpdateBeforeChangeListProduct() {
        calculateTotalOfProducts()
    }

    /**
     * Adds up each line's totalValue through adMLSDefaultScale; every line must carry a non-null
     * totalValue or the !! throws. Assigning valueOfProducts at the end fires its setter.
     */
    private fun calculateTotalOfProducts() {
        var totalWithTax = BigDecimal(0.0)
        for (prod in list) {
            val totalProduto: Double = prod.totalValue!!
            totalWithTax = totalWithTax.adMLSDefaultScale(BigDecimal(totalProduto))
        }
        valueOfProducts = totalWithTax.toDouble()
    }

    /**
     * Closed means the header exists with a positive id, that is, it was loaded from or written to
     * the database. The call also pushes the result into isSaleCloseState, so each check refreshes
     * the UI; a non-null sale is expected to carry a non-null id.
     */
    fun isSaleClosed(): Boolean {
        val result: Boolean = (sale != null && sale?.id!! > 0)
        isSaleCloseState.value = result
        return result
    }

    /**
     * Clears only the client field; selectedClient keeps its value.
     */
    fun actionExcludeClient() {
        client = null
    }

    /**
     * For a closed appointment it locks the addition, date, hour and client inputs, hides the
     * add-product button and shows the top message; an open one gets the reverse.
     */
    private fun setFieldsBlocked() {
        if (isSaleClosed()) {
            txtAdditionIsReadOnly.value = true
            txtDateReadOnly.value = true
            viewMsgTopIsHidden.value = false
            btnAddProductIsHidden.value = true
            clienteReadOnly.value = true
            txtHourReadOnly.value = true
        } else {
            viewMsgTopIsHidden.value = true
            txtAdditionIsReadOnly.value = false
            btnAddProductIsHidden.value = false
            txtDateReadOnly.value = false
            clienteReadOnly.value = false
            txtHourReadOnly.value = false
        }
    }

    /**
     * Returns whether the client picker may open: the server check must pass and the appointment
     * must still be open, otherwise a message is set and false is returned.
     */
    fun actionAddClient(context: Context): Boolean {
        if (isPossibleProceedActionWithServer(false).not()) {
            return false
        }
        if (isSaleClosed()) {
            val validate = context.getString(R.string.appointment_closed)
            val validate2 = context.getString(R.string.changes_are_not_allowed_after_closing)
            setMsgValidate(validate2, validate)
            return false
        }
        return true
    }

    /**
     * Opens the product popup for a new line on an open appointment, passing the products already
     * listed, the current lines and categories, and the header's tax percent, which is zero when
     * absent.
     */
    fun actionAddProduct(appState: AppState) {
        if (isPossibleProceedActionWithServer(false).not()) {
            return
        }
        if (isSaleClosed().not()) {
            ProductPopupSchedulingScreenRoute.navigate(
                appState = appState,
                productList = list.map { it.product },
                salesProductParameters = ShSalesProductParameters(
                    salesProduct = null,
                    categoryListFromSale = getCategoryFromProduct(0),
                    isSaleClosed = isSaleClosed(),
                    taxPercent = sale?.taxPercent.orZero(),
                    isOpenSale = isOpenSale,
                    product = null,
                    salesProductList = list
                ),
                listCategory = listCategory
            )
        }
    }

    /**
     * Guards against changes by other users before saving. In edit mode it only checks that the
     * stored header still exists; for a new appointment it checks the client, each product, and
     * that every category entry still belongs to its product's current category, stopping at the
     * first failure with a message.
     */
    private fun isValidateOthersUsersNewSale(context: Context): Boolean {
        if (isEditSale) {
            if (sale != null && Shsale.findByID(sale!!.id) != null) {
                // Registro aberto
            } else {
                val msgValidate = context.getString(R.string.the_record_was_opened_or_deleted_by_another_user_a_few_moments_ago)
                setMsgValidate(msgValidate)
                return false
            }
        } else {
            if (client != null) {
                // O cliente ainda existe?
                if (Client.findByID(client!!.id) == null) {
                    val msgValidate = context.getString(R.string.client_was_deleted_by_another_user_a_few_moments_ago)
                    setMsgValidate(msgValidate)
                    return false
                }
            }
            // os produtos ainda existem? categorias ainda estão coerentes?
            for (item in list) {
                val product: Product? = Product.find(item.product.id)
                if (product == null) {
                    val msgValidate = context.getString(R.string.a_product_included_in_its_record_was_deleted_by_another_user_moments_ago)
                    setMsgValidate(msgValidate)
                    return false
                }
                for (cat in listCategory) {
                    if (cat.salesProduct?.product?.id == item.product?.id) {
                        val catValidate: CategoryValue? = CategoryValue.findByID(cat.categoryValue?.id ?: 0)
                        if (catValidate != null) {
                            if (product.category.id == catValidate.category.id) {
                                // Tudo Ok
                            } else {
                                setMsgValidate(
                                    (context.getString(R.string.the_product)
                                        + " " + product.code.orEmpty()
                                        + context.getString(R.string.had_its_category_changed))
                                )
                                return false
                            }
                        } else {
                            val msgValidate = context.getString(R.string.the_product) +
                                    " " + context.getString(R.string.had_its_category_excluded)
                            setMsgValidate(msgValidate)
                            return false
                        }
                    }
                }
            }
        }
        return true
    }

    /**
     * Only checks that the stored header is still present; used before reopening or deleting.
     */
    private fun isValidateOthersUsersOpenSale(context: Context): Boolean {
        if (sale != null && Shsale.findByID(sale!!.id) != null) {
            // Registro aberto
        } else {
            setMsgValidate(
                context.getString(R.string.the_register_was_opened_or_deleted_by_another_user_a_few_moments_ago)
            )
            return false
        }
        return true
    }

    /**
     * Only the header's client is checked: a positive client id that no longer resolves opens the
     * delete-client alert and returns true.
     */
    private fun needDeleteBecauseDeletedProductOrClient(): Boolean {
        if (sale != null) {
            if (sale!!.client.id > 0 &&  Client.findByID(sale!!.client.id) == null) {
                // O cliente apagou quem abriu não vamos deixar
                openDeleteClientAlertState.value = true
                return true
            }
        }
        return false
    }

    fun actionNeedDeleteBecauseDeletedProductOrClient(appState: AppState, context: Context) {
        openAlertStock(appState,context)
    }

    /**
     * Unsaved appointments, with a null or zero id, have nothing to remove, so the screen just
     * closes; saved ones go through the server check and deletion.
     */
    fun openAlertStock( appState: AppState,context:Context) {
        if (sale?.id != null && sale?.id != 0) {
            testConnectionDeleteNoReturnStock(appState, context)
        } else {
            appState.closeScreen()

        }
    }
    /**
     * Blocks the buttons before any server call; when a connection test is needed, failure frees
     * them again and success runs deleteNoReturnStock.
     */
    fun testConnectionDeleteNoReturnStock( appState:AppState, context: Context) {
        if (!isPossibleProceedActionWithServer(true)) {
            return
        }
        Log.d("LogClick","Executou o deleteNo ReturnStock ")
        blockAllButtons()
        if (isNeedTestServerConnect()) {
            callRestTestServer(acFailure = {
                blockSaveButton = false
                freeAllButtons()
            }) { deleteNoReturnStock(appState, context) }
        } else {
            deleteNoReturnStock(appState, context)
        }
    }

    fun backBecauseDeleted(appState: AppState) {
        appState.backPress()
    }

    /**
     * Runs on Dispatchers.IO when called from savingTestingServer. A pending addition edit is
     * applied first; then the client, time slot and other-user checks must pass, each failure
     * freeing the buttons. A new Shsale is built and stored only when isEditSale is false; in edit
     * mode the method ends after the checks.
     */
    internal fun save(appState: AppState, context: Context) {
        if (isPendingAddition) {
            auxChangeAddition()
        }
        if (client == null) {
            val validate = context.getString(R.string.please_inform_the_client_to_create_the_appointment)
            setMsgValidate(validate)
            freeAllButtons()
            blockSaveButton = false
            return
        }
        if (timeSelected.value == null) {
            val validate = context.getString(R.string.you_need_to_select_a_time_to_save_this_appointment)
            setMsgValidate(validate)
            freeAllButtons()
            blockSaveButton = false
            return
        }
        if (!isValidateOthersUsersNewSale(context)) {
            freeAllButtons()
            blockSaveButton = false
            return
        }
        if (!isEditSale) {
            sale = Shsale() // Novo product
            if (client != null) {
                sale?.client = client!!
            }
            // The day comes from dayPicker and the hour and minute from timeSelected, see
            // getTimeSelected_2.
            sale?.date = getTimeSelected_2()
            sale?.originalID = originalID
            sale?.taxType = taxType
            sale?.taxPercent = taxPercent
            // Both the typed addition and addActual, which already includes taxActual, are stored.
            sale?.additionWithoutTax = addition
            sale?.addition = addActual.toDouble()
            sale?.total = valueTotal
            sale?.notes = txtNotes.value
            sale?.onlyBudget = 0
            // The logged-in user's sequence number is stored, or 0 when nobody is logged in.
            if (LoginUtil.isLogged()) {
                sale?.idSeqUser = LoginUtil.getSeqUser().toInt()
            } else {
                sale?.idSeqUser = 0
            }
            if (validateSave(context)) {
                // A reopened appointment has already copied originalID into the header above, so
                // the field is cleared after use.
                if (isOpenSale) {
                    originalID = 0
                }
                saveInDatabase(context)
            } else {
                blockSaveButton = false
                freeAllButtons()
            }
        }
    }

    /**
     * Blocks the buttons, runs an optional server test and then calls save on Dispatchers.IO; a
     * failed test frees the buttons.
     */
    fun savingTestingServer(appState: AppState, context: Context) {
        if (isPossibleProceedActionWithServer(true).not()) {
            return
        }
        Log.d("LogClick","Executou o salvar ")
        blockAllButtons()
        if (isNeedTestServerConnect()) {
            callRestTestServer(acFailure = {
                blockSaveButton = false
                freeAllButtons()
            }) {
                viewModelScope.launch(Dispatchers.IO) {
                    save(appState,context)
                }
            }
        } else {
            viewModelScope.launch(Dispatchers.IO) {
                save(appState,context)
            }
        }
    }


    /**
     * Recomputes tax with the current addition value.
     */
    fun calculateTax() {
        calculateTax(addition)
    }

    /**
     * Only for taxType T1 are line taxes added up. A line whose taxValue is below 0.0001, or null,
     * is taxed from its stored taxPercent when present or from the product configuration through
     * valueOfTaxFromProductT1ToNewSale; other lines use calcTax with their taxPercent, null
     * counting as 0. For any other taxType the total stays zero. The result becomes taxActual, and
     * setAdditionFinal derives addActual from it and the given addition.
     */
    fun calculateTax(addition: Double) {
        var totalWithTax = BigDecimal(0)
        if (taxType === TaxOptionsEnum.T1) {
            for (prod in list) {
                val totalProduto = BigDecimal(0)
                // The elvis binds tighter than <, so a null taxValue is compared as 0.0 and takes
                // this branch.
                if (prod.taxValue ?: 0.0 < 0.0001) {
                    val totalProdutoConvertido = BigDecimal(prod.totalValue ?: 0.0)
                    val totalAuxConvertido = totalProdutoConvertido.subMLSDefaultScale(totalProduto)
                    if (prod.taxPercent != null) {
                        val taxPercentProduto = BigDecimal(prod.taxPercent ?: 0.0)
                        val tax = ProductRole.calcTax(TaxOptionsEnum.T1, totalAuxConvertido, taxPercentProduto)
                        totalWithTax = totalWithTax.adMLSDefaultScale(tax)
                    } else {
                        val taxValueOfCfg = ProductRole.valueOfTaxFromProductT1ToNewSale(
                            prod.product,
                            totalAuxConvertido
                        )
                        totalWithTax =
                            totalWithTax.adMLSDefaultScale(taxValueOfCfg.tax ?: BigDecimal(0))
                    }
                } else {
                    val tax = BigDecimal(prod.totalValue ?: 0.0).subMLSDefaultScale(totalProduto)
                    totalWithTax = totalWithTax.adMLSDefaultScale(
                        ProductRole.calcTax(
                            TaxOptionsEnum.T1,
                            tax,
                            BigDecimal(prod.taxPercent ?: 0.0)
                        )
                    )
                }
            }
            // When FormatterUtil reports no decimal places for money, a positive tax goes through
            // adMLSCalc with 0 and HALF_EVEN before it is stored.
            if (totalWithTax > BigDecimal(0) && FormatterUtil.isNotExistDecimalPlacesMoney()) {
                totalWithTax =
                    totalWithTax.adMLSCalc(BigDecimal(0), 0, RoundingMode.HALF_EVEN)
            }
        }
        taxActual = totalWithTax
        setAdditionFinal(addition)
    }

    /**
     * Writes the header first, then each line with sale pointing to it and its tax filled in, then
     * the line's category entries through setSalesProductInCategory, and finally opens the finish
     * dialog. A line's tax base is totalValue minus proratedDiscount, with nulls counting as 0.
     */
    private fun saveInDatabase(context: Context) {
        if (validateSave(context)) {
            DataBaseUtil.save(sale!!)
            isCloseNowAndNoAction = true
            for (item in list) {
                val valueProdutoToTax = BigDecimal(item.totalValue ?: 0.0).subMLSDefaultScale(BigDecimal(item.proratedDiscount ?: 0.0))
                item.sale = sale!!
                setTaxInProduct(item, valueProdutoToTax)
                DataBaseUtil.save(item)
                setSalesProductInCategory(item.product!!, item)
            }
            createAlertShowReceiptOptionAfterSave()
        } else {
            blockSaveButton = false
            blockAlertInstallmentButtonClick = false
            freeAllButtons()
        }
    }

    /**
     * Fills a line's tax for T1 or T2; other tax types leave the line unchanged. A reopened
     * appointment keeps each line's own percent and only recomputes the value when that percent is
     * above 0.0000001; a new appointment takes both percent and value from the product
     * configuration, replacing whatever the line held.
     */
    fun setTaxInProduct(item: ShSalesProduct, valueProdutoToTax: BigDecimal) {
        if (taxType === TaxOptionsEnum.T1) {
            if (isOpenSale) {
                if (item.taxPercent != null && item.taxPercent ?: 0.0 > 0.0000001) {
                    item.taxValue = ProductRole.calcTax(TaxOptionsEnum.T1, valueProdutoToTax, BigDecimal(item.taxPercent ?: 0.0)).toDouble()
                }
            } else {
                val (taxPercentProduct, taxValueProduct) = ProductRole.valueOfTaxFromProductT1ToNewSale(item.product, valueProdutoToTax)
                item.taxPercent = taxPercentProduct?.toDouble()
                item.taxValue = taxValueProduct?.toDouble()
            }
        }
        if (taxType === TaxOptionsEnum.T2) {
            if (isOpenSale) {
                if ((item.taxPercent != null) && ((item.taxPercent!!) > 0.0000001)) {
                    item.taxValue = ProductRole.calcTax(TaxOptionsEnum.T2, valueProdutoToTax.toDouble(), item.taxPercent ?: 0.0).toDouble()
                }
            } else {
                val taxValueEnum = ProductRole.valueOfTaxFromProductT2ToNewSale(item.product, valueProdutoToTax)
                item.taxPercent = taxValueEnum.percent?.toDouble()
                item.taxValue = taxValueEnum.tax?.toDouble()
            }
        }
    }

    fun close(appState:AppState) {
        appState.backPress()
    }

    /**
     * Only a saved appointment can be shared; the loading flag is raised here and lowered by
     * redirectToShared on the main dispatcher after the document has been built on IO.
     */
    fun openSharedController(context: Context, appState: AppState, showImageReceipt: Boolean) {
        if (sale?.id != null && sale?.id!! > 0) {
            showLoadingState.value = true
            viewModelScope.launch(Dispatchers.IO) {
                redirectToShared(context,appState,showImageReceipt)
            }
            return
        }
        val validate = appState.stringFromResources(R.string.the_receipt_can_only_be_generated_after_closing)
        setMsgValidate(validate)
    }

    /**
     * The file name is the localised appointment word, plus " - " and the client name when that
     * isn't blank, with every slash and backslash removed. For example, a client called A/B gives
     * the word followed by " - AB.pdf".
     */
    private fun redirectToShared(context: Context, appState: AppState, showImageReceipt: Boolean) {
        this.showImageReceipt = showImageReceipt
        val (html) = PDFUtil.generateHtmlAppointmentReceipt(sale!!, list, listCategory, showImageReceipt, false)
        var namePdf = context.getString(R.string.appointment)

        if ((sale?.client?.name ?: "").trim().isNotEmpty()) {
            namePdf += " - " + (sale?.client?.name ?: "").replace("/", "").replace("\\" , "")
        }

        namePdf += ".pdf"
        viewModelScope.launch(Dispatchers.Main){
            showLoadingState.value = false
            showPDF(appState,namePdf,context,html)
        }
    }

    /**
     * Only a saved appointment can be printed; otherwise a message is set.
     */
    fun openPrinterController(appState: AppState) {
        if (sale?.id != null && sale?.id!! > 0) {
            redirectToPrinter(appState)
            return
        }
        val validate = appState.stringFromResources(R.string.receipt_can_only_be_generated_after_completion)
        setMsgValidate(validate)
    }

    /**
     * Reads sale into a local so the smart cast holds; a null result from toTicketSale ends the
     * call without navigating. The printer text reaches the device screen through the
     * TICKET_LIST_ARG object.
     */
    private fun redirectToPrinter(appState: AppState) {
        val sale = this.sale
        if (sale != null) {
            val (ticketSale, ticketItems) = sale.toTicketSale(list) ?: return
            val printerText = PrinterUtil().printerSale57mm(sale.id, ticketSale, ticketItems, R.string.appointment)
            appState.sendComplexObject("TICKET_LIST_ARG", printerText)
            appState.navigate(POSPrinterSelectDeviceScreenRoute.route)
        }
    }

    /**
     * Links every category entry of the product to the freshly saved line and saves each entry, so
     * entries are written only after their line.
     */
    fun setSalesProductInCategory(product: Product, salesProduct: ShSalesProduct) {
        for (cat in listCategory) {
            if (cat.salesProduct?.product?.id == product.id) {
                cat.salesProduct = salesProduct
                DataBaseUtil.save(cat)
            }
        }
    }

    /**
     * Server checks run before openSale; when a connection test is needed, openSale runs only on
     * success.
     */
    private fun testToOpenSale(appState: AppState, context: Context) {
        if (!isPossibleProceedActionWithServer(true)) {
            return
        }
        if (isNeedTestServerConnect()) {
            callRestTestServer { openSale(appState, context) }
        } else {
            openSale(appState, context)
        }
    }

    /**
     * Refuses to reopen when a listed product is marked deleted, naming it by its description or,
     * when that is null, by a generic word.
     */
    fun validateOpenSale(context: Context): Boolean {
        for (salesProduct in list) {
            val product = Product.find(salesProduct.product.id)
            if (product?.isDeleted() == true) {
                val msg = context.getString(R.string.this_register_cannot_be_reopened_because_the) + " " + (product?.description ?: context.getString(R.string.product)) + " " + context.getString(R.string.has_been_deleted)
                setMsgValidate(msg)
                return false
            }
        }
        return true
    }

    /**
     * Reopens a saved appointment for changes. In edit mode it keeps the first id of the chain: a
     * stored originalID of 0 takes the header id, otherwise the stored one is kept, so an
     * appointment with id 42, reopened, saved as 57 and reopened again still records 42. It then
     * deletes the stored rows and zeroes the header, line and entry ids so the next save inserts
     * them anew.
     */
    private fun openSale(appState: AppState, context: Context) {
        if (!isSaleClosed()) {
            val message = context.getString(R.string.you_can_only_open_appointment_that_are_saved)
            setMsgValidate(message)
            return
        }
        if (!isValidateOthersUsersOpenSale(context)) {
            return
        }

        if (!validateOpenSale(context)) {
            return
        }
        Log.d("LogClick","Executou o open sale ")

        if (isEditSale) {
            originalID = if ((sale!!.originalID ?: 0) == 0) {
                sale!!.id!!
            } else {
                sale!!.originalID!!
            }
            deleteSaleFull(sale!!.id!!, returnStock = true, close = false, type = EnumTypeMovement.OPEN_SALE, appState)
            sale!!.id = 0
            isOpenSale = true
            isEditSale = false
            saleItem = null
            setFieldsBlocked()
            listCategory.forEach { it.id = 0 }
            list.forEach { it.id = 0 }
        }
        val msg = context.getString(R.string.don_t_forget_to_save_after_making_the_desired_change)
        setMsgHelp(msg)
        // The closed state is cleared directly, and the top bar buttons come back even if the
        // screen was opened with them disabled.
        isSaleCloseState.value = false
        enableTopBarButtons()
    }

    /**
     * validateToTransform has already built an ObjeSale into objeSale; a fresh one is built here
     * and passed to the sales screen.
     */
    fun validateToTransformAction(context:Context, appState:AppState) {
        if (validateToTransform(appState, context)) {
            val objSale = transformScheduledToSale(appState, sale!!, list, listCategory)
            SalesProductRoute.navigate(
                appState,
                null,
                false,
                false,
                objeSale = objSale
            )
        }
    }

    fun action1(appState: AppState, context:Context) {
        testToOpenSale(appState,context)
    }

    /**
     * Asks for confirmation before deleting through openAlertStock.
     */
    fun actionOptionsDelete(appState:AppState, context: Context) {
        setMsgAlertYesNo(
            msg = context.getString(R.string.do_you_really_want_to_delete_this_register),
            title = context.getString(R.string.delete),
            onConfirm = {
             openAlertStock(appState,context)
            }
        )
    }

    /**
     * Shows an explanation first; the conversion runs only on confirm.
     */
    fun optGenerateSale(appState:AppState, context: Context) {
        val message = context.getString(R.string.the_sales_screen_will_be_filled_with_the_appointments_information)
        setMsgHelp(
            msg = message,
            onConfirm = {validateToTransformAction(context,appState)}
        )
    }

    /**
     * Before the options open, a notes edit still in progress is written to the database.
     */
    fun actionOptions(): Boolean {
        if (isPossibleProceedActionWithServer(false)) {
            if (textViewInitiate) {
                executeUpdateNotes()
                textViewInitiate = false
            }
            return true
        }
        return false
    }

    /**
     * Deletes the stored appointment and closes the screen once the header is confirmed present;
     * otherwise it frees the buttons.
     */
    fun deleteNoReturnStock(appState: AppState, context: Context) {
        if (!isValidateOthersUsersOpenSale(context)) {
            blockSaveButton = false
            freeAllButtons()
            return
        }
        deleteSaleFull(sale!!.id!!, false, true, null, appState)
    }

    /**
     * For each stored line of the sale it removes the line's category entries, then the line, and
     * last the header, so no entry outlives its line. The header must exist, since findByID is
     * forced with !!. The screen goes back only when close is true.
     */
    fun deleteSaleFull(idSale: Int, returnStock: Boolean, close: Boolean, type: EnumTypeMovement?, appState: AppState) {
        val sale = Shsale.findByID(idSale)!!
        val listSalesProduct = ShSalesProduct.findBySale(idSale)
        for (item in listSalesProduct) {
            val listCategory = ShSalesProductCategory.findByProductSale(item.id!!)
            for (cat in listCategory) {
                DataBaseUtil.delete(cat)
            }
            DataBaseUtil.delete(item)
        }
        DataBaseUtil.delete(sale)
        if (close) {
            appState.backPress()
        }
    }

    /**
     * Opening from a list item whose header no longer exists shows the help message and keeps
     * setFields from running.
     */
    private fun testExist(): Boolean {
        if (saleItem != null && Shsale.findByID(saleItem!!.idSale ?: 0) == null) {
            openHelpMessageState.value = true
            return false
        }
        return true
    }

    fun back(appState: AppState) {
        appState.backPress()
    }

    /**
     * An empty slot list for the day gives a message instead of the picker.
     */
    fun clickTime(context: Context,appState: AppState) {
        if (listTimes.size == 0) {
            setMsgValidate(
                context.getString(R.string.you_have_no_available_times_for_this_day)
            )
        } else {
            openSelectTime(appState,this)
        }
    }

    /**
     * The dynamic key here must match the one passed to getResultForChoice, so the picked slot
     * comes back to this screen.
     */
    private fun openSelectTime(appState: AppState, viewModel: ScheduledViewModel) {
        navigateToChoices(
            selected = viewModel.timeSelectedGenericPicker,
            items = viewModel.listTimes.toGenericPickerList(),
            canSelectAll = false,
            dynamicKey = "DYNAMIC_KEY_FOR_TIMES_KEY",
            appState = appState
        )
    }

    /**
     * Rebuilds the slot list for the current dayPicker and then picks the default slot; the order
     * matters because setHourDefault reads listTimes.
     */
    fun changeDate() {
        configHourPicker()
        setHourDefault()
    }

    fun setConfig(){
        config = ConfigStoreAux.getConfigForScheduled()
    }

    /**
     * Builds the free slots. The interval chooses minute marks per hour: 15 gives 00, 15, 30, 45;
     * 30 gives 00, 30; 20 gives 00, 20, 40; 60 gives only 00; any other value, such as 45, falls
     * back to the quarter marks. Each visible hour is combined with those marks. With enableTurn
     * at 1, slots outside the configured start and end are dropped, and when intervalRequired is 1
     * or absent, slots already taken that day are dropped as well.
     */
    private fun configHourPicker() {
        val interval: Int = config?.tInterval ?: 15

        val minuts: MutableList<MinutesEnum> = mutableListOf()
        val listToGenericPickerList: MutableList<HourAndMinutes> = mutableListOf()

        when (interval) {
            15 -> {
                minuts.add(MinutesEnum.M00)
                minuts.add(MinutesEnum.M15)
                minuts.add(MinutesEnum.M30)
                minuts.add(MinutesEnum.M45)
            }
            30 -> {
                minuts.add(MinutesEnum.M00)
                minuts.add(MinutesEnum.M30)
            }
            20 -> {
                minuts.add(MinutesEnum.M00)
                minuts.add(MinutesEnum.M20)
                minuts.add(MinutesEnum.M40)
            }
            60 -> {
                minuts.add(MinutesEnum.M00)
            }
            else -> {
                minuts.add(MinutesEnum.M00)
                minuts.add(MinutesEnum.M15)
                minuts.add(MinutesEnum.M30)
                minuts.add(MinutesEnum.M45)
            }
        }
        for (hour in HourEnum.Find.getAllVisible()) {
            for (minut in minuts) {
                listToGenericPickerList.add(HourAndMinutes(minut, hour))
            }
        }
        // A missing start or end hour falls back to the current time.
        if (config?.enableTurn ?: 0 == 1) {
            // Start Hour

            val hourStart = DateUtil.getHour(config?.startHourT ?: Date())
            val minutesStart = DateUtil.getMinute(config?.startHourT ?: Date())
            val hourEnd = DateUtil.getHour(config?.endHourT ?: Date())
            val minutesEnd = DateUtil.getMinute(config?.endHourT ?: Date())

            for (i in listToGenericPickerList.size - 1 downTo 0) {
                val hourAndMinutes = listToGenericPickerList[i]
                val needExclude = !hourAndMinutes.isBetween(hourStart, minutesStart, hourEnd, minutesEnd)
                if (needExclude) {
                    listToGenericPickerList.removeAt(i)
                }
            }
        }
        if (config?.intervalRequired ?: 1 == 1) {
            // Fetches the appointments of the picked day, using it as both start and end.
            var allThisDayOpens: MutableList<Shsale> = Shsale.findBy(dayPicker.value!!, dayPicker.value!!, null, null, null, orderByAsc = true).toMutableList()
            // When editing a saved appointment, its own slot is taken out of the taken list once,
            // at the first entry with the same hour and minute, so its current time stays
            // selectable.
            if (isSaleClosed() && (allThisDayOpens.count() > 0)) {
                // EXCLUO O ATUAL
                val schedulingCurrent = HourAndMinutes.generateHour(sale?.date ?: Date())
                var position = 0
                for (shsale in allThisDayOpens) {
                    val schedulingItem = HourAndMinutes.generateHour(shsale.date ?: Date())
                    if (schedulingItem.isEquals(schedulingCurrent.hE?.hourInt!!, schedulingCurrent.mE?.minInt!!)) {
                        allThisDayOpens.removeAt(position)
                        break
                    }
                    position++
                }
            }
            // Removal walks from the end so removeAt keeps the unvisited indexes valid.
            for (shsale in allThisDayOpens) {
                val hour = DateUtil.getHour(shsale.date ?: Date())
                val minute = DateUtil.getMinute(shsale.date ?: Date())
                for (i in listToGenericPickerList.size - 1 downTo 0) {
                    val hourAndMinutes: HourAndMinutes = listToGenericPickerList.get(i)
                    val needExclude: Boolean = hourAndMinutes.isEquals(hour, minute)
                    if (needExclude) {
                        listToGenericPickerList.removeAt(i)
                    }
                }
            }
        }
        // Contents are replaced in place, so the same snapshot list the UI observes is kept.
        listTimes.clear()
        listTimes.addAll(listToGenericPickerList)
    }

    /**
     * A closed appointment keeps its stored time; an open one takes the first free slot, or none
     * when the day has no free slot.
     */
    private fun setHourDefault() {
        if (isSaleClosed()) {
            // Horario atual de edição
            timeSelected.value = HourAndMinutes.generateHour(sale?.date)
        } else {
            if (listTimes.size == 0) {
                // Nenhum horario disponivel
                timeSelected.value = null
            } else {
                if (listTimes.size > 0) {
                    timeSelected.value = listTimes.get(0)
                } else {
                    timeSelected.value = null
                }
            }
        }
    }

    /**
     * Loads config before setFields, because setFields calls changeDate, which reads it. Arguments
     * come from AppState objects: the list item to edit, the reopen flag and the bar button
     * properties. Field locking and button state are applied after the header is loaded, since
     * they depend on isSaleClosed, and tax is computed last for the loaded or empty list.
     */
    fun onInit(appState:AppState) {
        setConfig()
        saleItem = appState.receiveComplexObject<ItemShSaleList>(key = "sales_list_item_arg") as ItemShSaleList?
        if (testExist()) {
            setFields()
        }
        val fromOpenSaleBeforeOpenedAux: Boolean? = appState.receiveComplexObject<Boolean>(
            key = "from_open_sale_before_opened_arg") as Boolean?
        if (fromOpenSaleBeforeOpenedAux != null) {
            this.fromOpenSaleBeforeOpened = fromOpenSaleBeforeOpenedAux
        }
        val scheduleScreenPropertiesAux: ScheduleScreenProperties? = appState.receiveComplexObject<ScheduleScreenProperties>(
            key = "bar_button_disable_arg") as ScheduleScreenProperties?
        if (scheduleScreenPropertiesAux != null) {
            barButtonDisable = scheduleScreenPropertiesAux.barButtonDisable.orFalse()
            needBlockToOnlyView = scheduleScreenPropertiesAux.needBlockToOnlyView.orFalse()

        }
        setFieldsBlocked()
        configureToBarButtonDisable()

        needDeleteBecauseDeletedProductOrClient()
        if (needBlockToOnlyView) {
            removeAndBlockOnlyShow()
        }
        // Equaliza os botoes
        buttonsHidden()
        calculateTax()
        setHiddenTaxFields()
        setParameterSessionTextReceipt()
    }

    /**
     * Pre-fills the notes with the configured text only for an appointment not yet saved.
     */
    private fun setParameterSessionTextReceipt() {
        if (isSaleClosed().not()) {
            val aux = ConfigStoreAux.getConfigForScheduled()
            if (aux.textObs != null) {
                txtNotes.value = aux.textObs ?: ""
            }
        }
    }

    private fun configureToBarButtonDisable() {
        if (barButtonDisable) {
            btnSaveIsHidden.value = true
            btnOptionsIsHidden.value = true
        }
    }

    private fun enableTopBarButtons() {
        barButtonDisable = false
        btnSaveIsHidden.value = false
        btnOptionsIsHidden.value = false
    }

    /**
     * For an existing item it loads the header, refreshes client and products from the database
     * and rebuilds both lists, attaching each category entry to its line object. taxActual is
     * first set to the sum of stored line taxes, but the valueTotal and valueOfProducts setters
     * that follow call calculateTax and replace it. isEditSale is set first so the addition setter
     * leaves valueTotal alone. For a new appointment the totals are zeroed, tax settings come from
     * the store when isTaxAutomation is 1, and today's slots are built.
     */
    fun setFields() {
        if (saleItem != null) {
            isEditSale = true
            sale = Shsale.findByID(saleItem?.idSale!!)
            if ((sale?.client?.id ?: 0) > 0) {
                val client = Client.findByID((sale?.client ?: Client()).id)
                if (client != null) {
                    sale?.client = client // Pronto
                    setClient(sale?.client, false)
                }
            }
            timeSelected.value = HourAndMinutes.generateHour(sale?.date)
            if (timeSelected.value != null) {
                timeSelectedGenericPicker.value = timeSelected.value!!.toGenericPicker()
            }
            dayPicker.value = sale?.date
            hourPicker.value = sale?.date
            changeDate()
            taxPercent = sale?.taxPercent
            taxType = sale?.taxType ?: null
            addition = sale?.additionWithoutTax ?: 0.0
            addActual = BigDecimal(sale?.addition ?: 0.0)

            list.set(ShSalesProduct.findBySale(sale?.id ?: 0))
            var taxTotalAux = BigDecimal(0)
            for (item in list) {
                if (Product.find(item.product.id) != null) {
                    item.product = Product.find(item.product.id)!!
                }
                val catProd = ShSalesProductCategory.findByProductSale(item.id!!)
                for (cat in catProd) {
                    cat.salesProduct = item
                }
                listCategory.addAll(catProd)
                taxTotalAux = taxTotalAux.adMLSDefaultScale(BigDecimal(item.taxValue ?: 0.0))
            }
            taxActual = taxTotalAux
            valueTotal = sale?.total ?: 0.0
            UpdateBeforeChangeListProduct()
            txtNotes.value = sale?.notes ?: ""
        } else {
            lblTotalFinal.value = FormatterUtil.formaterToMoneyWithSign(0.0)
            lblTotalProducts.value = FormatterUtil.formaterToMoneyWithSign(0.0)
            val defaultApp: Boolean = (ParameterUtil.Session.store?.isTaxAutomation) != null && (ParameterUtil.Session.store?.isTaxAutomation ?: 0) == 1
            if (defaultApp) {
                taxPercent = ParameterUtil.Session.store?.taxPercent
                taxType = ParameterUtil.Session.store?.taxType ?: null
            }
            // Data atual e calcular horas
            this.dayPicker.value = Date()
            changeDate()
            if (listTimes.isNotEmpty()) {
                timeSelectedGenericPicker.value = listTimes[0].toGenericPicker()
            }
        }
    }

    /**
     * Hides the add-product button for a closed appointment; nothing is unhidden here.
     */
    private fun buttonsHidden() {
        if (isSaleClosed()) {
            btnAddProductIsHidden.value = true
        }
    }

    private fun setClient(client: Client?, showObs: Boolean) {
        this.client = client
        this.selectedClient.value = client
        this.needShowNotesClient = showObs
    }

    /**
     * A disabled bar leaves at once; a reopened appointment only shows a message and stays;
     * otherwise the app parameter decides whether leaving asks for confirmation.
     */
    override fun onBackPress(appState: AppState) {
        Log.d("BACKPRESS_LOG", "Back press from viewmodel")

        if (!isPossibleProceedActionWithServer(false)) {
            return
        }
        if (barButtonDisable) {
            appState.backPress()
        } else {
            if (isOpenSale) {

                setMsgValidate(appState.stringFromResources(R.string.you_reopened_the_register))
            } else {
                if (ParameterRole.isNeedShowAlertConfirmSave()) {
                    val myTitle = appState.stringFromResources(R.string.help)

                    setMsgAlertYesNo(
                        msg = appState.stringFromResources(R.string.do_you_really_want_to_quit_without_saving_your_changes),
                        title = myTitle,
                        onCancel = {},
                        onConfirm = { close(appState)},
                    )
                } else {
                    appState.backPress()
                }
            }
        }
    }


    /**
     * Tax is computed with the new value before addition is assigned; the setter then reformats
     * the field and recomputes valueTotal using the already updated addActual.
     */
    private fun setAdditionAux(addition: Double) {
        calculateTax(addition)
        this.addition = txtAddition.parseMoneyToDouble().orZero()
    }

    /**
     * addActual is taxActual combined with the typed addition through adMLSDefaultScale.
     */
    private fun setAdditionFinal(addition: Double) {
        val additionAux = BigDecimal(addition)
        addActual = taxActual.adMLSDefaultScale(additionAux)
    }

    /**
     * Only a new appointment recomputes valueTotal from valueOfProducts and addActual; an edited
     * one keeps the stored total.
     */
    private fun calculateFinalValue() {
        if (isEditSale.not()) {
            valueTotal = BigDecimal(valueOfProducts).adMLSDefaultScale(addActual).toDouble()
        } else {
            dontUpdateFieldPaid = false
        }
    }

    fun initChangeAddition() {
        isPendingAddition = true
    }

    fun changeAddition() {
        auxChangeAddition()
    }

    /**
     * Parses the field text, an unparsable value counting as 0, and clears the pending flag.
     */
    private fun auxChangeAddition() {
        setAdditionAux(txtAddition.parseMoneyToDouble().orZero())
        isPendingAddition = false
    }

    /**
     * Returns a new list, so changes to it don't affect listCategory.
     */
    fun getCategoryFromProduct(idProduct: Int): MutableList<ShSalesProductCategory> {
        return listCategory.filter { it.salesProduct?.product?.id == idProduct }.toMutableList()
    }

    /**
     * Removes one line, the last one with the product id, but every category entry for that id;
     * for example, lines for products 4, 6, 4 with id 4 leave 4, 6 and no entries for 4. Each
     * entry needs a salesProduct with a product, or the !! throws.
     */
    fun deleteItem(idProduct: Int) {
        for (i in list.size - 1 downTo 0) {
            if (list[i].product?.id?.equals(idProduct) == true) {
                list.removeAt(i)
                break
            }
        }
        for (i in listCategory.size - 1 downTo 0) {
            val sale: ShSalesProductCategory = listCategory[i]
            if (sale.salesProduct?.product!!.id == idProduct) {
                listCategory.removeAt(i)
            }
        }
        UpdateBeforeChangeListProduct()
    }

    /**
     * Only a stored appointment has its notes saved right away; a new one carries the notes into
     * save.
     */
    private fun executeUpdateNotes() {
        if (isEditSale) {
            sale?.notes = txtNotes.value
            DataBaseUtil.save(sale!!)
        }
    }

    fun opt1createAlertShowReceiptOptionAfterSave(appState: AppState, context: Context) {
        showImageReceipt = false
        openSharedController(context,appState,false)
    }

    fun opt2createAlertShowReceiptOptionAfterSave(appState: AppState, context: Context) {
        showImageReceipt = true
        openSharedController(context,appState,true)
    }

    /**
     * Keeps the save button blocked and opens the finish dialog, whose two receipt options call
     * openSharedController.
     */
    private fun createAlertShowReceiptOptionAfterSave() {
        blockSaveButton = true
        showImageReceipt = false
        openSalesFinishDialogState.value = true
    }

    fun createAlertShowReceiptOptionButton() {
        openSalesGenerateReceiptDialogState.value = true
    }

    private fun removeAndBlockOnlyShow() {
        txtNotesReadOnly.value = true
    }

    /**
     * Opens client editing only for a client with a non-zero id.
     */
    fun clickImageBeforeNameClient(appState: AppState) {
        if (client != null && client?.id != 0) {
            client?.let { ClientEditRoute.navigate(appState, it, this) }
        }
    }

    /**
     * Tax lines are visible only for T1.
     */
    fun setHiddenTaxFields() {
        if (taxType === TaxOptionsEnum.T1) {
            linesAboutTaxIsHidden.value = false
        } else {
            linesAboutTaxIsHidden.value = true
        }
    }

    // Eventos
    fun executeFocusOutNotes() {
        executeUpdateNotes()
        textViewInitiate = false
    }

    fun textViewDidBeginEditing() {
        textViewInitiate = true
    }

    /**
     * Builds the row texts; totalValue, amount and discountValue must be non-null. The discount
     * text appears only for a discount above 0.
     */
    fun getProductFormatted(saleProduct: ShSalesProduct, context: Context): CellSalesProduct {
        val obj = CellSalesProduct()
        obj.lblCodeProduct = saleProduct.product?.code
        obj.txtDesc = saleProduct.product?.description
        obj.txtValue = FormatterUtil.formaterToMoneyWithSign(saleProduct.totalValue!!)
        val qtdc = context.getString(R.string.quantity)
        obj.txtQuantity = qtdc + ": " + saleProduct.amount!!
        if (saleProduct.discountValue!! > 0.0) {
            obj.txtDiscount = (context.getString(R.string.discount) + ": "
                    + FormatterUtil.formaterToMoneyWithSign(
                saleProduct.discountValue!!
            ))
        } else {
            obj.txtDiscount = ""
        }
        return obj
    }

    /**
     * Runs on each start: a delete request from another screen deletes and goes back first, then
     * onInit runs once, and then either the screen closes or pending results are applied.
     */
    override fun onStart(appState: AppState?, vararg args: Any?) {
        if (appState == null) return
        val needToDeleteSchedulingAux: Boolean? = getResult(
            appState,
            "need_to_delete_scheduling_arg"
        ) as Boolean?
        if (needToDeleteSchedulingAux != null) {
            needBackDelete = needToDeleteSchedulingAux
            if (needBackDelete) {
                deleteAndBack(appState)
            }
        }
        blockAlertInstallmentButtonClick = false
        if (executeOnInit) {
            executeOnInit = false
            onInit(appState)
        }
        if (closeScreenWhenReturn) {
            finish(appState)
        } else {
            getResultsFromOtherScreens(appState)
        }
    }


    /**
     * Applies results left by other screens and clears each one so it isn't applied twice. An
     * add-more result is stored and then the product popup reopens at once. A deleted product id
     * arrives through result_deleted_item or through the list-delete key, the latter also
     * reopening the popup. A picked client replaces the current one.
     */
    private fun getResultsFromOtherScreens(app: AppState) {
        val resultFromShProduct: ShItemProductSalesResult? = getResult(app, "product_sales_result_key") as ShItemProductSalesResult?
        if (resultFromShProduct != null) {
            clearResult<Any>(app, "product_sales_result_key")
            if (resultFromShProduct.isEdit) {
                editProductToSale(
                    item = resultFromShProduct.saleProduct,
                    listCategoryAux = resultFromShProduct.categories.toMutableList()
                )
            } else {

                addProductToSale(
                    item = resultFromShProduct.saleProduct,
                    listCategoryAux = resultFromShProduct.categories.toMutableList()
                )
            }
        }
        val resultFromShProductAddMore: ShItemProductSalesResult? = getResult(app, "product_sales_add_more_result_key") as ShItemProductSalesResult?
        if (resultFromShProductAddMore != null) {
            // Agrego e abro logo o outro item
            // SÓ DEPOIS DE LIMPAR
            clearResult<Any>(app, "product_sales_add_more_result_key")
            if (resultFromShProductAddMore.isEdit) {

                editProductToSale(
                    item = resultFromShProductAddMore.saleProduct,
                    listCategoryAux = resultFromShProductAddMore.categories.toMutableList()
                )
            } else {
                addProductToSale(
                    item = resultFromShProductAddMore.saleProduct,
                    listCategoryAux = resultFromShProductAddMore.categories.toMutableList()
                )
            }
            actionAddProduct(app)
        }
        val rs: Int = getResultAsInt(app, "result_deleted_item")
        if (rs != NO_RESULT_AS_INT) {
            deleteItem(rs)
            clearResult<Any>(app, "result_deleted_item")
        }
        val rsDelete: Int? = getResult(app, "product_sales_delete_item_from_list_key") as Int?
        if (rsDelete != null) {
            if (rsDelete != NO_RESULT_AS_INT) {
                deleteItem(rsDelete)
                clearResult<Any>(app, "product_sales_delete_item_from_list_key")
                clearResult<Any>(app, "result_deleted_item")
                actionAddProduct(app)
            }
        }
        val resultOfClientAux = getClientResult(app)
        if (resultOfClientAux != null) {
            client = resultOfClientAux
            selectedClient.value = client
            clearResult<Any>(app, "client_result")
        }
        // A picked time updates the slot and hourPicker, which gets year 0, month 0, day 1 and the
        // picked hour and minute; getTimeSelected_2 reads timeSelected, not hourPicker.
        getResultForChoice(app, this, listTimes.toGenericPickerList(), "DYNAMIC_KEY_FOR_TIMES_KEY", true) {
            val genericPickerAux = it

            if (genericPickerAux != null) {
                timeSelectedGenericPicker.value = genericPickerAux
                // The picker item carries the HourAndMinutes in any, so the cast relies on the
                // items built from listTimes.
                val hourAndMinutesAux: HourAndMinutes = genericPickerAux.any as HourAndMinutes
                hourPicker.value = DateUtil.getDateTime(
                    year = 0,
                    month = 0,
                    day = 1,
                    hour = hourAndMinutesAux.hE?.hourInt,
                    minute = hourAndMinutesAux.mE?.minInt
                )
                timeSelected.value = hourAndMinutesAux
            }

        }
    }

    private fun getClientResult(appState: AppState): Client? {
        return getResult(appState, "client_result") as Client?
    }

    /**
     * Lines with amounts 2 and 3 give the prefix followed by the units text and 5; with no units
     * only the prefix is returned.
     */
    fun getTextAmountItens(appState: AppState): String {
        val prefix = appState.stringFromResources(R.string.list_of_products) + "(" + appState.stringFromResources(R.string.optional) + ")"
        var amount = 0
        for (item in list) {
            amount += item.amount ?: 0
        }
        if (amount > 0) {
            return (prefix + " (" + appState.stringFromResources(R.string.units) + ":  " + amount + " )")
        }
        return prefix
    }

    /**
     * Converts the header, lines and entries into an ObjeSale. A header that can't be transformed,
     * any line error message or any entry that fails to transform sets a message and returns null;
     * entries are matched to lines by product id and transformed against the new line.
     */
    fun transformScheduledToSale(
        appState:AppState,
        shSale: Shsale,
        listProducts: List<ShSalesProduct>,
        categories: List<ShSalesProductCategory>
    ): ObjeSale? {
        val objeSale = ObjeSale()
        objeSale.createFrom = 1
        val (sales, ok) = shSale.transformToSale()
        if (!ok) {
            setMsgValidate(
                appState
                    .stringFromResources(
                        R.string.this_appointment_cannot_be_converted_into_a_sale_because_the_client_has_been_deleted
                        )
            )
            return null
        }
        objeSale.sale = sales!!
        for (item in listProducts) {
            val (salesProduct, msgError) = item.transformToSalesProduct(objeSale.sale!!)
            if (msgError != null) {
                setMsgValidate(msgError)
                return null
            }
            objeSale.products.add(salesProduct!!)
            for (sc in categories) {
                if (sc.salesProduct?.product?.id == item.product?.id) {
                    val (salesProductCategory, categoryOk) = sc.transformToSalesProductCategory(salesProduct)
                    if (categoryOk) {

                        objeSale.categories.add(salesProductCategory!!)
                    } else {
                        val msgError = R.string.a_product_category_has_been_deleted_and_for_this_reason_you_cannot_generate_the_sale_of_this_appointment
                        setMsgValidate(appState.stringFromResources(msgError))
                        return null
                    }
                }
            }
        }
        return objeSale
    }

    /**
     * A missing sale passes id 0 to deleteSaleFull.
     */
    fun deleteAndBack(appState:AppState) {
        deleteSaleFull(sale?.id ?: 0, false, true, null, appState)
    }

    /**
     * For example, the picked day with a slot of 14 and 30 gives that day at 14:30:00. A missing
     * day falls back to now, and a missing slot to 0 hours and 0 minutes.
     */
    fun getTimeSelected_2(): Date {
        val year = DateUtil.getYear(dayPicker.value ?: Date())
        val month = DateUtil.getMonth(dayPicker.value ?: Date())
        val day = DateUtil.getDay(dayPicker.value ?: Date())
        val hour = timeSelected.value?.hE?.hourInt ?: 0
        val minute = timeSelected.value?.mE?.minInt ?: 0
        return DateUtil.getDate(
            year = year,
            month = month,
            day = day,
            hour = hour,
            min = minute,
            sec = 0
        )
    }

    /**
     * Returns true for every call; save and saveInDatabase both call it before writing.
     */
    fun validateSave(context: Context): Boolean {
        return true
    }
}
