package com.galrerio.ui.viewmodels

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.SavedStateHandle
import com.galrerio.enums.TaxOptionsEnum
import com.galrerio.extension.ZERO
import com.galrerio.extension.toMoneyCurrency
import com.galrerio.model.Client
import com.galrerio.model.HistPay
import com.galrerio.model.Payment
import com.galrerio.model.PaymentSale
import com.galrerio.model.Sales
import com.galrerio.model.SalesProduct
import com.galrerio.model.SalesProductCategory
import com.galrerio.model.TypePayment
import com.galrerio.model.aux.ItemSaleList
import com.galrerio.model.aux.PaymentGroupSale
import com.galrerio.ui.screen.components.ObjectGenericPicker
import com.galrerio.util.FormatterUtil
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.math.BigDecimal
import java.util.Date
import javax.inject.Inject

@HiltViewModel
class SalesViewModel @Inject constructor(
    private val savedSate: SavedStateHandle,
    @ApplicationContext private val context: Context
) :
    BaseViewModel() {

    val selectedClient = mutableStateOf<Client?>(null)

    val txtDiscountPercent = mutableStateOf(TextFieldValue(""))
    val txtDiscountValue = mutableStateOf(TextFieldValue(""))
    val txtAddition = mutableStateOf(TextFieldValue(""))
    val txtTotalPaid = mutableStateOf(TextFieldValue(""))
    /**
     * This defaults to the moment the ViewModel is created.
     */
    val txtDate = mutableStateOf(Date())
    val lblAddFinal = mutableStateOf("")
    val lblTax = mutableStateOf("")
    /**
     * The labels start at zero formatted as currency, so the screen shows a money value before any
     * calculation runs.
     */
    val lblTotalProducts = mutableStateOf(Double.ZERO.toMoneyCurrency())
    val lblTotalFinal = mutableStateOf(Double.ZERO.toMoneyCurrency())
    val lblChange = mutableStateOf(Double.ZERO.toMoneyCurrency())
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
    val openHelpMessageState = mutableStateOf(false)
    val openDeleteClientAlertState = mutableStateOf(false)
    val openDeletedProductAlertState = mutableStateOf(false)
    val select_payment_method_key = "select_payment_method_key"
    val select_payment_method_to_change_key = "select_payment_method_to_change_key"

    var fromOpenSaleBeforeOpened: Boolean = false
    var originalID: Int = 0
    var sale: Sales? = null
    var saleItem: ItemSaleList? = null
    var paymentGroupList: MutableList<PaymentGroupSale> = mutableListOf()
    var typePaymentSelected: TypePayment? = null
    /**
     * This is a var holding a State object. Reassigning it swaps the whole object, and composables
     * still reading the old one stop seeing changes.
     */
    var typePaymentSelectedGenericPicker: MutableState<ObjectGenericPicker?> = mutableStateOf(null)
    var paidValueWhenOpened: BigDecimal? = null
    var rowClick: Int? = null
    var closeScreenWhenReturn: Boolean = false
    var isCloseNowAndNoAction: Boolean = false

    var needBlockToOnlyView: Boolean = false
    var needBackDelete: Boolean = false

    // Setting the value also refreshes the formatted label
    var taxActual: BigDecimal = BigDecimal(0.0)
        set(value) {
            field = value
            // The null check can never fail because this label holds a non-null String, so every
            // assignment to taxActual rewrites the label.
            if (lblTax.value != null) {
                lblTax.value = FormatterUtil.formaterToMoneyWithSign(field.toDouble())
            }
        }
    var addActual: BigDecimal = BigDecimal(0.0)
        set(value) {
            field = value
            // Same as taxActual: every assignment rewrites lblAddFinal, so the label always shows
            // the latest value with its sign.
            if (lblAddFinal.value != null) {
                lblAddFinal.value = FormatterUtil.formaterToMoneyWithSign(field.toDouble())
            }
        }

    var taxType: TaxOptionsEnum? = null
    var taxPercent: Double? = null
    /**
     * These totals are plain Doubles, not state, so changing them does not redraw anything. The
     * matching labels must be set as well.
     */
    private var valueTotal = 0.0
    private var valueOfProducts = 0.0
    var beforeValuePayNow = 0.0
    val isSaleCloseState = mutableStateOf(false)
    var barButtonDisable: Boolean = false
    var histSavePending: List<HistPay>? = null
    val showLoadingState = mutableStateOf(false)
    /**
     * As a SnapshotStateList, adding or removing items triggers recomposition. Replacing the list
     * itself has the same risk as typePaymentSelectedGenericPicker.
     */
    var listPaymentMethod: SnapshotStateList<PaymentSale> = mutableStateListOf()
    val openSalesFinishDialogState = mutableStateOf(false)
    val openSalesGenerateReceiptDialogState = mutableStateOf(false)

    private var indexPaymentToChange: Int? = null
    private var createFrom: Int? = null

    private var isOpenSale = false
    private var isEditSale = false
    var needShowNotesClient = false
    private var executeOnInit: Boolean = true
    private val swShowReceipt = mutableStateOf(false)
    private val txtNotes = mutableStateOf("")
    private var paymentList: MutableList<Payment> = mutableListOf()
    private var alreadyObjeSale: Boolean = false
    private var dontUpdateFieldPaid = false
    private var blockAlertInstallmentButtonClick = false
    private var blockSaveButton = false
    var installmentScreenWasCalled = false
    private var objeSale: ObjeSale? = null
    private var needSave: Boolean = false
    private var textViewInitiate = false
    private var isPendingPaid: Boolean = false
    private var isPendingDiscountPrcent: Boolean = false
    private var isPendingAddition: Boolean = false
    private var isPendingDiscountValue: Boolean = false
    private val segmentStatus = mutableStateOf(-1)
    private var isPercentDiscount = true
    /**
     * Reads and writes of the overridden flag go straight to needSave, so both names always agree.
     */
    override var isNeedSave: Boolean
        get() = needSave
        set(value) {
            needSave = value
        }
    /**
     * Product edits made through this snapshot list are observed by Compose. The list is private,
     * so only this class changes it.
     */
    private var list = mutableStateListOf<SalesProduct>()
    private var listCategory: MutableList<SalesProductCategory> = mutableListOf()
    var showImageReceipt: Boolean = false
    private var client: Client? = null
    private var discountValue = 0.0
    private var discountPercent = 0.0
    private var addition = 0.0

}
