/*
 * Loads the sales items of one provider over a date range into an observable list for the result
 * screen. The provider id and the dates come from the navigation parameters.
 */
package com.galrerio.ui.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.galrerio.model.Provider
import com.galrerio.model.report.ItemSalesProvider
import com.galrerio.ui.components.AppState

import javax.inject.Inject

@HiltViewModel
class ReportSaleProviderResultViewModel @Inject constructor(): BaseViewModel() {

    val listOfItems = mutableStateListOf<ItemSalesProvider>()

    override fun onStart(appState: AppState?, vararg args: Any?) {
        appState?.also {
            // The parameters are read with the key shared with the form's navigation; when none
            // are found, the list keeps its current contents.
            val objendPram =  it.receiveComplexObject(PROVIDER_PARAMETER_FOR_RESULT) as ReportResultParameters?
            objendPram?.also {
                 val provider =  Provider.findByID(it.providerId?.toInt()!!)
                 val list = ItemSalesProvider.find(provider!!,it.initialDate!!, it.finalDate!!)

                // Clearing first means a repeated onStart replaces the items rather than appending
                // duplicates.
                listOfItems.clear()
                listOfItems.addAll(list)
            }
        }
    }

}
