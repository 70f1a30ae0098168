/*
 * Drives a screen that creates or edits a TypePayment record, keeping its name, automatic-expense
 * switch, expense type, percent and money value in Compose state that the UI reads and writes.
 * onStart loads the argument once and fills the fields or starts a blank record. The save and
 * delete entry points block buttons, validate, and may test the server before writing through
 * DataBaseUtil. Delete first moves every sale and payment sale that uses this type to payment id
 * 1, then removes the record on the IO dispatcher.
 */
package com.galrerio.ui.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel

import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.galrerio.R
import com.galrerio.enums.EnumTypeExpensePayment
import com.galrerio.extension.toBit
import com.galrerio.extension.toFormatMoney
import com.galrerio.extension.toFormatPercent
import com.galrerio.extension.toFormatPercent2
import com.galrerio.extension.orNull
import com.galrerio.extension.parseMoneyToDouble
import com.galrerio.extension.parsePercentToDouble
import com.galrerio.model.PaymentSale
import com.galrerio.model.Sales
import com.galrerio.model.TypePayment
import com.galrerio.ui.components.AppState
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.ParameterUtil
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@HiltViewModel
class EditTypePaymentModelView @Inject constructor(private val savedSate: SavedStateHandle)
    : BaseViewModel() {

    /**
     * True only when onInit received an existing TypePayment; validateDelete uses it to decide
     * which records are protected.
     */
    var isEdit = false
    /**
     * The record being edited; after onInit it is never null, which the many !! uses below rely
     * on.
     */
    var type: TypePayment? = null
    val txtName = mutableStateOf("")                        //textField
    val swAutomatically = mutableStateOf(false)             //switch
    /**
     * Holds the selected expense kind as an idEnum; validateSave reads 0, 1 and 2 as percent only,
     * value only, and both.
     */
    val swType = mutableStateOf(-1)                         //switch
    val txtExpenseValue: MutableState<TextFieldValue>       //textField
    val txtExpenseValueTest: MutableState<TextFieldValue>   //textField
    val txtPercent: MutableState<TextFieldValue>            //textField
    val dialogDeleteState = mutableStateOf(false)
    val showLoadingState = mutableStateOf(false)

    /**
     * Makes onInit run once per ViewModel, so later onStart calls do not overwrite what the user
     * typed.
     */
    var executeOnInit = true

    init {
        txtExpenseValue = mutableStateOf(TextFieldValue(""))
        txtExpenseValueTest = mutableStateOf(TextFieldValue(""))
        txtPercent = mutableStateOf(TextFieldValue(""))
    }

    override fun onStart(env: AppState?, vararg args: Any?) {

        if (env != null && executeOnInit) {
            executeOnInit = false
            onInit(env)
        }
    }

    /**
     * Reads the "typeArg" object passed to the screen and picks edit or create mode from it.
     */
    private fun onInit(env: AppState) {

        //Recebendo os argumentos passados
        val type = (env.receiveComplexObject("typeArg") as TypePayment?)
        // A null argument leaves any type already held in place.
        if (type != null) this.type = type

        //inicializando como adição
        if (this.type != null) {

            setFields(this.type!!)
            isEdit = true

        } else {

            // A new record starts with no automatic expense, zero percent and value, no type, and
            // the percent field shown as formatted 0.0.
            this.type = TypePayment()
            this.type!!.generateExpense = 0
            this.type!!.percentExpense = 0.0
            txtPercent.value = 0.0.toFormatPercent()
            this.type!!.type = null
            this.type!!.valueExpense = 0.0

            //swType como percentage
            swType.value = EnumTypeExpensePayment.PERCENT.idEnum
        }
    }

    /**
     * Validation runs here to give quick feedback and runs again inside save after the optional
     * server test.
     */
    fun savingTestingServer(env: AppState) {

        if (!isPossibleProceedActionWithServer(true, true)) return

        Log.d("LogClick", "Executou o salvar ")

        blockAllButtons()

        if (!validateSave(env)) {
            freeAllButtons()
            return
        }

        if (isNeedTestServerConnect()) {
            callRestTestServer(acFailure = { freeAllButtons() }) {
                save(env)
            }
        } else
            save(env)
    }

    /**
     * Deletes the current type after the same gate, block and optional server test used for
     * saving.
     */
    fun deleteTestingServer(env: AppState) {

        if (!isPossibleProceedActionWithServer(true, true)) return
        Log.d("LogClick", "Executou o delete ")

        blockAllButtons()

        // A record with id 0 is treated as never stored, so the screen just closes.
        if (this.type != null && this.type!!.id == 0) {
            env.closeScreen()
            return
        }
        if (!validateDelete(env)) {
            freeAllButtons()
            return
        }

        showLoadingState.value = true

        if (isNeedTestServerConnect()) {
            callRestTestServer(acFailure = { stopShowLoading(); freeAllButtons() }) {
                // The database work runs on the IO dispatcher; delete switches back through
                // viewModelScope to touch UI state.
                viewModelScope.launch(Dispatchers.IO) {
                    delete(env)
                }
            }
        } else
            viewModelScope.launch(Dispatchers.IO) {
                delete(env)
            }
    }

    /**
     * Returns false after setting a message on the first broken rule; the name check comes last,
     * so an expense error is reported first.
     */
    fun validateSave(env: AppState): Boolean {

        // With the automatic switch off, any percent or value above zero is rejected with the same
        // message.
        if (!swAutomatically.value) {

            if ((this.txtPercent.parsePercentToDouble() ?: 0.0) > 0) {
                setMsgValidate(env.stringFromResources(R.string.edit_payment_percentage_greater_than_zero))
                return false
            }
            if ((this.txtExpenseValue.parseMoneyToDouble() ?: 0.0) > 0) {
                setMsgValidate(env.stringFromResources(R.string.edit_payment_percentage_greater_than_zero))
                return false
            }
        }

        // Example: switch on, swType 2, value 10, percent 0 passes the value check, then fails on
        // the percent with need_value_and_percentage.
        if (swAutomatically.value) {
            if (swType.value == 0 && (this.txtPercent.parsePercentToDouble() ?: 0.0) == 0.0) {
                setMsgValidate(env.stringFromResources(R.string.edit_payment_need_percentage))
                return false
            }

            if (swType.value == 1 && (this.txtExpenseValue.parseMoneyToDouble() ?: 0.0) == 0.0) {
                setMsgValidate(env.stringFromResources(R.string.edit_payment_need_value))
                return false
            }

            if (swType.value == 2) {

                if ((this.txtExpenseValue.parseMoneyToDouble() ?: 0.0) == 0.0) {
                    setMsgValidate(env.stringFromResources(R.string.edit_payment_need_value_and_percentage))
                    return false
                }

                if ((this.txtPercent.parsePercentToDouble() ?: 0.0) == 0.0) {
                    setMsgValidate(env.stringFromResources(R.string.edit_payment_need_value_and_percentage))
                    return false
                }
            }
        }

        // Only an empty name fails; a name of spaces passes here.
        if (txtName.value.length == 0) {
            setMsgFieldRequired(env.stringFromResources(R.string.edit_payment_field_name))
            return false
        }

        return true
    }

    fun validateDelete(env: AppState): Boolean {

        // Payment id 1 is the type that deleted payments' sales are moved to, so it cannot be
        // removed.
        if (isEdit && this.type?.id == 1) {
            setMsgValidate(env.stringFromResources(R.string.edit_payment_cannot_delete_money_type))
            return false
        }

        // The elvis binds before ==, so with no store session the id is compared with -100 and
        // this check passes.
        if (isEdit && this.type!!.id != 0) {

            //Testando se não é o tipo de pagamento padrão da loja
            if (this.type!!.id == ParameterUtil.Session.store?.idMethodAut ?: -100) {
                setMsgValidate(env.stringFromResources(R.string.this_payment_type_cannot_be_deleted_because_it_has_been_set_as_the_default_payment_type))
                return false
            }
        }
        return true
    }

    /**
     * Checks the fields again before copying them into the record, saving it and closing the
     * screen.
     */
    private fun save(env: AppState) {

        //Validando novamente
        if (!validateSave(env)) {
            freeAllButtons()
            return
        }

        //Definindo o model
        setModel(this.type)

        //Salvando
        DataBaseUtil.save(this.type!!)

        //Fechando tela
        env.closeScreen()
    }

    /**
     * Runs on the IO dispatcher from deleteTestingServer and revalidates before touching any data.
     */
    internal fun delete(env: AppState) {

        if (validateDelete(env)) {

            //Mudando o idPayment das vendas para payment padrão
            if (this.type != null) {

                val sales = Sales.findAllByPayment(this.type!!.id)
                for (s in sales) {
                    // Each sale paid with this type is pointed at payment id 1 and saved one at a
                    // time before the type itself is deleted.
                    s.payment?.id = 1
                    DataBaseUtil.save(s)
                }

                val paymentSales = PaymentSale.findBy(this.type!!.id)
                for (s in paymentSales) {
                    s.payment?.id = 1
                    DataBaseUtil.save(s)
                }
            }

            //Deletando a existência da classe
            DataBaseUtil.delete(this.type!!)

            //Parando o loading
            stopShowLoading()
            // closeScreen is posted to viewModelScope, which runs on the main dispatcher, instead
            // of being called from the IO thread.
            viewModelScope.launch {
                env.closeScreen()
            }

        } else {
            stopShowLoading()
            freeAllButtons()
        }
    }

    /**
     * Clears the loading flag through viewModelScope so the state change happens on the main
     * dispatcher even when called from IO.
     */
    private fun stopShowLoading() {
        viewModelScope.launch {
            showLoadingState.value = false
        }
    }

    fun showDeleteDialog() {
        dialogDeleteState.value = true
    }

    /**
     * Copies the fields into obj; obj must not be null. The expense type is kept only when the
     * automatic switch is on, otherwise it is stored as null.
     */
    fun setModel(obj: TypePayment?) {

        obj!!.desc = txtName.value.orNull()
        obj.generateExpense = swAutomatically.value.toBit()
        obj.percentExpense = txtPercent.parsePercentToDouble() ?: 0.0
        obj.valueExpense = txtExpenseValue.parseMoneyToDouble()
        obj.type = if (swAutomatically.value) EnumTypeExpensePayment.Find.getEnum(swType.value) else null
    }

    /**
     * Example: generateExpense 1 turns the switch on, any other value or null leaves it off, and a
     * null type shows as PERCENT.
     */
    fun setFields(obj: TypePayment?) {
        txtName.value = obj!!.desc ?: ""
        swAutomatically.value = (obj.generateExpense ?: 0) == 1
        txtPercent.value = obj.percentExpense.toFormatPercent2()
        swType.value = (obj.type ?: EnumTypeExpensePayment.PERCENT).idEnum
        txtExpenseValue.value = obj.valueExpense.toFormatMoney()
    }

    /**
     * Calls backPress only when isPossibleProceedActionWithServer(false) allows it; otherwise the
     * press is ignored.
     */
    override fun onBackPress(env: AppState) {

        if (!isPossibleProceedActionWithServer(false))
            return

        env.backPress()
    }
}
