/*
 * View model for the stock, default price and sales-visibility settings of the session store. It
 * mirrors those Store fields into Compose states on creation. On save it writes the states back
 * into the same Store object, persists it and publishes it as the session store, after an optional
 * server connectivity check.
 */
package com.galrerio.ui.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel

import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import com.galrerio.database.DAOProtocol
import com.galrerio.extension.orZero
import com.galrerio.extension.toBit
import com.galrerio.model.Store
import com.galrerio.ui.components.AppState
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.ParameterUtil
import javax.inject.Inject

@HiltViewModel
class SalesConfigViewModel @Inject constructor(
    private val savedSate: SavedStateHandle
) : BaseViewModel() {

    val session: Store? = ParameterUtil.Session.store

    val swMakeStock: MutableState<Boolean> = mutableStateOf(false)
    val segTypeStandard: MutableState<Int> = mutableStateOf(0)
    val segSalesView: MutableState<Int> = mutableStateOf(0)

    init {
        this.setFields(session)
    }

    fun savingTestingServer(appState: AppState) {

        if (!isPossibleProceedActionWithServer(true, true)
        ) {
            return
        }
        Log.d("LogClick", "Executou o salvar ")
        blockAllButtons()

        // A failed server test only frees the buttons, leaving the store unchanged.
        if (isNeedTestServerConnect()) {

            callRestTestServer(
                acFailure = { freeAllButtons() },
                acOK = {
                    save(appState)
                }
            )
        } else {
            save(appState)
        }
    }

    private fun save(appState: AppState) {

        // setModel mutates the shared session object before it is persisted and reassigned to the
        // session.
        this.setModel(session)
        DataBaseUtil.save(model = session!! as DAOProtocol)
        ParameterUtil.Session.store = session!!
        appState.closeScreen()
    }

    fun setModel(obj: Store?) {
        obj!!

        obj.apply {
            // The switch's Boolean is stored through toBit, while setFields reads it back as true
            // only when the field equals 1.
            allowSalesWithNoStock = swMakeStock.value.toBit()
            priceDefaultSale = segTypeStandard.value
            showAllSalesToSeller = segSalesView.value
        }

    }

    fun setFields(obj: Store?) {
        obj!!
        // A null value counts as 0, so the switch starts off.
        swMakeStock.value = (obj.allowSalesWithNoStock ?: 0).equals(1)
        segTypeStandard.value = obj.priceDefaultSale.orZero()
        // A null field defaults to 1 here, whereas priceDefaultSale defaults to 0.
        segSalesView.value = obj.showAllSalesToSeller ?: 1

    }

    override fun onBackPress(appState: AppState) {

        if (!isPossibleProceedActionWithServer(false)) {
            return
        }

        appState.backPress()
    }

}
