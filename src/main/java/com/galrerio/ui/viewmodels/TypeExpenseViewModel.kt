/*
 * Lists expense types and routes taps to the edit screen. The list is loaded from
 * TypeExpense.findAll at construction and again on every onStart and onRefresh. Both click
 * handlers refuse non-admin users only while someone is logged in; with no login anyone may
 * proceed. Editing appends the selected type as JSON to the route, while adding appends the
 * literal text "null".
 */
package com.galrerio.ui.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import com.galrerio.R
import com.galrerio.enums.TypeUserEnum
import com.galrerio.extension.toJson
import com.galrerio.model.TypeExpense
import com.galrerio.ui.components.AppState
import com.galrerio.ui.screen.expenses.EditTypeExpenseScreenRoute
import com.galrerio.util.LoginUtil
import com.galrerio.util.application.App
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class TypeExpenseViewModel
@Inject constructor(private val savedSate: SavedStateHandle) : BaseViewModel() {

    var initialList = mutableStateOf(listOf<TypeExpense>())

    init {
        searchInitial()
    }

    private fun searchInitial() {
        initialList.value = TypeExpense.findAll()
    }

    override fun onStart(appState: AppState?, vararg args: Any?) {
        searchInitial()
    }

    override fun onRefresh(appState: AppState) {
        isRefreshing.value = true
        searchInitial()
        // The reload above is synchronous, so the flag is cleared in a coroutine only after the
        // new list is already set.
        appState.coroutineScope.launch {
            isRefreshing.value = false
        }
    }

    fun executeClickLine(appState: AppState, typeSelected: TypeExpense) {
        if (LoginUtil.isLogged() && LoginUtil.getTypeUserLoggged() != TypeUserEnum.ADMIN) {
            setMsgValidate(App.getString(R.string.type_expense_view_model_msg1))
        } else {
            // A type with allowDeleted 0 shows a message instead of opening the editor.
            if (typeSelected.allowDeleted == 0) {
                setMsgValidate(App.getString(R.string.type_expense_view_model_msg2))
            } else {
                appState.navigate(EditTypeExpenseScreenRoute.routeWithNoArg + typeSelected.toJson())
            }
        }
    }

    fun executeClickAdd(appState: AppState) {
        if (LoginUtil.isLogged() && LoginUtil.getTypeUserLoggged() != TypeUserEnum.ADMIN) {
            setMsgValidate(App.getString(R.string.type_expense_view_model_msg1))
        } else {
            appState.navigate(EditTypeExpenseScreenRoute.routeWithNoArg + "null")
        }
    }
}
