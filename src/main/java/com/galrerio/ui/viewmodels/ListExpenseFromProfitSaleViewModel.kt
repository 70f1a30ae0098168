/*
 * Shows the ExpenseItemProfit entries handed over through AppState under "sales_expense_list_arg"
 * and maps each one to a display line. onStart copies the received list into the observable list
 * only on its first call with a non-null AppState. executeOnInit stops later calls from appending
 * the same entries again.
 */
package com.galrerio.ui.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Context

import androidx.compose.runtime.mutableStateListOf

import com.galrerio.ui.components.AppState
import com.galrerio.ui.viewmodels.storecontroller.ExpenseItemProfit
import com.galrerio.util.FormatterUtil

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

@HiltViewModel
class ListExpenseFromProfitSaleViewModel @Inject constructor
    (@ApplicationContext private val context: Context,
) : BaseViewModel() {


    var list = mutableStateListOf<ExpenseItemProfit>()

    var executeOnInit = true

    override fun onStart(
        appState: AppState?,
        vararg args: Any?,
    ) {

        if (appState != null && executeOnInit) {
            executeOnInit = false
            // A missing entry casts to null and leaves the list empty.
            val tmp = appState.receiveComplexObject(
                "sales_expense_list_arg"
            ) as List<ExpenseItemProfit>?


            if (tmp != null){
                list.addAll(tmp)
            }
        }
    }


    fun getLineData(item: ExpenseItemProfit): ItemListExpenseFromProfitSaleViewModel{
        val lineData = ItemListExpenseFromProfitSaleViewModel()

        lineData.desc = item.desc

        // A null price is formatted as 0.0.
        lineData.value = FormatterUtil.formaterToMoneyWithSign(value = item.price?.toDouble()?:0.0)

        return lineData
    }


}
