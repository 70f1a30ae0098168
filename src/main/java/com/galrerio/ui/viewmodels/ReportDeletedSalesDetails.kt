/*
 * Shows the details of one deleted sale. onStart passes the AppState to onInit once. onInit takes
 * the DeletedSale sent under the deleted_sales_arg key, and setFields turns it into the product
 * list and the text held in Compose state fields. Every label is computed from deletedSales, so
 * setFields must run after that field is assigned. With no sale, the text labels fall back to
 * empty text, the total is formatted from 0.0, and the product lookup uses id 0.
 */
package com.galrerio.ui.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.SavedStateHandle
import com.galrerio.R
import com.galrerio.extension.set
import com.galrerio.model.DeletedSale
import com.galrerio.model.ProductDeletedSale
import com.galrerio.reporitory.ApiRestRepository
import com.galrerio.ui.components.AppState
import com.galrerio.util.DateUtil
import com.galrerio.util.FormatterUtil
import com.galrerio.util.trunc
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

@HiltViewModel
class ReportDeletedSalesDetails @Inject constructor(
    private val savedSate: SavedStateHandle,
    private val apiRestRepository: ApiRestRepository,
    @ApplicationContext private val context: Context,
) : BaseViewModel() {

    /**
     * The sale being shown stays null until onInit receives one, and a later null argument keeps
     * the earlier sale.
     */
    var deletedSales: DeletedSale ? =null
    var list = mutableStateListOf<ProductDeletedSale>()
    var lblID = mutableStateOf("")
    var lblClient = mutableStateOf("")
    var lblTotal = mutableStateOf("")
    var dateCreated = mutableStateOf("")
    var lblDateDeleted = mutableStateOf("")
    var lblDeletedBy = mutableStateOf("")
    var lblReturnedStod = mutableStateOf("")
    /**
     * This flag guards onStart so that onInit runs only on the first call that brings a non-null
     * AppState.
     */
    var executeOnInit = true

    fun isShowTitleSessionProduct(): Boolean {
        return list.size > 0
    }
    fun isShowReturnStockAndDeletedUserFields(): Boolean {
        return deletedSales?.returnStock != null
    }


    override fun onStart(
        appState: AppState?,
        vararg args: Any?
    ) {
        if(appState != null && executeOnInit) {
            executeOnInit = false
            onInit(appState)
        }
    }

    fun onInit(appState: AppState) {
        val obj = appState.receiveComplexObject("deleted_sales_arg") as DeletedSale?
        if(obj != null) {
            deletedSales = obj
        }

        setFields()
    }

    fun setFields() {
        list.set(ProductDeletedSale.findAllBy(deletedSales?.id ?: 0))

        // A set, non-zero originalID wins over idSale. For example, originalID null or 0 with
        // idSale 15 shows "15", and originalID 57 shows "57".
        val id = deletedSales?.originalID ?: 0
        if(id == 0) {
            lblID.value = deletedSales?.idSale?.toString() ?: ""
        }else
            lblID.value = deletedSales?.originalID.toString()


        // Client and user names are cut with trunc(22) before they go into the labels.
        lblClient.value = deletedSales?.client?.trunc(22) ?: ""
        lblTotal.value = FormatterUtil.formaterToMoneyWithSign(deletedSales?.total ?: 0.0)


        dateCreated.value = DateUtil.formatDateShowTextField(deletedSales?.saleDate)
        lblDateDeleted.value = DateUtil.formatDateShowTextField(deletedSales?.date)
        lblDeletedBy.value = (deletedSales?.userDeleted?.trunc(22) ?: "")

        // Only returnStock values 0 and 1 set this label, so null or any other value leaves its
        // earlier text, which is empty at first.
        if(deletedSales?.returnStock == 0)
            lblReturnedStod.value = context.getString(R.string.alert_no_button)

        if(deletedSales?.returnStock == 1)
            lblReturnedStod.value = context.getString(R.string.alert_yes_button)
    }
}
