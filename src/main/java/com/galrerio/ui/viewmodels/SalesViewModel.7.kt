package com.galrerio.ui.viewmodels

import android.content.Context
import android.util.Log

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope

import com.galrerio.enums.EnumOptionPermitions
import com.galrerio.enums.EnumTypeMovement
import com.galrerio.extension.orFalse
import com.galrerio.model.CategoryValue
import com.galrerio.model.Client
import com.galrerio.model.Payment
import com.galrerio.model.Product
import com.galrerio.model.ProductStorage
import com.galrerio.model.Sales
import com.galrerio.model.SalesProduct
import com.galrerio.model.SalesProductCategory
import com.galrerio.model.aux.ItemSaleList
import com.galrerio.role.PermissionsRole
import com.galrerio.role.SalesRole
import com.galrerio.ui.components.AppState
import com.galrerio.ui.screen.sales.ListInstallmentSaleScreenRoute
import com.galrerio.ui.screen.sales.ProfitSaleScreenRoute
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.roundDefault

import java.math.BigDecimal

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SalesViewModel(
    private val savedSate: SavedStateHandle,
    private val context: Context
) : BaseViewModel() {


    private var textViewInitiate = false
    private var sale: Sales? = null
    var client: Client? = null
    private var barButtonDisable = false
    private var list: SnapshotStateList<SalesProduct> = mutableStateListOf()
    private var objeSale: ObjeSale? = null
    private var needBlockToOnlyView = false
    private var fromOpenSaleBeforeOpened = false
    private var beforeValuePayNow: Double = 0.0
    private var blockSaveButton = false
    private var paidValueWhenOpened: BigDecimal? = null
    private val openHelpMessageState: MutableState<Boolean> = mutableStateOf(false)
    private var saleItem: ItemSaleList? = null


    fun actionProfits(appState: AppState) {
        if (!PermissionsRole.hasPermission(EnumOptionPermitions.PROFIT_BY_SALE)) {
            setMsgValidate(PermissionsRole.showAlertMsgNoPermission())
            return
        }
        goToProfit(appState)
    }

    fun actionOptionsDelete(appState: AppState) {
        // A missing permission store counts as allowed (1). Only an explicit 0 denies deleting.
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

    fun actionOptions(): Boolean {
        if (!isPossibleProceedActionWithServer(existTestCalls = false)) {
            return false
        }
        // Pending note edits are saved once and the flag is reset, so the next call does not save
        // them again.
        if (textViewInitiate) {
            executeUpdateNotes()
            textViewInitiate = false
        }
        return true
    }


    fun onInit(appState: AppState) {
        appState.receiveComplexObject<ObjeSale>("objesale_from_scheduling_arg")?.let { objeSale = it }
        saleItem = appState.receiveComplexObject<ItemSaleList>("sales_list_item_arg")
        // The list item is checked first. If its sale no longer exists, the help message is shown
        // and the fields are not filled.
        if (testExist())
            setFields()
        appState.receiveComplexObject<Boolean>("from_open_sale_before_opened_arg")?.let { fromOpenSaleBeforeOpened = it }
        barButtonDisable = getParameter<Boolean>(savedSate, "bar_button_disable_arg").orFalse()
        needBlockToOnlyView = getParameter<Boolean>(savedSate, "need_block_to_only_view_arg").orFalse()
        setFieldsBlocked()
        configureToBarButtonDisable()
        // The pay-now value is captured after the fields are set. It is 0.0 when there is no sale.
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

    private fun testExist(): Boolean {
        if (saleItem != null) {
            // A list item without a sale id is looked up as id 0.
            val saleAux = Sales.findByID(saleItem!!.idSale ?: 0)
            if (saleAux == null) {
                openHelpMessageState.value = true
                return false
            } else {
                // The amount paid when the sale was opened is kept rounded, for example 10.005
                // becomes a `BigDecimal` via `roundDefault`.
                paidValueWhenOpened = roundDefault(BigDecimal(saleAux.payNow ?: 0.0))
            }
        }
        return true
    }

    fun goToInstallment(appState: AppState) {
        // With no sale the query uses id 0, so the "no installments" message is shown.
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

    fun goToProfit(appState: AppState) {
        if (!isValidateOthersUsersOpenSale()) {
            return
        }
        val saleAux = sale
        // Profits are only shown for a sale that has been saved, meaning it has a non-zero id.
        if (saleAux == null || saleAux.id == 0) {
            setMsgValidate(context.getString(com.galrerio.R.string.you_can_only_see_the_profits_from_a_completed_sale))
            return
        }
        appState.navigate(ProfitSaleScreenRoute.getRoute(saleAux.id))
    }

    fun back(appState: AppState) {
        appState.backPress()
    }


    fun openAlertStock(appState: AppState) {
        // A sale with no id or id 0 was never saved, so there is nothing to delete or return to
        // stock. The session is cleared and the screen closes.
        if (sale == null || sale?.id == 0) {
            clearOpenedSaleSession()
            appState.backPress()
        } else {
            viewModelScope.launch {
                // The stock question runs from a coroutine after 150 ms, apart from the
                // confirmation callback that opened it.
                delay(150)
                setMsgAlertYesNo(
                    context.getString(com.galrerio.R.string.do_you_want_to_return_the_products_to_the_stock),
                    context.getString(com.galrerio.R.string.stock),
                    noAction = { testConnectionDeleteNoReturnStock(appState) },
                    yesAction = { testConnectionDeleteReturnStock(appState) }
                )
            }
        }
    }


    fun testConnectionDeleteReturnStock(appState: AppState) {
        if (!isPossibleProceedActionWithServer(existTestCalls = true, withTest = true)) {
            return
        }
        Log.d("LogClick", "Executou o deleteReturnStock ")
        // Buttons stay blocked until the delete finishes or the server test reports an error,
        // which re-enables them.
        blockAllButtons()
        if (isNeedTestServerConnect()) {
            callRestTestServer(
                onError = {
                    blockSaveButton = false
                    freeAllButtons()
                },
                action = { deleteReturnStock(appState) }
            )
        } else {
            deleteReturnStock(appState)
        }
    }

    fun deleteReturnStock(appState: AppState) {
        if (!isValidateOthersUsersOpenSale()) {
            // The buttons were blocked before the server test, so they are freed again when
            // validation stops the delete.
            blockSaveButton = false
            freeAllButtons()
            return
        }

        // The deletion history is written before `deleteSaleFull`, because that call removes the
        // sale record it refers to.
        SalesRole.saveHistoricDeletedSale(sale!!.id, false, true)
        deleteSaleFull(sale!!.id, true, true, EnumTypeMovement.CANCEL_SALE, appState = appState)
    }

    fun testConnectionDeleteNoReturnStock(appState: AppState) {
        if (!isPossibleProceedActionWithServer(existTestCalls = true, withTest = true)) {
            return
        }
        Log.d("LogClick", "Executou o deleteNo ReturnStock ")
        blockAllButtons()
        if (isNeedTestServerConnect()) {
            callRestTestServer(
                onError = {
                    blockSaveButton = false
                    freeAllButtons()
                },
                action = { deleteNoReturnStock(appState) }
            )
        } else {
            deleteNoReturnStock(appState)
        }

    }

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

    fun deleteSaleFull(
        idSale: Int,
        returnStock: Boolean,
        close: Boolean,
        type: EnumTypeMovement?,
        appState: AppState
    ) {
        // The sale must still exist here, so the `!!` fails if it was deleted between confirmation
        // and this call. Payment history, expenses and sale payments are removed first, then each
        // item's categories and the item itself, and the sale record is deleted last.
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
                    // `type!!` is only reached when `returnStock` is true, so the no-return path
                    // can safely pass a null movement type.
                    val category1 = CategoryValue.findByID(category.categoryValue!!.id)
                    if (productAux != null) {
                        if (category1 == null || productAux.category.id != category1.category.id) {
                            // The sold category no longer belongs to the product: return the stock to its first category value
                            val listCategoryValue =
                                CategoryValue.findBy(productAux.category.id)
                            // If the product's current category has no values, no stock is
                            // returned, but the sold category and item are still deleted below.
                            if (listCategoryValue.size > 0) {
                                val productStorage = ProductStorage.findByProductCategory(
                                    product.product.id,
                                    listCategoryValue[0].id
                                )
                                // A missing storage row counts as a current amount of 0.
                                ProductStorage.addStock(
                                    listCategoryValue[0].id,
                                    product.product.id,
                                    category.amount!!,
                                    productStorage?.amount ?: 0,
                                    type!!
                                )
                                // `isOK` becomes true when any storage row of the product holds a
                                // positive amount.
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
                                    if (!product.isDeleted && !product.isActive && isOK) {
                                        // Deleted products are never reactivated. Only inactive,
                                        // non-deleted products that have stock again are turned
                                        // back on.
                                        product.active = 1
                                        DataBaseUtil.save(product)
                                    }
                                }
                            }
                        } else {
                            // The sold category value still belongs to the product, so the stock
                            // goes back to that same value.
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
                                if (!product.isDeleted && !product.isActive && isOK) {
                                    product.active = 1
                                    DataBaseUtil.save(product)
                                }
                            }
                        }
                    }
                }
                // The sold category is deleted whether or not the stock was returned or the
                // product still exists.
                DataBaseUtil.delete(category)
            }
            DataBaseUtil.delete(product)
        }
        Payment.deleteBy(sale.id)
        DataBaseUtil.delete(sale)
        // Leaving the screen happens only after every record has been removed.
        if (close) {
            appState.backPress()
        }
    }
}
