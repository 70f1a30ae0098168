package com.galrerio.ui.viewmodels

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.text.input.TextFieldValue
import com.galrerio.R
import com.galrerio.extension.adMLSDefaultScale
import com.galrerio.extension.orZero
import com.galrerio.extension.parseMoneyToDouble
import com.galrerio.extension.parsePercentToDouble
import com.galrerio.extension.subMLSDefaultScale
import com.galrerio.model.CategoryValue
import com.galrerio.model.Client
import com.galrerio.model.PaymentSale
import com.galrerio.model.Product
import com.galrerio.model.ProductStorage
import com.galrerio.model.Sales
import com.galrerio.model.SalesProduct
import com.galrerio.model.SalesProductCategory
import com.galrerio.model.TypePayment
import com.galrerio.model.TypeProduct
import com.galrerio.role.PermissionsRole
import com.galrerio.ui.components.AppState
import com.galrerio.ui.screen.PayScreenRoute
import com.galrerio.ui.screen.popups.ProductPopupSaleScreenRoute
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.ParameterUtil
import com.galrerio.util.FormatterUtil
import com.galrerio.util.roundDefault
import java.math.BigDecimal

class SalesViewModel(private val context: Context) : BaseViewModel() {
    var sale: Sales? = null
    private var listPaymentMethod: SnapshotStateList<PaymentSale> = mutableStateListOf()
    private val txtAdditionIsReadOnly = mutableStateOf(false)
    private val txtDiscountValueIsReadOnly = mutableStateOf(false)
    private val txtDiscountPercentReadOnly = mutableStateOf(false)
    private val txtDateReadOnly = mutableStateOf(false)
    private val clienteReadOnly = mutableStateOf(false)
    private val btnAddProductIsHidden = mutableStateOf(false)
    private val viewMsgTopIsHidden = mutableStateOf(false) //como inicia como false nao sera ocultado...
    private val openDeleteClientAlertState = mutableStateOf(false)
    private val openDeletedProductAlertState = mutableStateOf(false)
    private val isSaleCloseState = mutableStateOf(false)
    private var isCloseNowAndNoAction = false
    private var isPendingPaid = false
    private lateinit var list: SnapshotStateList<SalesProduct>
    private var isEditSale = false
    private var isOpenSale = false
    private var paidValueWhenOpened: BigDecimal? = null
    private lateinit var listCategory: List<SalesProductCategory>
    private var client: Client? = null
    private val txtDiscountValue: MutableState<TextFieldValue> = mutableStateOf(TextFieldValue(""))
    private val txtDiscountPercent: MutableState<TextFieldValue> = mutableStateOf(TextFieldValue(""))
    private val txtTotalPaid: MutableState<TextFieldValue> = mutableStateOf(TextFieldValue(""))
    private val lblChange = mutableStateOf("")
    private var valueTotal = 0.0

    fun isSaleClosed(): Boolean {
        // A sale counts as closed only when it exists and has a positive id. Each call also pushes
        // the result into isSaleCloseState, so checking it refreshes the observed state.
        val result = sale != null && sale?.id!! > 0
        isSaleCloseState.value = result
        return result
    }

    private fun isClosedNowAndNoAction(): Boolean {
        return isCloseNowAndNoAction
    }

