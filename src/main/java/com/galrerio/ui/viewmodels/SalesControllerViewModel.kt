/*
 * Holds a list of sales and a flag for showing an empty state.
 */
package com.galrerio.ui.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.galrerio.model.Sales
import javax.inject.Inject

@Deprecated("The correct one is SalesListViewModel")
@HiltViewModel
class SalesControllerViewModel @Inject constructor() : BaseViewModel() {

    var salesList: List<Sales> = listOf()

    /**
     * Evaluated once from the initial empty list, so it starts true and does not follow later
     * changes to salesList.
     */
    val showEmptyState: MutableState<Boolean> = mutableStateOf(salesList.isEmpty())


}
