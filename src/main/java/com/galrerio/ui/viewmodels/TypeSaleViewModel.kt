/*
 * Lets the user pick what a new store sells and passes that choice with the store to the next
 * screen. onStart clears the earlier choice and reads the store from the "type_sale_store_arg"
 * argument, keeping the current store when none arrives. Each option button records its choice and
 * navigates at once through redirectToNext. pressBtnNext only shows a validation message when
 * nothing has been chosen.
 */
package com.galrerio.ui.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel

import androidx.compose.runtime.mutableStateOf
import com.galrerio.R
import com.galrerio.model.Store
import com.galrerio.ui.components.AppState
import com.galrerio.ui.enums.TypeSellEnum
import com.galrerio.ui.screen.storecontroller.TypeNewStoreRoute
import javax.inject.Inject

@HiltViewModel
class TypeSaleViewModel
@Inject constructor() : BaseViewModel() {

    var store: Store? = null

    var typeSelectedSell: TypeSellEnum? = null

    val enableProducts = mutableStateOf(false)
    val enableService = mutableStateOf(false)
    val enableBothProductAnsService = mutableStateOf(false)

    override fun onStart(appState: AppState?, vararg args: Any?) {
        this.typeSelectedSell = null
        appState?.let {
            // A missing argument leaves this.store unchanged, so a store from an earlier start
            // stays in use.
            val store = it.receiveComplexObject("type_sale_store_arg") as Store?
            store?.let {
                this.store = store
            }
        }
    }

    fun pressFirstOption(appState: AppState) {
        typeSelectedSell = TypeSellEnum.PRODUCT
        redirectToNext(TypeSellEnum.PRODUCT, appState)
    }

    fun pressSecondOption(appState: AppState) {
        typeSelectedSell = TypeSellEnum.SERVICE
        redirectToNext(TypeSellEnum.SERVICE,appState)
    }

    fun pressThirdOption(appState: AppState) {
        typeSelectedSell = TypeSellEnum.BOTH
        redirectToNext(TypeSellEnum.BOTH,appState)
    }

    fun pressBtnNext(appState: AppState) {
        if (typeSelectedSell == null){
            setMsgValidate(appState.stringFromResources(R.string.select_one_of_the_options_to_inform_what_you_sell))
        }
    }

    fun redirectToNext(typeSelectedSell: TypeSellEnum?, appState: AppState) {
        // Throws if no store was received in onStart or if a null choice is passed.
        TypeNewStoreRoute.navigate(appState, store!!, typeSelectedSell!!)
    }
}
