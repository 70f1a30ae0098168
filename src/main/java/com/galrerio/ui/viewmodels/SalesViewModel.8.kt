package com.galrerio.ui.viewmodels

import android.content.Context
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.text.input.TextFieldValue
import com.galrerio.R
import com.galrerio.enums.TaxOptionsEnum
import com.galrerio.extension.adMLSDefaultScale
import com.galrerio.extension.orZero
import com.galrerio.extension.parseMoneyToDouble
import com.galrerio.extension.parsePercentToDouble
import com.galrerio.extension.set
import com.galrerio.extension.subMLSDefaultScale
import com.galrerio.extension.toFormatMoney
import com.galrerio.model.Client
import com.galrerio.model.HistPay
import com.galrerio.model.Payment
import com.galrerio.model.PaymentSale
import com.galrerio.model.Product
import com.galrerio.model.Sales
import com.galrerio.model.SalesProduct
import com.galrerio.model.SalesProductCategory
import com.galrerio.model.TypePayment
import com.galrerio.model.aux.ItemSaleList
import com.galrerio.model.aux.PaymentGroupSale
import com.galrerio.role.ParameterRole
import com.galrerio.role.SalesRole
import com.galrerio.ui.components.AppState
import com.galrerio.util.FormatterUtil
import com.galrerio.util.ParameterUtil
import java.math.BigDecimal
import java.util.Date

/**
 * Holds the state of one sale screen, for either a new sale or an edit of a stored one (chosen in
 * setFields). The lateinit fields must be assigned before any method that reads them runs.
 */
class SalesViewModel : BaseViewModel() {

    private lateinit var list: SnapshotStateList<SalesProduct>
    private lateinit var listCategory: MutableList<SalesProductCategory>
    private lateinit var context: Context
    private var sale: Sales? = null
    private var client: Client? = null
    private lateinit var selectedClient: MutableState<Client?>
    private lateinit var txtDiscountPercent: MutableState<TextFieldValue>
    private lateinit var txtDiscountValue: MutableState<TextFieldValue>
    private lateinit var txtAddition: MutableState<TextFieldValue>
    private var saleItem: ItemSaleList? = null
    private var objeSale: ObjeSale? = null
    private var isPendingDiscountPrcent: Boolean = false
    private var isPendingDiscountValue: Boolean = false
    private var isPendingAddition: Boolean = false
    private var isOpenSale: Boolean = false
    private var taxPercent: Double? = null
    private var taxType: TaxOptionsEnum? = null
    private var discountPercent: Double = 0.0
    private var discountValue: Double = 0.0
    private var addition: Double = 0.0
    private var valueOfProducts: Double = 0.0
    private lateinit var txtTotalPaid: MutableState<TextFieldValue>
    private lateinit var txtDate: MutableState<Date?>
    private lateinit var lblTotalProducts: MutableState<String>
    private lateinit var lblTotalFinal: MutableState<String>
    private lateinit var txtTotalPaidReadOnly: MutableState<Boolean>
    private lateinit var btnAddProductIsHidden: MutableState<Boolean>
    private lateinit var btnSaveIsHidden: MutableState<Boolean>
    private lateinit var btnOptionsIsHidden: MutableState<Boolean>
    private lateinit var btnPaymentIsHidden: MutableState<Boolean>
    private lateinit var taxActual: BigDecimal
    private lateinit var addActual: BigDecimal
    private var isEditSale: Boolean = false
    private var isPercentDiscount: Boolean = false
    private lateinit var listPaymentMethod: SnapshotStateList<PaymentSale>
    private lateinit var swShowReceipt: MutableState<Boolean>
    private lateinit var txtNotes: MutableState<String>
    private var typePaymentSelected: TypePayment? = null
    private var needSave: Boolean = false
    private lateinit var histSavePending: MutableList<HistPay>
    private var needShowNotesClient: Boolean = false
    private var alreadyObjeSale: Boolean = false
    private var dontUpdateFieldPaid: Boolean = false

    //init operations
    private var barButtonDisable: Boolean = false

