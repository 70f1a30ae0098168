package com.galrerio.ui.viewmodels

import android.content.Context
import android.util.Log

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.viewModelScope

import com.galrerio.R
import com.galrerio.enums.EnumTypeMovement
import com.galrerio.model.Payment
import com.galrerio.model.PaymentSale
import com.galrerio.model.Product
import com.galrerio.model.ProductStorage
import com.galrerio.model.Sales
import com.galrerio.model.SalesProduct
import com.galrerio.model.SalesProductCategory
import com.galrerio.model.TypeProduct
import com.galrerio.model.aux.ItemSaleList
import com.galrerio.role.PermissionsRole
import com.galrerio.role.SalesRole
import com.galrerio.ui.components.AppState
import com.galrerio.ui.screen.POSPrinterSelectDeviceScreenRoute
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.PDFUtil
import com.galrerio.util.ParameterUtil
import com.galrerio.util.PrinterUtil

import java.math.BigDecimal

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SalesViewModel : BaseViewModel() {

    private lateinit var context: Context

    private var isOpenSale = false
    private var isEditSale = false
    private var originalID = 0
    private var paidValueWhenOpened: BigDecimal? = null
    private var sale: Sales? = null
    private lateinit var list: SnapshotStateList<SalesProduct>

    private var saleItem: ItemSaleList? = null
    private var listCategory = listOf<SalesProductCategory>()

    private lateinit var paymentList: List<Payment>

    private lateinit var listPaymentMethod: SnapshotStateList<PaymentSale>

    private var showImageReceipt = false
    private lateinit var isSaleCloseState: MutableState<Boolean>

    private lateinit var showLoadingState: MutableState<Boolean>

    fun openSharedController(appState: AppState, showImageReceipt: Boolean) {
        // Only a sale with a positive id can produce a receipt. The loading flag is raised here,
        // and the PDF is built off the main thread.
        if (sale != null && sale?.id!! > 0) {
            showLoadingState.value = true
            viewModelScope.launch(Dispatchers.IO) {
                redirectToShared(appState, showImageReceipt)
            }
        } else {
            setMsgValidate(context.getString(R.string.sales_receipt_can_only_be_generated_after_the_sale_ends))
        }
    }

    private fun redirectToShared(appState: AppState, showImageReceipt: Boolean) {
        this.showImageReceipt = showImageReceipt

        var html = ""

        // A store flag of 1 selects the older receipt layout. A missing store or flag falls back
        // to 0, which gives the new layout.
        val old = ParameterUtil.Session.store?.oldSalesReceipt ?: 0
        if (old == 1) {
            html = PDFUtil.generateHtml(sale?.id!!).first
        } else {
            html = PDFUtil.generateHtmlNewSalesReceipt(sale?.id!!, this.showImageReceipt).first
        }

        var namePdf = "Sale"
        // Slashes and backslashes are stripped from the client name before it goes into the file
        // name. For example, client "A/B" gives "Sale - AB.pdf", and a blank name gives
        // "Sale.pdf".
        if ((sale?.client?.name ?: "").trim().isNotEmpty()) {
            namePdf += " - "+(sale?.client?.name ?: "").replace("/","").replace("\\","")
        }
        namePdf += ".pdf"
        // UI state and the PDF viewer are touched only after switching back to the main
        // dispatcher.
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

    private fun redirectToPrinter(appState: AppState) {
        sale?.let {
            // The ticket list is stored under this key before navigating, so the device selection
            // screen can read it.
            appState.sendComplexObject("TICKET_LIST_ARG", PrinterUtil().printerSale57mm(it.id!!))
            appState.navigate(route = POSPrinterSelectDeviceScreenRoute.route)
        }
    }

    fun setSalesProductInCategory(product: Product, salesProduct: SalesProduct){
       // Looking for associated categories

        listCategory.forEach{ catg ->
            if (catg.salesProduct?.product != null && catg.salesProduct?.product?.id == product.id){
                catg.salesProduct = salesProduct
                // The stored amount is read before saving and removing stock, so oldAmount holds
                // the quantity before this sale.
                val storage = ProductStorage.findByProductCategory(product = catg.salesProduct!!.product!!.id!!, category = catg.categoryValue!!.id!!)
                DataBaseUtil.save(catg)
                ProductStorage.removeStock(
                    categoryID = catg.categoryValue!!.id!!,
                    productID = catg.salesProduct!!.product!!.id!!,
                    amount = catg.amount!!,
                    oldAmount = storage?.amount ?: 0,
                    typeMovement = EnumTypeMovement.SALE
                )
            }
        }


        // Products are auto-deactivated only when the store flag is exactly 1 and total stock is
        // zero or negative.
        ParameterUtil.Session.store?.let { store ->
            if (store.inactiveAutoProduct != null && store.inactiveAutoProduct == 1) {
                var amount = ProductStorage.findQTYByProduct(product.id!!)
                if (amount == 0 || amount < 0) {
                    val savedProduct = Product.find(product.id)
                    val typePoduct = TypeProduct.findByID(savedProduct?.type?.id ?: 0)
                    // Service types keep their products active. A missing type counts as 0 and is
                    // treated as a non-service.
                    if ((typePoduct?.isService() ?: 0) == 0) {
                        savedProduct!!.active = 0
                        DataBaseUtil.save(savedProduct)
                    }

                }
            }
        }
    }

    private fun testToOpenSale(appState: AppState) {
        if (!isPossibleProceedActionWithServer(true, true)) {
            return
        }

        // When a connection test is needed, the sale opens only inside its callback.
        if (isNeedTestServerConnect()) {
            callRestTestServer {
                openSale(appState)
            }
        } else {
            openSale(appState)
        }
    }

    fun validateOpenSale(): Boolean{
        // This stops at the first deleted product, and its description goes into the message.
        list.forEach { item ->
            val product = Product.find(item.product.id)
            if (product?.isDeleted() == true) {
                setMsgValidate(context.getString(R.string.this_sale_cannot_be_reopened_because_the) + ' '+ (product?.description ?: context.getString(R.string.product)) + ' '+ context.getString(R.string.has_been_deleted))
                return false
            }
        }
        return true
    }

    private fun openSale(appState: AppState) {

        if (!isValidateOthersUsersOpenSale()) {
            return
        }

        if(!validateOpenSale()){
            return
        }
        Log.d("LogClick", "Executou o open sale ")
        if (isEditSale) {
            // The first sale's id is kept as originalID across repeated reopenings.
            originalID = if ((sale?.originalID ?: 0) == 0) sale?.id!! else sale?.originalID!!
            // The historic record is written before the sale is deleted, and its id becomes the
            // new sale id in the session.
            val res = SalesRole.saveHistoricDeletedSale(idSale = sale?.id!!, reopenSale = true, delete = true)

            val deletedSale = res.deletedSale
            val products = res.products

            Log.d("LogClick", "Executou o open sale ******* 2")
            // Stock is returned with an OPEN_SALE movement. The view is not closed, so editing can
            // continue.
            deleteSaleFull(sale?.id!!, returnStock = true, close = false, type = EnumTypeMovement.OPEN_SALE, appState)
            Log.d("LogClick", "Executou o open sale ******* 3")

            // The session receives the sale, items and payments before their ids are reset to 0
            // below.
            Companion.setSessionOpenedSale(
                originalID = originalID,
                sale = sale!!,
                list = list,
                newIDSale = deletedSale.id,
                listDeletedProducts = products,
                listPaymentMethod = listPaymentMethod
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


            // A payment row is created only when the reopened sale has none.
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


    fun action1(appState: AppState) {
        // Without loaded permissions, reopening is allowed. Only an explicit 0 blocks it.
        val reopenSale = PermissionsRole.permissionStore?.reopenSale ?: 1
        if (reopenSale == 0) {
            setMsgValidate(PermissionsRole.showAlertMsgNoPermission())
        } else {
            // A sale with a null or 0 id has not been saved and cannot be reopened.
            if ((sale?.id ?: 0) == 0) {
                setMsgValidate(context.getString(R.string.cant_open_sale_msg))
            } else {
                setMsgAlertYesNo(context.getString(R.string.if_the_order_is_reopened_you_may_make_any_changes_to_the_sale)) { testToOpenSale(
                    appState = appState
                ) }
            }
        }
    }
}
