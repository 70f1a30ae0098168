package com.galrerio.ui.viewmodels

import android.annotation.SuppressLint
import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.text.input.TextFieldValue
import com.galrerio.R
import com.galrerio.extension.adMLSDefaultScale
import com.galrerio.extension.orZero
import com.galrerio.extension.subMLSDefaultScale
import com.galrerio.extension.toFormatMoney
import com.galrerio.model.Client
import com.galrerio.model.DeletedSale
import com.galrerio.model.HistPay
import com.galrerio.model.Payment
import com.galrerio.model.PaymentSale
import com.galrerio.model.Product
import com.galrerio.model.ProductDeletedSale
import com.galrerio.model.Sales
import com.galrerio.model.SalesProduct
import com.galrerio.model.SalesProductCategory
import com.galrerio.model.TypePayment
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigateToChoicesWitResult
import com.galrerio.ui.components.onChoiceResult
import com.galrerio.ui.screen.components.ObjectGenericPicker
import com.galrerio.util.FormatterUtil
import com.galrerio.util.PreferencesUtil
import com.galrerio.util.application.App
import com.galrerio.util.roundDefault
import java.math.BigDecimal
import java.util.Date
import java.util.UUID

@SuppressLint("MutableCollectionMutableState")
class SalesViewModel : BaseViewModel() {

    private val context: Context = App.instance
    private var originalID: Int = 0

    var isEditSale: Boolean = false
        private set

    private var sale: Sales? = null
    private var client: Client? = null
    private var histSavePending: List<HistPay>? = null

    val txtDate: MutableState<Date> = mutableStateOf(Date())
    val btnRemoveTypePaymentIsHidden: MutableState<Boolean> = mutableStateOf(true)
    var listPaymentMethod: SnapshotStateList<PaymentSale> = mutableStateListOf()
    val swShowReceipt: MutableState<Boolean> = mutableStateOf(true)
    val txtNotes: MutableState<String> = mutableStateOf("")
    val segmentStatus: MutableState<Int> = mutableStateOf(2)
    var list: SnapshotStateList<SalesProduct> = mutableStateListOf()

    /**
     *  Check if sale is valid
     * */
    fun validateSave(): Boolean {
        // The rounded sale total minus the addition must be at least 0.01. For example, a total of
        // 10.00 with an addition of 10.00 leaves 0.00, and the sale is rejected. Sale, total and
        // addition must be non-null here, or `!!` throws.
        val discountValue = BigDecimal(sale!!.total!!).roundDefault()
        val totalSaleValue = discountValue.subMLSDefaultScale(BigDecimal(sale!!.addition!!))

        // The checks run in order. The first one that fails sets its message and returns false, so
        // only one message is shown at a time.
        when {
            sale!!.discountPercent.orZero() > 99.99 ->  run {
                setMsgValidate(context.getString(R.string.maximum_discount_is_99_99))
                return false
            }
            totalSaleValue.toDouble() < 0.01 -> run {
                setMsgValidate(context.getString(R.string.something_is_wrong_with_your_sale))
                return false
            }
            // A null payNow or total counts as 0. Paying more than the total is rejected.
            BigDecimal(sale!!.payNow ?: 0.0).roundDefault() > BigDecimal(sale!!.total ?: 0.0).roundDefault()  -> run {
                setMsgValidate(context.getString(R.string.discount_amount_must_be_less_than_the_total_value_of_the_item))
                return false
            }
            // Client id 0 means the sale has no client. Such a sale must be paid in full, and
            // paying less is only allowed once a client is set.
            sale!!.client.id == 0 && BigDecimal(sale!!.payNow ?: 0.0).roundDefault() < BigDecimal(sale!!.total ?: 0.0).roundDefault() -> run {
                setMsgValidate(context.getString(R.string.in_order_to_be_able_to_pay_less_than_the_total_value_of_the_sale))
                return false
            }
        }
        return true
    }
    val selectedClient = mutableStateOf<Client?>(null)


    fun getFooterTextForStatus(segmentStatus: Int): String {
        // Any status outside 0..2 gets an empty footer. The default segmentStatus is 2.
        return when (segmentStatus) {
            0 -> context.getString(R.string.use_pending_status_when_you_are_creating_a_budget_or_when_you_produce_your_products)
            1 -> context.getString(R.string.use_the_status_in_progress_to_inform_that_your_product_is_being_produced)
            2 -> context.getString(R.string.always_use_closed_status_if_you_are_not_creating_a_budget_or_producing_your_products)
            else -> {
                ""
            }
        }
    }


    private var textViewInitiate = false
    private var needSave = false
    fun executeFocusOutNotes() {
        executeUpdateNotes()
        textViewInitiate = false

    }

    fun textViewDidBeginEditing() {
        textViewInitiate = true
    }