    fun initChange(clearFocus: () -> Unit){
        // When isCloseNowAndNoAction is set, nothing below runs and isPendingPaid stays as it was.
        if(!isClosedNowAndNoAction()) {
            // The checks run in this order, so the server-connection message wins over the
            // payment-count messages.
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
                // Only an open sale, or a closed sale with exactly one payment method, gets here
                // and marks a payment as pending.
                isPendingPaid = true
            }
        }
    }

    fun calculateChange(){
        // The change label is set before the pay fields are synced, and setChange clears
        // isPendingPaid.
        setChange()

        setValueEqualsPayFields(txtField = null, reload = true)
    }

    private fun setChange() {
        var change = BigDecimal(0.0)
        // Change is produced only when the paid amount exceeds the total, otherwise it stays zero.
        // For example, a total of 50.00 and 80.00 paid gives 30.00.
        if (orZero(parseMoneyToDouble(txtTotalPaid)) > valueTotal) {
            change = subMLSDefaultScale(
                adMLSDefaultScale(change, BigDecimal(orZero(parseMoneyToDouble(txtTotalPaid)))),
                BigDecimal(valueTotal)
            )
        }
        lblChange.value = FormatterUtil.formaterToMoneyWithSign(change.toDouble())
        isPendingPaid = false
    }

    fun actionExcludeClient(){
        setClient(null)
    }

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
        // This runs after both branches above, so an explicit 0 locks the date even on an open
        // sale.
        if ((permissionOptionsSeller?.changeDateOnSale ?: 1) == 0){
            txtDateReadOnly.value = true
        }
    }

    fun actionAddClient():Boolean{
        // The server check runs before the closed-sale check, so its own failure handling comes
        // first.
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
                orZero(this.sale?.taxPercent),
                this.isOpenSale,
                null,
                this.list
            ),
            listCategory
        )
    }

    private fun payHasChange(): Boolean {
        return orZero(parseMoneyToDouble(txtTotalPaid)) > valueTotal
    }

    private fun payHasDebt(): Boolean {
        // Both sides go through roundDefault, so they are compared at the same precision.
        val totalPayWithoutRollover: BigDecimal = roundDefault(BigDecimal(orZero(parseMoneyToDouble(txtTotalPaid))))
        return totalPayWithoutRollover < roundDefault(BigDecimal(valueTotal))
    }

    private fun existDiscount(): Boolean {
        val discountRollover = roundDefault(BigDecimal(orZero(parseMoneyToDouble(txtDiscountValue))))
        return discountRollover > BigDecimal(0)
    }

    private fun exceedDiscountMax(discountMax: Int): Boolean {
        // A blank or non-positive percent never counts as exceeding the limit. For example, 12.5
        // typed with a maximum of 10 returns true.
        if (txtDiscountPercent.value.text.trim() != "") {
            val discountPercentRollover = BigDecimal(orZero(parsePercentToDouble(txtDiscountPercent)))
            if (discountPercentRollover > BigDecimal(0)) {
                // Both values pass through adMLSDefaultScale with zero so they are compared on the
                // same footing.
                if (adMLSDefaultScale(discountPercentRollover, BigDecimal.ZERO) > adMLSDefaultScale(BigDecimal(discountMax), BigDecimal.ZERO)) {
                    return true
                }
            }
        }
        return false
    }

    private fun redirectPay(appState: AppState) {
        appState.navigate(PayScreenRoute.getRouteWithParameter(false))
    }

    private fun isValidateOthersUsersNewSale(): Boolean {
        if (isEditSale) {
            // In edit mode the sale must still exist. This branch always returns, so the product,
            // category and stock checks below only run for new sales.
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
                // A missing sale or a null payNow is compared as 0.0.
                val payNow = if (sales != null && sales.payNow != null) sales.payNow else 0.0
                val payNowRollover = roundDefault(BigDecimal(payNow!!))

                // compareTo ignores scale, so 10.0 and 10.00 are not treated as a change, unlike
                // BigDecimal.equals.
                if (paidValueWhenOpened?.compareTo(payNowRollover) != 0) {
                    setMsgValidate(context.getString(R.string.the_amount_paid_was_changed_or_one_of_the_installments_of_this_sale_was_paid_by_another_user))
                    return false
                }
            }
            return true
        }
        else{
            // A sale without a client passes. Only a client that was set and has since disappeared
            // blocks.
            if (client != null && Client.findByID(client!!.id) == null){
                setMsgValidate(context.getString(
                    R.string.client_was_deleted_by_another_user_a_few_moments_ago
                ))
                return false
            }
        }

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
                // Category entries are matched to the product by product id, so every entry for
                // that product is checked.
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
                            // The product's current category must still be the one the chosen
                            // category value belongs to.
                            if (product.category!!.id != categoryValue.category!!.id) {
                                setMsgValidate(
                                    context.getString(
                                        R.string.the_product_x_had_its_category_changed,
                                        product.code ?: ""
                                    )
                                )
                                return false
                            }

                            // If the store setting is absent it is read as 0, which keeps the
                            // stock check enforced.
                            val allowSalesWithNoStock =
                                ParameterUtil.Session.store?.allowSalesWithNoStock ?: 0
                            if (allowSalesWithNoStock == 0) {
                                // Estoque insuficiente só bloqueia se o tipo do produto retira estoque
                                val productStorage = ProductStorage.findByProductCategory(
                                    productSale.product!!.id,
                                    productCategory.categoryValue?.id ?: 0
                                )
                                // A missing storage row counts as zero stock.
                                val qtyStorage = productStorage?.amount ?: 0
                                val qtyAddToSale = productCategory.amount ?: 0
                                if (qtyStorage < qtyAddToSale) {
                                    val typeProductNoRemoveStock: Int =
                                        TypeProduct.findByID(
                                            Product.find(productSale.product!!.id)?.type?.id ?: 0
                                        )?.noRemoveStock
                                            ?: 0

                                    // Stock shortage blocks only when the product type does not
                                    // have noRemoveStock set. A type that cannot be found is read
                                    // as 0 and also blocks.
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

    private fun adjustTypePaymentIfDeleted(sale: Sales?): Boolean {
        // A null sale reports that nothing was adjusted.
        sale ?: return false

        // When the sale's payment type no longer exists, the local row is reassigned to payment id
        // 1. Returning true tells the caller the sale was changed.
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

    private fun needDeleteBecauseDeletedProductOrClient(): Boolean {
        if (sale != null) {
            // A client id of 0 or less means the sale has no client to check. Only one alert is
            // raised: the client check wins, and products are checked only if the client is fine.
            if (sale!!.client!!.id > 0 && null == Client.findByID(sale!!.client!!.id)) {
                openDeleteClientAlertState.value = true
                return true
            } else {
                for (saleProduct in SalesProduct.findBySale(sale!!.id)) {
                    // The first missing product stops the scan.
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
}
