/*
 * Backs a screen that creates or edits an expense, holding each form field as Compose state and
 * copying values between those fields and an Expense model. Construction only fills the
 * expense-type picker list. The expense itself is read from AppState on the first onStart call:
 * either a new Expense with the GENERAL type, or the received one loaded into the fields. Save and
 * delete take the same path: the server-action check, blocking the buttons, validation, an
 * optional connection test, then the database call and closing the screen. A validation or
 * connection failure frees the buttons again.
 */
package com.galrerio.ui.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel

import android.util.Log

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.SavedStateHandle

import com.galrerio.R
import com.galrerio.enums.CodeTypeExpenseEnum
import com.galrerio.extension.inverseToBit
import com.galrerio.extension.orNull
import com.galrerio.extension.parseMoneyToDouble
import com.galrerio.extension.toBit
import com.galrerio.extension.toFormatMoney
import com.galrerio.model.Expense
import com.galrerio.model.TypeExpense
import com.galrerio.ui.components.AppState
import com.galrerio.ui.screen.components.ObjectGenericPicker
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.application.App

import java.util.Date

import javax.inject.Inject

@HiltViewModel
class EditExpenseViewModel @Inject constructor(private val savedSate: SavedStateHandle): BaseViewModel() {

    //CAMPOS
    var expense: Expense?           = null
    val dateField                   = mutableStateOf(Date())
    val txtName                     = mutableStateOf("")
    /**
     * Holds text plus selection rather than a plain String; validateSave and setModel both read it
     * through parseMoneyToDouble.
     */
    val txtPrice                    = mutableStateOf(TextFieldValue(""))
    val swPaid                      = mutableStateOf(false)
    val txtNote                     = mutableStateOf("")
    /**
     * Inverse of isCalculateProfit: setFields turns it on when isCalculateProfit is 0, and
     * setModel writes it back through inverseToBit.
     */
    val swRemove                    = mutableStateOf(false)
    /**
     * The picker's any carries the TypeExpense record itself, which setModel casts back, so every
     * value set here must hold a TypeExpense in any.
     */
    var typeSelected                = mutableStateOf<ObjectGenericPicker?>(null)
    //COMBO COM OS TIPOS DE DESPESAS
    var listTypes: List<ObjectGenericPicker> = emptyList()

    //CONTROLE SE DEVE EXECUTAR EM ONSTART
    var executeOnInit: Boolean = true

    init {
        // Only the picker list can be built here; the expense comes from AppState, which is first
        // available in onStart.
        executeOnInit = true
        onInit()
    }

    private fun onInit() {

        //CARREGA O COMBO COM OS TIPOS DE DESPESAS
        listTypes = TypeExpense.findAll()
           .map {
               ObjectGenericPicker(
                   description = it.desc ?: "",
                   id = it.id,
                   any = it)
           }
    }

    //RECEBIDO OS PARAMETROS
    private fun getParametersOnInit(appState: AppState) {

        // A null result means no expense was passed, so the screen starts a new one.
        expense = appState.receiveComplexObject<Expense>(
           key = "expense")

        if (expense == null) {
           expense                  = Expense()
           dateField.value          = Date()
           // A new expense counts toward profit and starts with the GENERAL type; the !! below
           // assumes findByCode finds that type.
           expense?.isCalculateProfit = 1
           expense?.typeExpense     =
              TypeExpense.findByCode(CodeTypeExpenseEnum.GENERAL.idEnum)

           typeSelected.value       = ObjectGenericPicker(
              description    = expense?.typeExpense?.desc ?: "",
              id                    = expense!!.typeExpense!!.id,
              any                   = expense!!.typeExpense!!)

        } else {

           //SE O TIPO DA DESPESA NAO EXISTE MAIS, VOLTA PARA O TIPO GERAL E SALVA
           if (TypeExpense.findByID(expense?.typeExpense?.id ?: 0) == null) {
               // Reached when the stored type id, or 0 if it is null, matches no TypeExpense; the
               // fix is saved at once, before the user edits anything.
               expense?.typeExpense = TypeExpense.findByCode(CodeTypeExpenseEnum.GENERAL.idEnum)
               DataBaseUtil.save(expense!!)
           }
           setFields(expense!!)
        }
    }

