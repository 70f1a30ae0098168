/*
 * Holds the payment types returned by TypePayment.findAllWithoutDebt in a Compose state, loading
 * them at construction and again on onStart and onRefresh.
 */
package com.galrerio.ui.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel

import androidx.compose.runtime.mutableStateOf

import com.galrerio.model.TypePayment
import com.galrerio.ui.components.AppState

import javax.inject.Inject

import kotlinx.coroutines.launch

@HiltViewModel
class ListTypePaymentModelView @Inject constructor(): BaseViewModel() {

    var initialList = mutableStateOf<List<TypePayment>>(listOf())

    private fun searchInitial() {
        initialList.value = TypePayment.findAllWithoutDebt()
    }

    override fun onStart(appState: AppState?, vararg args: Any?) {
        searchInitial()
    }

    override fun onRefresh(
        appState  : AppState
    ) {
        // The reload is synchronous, so the flag clears as soon as the launched coroutine runs.
        isRefreshing.value = true
        searchInitial()
        appState.coroutineScope.launch {
            isRefreshing.value = false
        }
    }

    init {
        searchInitial()
    }

}
