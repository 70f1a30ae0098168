/*
 * Backs a screen of seller permission switches and two maximum-discount percentage fields, held as
 * Compose state. On construction it loads the stored permission record, or a default one, and
 * copies each Int flag (1 means on) into the matching switch. Saving runs through
 * savingTestingServer: it fills blank percentages with "100", blocks the buttons, validates, and
 * may first test the server connection. It then calls save, which validates again, writes the
 * state back into the same permissions object, persists it through DataBaseUtil and closes the
 * screen. Every failed check frees the buttons again.
 */
package com.galrerio.ui.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel

import android.util.Log
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import com.galrerio.R
import com.galrerio.model.PermissionOptionsSeller
import com.galrerio.role.PermissionsRole
import com.galrerio.ui.components.AppState
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.application.App
import javax.inject.Inject

@HiltViewModel
class PermissionSellerViewModel @Inject constructor(
    private val savedSate: SavedStateHandle
) : BaseViewModel() {
    val swChangePrice = mutableStateOf(false)
    val swCreateProduct = mutableStateOf(false)
    val swChangeProduct = mutableStateOf(false)
    val swDeleteProduct = mutableStateOf(false)
    val swViewProfit = mutableStateOf(false)
    val swViewCost = mutableStateOf(false)
    val swInactivateProduct = mutableStateOf(false)
    val swCreateClients = mutableStateOf(false)
    val swChangeClient = mutableStateOf(false)
    val swDeleteClient = mutableStateOf(false)
    val swChangeInstallment = mutableStateOf(false)
    val swReopenSale = mutableStateOf(false)
    val swDeleteSale = mutableStateOf(false)
    val swSalePendingPayment = mutableStateOf(false)
    val swAllowDiscountSale = mutableStateOf(false)
    val swAllowDiscountProduct = mutableStateOf(false)
    val swChangePriceSale = mutableStateOf(false)
    val txtMaxPercentDiscountProduct = mutableStateOf("")
    val txtMaxPercentDiscountSale = mutableStateOf("")
    val swChangeDateSale = mutableStateOf(false)

    /**
     * Property initializers and init blocks run in declaration order, so this is loaded before the
     * init block calls setFields. The state holders above must stay declared first, because
     * setFields writes to them.
     */
    var permissions: PermissionOptionsSeller? = searchPermissions()

    init {
        setFields()
    }

    /**
     * Uses the store's saved record when one is found, otherwise the default options from
     * PermissionsRole.
     */
    private fun searchPermissions(): PermissionOptionsSeller {
        return PermissionOptionsSeller.findPermissionStore()
            ?: PermissionsRole.defaultPermissionOptionsSeller()
    }

    /**
     * Back navigation is ignored while isPossibleProceedActionWithServer(false) returns false.
     */
    override fun onBackPress(appState: AppState) {
        if (!isPossibleProceedActionWithServer(false)) {
            return
        }

        appState.backPress()
    }

    /**
     * Without this, a blank field would fail validation: "" gives a null toIntOrNull, which
     * becomes Int.MAX_VALUE and is over 100. With it, a blank field saves as 100.
     */
    fun editEndDiscountSale() {
        if (txtMaxPercentDiscountSale.value.trim() == "") txtMaxPercentDiscountSale.value = "100"
    }

    fun editEndDiscountProduct() {
        if (txtMaxPercentDiscountProduct.value.trim() == "")  txtMaxPercentDiscountProduct.value = "100"
    }

    fun savingTestingServer(appState: AppState) {
        if (!isPossibleProceedActionWithServer(true, true)) {
            return
        }
        Log.d("LogClick", "Executou o salvar ")
        // Blank fields are normalized before validation runs, so clearing a field is not reported
        // as an error.
        editEndDiscountSale()
        editEndDiscountProduct()
        // The buttons stay blocked on the success path until the screen closes; each failure path
        // frees them.
        blockAllButtons()
        if (!validateSave()) {
            freeAllButtons()
            return
        }

        // A failed connection test only frees the buttons, while success continues into save.
        if (isNeedTestServerConnect()) {
            callRestTestServer(
                acFailure = { freeAllButtons() },
                acOK = { save(appState) })
        } else {
            save(appState)
        }
    }

    private fun save(appState: AppState) {
        // Repeated here because save is also reached through the acOK callback, not only directly
        // after the check above.
        if (!validateSave()) {
            freeAllButtons()
            return
        }

        // Writes into the loaded object itself, so the record that was read is the one persisted.
        setFieldsInObject()

        DataBaseUtil.save(permissions!!)

        appState.closeScreen()

    }

    /**
     * Checks run in order, and the first rule broken sets its message and returns false. For
     * example, "abc" parses to null, becomes Int.MAX_VALUE and fails with msg1; "150" also fails;
     * "100" passes.
     */
    fun validateSave(): Boolean {
        if ((txtMaxPercentDiscountSale.value.toIntOrNull() ?: Int.MAX_VALUE) > 100) {
            setMsgValidate(App.getString(R.string.permission_seller_vm_msg1))
            return false
        } else if ((txtMaxPercentDiscountProduct.value.toIntOrNull() ?: Int.MAX_VALUE) > 100) {
            setMsgValidate(App.getString(R.string.permission_seller_vm_msg2))
            return false
        } else if (swChangePrice.value) {
            if (!swChangeProduct.value) {
                setMsgValidate(App.getString(R.string.permission_seller_vm_msg3))
                return false
            } else if (!swViewCost.value) {
                setMsgValidate(App.getString(R.string.permission_seller_vm_msg4))
                return false
            } else if (!swViewProfit.value) {
                setMsgValidate(App.getString(R.string.permission_seller_vm_msg5))
                return false
            }
        }


        // Checked independently of the chain above: creating products requires both cost and
        // profit visibility.
        if (swCreateProduct.value) {
            if (!swViewCost.value) {
                setMsgValidate(App.getString(R.string.permission_seller_vm_msg6))
                return false
            } else if (!swViewProfit.value) {
                setMsgValidate(App.getString(R.string.permission_seller_vm_msg7))
                return false
            }
        }

        return true
    }

    fun setFields() {
        swCreateProduct.value = testBoolean(permissions?.createProduct)
        swChangeProduct.value = testBoolean(permissions?.changeProduct)
        swDeleteProduct.value = testBoolean(permissions?.deleteProduct)
        swViewProfit.value = testBoolean(permissions?.viewProfit)
        swViewCost.value = testBoolean(permissions?.viewCost)
        swInactivateProduct.value = testBoolean(permissions?.inactivateProduct)
        swCreateClients.value = testBoolean(permissions?.createClients)
        swChangeClient.value = testBoolean(permissions?.changeClient)
        swDeleteClient.value = testBoolean(permissions?.deleteClient)
        swChangeInstallment.value = testBoolean(permissions?.changeInstallment)
        swReopenSale.value = testBoolean(permissions?.reopenSale)
        swDeleteSale.value = testBoolean(permissions?.deleteSale)
        swSalePendingPayment.value = testBoolean(permissions?.salePendingPayment)
        swAllowDiscountSale.value = testBoolean(permissions?.allowDiscountSale)
        // A missing stored percentage is shown as "100".
        txtMaxPercentDiscountSale.value = (permissions?.maxPercentDiscountSale ?: 100).toString()
        swAllowDiscountProduct.value = testBoolean(permissions?.allowDiscountProduct)
        txtMaxPercentDiscountProduct.value = (permissions?.maxPercentDiscountProduct ?: 100).toString()
        swChangePrice.value = testBoolean(permissions?.changePrices)
        swChangePriceSale.value = testBoolean(permissions?.changePricesOnSale)
        // Unlike the other flags, a null value here turns the switch on, because null falls back
        // to 1; only a stored 0 or another value turns it off.
        swChangeDateSale.value = (permissions?.changeDateOnSale ?: 1) == 1
    }

    /**
     * Only exactly 1 counts as true, so 0, 2 and null all give false.
     */
    private fun testBoolean(value: Int?): Boolean {
        return (value != null && value == 1)
    }

    private fun testInt(value: Boolean?): Int {
        return if (value == true) 1 else 0
    }

    /**
     * toInt below relies on the text already passing validateSave, which rejects anything that
     * does not parse as an integer. isAllStore is set to 1 on every save, whatever its loaded
     * value was.
     */
    fun setFieldsInObject() {
        permissions?.createProduct = testInt(swCreateProduct.value)
        permissions?.changeProduct = testInt(swChangeProduct.value)
        permissions?.deleteProduct = testInt(swDeleteProduct.value)
        permissions?.viewProfit = testInt(swViewProfit.value)
        permissions?.viewCost = testInt(swViewCost.value)
        permissions?.inactivateProduct = testInt(swInactivateProduct.value)
        permissions?.createClients = testInt(swCreateClients.value)
        permissions?.changeClient = testInt(swChangeClient.value)
        permissions?.deleteClient = testInt(swDeleteClient.value)
        permissions?.changeInstallment = testInt(swChangeInstallment.value)
        permissions?.reopenSale = testInt(swReopenSale.value)
        permissions?.deleteSale = testInt(swDeleteSale.value)
        permissions?.salePendingPayment = testInt(swSalePendingPayment.value)
        permissions?.allowDiscountSale = testInt(swAllowDiscountSale.value)
        permissions?.maxPercentDiscountSale = (txtMaxPercentDiscountSale.value ?: "100").toInt()
        permissions?.allowDiscountProduct = testInt(swAllowDiscountProduct.value)
        permissions?.maxPercentDiscountProduct = (txtMaxPercentDiscountProduct.value ?: "100").toInt()
        permissions?.changePrices = testInt(swChangePrice.value)
        permissions?.changePricesOnSale = testInt(swChangePriceSale.value)
        permissions?.isAllStore = 1
        permissions?.changeDateOnSale = testInt(swChangeDateSale.value)
    }

}
