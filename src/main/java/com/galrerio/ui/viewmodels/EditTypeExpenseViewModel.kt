package com.galrerio.ui.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel

import android.util.Log

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle

import com.galrerio.R
import com.galrerio.extension.orNull
import com.galrerio.model.Expense
import com.galrerio.model.TypeExpense
import com.galrerio.ui.components.AppState
import com.galrerio.ui.screen.expenses.EditTypeExpenseScreenRoute
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.JsonUtil
import com.galrerio.util.application.App

import javax.inject.Inject

/**
 * Edits one TypeExpense. The argument is read as JSON from savedSate, so the fields can be filled
 * already in init.
 */
@HiltViewModel
class EditTypeExpenseViewModel @Inject constructor(private val savedSate: SavedStateHandle): BaseViewModel() {

    //CAMPOS
    var isEdit: Boolean             = false
    var type: TypeExpense?          = null
    val txtName                     = mutableStateOf("")

    init {
        onInit()
    }

    private fun onInit() {
        type =  JsonUtil.getParameterAsJsonToObject<TypeExpense>(
           savedSate,
           EditTypeExpenseScreenRoute.EXPENSE_TYPE_ARG,
           TypeExpense::class.java)

        // A new type gets allowDeleted 1 and code 0.
        if (type == null) {
            isEdit          = false
            type            = TypeExpense()
            type?.allowDeleted = 1
            type?.code      = 0
        } else {
            setFields(type!!)
            // isEdit is true only when a type came in as an argument. Delete relies on it.
            isEdit = true
        }
    }

    fun setFields(obj: TypeExpense?) {
        obj!!
        //SETA NOS CAMPOS AS PROPRIEDADES DO MODELO
        txtName.value           = obj.desc ?: ""
    }

    /**
     * Only an empty name is rejected, so spaces alone pass.
     */
    fun validateSave(): Boolean {
        //NOME OBRIGATORIO
        if (txtName.value.length == 0) {
            setMsgFieldRequired(App.getString(R.string.name))
            return false
        }
        return true
    }
    fun setModel(obj: TypeExpense?) {
       obj!!
       //SETA NO MODELO AS PROPRIEDADES
       obj.desc               = txtName.value.orNull()
    }
    fun deleteTestingServer(appState: AppState) {

        //VALIDA TUDO
        if (!isPossibleProceedActionWithServer(true, true))
           return

        Log.d("LogClick", "Executou o delete ")

        //BLOQUEIA TODOS OS BOTOES NESTA TELA
        blockAllButtons()

        // A type that was never passed in has nothing to delete, so the screen just closes.
        if (!isEdit) {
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
    private fun delete(appState: AppState) {
        if (validateDelete()) {

            //PRIMEIRO ALTERA O TIPO DAS DESPESAS DESTE TIPO
            val listExpenses    = Expense.listByType(type?.id ?: 0)

            if (listExpenses.isNotEmpty()) {
                listExpenses.forEach {
                    //ALTERA O TIPO DE DESPESA
                    it.typeExpense = TypeExpense()
                    it.typeExpense?.id = 1
                    //SAVE
                    DataBaseUtil.save(it)
                }
            }

            DataBaseUtil.delete(type!!)
            appState.closeScreen()
        } else
           freeAllButtons()
    }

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
     * Validation runs again because save is also reached from the server-test success callback.
     */
    private fun save(appState: AppState) {

        //VALIDA SAVE E SE FALHAR FREE_BUTTON
        if (!validateSave()) {
            freeAllButtons()
            return
        }

        //SETA NO MODELO AS PROPRIEDADES
        setModel(type!!)

        //SALVA
        DataBaseUtil.save(type!!)

        appState.closeScreen()
    }

    override fun onBackPress(appState: AppState) {

        //VALIDA SE DE ACORDO COM A CONEXAO E AS CONFIGURACOES DO APP PODE EXECUTAR
        if (!isPossibleProceedActionWithServer(false))
            return

        appState.backPress()
    }
    fun validateDelete(): Boolean {
        return true
    }


}