    private lateinit var paymentList: MutableList<Payment>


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
        // Only hides controls; nothing here shows them again.
        if (barButtonDisable) {
            btnSaveIsHidden.value = true
            btnOptionsIsHidden.value = true
            txtTotalPaidReadOnly.value = true
        }
    }

    fun setFieldsInit() {
        configureToBarButtonDisable()
    }

    //region GetSetValue
    fun getSwShowReceipt(): MutableState<Boolean> {
        return this.swShowReceipt
    }

    fun getIsEditSale(): Boolean {
        return this.isEditSale
    }

    fun getIsOpenSale(): Boolean {
        return this.isOpenSale
    }

    fun getSale(): Sales? {
        return sale
    }

    fun getTxtDate(): MutableState<Date?> {
        return this.txtDate
    }

    fun getList(): SnapshotStateList<SalesProduct> {
        return list
    }

    fun getLblTotalProducts(): MutableState<String> {
        return lblTotalProducts
    }

    fun getLblTotalFinal(): MutableState<String> {
        return lblTotalFinal
    }

    fun getTxtDiscountPercent(): MutableState<TextFieldValue> {
        return txtDiscountPercent
    }

    fun getTxtDiscountValue(): MutableState<TextFieldValue> {
        return txtDiscountValue
    }

    fun getTxtAddition(): MutableState<TextFieldValue> {
        return this.txtAddition
    }

    fun getTxtTotalPaidReadOnly(): MutableState<Boolean> {
        return txtTotalPaidReadOnly
    }

    fun getBtnAddProductIsHidden(): MutableState<Boolean> {
        return btnAddProductIsHidden
    }

    fun getBtnSaveIsHidden(): MutableState<Boolean> {
        return btnSaveIsHidden
    }

    fun getBtnOptionsIsHidden(): MutableState<Boolean> {
        return btnOptionsIsHidden
    }

    fun getBtnPaymentIsHidden(): MutableState<Boolean> {
        return btnPaymentIsHidden
    }

    fun getTypePaymentSelected(): TypePayment? {
        return typePaymentSelected
    }

    fun getTxtTotalPaid(): MutableState<TextFieldValue> {
        return txtTotalPaid
    }

    fun getTxtNotes(): MutableState<String> {
        return txtNotes
    }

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

    fun getSelectedClient(): MutableState<Client?> = selectedClient
    //endregion

    fun setFields() {
        // A non-null saleItem means an existing sale is loaded and isEditSale stays true.
        if (saleItem != null) {
            isEditSale = true
            sale = Sales.findByID(saleItem?.idSale!!)
            if (sale?.payment != null) {
                val idPayment = sale?.payment!!.id
                // Falls back to the money payment type when adjustTypePaymentIfDeleted reports the
                // saved type. Otherwise the type is reloaded by id.
                if (adjustTypePaymentIfDeleted(sale)) {
                    sale?.payment = TypePayment.findMoney()
                } else {
                    sale?.payment = TypePayment.findByID(sale?.payment?.id!!)
                }
            } else {
                sale?.payment = TypePayment.findMoney()
            }
            // A client is reloaded only for a positive id. Passing false keeps the client-notes
            // alert from showing when an old sale is opened.
            if ((sale?.client?.id ?: 0) > 0) {
                val cc = Client.findByID((sale?.client ?: Client()).id)
                if (cc != null) {
                    sale?.client = cc
                    setClient(sale?.client, false)
                }
            }


            setDiscountPercent(sale?.discountPercent ?: 0.0)
            txtDate.value = sale?.date
            setDiscountValue(sale?.discountValue ?: 0.0)
            taxPercent = sale?.taxPercent
            taxType = sale?.taxType
            setAddition(sale?.additionWithoutTax ?: 0.0)
            // addActual comes from the stored addition as is, not recomputed from tax plus
            // addition.
            setAddActual(BigDecimal(sale?.addition ?: 0.0))
            typePaymentSelected = sale?.payment

            list.set(SalesProduct.findBySale(sale?.id ?: 0))

            var taxAux = BigDecimal(0)

            list.forEach { sales ->

                if (Product.find(sales.product.id) != null) {
                    sales.product = Product.find(sales.product.id)!!
                }

                val listAux = SalesProductCategory.findByProductSale(sales.id)

                // Points each category at the in-memory line so getCategoryFromProduct and
                // deleteItem can match it by product id.
                listAux.forEach {
                    it.salesProduct = sales
                }

                listCategory.addAll(listAux)
                // Tax is the sum of the per-line tax stored with the sale, with a missing value
                // counted as 0.
                taxAux = adMLSDefaultScale(taxAux, BigDecimal(sales.taxValue ?: 0.0))
            }

            setTaxActual(taxAux)

            // The stored total is set before the list refresh. Since calculateFinalValue skips
            // edits, it is not overwritten.
            setValueTotal(sale?.total ?: 0.0)
            UpdateBeforeChangeListProduct()
            txtTotalPaid.value = toFormatMoney(sale?.payNow)
            txtNotes.value = sale?.notes ?: ""
            swShowReceipt.value = sale?.showInReceipt == 1
            setStatus(sale?.status)
            listPaymentMethod.addAll(
                PaymentGroupSale.listBySaleReturnPaymentSale(
                    sale?.id ?: 0
                )
            )
        } else {
            lblTotalFinal.value = FormatterUtil.formaterToMoneyWithSign(0.0)
            lblTotalProducts.value = FormatterUtil.formaterToMoneyWithSign(0.0)
            typePaymentSelected = TypePayment.findMoney()
            if (ParameterUtil.Session.store != null) {
                // Tax settings are copied from the store only when tax automation is 1.
                if (ParameterUtil.Session.store!!.isTaxAutomation() == 1) {
                    taxPercent = ParameterUtil.Session.store?.taxPercent
                    taxType = ParameterUtil.Session.store?.taxType
                }
            }
            setStatus(null)
            setParameterSessionTextReceipt()
            createInitialPaymentMethod()
        }
    }

    private fun createInitialPaymentMethod() {
        val ps = PaymentSale()
        ps.payment = getPaymentDefault()
        ps.value = 0.0
        // A new sale starts with one payment row of value 0 at the head of the list.
        listPaymentMethod.add(0, ps)
    }

    private fun buttonsHidden() {
        if (isSaleClosed()) {
            btnAddProductIsHidden.value = true
            btnPaymentIsHidden.value = true
        }
    }

    private fun setClient(client: Client?, showObs: Boolean) {
        setClient(client)
        selectedClient.value = client
        needShowNotesClient = showObs
    }

    override fun onBackPress(appState: AppState) {
        Log.d("BACKPRESS_LOG", "Back press from viewmodel")
        // The server check comes first, so a failed check blocks leaving the screen entirely.
        if (!isPossibleProceedActionWithServer(false)) {
            return
        }
        if (!barButtonDisable) {
            // A reopened sale cannot be left by back press; only a message is shown.
            if (isOpenSale) {
                setMsgValidate(context.getString(R.string.you_reopened_the_sale))
            } else {
                if (ParameterRole.isNeedShowAlertConfirmSave()) {
                    setMsgAlertYesNo(
                        message = context.getString(R.string.do_you_really_want_to_quit_without_saving_your_changes),
                        title = context.getString(R.string.help),
                        onCancelProcess = {
                        },
                        onProcess = {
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

    //region Tax
    fun calculateTax(add: Double) {
        setTaxActual(SalesRole.calcTax(this, add))
    }

    fun calculateTax() {
        // Uses the stored addition, not the text field.
        setTaxActual(SalesRole.calcTax(this, addition))
    }
    //endregion

    private fun setAdditionAux(add: Double) {
        calculateTax(add)
        setAddition(parseMoneyToDouble(txtAddition).orZero())
    }

    private fun setAdditionFinal(add: Double) {
        // addActual = taxActual + add, e.g. tax 1.50 with add 10.00 gives 11.50.
        val fAdd = BigDecimal(add)
        setAddActual(adMLSDefaultScale(taxActual, fAdd))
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
        // With no product value the percent falls back to 0 rather than being derived.
        if (valueOfProducts > 0) {
            val parseToDouble = parseMoneyToDouble(txtDiscountValue).orZero()
            setDiscountPercent(
                SalesRole.calcPercentDiscount(
                    parsedAmount = parseToDouble,
                    totalValue = valueOfProducts
                )
            )
        } else {
            setDiscountPercent(0.0)
        }
    }

    /**
     * When editing, when there are no products, or when the percent field is blank, the discount
     * value is left as it was.
     */
    private fun calculateDiscountValue() {
        if (!isEditSale) {
            if (valueOfProducts > 0) {
                val vl = txtDiscountPercent.value.text
                if (vl.trim() != "") {
                    setDiscountValue(
                        SalesRole.calcValueDiscount(
                            percent = parsePercentToDouble(txtDiscountPercent).orZero(),
                            totalValue = valueOfProducts

                        )
                    )
                }
            }
        }
    }

    /**
     * total = products - discountValue + addActual, e.g. 250.00 - 16.25 + 10.00 = 243.75. When
     * editing, the stored total set in setFields is kept and only dontUpdateFieldPaid is reset.
     */
    private fun calculateFinalValue() {
        if (!isEditSale) {
            val vln = subMLSDefaultScale(BigDecimal(valueOfProducts), BigDecimal(discountValue))
            val value = adMLSDefaultScale(vln, addActual)
            setValueTotal(value.toDouble())
        } else {
            dontUpdateFieldPaid = false
        }
    }

    /**
     * The init/change pairs bracket an edit. The pending flag makes getChangeHandler* return a
     * handler until the matching change call clears it.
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

    private fun auxchangeDiscountValue() {
        isPercentDiscount = false
        val valueDiscount = parseMoneyToDouble(txtDiscountValue)
        setDiscountValue(valueDiscount ?: 0.0)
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

    private fun auxChangeAddition() {
        setAdditionAux(parseMoneyToDouble(txtAddition).orZero())
        isPendingAddition = false
    }

    //endregion

    fun getCategoryFromProduct(idProduct: Int): List<SalesProductCategory> {
        // Returns a new list. Entries without a salesProduct are skipped.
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

    fun deleteItem(idProduct: Int) {
        // Walks backwards so removeAt never shifts an index still to be visited. Only the last
        // line with this product is removed, because of the break.
        for (i in list.size - 1 downTo 0) {
            if (list[i].product.id == idProduct) {
                list.removeAt(i)
                break
            }
        }
        // Unlike the line loop, this removes every category of the product. Each entry must have
        // salesProduct set, or the !! throws.
        for (i in listCategory.size - 1 downTo 0) {
            if (listCategory[i].salesProduct?.product!!.id == idProduct) {
                listCategory.removeAt(i)
            }
        }
        // Totals are refreshed only after both lists have been pruned.
        UpdateBeforeChangeListProduct()
    }



    private fun saveBackInstallments(appState: AppState) {
        // When validation fails, the pending payments and history are discarded instead of saved.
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


    private fun executeWhenWindownAppear(appState: AppState) {
        // Scheduled data is applied at most once per view model.
        if (objeSale != null) {
            if (!alreadyObjeSale) {
                setDataFromSheduled(objeSale!!)
                alreadyObjeSale = true
            }
        }

        // One-shot alert, shown only when showAlertInSale is 1 and the notes are not blank.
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
            // Cleared before the attempt, so a failed save is not retried on the next appearance.
            // Each failure path discards the pending payments and history.
            needSave = false
            if (isPossibleProceedActionWithServer(true)) {
                if (isNeedTestServerConnect()) {
                    callRestTestServer(
                        onError = {
                            errorBackInstallment()
                        },
                        onSuccess = {
                            saveBackInstallments(appState)
                        })
                } else {
                    saveBackInstallments(appState)
                }
            } else {
                histSavePending = mutableListOf()
                paymentList = mutableListOf()
                // Returning here also skips adjustPaymentCell.
                return
            }
        }
        adjustPaymentCell()
    }

    //region Field to reliable desktop
    fun setDataFromSheduled(objeSaleSche: ObjeSale): Boolean {
        // Marked as applied even when there is no sale and nothing is set.
        alreadyObjeSale = true
        if (objeSaleSche.sale == null) {
            return false
        }
        setDiscountPercent(objeSaleSche.discountPercent)
        setDiscountValue(objeSaleSche.discountValue)
        setAddition(objeSaleSche.addition)
        list.set(objeSaleSche.listProduct)
        // Categories are replaced by a copy, so later edits do not touch the scheduled object's
        // list.
        listCategory = objeSaleSche.listCategory.toMutableList()
        UpdateBeforeChangeListProduct()
        return true
    }
    //endregion

}
