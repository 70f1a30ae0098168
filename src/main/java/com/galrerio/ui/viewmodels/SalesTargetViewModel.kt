/*
 * Drives a sales-target edit screen: it holds Compose state for six money targets (daily, weekly
 * and monthly value and profit), each paired with an on/off switch, plus the chosen user or the
 * store. onStart runs onInit once; onInit reads the target passed under "sales_target_arg", builds
 * the picker options and fills the fields. Saving goes through validateSave, then an optional
 * server connection test, then setFieldsToSave, which copies the state into salesTarget before
 * DataBaseUtil stores it. The "equals" path saves this target and then writes the same values onto
 * every other user's target. Deletion asks for confirmation and goes through the same server
 * check.
 */
package com.galrerio.ui.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel

import android.content.Context
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.SavedStateHandle
import com.galrerio.R
import com.galrerio.database.DAOProtocol
import com.galrerio.extension.parseMoneyToDouble
import com.galrerio.extension.toBit
import com.galrerio.extension.toFormatMoney
import com.galrerio.model.SalesTarget
import com.galrerio.model.UserLocal
import com.galrerio.ui.components.AppState
import com.galrerio.ui.screen.components.ObjectGenericPicker
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.UserUtil
import com.galrerio.util.application.App
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

@HiltViewModel
class SalesTargetViewModel @Inject constructor(
    private val savedSate: SavedStateHandle,
    @ApplicationContext private val context: Context
): BaseViewModel() {
    /**
     * Set to true only by setFields when an existing target was received; validateSave skips its
     * duplicate checks when this is true.
     */
    var isEdit: Boolean? = null
    /**
     * The record being edited; null means a new target, and setFieldsToSave creates it on the
     * first save.
     */
    var salesTarget: SalesTarget? = null

    /**
     * The picker's any holds an ObjectUserSalesTarget whose id is -1 for the store entry built in
     * searchUserOptions and setFields.
     */
    var selectedUser: MutableState<ObjectGenericPicker?> = mutableStateOf(null)
    var listUserTarget: MutableList<ObjectGenericPicker> = mutableListOf()

    /**
     * Each txt field pairs with the sw switch that follows it; when the switch is on, validateSave
     * requires the parsed amount to be above zero.
     */
    var txtValueDaily = mutableStateOf(TextFieldValue(""))
    val swValueDaily = mutableStateOf(false)

    var txtProfitDaily = mutableStateOf(TextFieldValue(""))
    val swProfitDaily = mutableStateOf(false)

    var txtMontlyValue = mutableStateOf(TextFieldValue(""))
    val swMontlyValue = mutableStateOf(false)

    var txtMontlyProfit = mutableStateOf(TextFieldValue(""))
    val swMonthlyProfit = mutableStateOf(false)

    var txtWeeklyValue = mutableStateOf(TextFieldValue(""))
    val swWeeklyValue = mutableStateOf(false)

    var txtWeeklyProfit = mutableStateOf(TextFieldValue(""))
    val swWeeklyProfit = mutableStateOf(false)

    /**
     * isHiddenSession0 is true when the picker offers only the store; isHiddenSessionLast is true
     * when UserUtil reports a single user.
     */
    val isHiddenSession0 = mutableStateOf(false)
    val isHiddenSessionLast = mutableStateOf(false)
    val isUserReadOnly = mutableStateOf(false)

    /**
     * Makes onInit run once; later onStart calls leave the state as the user edited it.
     */
    var executeOnInitMethod = true
    private fun onInit(appState: AppState) {
        // A null result takes the new-target branch in setFields.
        this.salesTarget = receiveComplexObject(appState, "sales_target_arg") as SalesTarget?
        searchUserOptions()
        blockSelectedUser()
        setFields()

        setHiddenSection0()
        setHiddenSessionLast()
    }

    fun savingTestingServer(appState: AppState) {
        if (!isPossibleProceedActionWithServer(true, true)) {
            return
        }
        Log.d("LogClick", "Executou o salvar ")
        // Buttons are blocked before validation and freed on each failure path; on success the
        // screen closes.
        blockAllButtons()
        if (!validateSave()) {
            freeAllButtons()
            return
        }
        // When a test is needed, saving waits for the acOK callback, and a failed test only frees
        // the buttons.
        if (isNeedTestServerConnect()) {
            callRestTestServer(
                acFailure = {
                    freeAllButtons()
                },
                acOK = {
                    save(appState)
                },
            )
        } else {
            save(appState)
        }
    }

    private fun save(appState: AppState) {
        // Validates again so save stays guarded when it is reached later through the
        // connection-test callback.
        if (!validateSave()) {
            freeAllButtons()
            return
        }
        setFieldsToSave()
        // salesTarget is non-null here because setFieldsToSave creates it when missing.
        DataBaseUtil.save(salesTarget as DAOProtocol)
        appState.closeScreen()
    }

    /**
     * Only asks for confirmation; executeEquals runs on a yes answer.
     */
    fun actionExecuteEquals(appState: AppState) {
        val title = context.getString(R.string.help)
        val msg = context.getString(R.string.do_you_really_want_to_set_the_sales_target_for_all_users_equal_to_this_one)
        setMsgAlertYesNo(msg, title) {
            executeEquals(appState)
        }


    }

    /**
     * Unlike savingTestingServer, this neither blocks buttons nor closes the screen; it ends with
     * a success message.
     */
    private fun executeEquals(appState: AppState) {
        if (!isPossibleProceedActionWithServer(true)
        ) {
            return
        }
        if (!validateSave()) {
            return
        }

        if (isNeedTestServerConnect()) {
            callRestTestServer(acOK =  {
                saveAfterTestConnectionAndEquals(appState)
            })
        } else {
            saveAfterTestConnectionAndEquals(appState)
        }
    }

    private fun saveAfterTestConnectionAndEquals(appState: AppState) {
        if (!validateSave()) {
            return
        }

        // Order matters: the form is copied into salesTarget and stored first, then equals copies
        // the same values onto the other users.
        setFieldsToSave()
        save()
        equals()
        setMsgSuccess(appState.stringFromResources(R.string.sales_targets_updated_successfully))
    }

    /**
     * Stores salesTarget as it currently stands, without copying the field state into it, then
     * runs equals.
     */
    fun saveAfterTestConnectionAndEquals() {
        if (!validateSave()) {
            return
        }
        save()
        equals()
        setMsgSuccess(context.getString(R.string.sales_targets_updated_successfully))
    }

    /**
     * For each local user other than the selected one, loads that user's target with find(0, id),
     * or creates one with idUser set and isStore 0. It then overwrites all twelve amount and
     * switch fields with the form values and saves the record. The store's record is never loaded
     * here.
     */
    fun equals() {

        for (item in UserLocal.findAll()) {
            val idUserObj = item.id
            // Recomputed on each pass; it is -1 when the store is selected, so no user is skipped.
            // For example, with user 7 selected, only user 7 keeps its own target.
            val idUserSelObj = (selectedUser.value?.any as? ObjectUserSalesTarget)?.id ?: -1

            if (idUserObj == idUserSelObj) {
                continue
            }

            var objSilesTarget = SalesTarget.find(0, item.id)

            if (objSilesTarget == null) {
                objSilesTarget = SalesTarget()
                objSilesTarget.idUser = item.id
                objSilesTarget.isStore = 0
            }

            objSilesTarget.valueDaily = txtValueDaily.parseMoneyToDouble()
            objSilesTarget.valueDailyIsON = swValueDaily.value.toBit()

            objSilesTarget.profitDaily = txtProfitDaily.parseMoneyToDouble()
            objSilesTarget.profitDailyIsON = swProfitDaily.value.toBit()

            objSilesTarget.valueMonthly = txtMontlyValue.parseMoneyToDouble()
            objSilesTarget.valueMonthlyIsON = swMontlyValue.value.toBit()

            objSilesTarget.profitMonthly = txtMontlyProfit.parseMoneyToDouble()
            objSilesTarget.profitMonthlyIsON = swMonthlyProfit.value.toBit()

            objSilesTarget.valueWeekly = txtWeeklyValue.parseMoneyToDouble()
            objSilesTarget.valueWeeklyIsON = swWeeklyValue.value.toBit()

            objSilesTarget.profitWeekly = txtWeeklyProfit.parseMoneyToDouble()
            objSilesTarget.profitWeeklyIsON = swWeeklyProfit.value.toBit()

            DataBaseUtil.save(objSilesTarget as DAOProtocol)
        }
    }

    fun setFields() {
        if (salesTarget == null) {
            // For a new target, each text holder is replaced with a fresh empty state, while the
            // switches are reset in place.
            txtValueDaily = mutableStateOf(TextFieldValue(""))
            swValueDaily.value = false

            txtProfitDaily = mutableStateOf(TextFieldValue(""))
            swProfitDaily.value = false

            txtMontlyValue = mutableStateOf(TextFieldValue(""))
            swMontlyValue.value = false

            txtMontlyProfit = mutableStateOf(TextFieldValue(""))
            swMonthlyProfit.value = false

            txtWeeklyValue = mutableStateOf(TextFieldValue(""))
            swWeeklyValue.value = false

            txtWeeklyProfit = mutableStateOf(TextFieldValue(""))
            swWeeklyProfit.value = false
        } else {
            isEdit = true
            // Amounts are shown through toFormatMoney, and a switch is on only when its stored
            // flag equals 1.
            txtValueDaily.value =  salesTarget?.valueDaily.toFormatMoney()
            swValueDaily.value = salesTarget?.valueDailyIsON == 1

            txtProfitDaily.value =  salesTarget?.profitDaily.toFormatMoney()
            swProfitDaily.value = salesTarget?.profitDailyIsON == 1

            txtMontlyValue.value =  salesTarget?.valueMonthly.toFormatMoney()
            swMontlyValue.value = salesTarget?.valueMonthlyIsON == 1

            txtMontlyProfit.value =  salesTarget?.profitMonthly.toFormatMoney()
            swMonthlyProfit.value = salesTarget?.profitMonthlyIsON == 1

            txtWeeklyValue.value =  salesTarget?.valueWeekly.toFormatMoney()
            swWeeklyValue.value = salesTarget?.valueWeeklyIsON == 1

            txtWeeklyProfit.value =  salesTarget?.profitWeekly.toFormatMoney()
            swWeeklyProfit.value = salesTarget?.profitWeeklyIsON == 1

            // The owner of an existing target is locked and cannot be changed.
            isUserReadOnly.value = true

            // For a user target, the owner is looked up by idUser, or by 0 when that is null. If
            // no user is found, selectedUser keeps whatever blockSelectedUser set.
            if (salesTarget?.isStore == 0) {
                val user = UserLocal.findByID(salesTarget?.idUser ?: 0)
                user?.let {
                    val objUserSales = ObjectUserSalesTarget(it.id, it.getLabelName())
                    selectedUser.value = ObjectGenericPicker(objUserSales.desc!!, objUserSales.id!!, objUserSales)
                }
            } else {
                val objUserSales = ObjectUserSalesTarget(-1, App.getString(R.string.Store))
                selectedUser.value = ObjectGenericPicker(objUserSales.desc!!, objUserSales.id!!, objUserSales)
            }
        }
    }

    /**
     * The six switches are checked in a fixed order, and the first failure shows its message and
     * returns false. For example, weekly value switched on with an empty field parses as null,
     * becomes 0.0 and fails. After that, a selection is required, and new targets are checked for
     * duplicates.
     */
    fun validateSave(): Boolean {
        if (swValueDaily.value) {
            if ((txtValueDaily.parseMoneyToDouble() ?: 0.0) <= 0.0) {
                setMsgValidate(context.getString(R.string.you_need_to_enter_a_value_for_the_daily_value_target))
                return false
            }
        }

        if (swProfitDaily.value) {
            if ((txtProfitDaily.parseMoneyToDouble() ?: 0.0) <= 0.0) {
                setMsgValidate(context.getString(R.string.you_need_to_enter_a_value_for_the_daily_profit_target))
                return false
            }
        }

        if (swMontlyValue.value) {
            if ((txtMontlyValue.parseMoneyToDouble() ?: 0.0) <= 0.0) {
                setMsgValidate(context.getString(R.string.you_need_to_enter_a_value_for_the_monthly_value_target))
                return false
            }
        }

        if (swMonthlyProfit.value) {
            if ((txtMontlyProfit.parseMoneyToDouble() ?: 0.0) <= 0.0) {
                setMsgValidate(context.getString(R.string.you_need_to_enter_a_value_for_the_monthly_profit_target))
                return false
            }
        }

        if (swWeeklyValue.value) {
            if ((txtWeeklyValue.parseMoneyToDouble() ?: 0.0) <= 0.0) {
                setMsgValidate(context.getString(R.string.you_need_to_enter_a_value_for_the_weekly_value_target))
                return false
            }
        }

        if (swWeeklyProfit.value) {
            if ((txtWeeklyProfit.parseMoneyToDouble() ?: 0.0) <= 0.0) {
                setMsgValidate(context.getString(R.string.you_need_to_enter_a_value_for_the_weekly_profit_target))
                return false
            }
        }

        // A null any means nothing has been picked yet.
        if (selectedUser.value?.any == null) {
            setMsgValidate(context.getString(R.string.you_need_to_enter_one_user_store))
            return false
        }

        // Skipped when editing, because the lookup would find the record being edited.
        if (isEdit != true) {
            if ((selectedUser.value?.any as? ObjectUserSalesTarget)?.id == -1) { // loja
                // find(1, null) looks up the store's target.
                val existsUserSale = (SalesTarget.find(1, null) != null)
                if (existsUserSale) {
                    setMsgValidate(context.getString(R.string.your_store_already_has_a_sales_target))
                    return false
                }
            } else { // normal user
                // find(0, id) looks up the selected user's own target.
                val existsUserSale = (SalesTarget.find(0, (selectedUser.value?.any as? ObjectUserSalesTarget)?.id) != null)
                if (existsUserSale) {
                    setMsgValidate(context.getString(R.string.the_selected_user_already_has_a_registered_sales_target))
                    return false
                }
            }
        }

        return true
    }

    /**
     * Creates the record if needed, then writes each parsed amount (possibly null) and each switch
     * as a bit via toBit.
     */
    fun setFieldsToSave() {
        if (salesTarget == null) {
            salesTarget = SalesTarget()
        }

        salesTarget?.valueDaily = txtValueDaily.parseMoneyToDouble()
        salesTarget?.valueDailyIsON = swValueDaily.value.toBit()

        salesTarget?.profitDaily = txtProfitDaily.parseMoneyToDouble()
        salesTarget?.profitDailyIsON = swProfitDaily.value.toBit()

        salesTarget?.valueMonthly = txtMontlyValue.parseMoneyToDouble()
        salesTarget?.valueMonthlyIsON = swMontlyValue.value.toBit()

        salesTarget?.profitMonthly = txtMontlyProfit.parseMoneyToDouble()
        salesTarget?.profitMonthlyIsON = swMonthlyProfit.value.toBit()

        salesTarget?.valueWeekly = txtWeeklyValue.parseMoneyToDouble()
        salesTarget?.valueWeeklyIsON = swWeeklyValue.value.toBit()

        salesTarget?.profitWeekly = txtWeeklyProfit.parseMoneyToDouble()
        salesTarget?.profitWeeklyIsON = swWeeklyProfit.value.toBit()

        // A real user id gives a user target with isStore 0; an id of null or -1 gives the store
        // target with idUser null and isStore 1.
        if ((selectedUser.value?.any as? ObjectUserSalesTarget)?.id != null && (selectedUser.value?.any as? ObjectUserSalesTarget)?.id != -1) {
            salesTarget?.idUser = (selectedUser.value?.any as? ObjectUserSalesTarget)?.id
            salesTarget?.isStore = 0
        } else {
            salesTarget?.idUser = null
            salesTarget?.isStore = 1
        }
    }

    fun save() {
        DataBaseUtil.save(salesTarget as DAOProtocol)
    }

    /**
     * Going back is refused when the base check, called with false, does not allow it.
     */
    override fun onBackPress(appState: AppState) {
        if (!isPossibleProceedActionWithServer(false)
        ) {
            return
        }
        appState.backPress()
    }

    fun back(appState: AppState) {
        appState.backPress()
    }

    /**
     * The store entry always comes first; the local users are added only when UserUtil reports
     * multiple users, so a single-user setup gets a list of size 1.
     */
    fun searchUserOptions() {
        val objUserSales = ObjectUserSalesTarget(-1, App.getString(R.string.Store))

        listUserTarget = mutableListOf(ObjectGenericPicker(objUserSales.desc!!, objUserSales.id!!, objUserSales))
        if (UserUtil.isMultipleUsers()) {
            for (obj in UserLocal.findAll()) {
                val objUserSales = ObjectUserSalesTarget(obj.id, obj.getLabelName())
                listUserTarget.add(ObjectGenericPicker(objUserSales.desc!!, objUserSales.id!!, objUserSales))
            }
        }
    }

    fun blockSelectedUser() {
        // With only the store option, the picker is locked to the store.
        if (listUserTarget.size == 1) {
            isUserReadOnly.value = true
            selectedUser.value = listUserTarget[0]
        }
    }

    fun setHiddenSection0() {
        isHiddenSession0.value = listUserTarget.size == 1
    }

    fun setHiddenSessionLast() {
        isHiddenSessionLast.value = !UserUtil.isMultipleUsers()
    }

    fun deleteAction(appState: AppState) {
        // Only a stored record with an id above 0 is offered for deletion; anything else simply
        // goes back.
        if (salesTarget != null && (salesTarget?.id ?: 0) > 0) {

            val title = context.getString(R.string.help)
            val msg = context.getString(R.string.do_you_really_want_to_delete_this_target_sale)
            setMsgAlertYesNo(msg, title) {
                deleteTestingServer(appState)
            }

        } else {
            back(appState)
        }
    }

    /**
     * The vararg args are ignored, and initialisation waits until a non-null appState arrives.
     */
    override fun onStart(appState: AppState?, vararg args: Any?) {
        if (appState != null && executeOnInitMethod) {
            executeOnInitMethod = false
            onInit(appState)
        }
    }

    /**
     * Follows the same pattern as saving: the base check, then an optional connection test, with
     * delete running in acOK.
     */
    fun deleteTestingServer(appState: AppState) {
        if (!isPossibleProceedActionWithServer(true)
        ) {
            return
        }
        if (isEdit == false) {
            appState.closeScreen()
            return
        }
        if (isNeedTestServerConnect()) {
            callRestTestServer(acOK =  {
                delete(appState)
            })
        } else {
            delete(appState)
        }
    }

    private fun delete(appState: AppState) {
        // The screen is not closed here; the result under "delete_result_key" tells the caller
        // that a delete happened.
        DataBaseUtil.delete(salesTarget as DAOProtocol)
        setResult(appState, "delete_result_key", "delete_result_value", true)
    }
}
