/*
 * Holds the purchases report for the result screen, filled from the navigation payload when the
 * screen starts.
 */
package com.galrerio.ui.viewmodels

import androidx.compose.runtime.mutableStateOf

import com.galrerio.ui.components.AppState
import com.galrerio.ui.screen.PuchasesClientResultScreenRoute

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

@HiltViewModel
class PurchasesClientResultVieModel @Inject constructor(): BaseViewModel() {

    var purchases = mutableStateOf<PuchasesClientResult?>(null)

    override fun onStart(appState: AppState?, vararg args: Any?) {
        // Requires a non-null appState; the payload is read under "purchases_item_arg".
        purchases.value = PuchasesClientResultScreenRoute.receiveComplexObject(appState!!, "purchases_item_arg", false)
    }
}