    fun getProductFormatted(saleProduct: SalesProduct): CellSalesProduct {
        return CellSalesProduct().apply {
            lblCodeProduct = saleProduct.product.code
            txtDesc = saleProduct.product.description
            txtValue = FormatterUtil.formaterToMoneyWithSign(saleProduct.totalValue!!)
            txtQuantity = saleProduct.amount.orZero().toString()
            // A discount line is shown only for a positive discount. discountValue must be
            // non-null, or `!!` throws.
            txtDiscount = if (saleProduct.discountValue!! > 0.0) {
                "${context.getString(R.string.discount)}: ${FormatterUtil.formaterToMoneyWithSign(saleProduct.discountValue!!)}"
            } else {
                ""
            }
        }
    }

    /**
     * Each instance makes its own keys, so choice results reach this ViewModel. The two keys keep
     * "add a payment method" apart from "change an existing one".
     */
    private val select_payment_method_key = UUID.randomUUID().toString()

    var paymentList: List<Payment> = ArrayList()
    private val select_payment_method_to_change_key = UUID.randomUUID().toString()

    val txtTotalPaid: MutableState<TextFieldValue> = mutableStateOf((0.0).toFormatMoney())


    private var typePaymentSelected: TypePayment? = null

    private var indexPaymentToChange: Int? = null

    fun openTypeCell(appState: AppState, typePayment: TypePayment?) {


        val listType = getListPaymentOptions(typePayment)

        if (typePayment != null) {
            val typePeyment = mutableStateOf(ObjectGenericPicker(typePayment.desc ?: "", typePayment.id.orZero(), typePayment))

            // The picker opens only when there are options to choose from. Otherwise a help
            // message is shown.
            if (listType.size > 0) {
                navigateToChoicesWitResult(typePeyment, appState, select_payment_method_to_change_key, listType.toGenericPicker(), multiple = false)
            } else {
                setMsgHelp(context.getString(R.string.you_have_no_other_payment_methods))
            }
        }
    }