    /**
     * SAVE
     */
    fun savingTestingServer(appState: AppState) {

        //VALIDA TUDO
        if (!isPossibleProceedActionWithServer(true, true))
            return

        Log.d("LogClick", "Executou o salvar ")

        //BLOQUEIA TODOS OS BOTOES NESTA TELA
        blockAllButtons()

        //VALIDA SAVE E SE FALHAR FREE_BUTTON
        if (!validateSave()) {
            freeAllButtons()
            return
        }

        if (isNeedTestServerConnect()) {
            //TESTA A CONEXAO
            callRestTestServer(
                acFailure     = {
                    freeAllButtons()
                },
                acOK  = {
                    save(appState)
                })
        } else
            save(appState)
    }
    /**
     * Validation runs again here because this method is also reached later, from the
     * connection-test callback.
     */
    private fun save(appState: AppState) {

        //VALIDA SAVE E SE FALHAR FREE_BUTTON
        if (!validateSave()) {
            freeAllButtons()
            return
        }

        //SETA NO MODELO AS PROPRIEDADES
        setModel(expense!!)

        //SALVA
        DataBaseUtil.save(expense!!)

        appState.closeScreen()
    }
    /**
     * Name and date come from obj, the other fields from the expense property; the only caller
     * passes expense, so both refer to the same object. A null obj throws at the next line.
     */
    fun setFields(obj: Expense?) {
        obj!!
        //SETA NOS CAMPOS AS PROPRIEDADES DO MODELO
        txtName.value           = obj.name ?: ""
        dateField.value         = obj.date ?: Date()
        txtPrice.value          = expense?.price.toFormatMoney()
        swPaid.value            = expense?.paid == 1
        txtNote.value           = expense?.notes ?: ""
        swRemove.value          = expense?.isCalculateProfit == 0

        if (obj.typeExpense != null) {

            // Reloads the type by id so the picker holds the stored record; if no record has that
            // id, the desc!! below throws.
            obj.typeExpense      = TypeExpense.findByID(obj.typeExpense!!.id)

            typeSelected.value  = ObjectGenericPicker(
                description = obj.typeExpense?.desc!!,
                id               = obj.typeExpense?.id!!,
                any              = obj.typeExpense!!)

        }



    }
    /**
     * The cast of typeSelected.any throws on null, so this must only run after validateSave has
     * checked typeSelected.
     */
    fun setModel(obj: Expense?) {
        obj!!
        //SETA NO MODELO AS PROPRIEDADES
        obj.name                = txtName.value.orNull()
        obj.price               = txtPrice.parseMoneyToDouble()
        obj.paid                = swPaid.value.toBit()
        obj.notes               = txtNote.value ?: ""
        obj.isCalculateProfit   = swRemove.value.inverseToBit()
        obj.date                = dateField.value
        obj.typeExpense         = typeSelected.value?.any as TypeExpense
    }

    /**
     * Leaves the screen only when isPossibleProceedActionWithServer(false) allows it.
     */
    override fun onBackPress(appState: AppState) {

        //VALIDA SE DE ACORDO COM A CONEXAO E AS CONFIGURACOES DO APP PODE EXECUTAR
        if (!isPossibleProceedActionWithServer(false))
            return

        appState.backPress()
    }

    //VALIDA OS CAMPOS FIXOS
    fun validateSave(): Boolean {

        //DESCRICAO OBRIGATORIA
        if (txtName.value.length == 0) {
            setMsgFieldRequired(App.getString(R.string.description))
            return false
        }
        //DATA NAO PODE SER NULA
        if (dateField.value == null) {
            setMsgFieldRequired(App.getString(R.string.date))
            return false
        }
        //NAO PODE NULO
        if (typeSelected.value == null) {
            setMsgFieldRequired(App.getString(R.string.type_of_expense))
            return false
        }
        //PRECO NAO PODE SER 0
        if ((txtPrice.parseMoneyToDouble() ?: 0.0) < 0.00001) {
            setMsgValidate(App.getString(R.string.msg_required_price))
            return false
        }

        return true
    }

    fun deleteTestingServer(appState: AppState) {

        //VALIDA TUDO
        if (!isPossibleProceedActionWithServer(true, true))
            return

        Log.d("LogClick", "Executou o delete ")

        //BLOQUEIA TODOS OS BOTOES NESTA TELA
        blockAllButtons()

        // An id of 0 is treated as an unsaved expense, so the screen closes without a database
        // delete.
        if (expense?.id == 0) {
            appState.closeScreen()
            return
        }

        //VALIDA DELETE E SE FALHAR FREE_BUTTON
        if (!validateDelete()) {
            freeAllButtons()
            return
        }

        if (isNeedTestServerConnect()) {
            //TESTA A CONEXAO
            callRestTestServer(
                acFailure     = {
                   freeAllButtons()
                },
                acOK  = {
                    delete(appState)
                })
        } else
            delete(appState)


    }
    /**
     * Runs directly or from the connection-test success callback, and validates again before
     * deleting.
     */
    private fun delete(appState: AppState) {
        if (validateDelete()) {
            DataBaseUtil.delete(expense!!)
            appState.closeScreen()
        } else
            freeAllButtons()
    }

    //VALIDA A EXCLUSAO
    fun validateDelete(): Boolean {
        return true
    }

    /**
     * Builds a lambda and invokes it at once, so each call sets deleteDialogState to true and
     * returns Unit.
     */
    fun actionDelete() = {deleteDialogState.value = true}()

    //CONTROLA A MOSTRA DA CAIXA DE DIALOGO
    val deleteDialogState   = mutableStateOf(false)


    /**
     * The flag makes parameters load only on the first onStart that has an AppState. Later calls
     * would otherwise overwrite the user's edits. A null AppState leaves the flag set, so the next
     * call can still load.
     */
    override fun onStart(appState: AppState?, vararg args: Any?) {
        //RECEBE OS PARAMETROS PASSADOS
        if (appState          != null) {
            if (executeOnInit) {
                executeOnInit = false
                getParametersOnInit(appState)
            }
        }
    }

}
