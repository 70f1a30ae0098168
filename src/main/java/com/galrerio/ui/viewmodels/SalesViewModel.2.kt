package com.galrerio.ui.viewmodels

import android.content.Context
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.viewModelScope
import com.galrerio.R
import com.galrerio.enums.EnumMovimentAddType
import com.galrerio.enums.PaymentStatusHist
import com.galrerio.extension.adMLSDefaultScale
import com.galrerio.extension.parseMoneyToDouble
import com.galrerio.extension.set
import com.galrerio.extension.toFormatMoney
import com.galrerio.extension.toFormatPercent2
import com.galrerio.model.Client
import com.galrerio.model.HistPay
import com.galrerio.model.Payment
import com.galrerio.model.PaymentSale
import com.galrerio.model.Sales
import com.galrerio.model.SalesProduct
import com.galrerio.model.SalesProductCategory
import com.galrerio.model.TypePayment
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigateToChoicesWitResult
import com.galrerio.ui.screen.components.ObjectGenericPicker
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.FormatterUtil
import com.galrerio.util.LoginUtil
import com.galrerio.util.ParameterUtil
import java.math.BigDecimal
import java.util.Date
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SalesViewModel(private val context: Context) : BaseViewModel() {
    var needSave: Boolean = false
    var isEditSale: Boolean = false
    var isOpenSale: Boolean = false

    var executeOnInit: Boolean = false

    private lateinit var typePaymentSelectedGenericPicker: MutableState<ObjectGenericPicker?>
    val openSalesFinishDialogState: MutableState<Boolean> = mutableStateOf(false)

    val swShowReceipt: MutableState<Boolean> = mutableStateOf(false)
    val txtNotes: MutableState<String> = mutableStateOf("")
    var paymentList: List<Payment> = listOf()
    val segmentStatus: MutableState<Int> = mutableStateOf(0)

    val txtDiscountPercent: MutableState<TextFieldValue> = mutableStateOf(0.0.toFormatPercent2())
    val txtDiscountValue: MutableState<TextFieldValue> = mutableStateOf(0.0.toFormatMoney())
    val txtAddition: MutableState<TextFieldValue> = mutableStateOf(0.0.toFormatMoney())
    val txtTotalPaid: MutableState<TextFieldValue> = mutableStateOf(TextFieldValue("0"))

    val lblTotalProducts: MutableState<String> = mutableStateOf("")
    val lblTotalFinal: MutableState<String> = mutableStateOf("")

    var textViewInitiate = false

    var discountPercent = 0.0
        set(value) {
            field = value
            txtDiscountPercent.value = value.toFormatPercent2()
            calculateTax()
            // When the amount paid already differs from the total, the next total update leaves
            // the paid field alone. This keeps an amount the user typed.
            if (valueTotal != txtTotalPaid.parseMoneyToDouble()) {
                dontUpdateFieldPaid = true
            }
            calculateFinalValue()
        }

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

    var addition = 0.0
        set(value) {
            field = value
            txtAddition.value = value.toFormatMoney()
            if (valueTotal != txtTotalPaid.parseMoneyToDouble()) {
                dontUpdateFieldPaid = true
            }
            calculateFinalValue()
        }


    var isPendingAddition = false
    var isPendingDiscountPrcent = false

    var isPendingDiscountValue = false

    var isPendingPaid = false

    private var histSavePending: MutableList<HistPay>? = null
    var dontUpdateFieldPaid = false

    var indexPaymentToChange: Int? = null

    private var installmentScreenWasCalled: Boolean = false

    private var beforeValuePayNow: Double = 0.0

    var blockAlertInstallmentButtonClick = false
    var blockSaveButton = false

    var list: SnapshotStateList<SalesProduct> = mutableStateListOf()
    var listCategory = mutableListOf<SalesProductCategory>()

    var isPercentDiscount = true
    private var client: Client? = null

    private var sale: Sales? = null

    private var typePaymentSelected: TypePayment? = null

    private var listPaymentMethod: SnapshotStateList<PaymentSale> = mutableStateListOf()

    private lateinit var select_payment_method_key: String

    /**
     * Persists every queued history entry, then drops the queue so a later call cannot save the
     * same entries twice. Does nothing when nothing is queued.
     */
    private fun savePendingPays(sale: Sales) {
        histSavePending?.let { list ->
            list.forEach {
                DataBaseUtil.save(it)
            }
            histSavePending = null
        }
    }

    private fun createPay(saleAux: Sales, status: PaymentStatusHist): HistPay? {
        return createPay(saleAux, status, EnumMovimentAddType.POSITIVE, saleAux.payNow ?: 0.0, null, null)
    }

    fun createPay(saleAux: Sales, status: PaymentStatusHist, type: EnumMovimentAddType) : HistPay? {
        return createPay(saleAux, status, type, saleAux.payNow ?: 0.0, null, null)
    }

    /**
     * Creates no entry, and returns null, unless payNow or beforeValuePayNow is positive. A null
     * payment becomes an empty Payment, and a null date falls back to the sale's date. The entry
     * is only queued here; it is written by savePendingPays.
     */
    private fun createPay(saleAux: Sales, status: PaymentStatusHist, type: EnumMovimentAddType, value: Double, payment: Payment?, date: Date?): HistPay? {
        if ((saleAux.payNow ?: 0.0) > 0 || (beforeValuePayNow > 0.0)) {
            val histPay = HistPay()

            client?.let {
                histPay.client = it
            }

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
            histPay.payment = payment ?: Payment()
            histPay.idSeqUser = LoginUtil.getSeqUser().toInt()

            // The queue is created on first use, so histSavePending stays null until something
            // needs saving.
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
     * Stops here when the server check fails. The "no" button opens the picker to add another
     * method, and the "ok" button only shows help on changing an existing one.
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
            noAction = {
                openTypePaymentSale(appState)
            },
            okAction = {
                changeExistPayment()
            }
        )
    }

    private fun changeExistPayment() {
        val msg = context.getString(R.string.to_change_one_of_the_payment_methods)

        setMsgHelp(msg)
    }

    override fun onResume(appState: AppState) {
        Log.d("SALES_SCREEN_TAG", "Sales Screen onResume call.")

        super.onResume(appState)

        // Closes and reopens the finish dialog after 100 ms, with the save button blocked. This is
        // skipped on the resume that follows the installment screen.
        if(openSalesFinishDialogState.value && !installmentScreenWasCalled)
        {
            openSalesFinishDialogState.value = false
            viewModelScope.launch {
                blockSaveButton = true
                delay(100)
                openSalesFinishDialogState.value = true
            }
        }

        if(installmentScreenWasCalled)
        {
            // The flag is consumed once, so only a single resume is exempted.
            installmentScreenWasCalled = false
        }
    }

    /**
     * With an empty list the picker is never opened and a help message is shown instead.
     * select_payment_method_key must be initialised before this runs, or the lateinit access
     * throws.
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

    private fun callAfterSelectedPayment(selected: ObjectGenericPicker?) {
        // typePaymentSelected is overwritten even when nothing valid was picked. A picked method
        // is added with value 0.0 and is never merged with an existing entry.
        val selectedType = selected?.any as? TypePayment
        typePaymentSelected = selectedType
        if (selectedType == null) return

        val newItem = PaymentSale().apply {
            payment = selectedType
            value = 0.0
        }
        listPaymentMethod.add(newItem)
    }

    private fun toGenericPicker(entities: List<TypePayment>): List<ObjectGenericPicker> {
        return entities.map { type ->
            ObjectGenericPicker(
                type.desc ?: "",
                type.id,
                type
            )
        }
    }


    fun addProductToSale(item: SalesProduct, listCategoryAux: MutableList<SalesProductCategory>) {
        list.add(item)
        listCategory.addAll(listCategoryAux)

        UpdateBeforeChangeListProduct()
    }

    fun editProductToSale(item: SalesProduct, listCategoryAux: MutableList<SalesProductCategory>) {
        // Walks backwards so removeAt does not shift the indexes still to be visited. Every
        // category tied to this product id is dropped before the new ones are added.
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

        val aux = mutableListOf<SalesProduct>()
        list.forEach {
            // Every line with the same product id is replaced by item, so duplicates of that
            // product all become the same object.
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



    var valueOfProducts = 0.0
        set(v) {
            field = v

            // Whichever discount form is active stays fixed, and the other one is recomputed from
            // the new product total.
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

    var valueTotal = 0.0
        set(v) {
            field = v

            lblTotalFinal.value = FormatterUtil.formaterToMoneyWithSign(v)

            // The paid field follows the total only when the store's default paid type is 0, or no
            // store is set, and the one-shot skip flag is off. The flag is always cleared
            // afterwards, so it affects a single update.
            if((ParameterUtil.Session.store?.typePaidDefault ?: 0) == 0 && !dontUpdateFieldPaid) {
                txtTotalPaid.value = v.toFormatMoney()
            }
            dontUpdateFieldPaid = false

            setChange() // Para atualizar o troco
            calculateTax()

            setValueEqualsPayFields(null, true)
        }

    private fun calculateTotalOfProducts() {
        // Calula o total dos produtos
        var totalProductAux = BigDecimal(0.0)
        list.forEach {
            // Sums in BigDecimal to avoid adding doubles one by one. A null totalValue throws
            // here. Assigning valueOfProducts starts the discount, tax and final-value chain.
            totalProductAux = totalProductAux.adMLSDefaultScale(BigDecimal(it.totalValue!!))
        }

        valueOfProducts = totalProductAux.toDouble()
    }
}
