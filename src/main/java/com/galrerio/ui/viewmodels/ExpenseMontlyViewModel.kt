/*
 * Backs the screen that creates or edits one monthly expense. On construction it loads the expense
 * types and either restores an ExpenseMonth passed as JSON in the saved state or starts a new one
 * that defaults to the general type. setFields fills the text and switch states from the model,
 * and setModel copies them back just before saving. Save and delete both block the buttons,
 * validate, optionally test the server connection, then write to the database and close the
 * screen.
 */
package com.galrerio.ui.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel

import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.SavedStateHandle
import com.galrerio.R
import com.galrerio.enums.CodeTypeExpenseEnum
import com.galrerio.extension.inverseToBit
import com.galrerio.extension.toFormatMoney
import com.galrerio.extension.orNull
import com.galrerio.extension.orZeroAsInt
import com.galrerio.extension.parseMoneyToDouble
import com.galrerio.model.ExpenseMonth
import com.galrerio.model.TypeExpense
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.getResultForField
import com.galrerio.ui.screen.components.ObjectGenericPicker
import com.galrerio.ui.screen.expenses.ExpenseMontlyScreenRoute
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.JsonUtil
import com.galrerio.util.application.App
import javax.inject.Inject

@HiltViewModel
class ExpenseMontlyViewModel @Inject constructor(
    private val savedSate: SavedStateHandle
) : BaseViewModel() {

    /**
     * Null only until onInit runs; after that it holds either the restored expense or a new one,
     * and save, delete and setModel dereference it with !!.
     */
    var expense: ExpenseMonth? = null

    val txtDay = mutableStateOf("")
    val txtName = mutableStateOf("")
    val txtPrice = mutableStateOf(TextFieldValue(""))
    val swPaid = mutableStateOf(false)
    val txtNote = mutableStateOf("")
    /**
     * True when the expense is left out of the profit calculation: setFields sets it from
     * isCalculateProfit() == 0 and setModel writes it back through inverseToBit.
     */
    val swRemove = mutableStateOf(false)

    var typeSelected = mutableStateOf<ObjectGenericPicker?>(null)
    var listTypes = listOf<ObjectGenericPicker>()
    val deleteDialogState: MutableState<Boolean> = mutableStateOf(false)
    /**
     * Key under which onStart asks for the type chosen on the picker screen.
     */
    val dynamicKeyForResultType = "key_for_result_type"

    init {
        onInit()
    }


    private fun onInit() {
        // Each type is wrapped with its description (empty when null), its id and the entity
        // itself, which setModel later casts back to TypeExpense.
        listTypes = TypeExpense.findAll().map { ObjectGenericPicker(it.desc ?: "", it.id, it) }
        expense = JsonUtil.getParameterAsJsonToObject(
                savedSate,
                ExpenseMontlyScreenRoute.MONTHLY_ARG,
                ExpenseMonth::class.java
        )
        // No argument in saved state means a new entry: it counts toward profit and starts with
        // the general type preselected in the picker.
        if (expense == null) {
            expense = ExpenseMonth()
            expense?.apply {
                setCalculateProfit(1)
                typeExpense = TypeExpense.findByCode(CodeTypeExpenseEnum.GENERAL.idEnum)
                val value = typeExpense
                typeSelected.value = ObjectGenericPicker(value!!.desc ?: "", value.id, value!!)
            }

        } else {
            setFields(expense!!)
        }

    }

    fun savingTestingServer(appState: AppState) {
        if (!isPossibleProceedActionWithServer(true, true)) return
        Log.d("LogClick", "Executou o salvar ")
        blockAllButtons()
        // Validation runs before any server call so invalid input never reaches the network; each
        // early exit after blockAllButtons frees the buttons again.
        if (!validateSave()) {
            freeAllButtons()
            return
        }
        // When a connection test is needed, saving happens only in the success callback; a failure
        // just unlocks the buttons.
        if (isNeedTestServerConnect()) {
            callRestTestServer(acFailure = { freeAllButtons() },
                acOK = { save(appState) }
            )
        } else {
            save(appState)
        }
    }

    private fun save(appState: AppState) {
        // Checked again because save can also be reached later from the server callback.
        if (!validateSave()) {
            freeAllButtons()
            return
        }
        // The fields are copied into the model before the write so the database gets what the user
        // typed.
        setModel(expense)
        DataBaseUtil.save(expense!!)
        appState.closeScreen()
    }

    fun setFields(obj: ExpenseMonth?) {
        obj!!.let {
            txtName.value = it.name ?: ""
            txtDay.value = it.getDay().toString()
            txtPrice.value = expense?.getPrice().toFormatMoney()
            txtNote.value = expense?.notes ?: ""
            swRemove.value = expense?.isCalculateProfit() == 0

            // The type is looked up again by id so the model and the picker hold the stored
            // TypeExpense rather than the copy parsed from JSON; if no type has that id, both
            // become null.
            obj.typeExpense?.let {
                it.id.let { idTypeExpense ->
                    val type = TypeExpense.findByID(idTypeExpense)
                    obj.typeExpense = type
                    typeSelected.value = type?.let { t -> ObjectGenericPicker(t.desc ?: "", t.id, t) }
                }

            }

        }
    }

    fun setModel(obj: ExpenseMonth?) {
        obj!!.let { expense ->
            expense.name = txtName.value.orNull()
            expense.setPrice(txtPrice.parseMoneyToDouble())
            expense.notes = txtNote.value ?: ""
            expense.setCalculateProfit(swRemove.value.inverseToBit())
            // validateSave has already rejected a null selection, so the cast only needs the
            // picker item to wrap a TypeExpense.
            expense.typeExpense = typeSelected.value?.any as TypeExpense
            // toInt is reached only after validateSave has rejected an empty day and any day
            // outside 1..30.
            expense.setDay(txtDay.value.toInt())
        }
    }

    override fun onBackPress(appState: AppState) {
        if (!isPossibleProceedActionWithServer(false)) return
        appState.backPress()
    }


    fun validateSave(): Boolean {
        if (txtName.value.isEmpty()) {
            setMsgFieldRequired(App.getString(R.string.description))
            return false
        }
        if (txtDay.value.isEmpty()) {
            setMsgFieldRequired(App.getString(R.string.day))
            return false
        }
        if (typeSelected.value == null) {
            setMsgFieldRequired(App.getString(R.string.type_of_expense))
            return false
        }

        // A null parsed price counts as 0.0, so zero and negative amounts are both rejected: 0.00
        // fails and 0.01 passes.
        if ((txtPrice.parseMoneyToDouble() ?: 0.0) < 0.00001) {
            setMsgValidate(App.getString(R.string.expense_monthly_edit_msg1))
            return false
        }
        // The day must lie in 1..30: "0" fails with msg2, "31" fails with msg3 and "15" passes.
        val day = txtDay.value.orZeroAsInt()
        if (day < 1) {
            setMsgValidate(App.getString(R.string.expense_monthly_edit_msg2))
            return false
        }
        if (day > 30) {
            setMsgValidate(App.getString(R.string.expense_monthly_edit_msg3))
            return false
        }

        return true
    }


    fun deleteTestingServer(appState: AppState) {
        if (!isPossibleProceedActionWithServer(true, true)) return
        Log.d("LogClick", "Executou o delete ")
        blockAllButtons()
        // An expense with id 0 has never been stored, so there is nothing to delete and the screen
        // just closes.
        if (expense?.id == 0) {
            appState.closeScreen()
            return
        }
        if (!validateDelete()) {
            freeAllButtons()
            return
        }
        if (isNeedTestServerConnect()) {
            callRestTestServer(acFailure = { freeAllButtons() },
                acOK = { delete(appState) }
            )
        } else {
            delete(appState)
        }
    }


    private fun delete(appState: AppState) {
        if (!validateDelete()) {
            freeAllButtons()
            return
        }

        DataBaseUtil.delete(expense!!)
        appState.closeScreen()
    }


    fun validateDelete(): Boolean {
        return true
    }

    /**
     * Acts only when appState is non-null, and passes the selection state, the result key and the
     * type list to getResultForField.
     */
    override fun onStart(appState: AppState?, vararg args: Any?) {
        appState?.let {
            getResultForField(it, this, typeSelected,dynamicKeyForResultType, listTypes )
        }
    }


    /**
     * Only raises the flag that shows the confirmation dialog; nothing is deleted here.
     */
    fun actionDelete() {
        deleteDialogState.value = true
    }
}
