/*
 * Holds a list of stock types received as a JSON navigation argument, sorts it once when created,
 * and lets the screen change each item's amount with minus and plus buttons or typed input. Each
 * edit writes straight into the shared StockType object and sets a change flag. On back press, the
 * whole list is returned as a JSON result only if that flag is set.
 */
package com.galrerio.ui.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel
import android.util.Log

import androidx.compose.runtime.MutableState
import androidx.lifecycle.SavedStateHandle

import com.galrerio.extension.orZeroAsInt
import com.galrerio.extension.toJson
import com.galrerio.model.aux.StockType
import com.galrerio.ui.components.AppState
import com.galrerio.util.ParameterUtil

import javax.inject.Inject

@HiltViewModel
class StockProductViewModel @Inject constructor(private val savedSate: SavedStateHandle) :
    BaseViewModel() {

    /**
     * Set by every edit action, even when the amount ends up the same, such as a minus press at 0.
     */
    var stockListHasChange = false

    /**
     * Sorting replaces this reference, but the StockType elements are the same objects the edit
     * actions change in place.
     */
    var listStock: List<StockType>? = listOf()

    // Store setting 0 sorts by category id, any other value by category description
    private fun sortObjectListSale() {
        // A missing store counts as setting 0.
        if ((ParameterUtil.Session.store?.sortStockTypes ?: 0) == 0) {
            val listTemp = listStock?.sortedWith(compareBy { it.idCategory })

            listStock = listTemp
        } else {
            val listTemp = listStock?.sortedWith(compareBy { it.descCategoryValue })

            listStock = listTemp

        }
    }

    init {
        // The list is read from the saved state under the key list_stock_arg.
        listStock =
            getParameterAsJsonListParameterized(savedSate, "list_stock_arg", StockType::class.java)

        Log.d("STOCK_LIST","init listStock -> ${listStock}")

        sortObjectListSale()
    }

    fun actionRemove(txtAmount:MutableState<String>,stockType: StockType){
        stockListHasChange = true
        val amount: Int =
            if (txtAmount.value.trim() != "") txtAmount.value.trim().orZeroAsInt() else 0

        // Going below zero is clamped, so "0" gives -1, which is written back as "0".
        val newValueAmount = amount - 1

        txtAmount.value = (if (newValueAmount >= 0) newValueAmount else 0).toString()

        // The amount is read back from the text just written, so the item always matches the
        // field.
        stockType.amount = txtAmount.value.orZeroAsInt()
    }

    fun actionAdd(txtAmount:MutableState<String>, stockType: StockType){
        stockListHasChange = true
        val amount: Int =
            if (txtAmount.value.trim() != "") txtAmount.value.orZeroAsInt() else 0

        val newValueAmount = amount + 1

        txtAmount.value = newValueAmount.toString()

        stockType.amount = txtAmount.value.orZeroAsInt()
    }

    /**
     * With no edits, the default back behaviour runs and no result is set.
     */
    override fun onBackPress(appState: AppState) {
        if (stockListHasChange) {
            Log.d("STOCK_LIST","Result listStock -> ${listStock}")
            setResult(appState, "list_stock_result", listStock.toJson(), true)
        } else {
            super.onBackPress(appState)
        }
    }

    /**
     * Unlike the buttons, this applies no clamping and does not write the text state.
     */
    fun actionOnValueChange(amountValue: String, stockType: StockType) {
        stockListHasChange = true

        stockType.amount =  amountValue.orZeroAsInt()
    }
}