    /**
     * Each pending result is cleared once consumed, so calling onStart again does not apply it
     * twice.
     */
    private fun getResultsFromOtherScreens(app: AppState) {

        app.onChoiceResult(this, getListPaymentOptions(null).toGenericPicker(), select_payment_method_key) {
            callAfterSelectedPayment(it)
        }

        app.onChoiceResult(this, getListPaymentOptions(null, false).toGenericPicker(), select_payment_method_to_change_key) {
            typePaymentSelected = it.any as? TypePayment
            okTypePaymentCell()
        }


        getResult(app, "product_sales_result_key")?.let { r ->
            val saleProduct = r as ItemProductSalesResult
            app.clearResult("product_sales_result_key")
            if (saleProduct.isEdit == true) {
                editProductToSale(saleProduct.saleProduct, saleProduct.categories.toMutableList())
            } else {
                addProductToSale(saleProduct.saleProduct, saleProduct.categories.toMutableList())
            }
        }


        getResult(app, "product_sales_add_more_result_key")?.let { r ->
            val saleProduct = r as ItemProductSalesResult
            app.clearResult("product_sales_add_more_result_key")

            if (saleProduct.isEdit == true) {
                editProductToSale(saleProduct.saleProduct, saleProduct.categories.toMutableList())
            } else {
                addProductToSale(saleProduct.saleProduct, saleProduct.categories.toMutableList())
            }
            // After the product is stored, the add-product flow opens again so more items can be
            // added.
            actionAddProduct(app)
        }


        getResultAsInt(app, "result_deleted_item").let { deleted_item ->
            if (deleted_item != -555) {
                deleteItem(deleted_item)
                app.clearResult("result_deleted_item")
            }
        }

        getResult(app, "product_sales_delete_item_from_list_key")?.let { deleted_product_sales ->
            val idProduct = deleted_product_sales as Int
            if (idProduct != -555) {
                deleteItem(idProduct)
                app.clearResult("product_sales_delete_item_from_list_key")
                // Both delete keys are cleared, so the same deletion is not applied a second time
                // through "result_deleted_item".
                app.clearResult("result_deleted_item")
                actionAddProduct(app)
            }
        }

        // Installments result
        getResultAsObject(app, "sales_installments_result", InstallmentsResult::class.java)?.let { installmentResult ->
            app.clearResult("sales_installments_result")
            needSave = installmentResult.needSave
            paymentList = installmentResult.payments.toMutableList()
        }

        getResult(app, "sales_installments_result")?.let { blockQuickPayment ->
            app.clearResult("sales_installments_result")
            if (blockQuickPayment as Boolean) {
                histSavePending = ArrayList()
            }
        }


        getClientResult(app)?.let { client ->
            setClient(client)
            selectedClient.value = this.client
            app.clearResult("client_result")
        }
    }
    fun clearSelectedPayment(paymentSaleIndex: Int) {
        listPaymentMethod.removeAt(paymentSaleIndex)

        // The remove button is hidden when a single method is left. That matches actionClickTxt,
        // which blocks editing the amount in that case.
        if (isOnlyOnePaymentMethod) {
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
        return getResult(appState, "client_result") as Client?
    }

    var blockAlertInstallmentButtonClick = false
    private var isOpenSale = false


    fun okTypePaymentCell() {
        typePaymentSelected = typePaymentSelected as? TypePayment
        // With no row index recorded, the first payment row is changed.
        listPaymentMethod[(indexPaymentToChange ?: 0)].payment = typePaymentSelected

    }


    private var closeScreenWhenReturn: Boolean = false
    /**
     * Payment amounts can be typed only while the sale is unsaved and has more than one method.
     */
    fun actionClickTxt(): Boolean {
        when {
            isEditSale -> run {
                setMsgHelp(context.getString(R.string.the_values_of_payment_methods_cannot_be_changed_when_the_sale_is_saved))
                return false
            }
            isOnlyOnePaymentMethod -> run {
                setMsgHelp(context.getString(R.string.the_amount_cannot_be_changed_when_you_only_have_one_payment_method))
                return false
            }
        }
        return true
    }

    fun getTextAmountItens(): String {
        var amountList = context.getString(R.string.list_of_products)
        // A null amount counts as 0. Amounts 2 and 3 add " (units: 5 )" to the label, and the
        // suffix is left out at 0 units.
        val amountItens = list.sumOf { it.amount ?: 0 }
        if (amountItens > 0) {
            amountList += " (${context.getString(R.string.units)}:  $amountItens )"
        }
        return amountList
    }

    var executeOnInit = true

    override fun onStart(appState: AppState?, vararg args: Any?) {
        appState?.let { app ->
            blockAlertInstallmentButtonClick = false

            // onInit runs only on the first onStart of this instance.
            if (executeOnInit) {
                executeOnInit = false
                onInit(app)
            }

            // When closeScreenWhenReturn is set, the screen closes and pending results are not
            // processed.
            if (closeScreenWhenReturn) {
                finish(app)
            } else {
                getResultsFromOtherScreens(app)
                executeWhenWindownAppear(app)
            }
        }
    }

    fun setDataFromOpenedSale(): Boolean {
        // A missing id reads as 0. A non-numeric one throws. Without a matching DeletedSale,
        // nothing is restored and false is returned.
        val idDeleted = PreferencesUtil.getString(App.instance, "idDeletedSale")?.toInt().orZero()
        val deletedSale = DeletedSale.findByID(idDeleted) ?: return false

        val discountPercent = PreferencesUtil.getString(App.instance, "discountPercent") ?: "0.0"
        val discountCash = PreferencesUtil.getString(App.instance, "discountCash") ?: "0.0"
        val aditional = PreferencesUtil.getString(App.instance, "aditional") ?: "0.0"
        val status = PreferencesUtil.getString(App.instance, "status")
        val notes = PreferencesUtil.getString(App.instance, "notes")
        val originalIDStr = PreferencesUtil.getString(App.instance, "originalID") ?: "0"
        val showReceipt = PreferencesUtil.getString(App.instance, "showReceipt")
        val client = Client.findByID(deletedSale.idClient.orZero())

        // An id that is null or 0 means no client. A nonzero id whose client record is gone aborts
        // the restore.
        if (deletedSale.idClient != null && deletedSale.idClient != 0 && client == null) {
            return false
        }

        setClient(client, false)


        setDiscountPercent(discountPercent.toDouble())
        setDiscountValue(discountCash.toDouble())
        setAddition(aditional.toDouble())

        this.txtDate.value = deletedSale.saleDate


        // A non-numeric originalID throws.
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
            // Only "0" turns the receipt off. A null or any other value leaves it on.
            swShowReceipt.value = false
        } else {
            swShowReceipt.value = true
        }


        // Process product list
        val arrProductIDs = (PreferencesUtil.getString(App.instance, "productsOpened") ?: "").split("AAA")
        // Entries are separated by "AAA" and fields by "YY", and the first field is a
        // ProductDeletedSale id. A missing record or product returns false. Values already
        // assigned above keep what was set.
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
        val arrIDValoresPagamento = (PreferencesUtil.getString(App.instance, "idAndValuePayment") ?: "").split("AAA")
        // The list is reassigned rather than cleared, so any holder of the old list reference does
        // not see these rows.
        listPaymentMethod = mutableStateListOf()
        var total = BigDecimal(0.0)
        // Each entry reads as "typeId YY value", and total sums the values. "1YY10.0AAA2YY5.5"
        // gives two rows and a total of 15.5. An unknown payment type returns false.
        arrIDValoresPagamento.forEach { itemProductString ->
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

        // This marks the state as restored from an opened sale.
        isOpenSale = true

        return true
    }

}




@SuppressLint("MutableCollectionMutableState")
data class InstallmentsResult(val needSave: Boolean,
                              val payments: List<Payment>,
                              val date: Date?)

class CellSalesProduct {
    var lblCodeProduct: String? = ""
    var txtDesc: String? = ""
    var txtDiscount: String? = ""
    var txtValue: String? = ""
    var txtQuantity: String? = ""
}


class ItemProductSalesResult(
    val saleProduct: SalesProduct,
    val categories: List<SalesProductCategory>,
    val isEdit: Boolean
)
