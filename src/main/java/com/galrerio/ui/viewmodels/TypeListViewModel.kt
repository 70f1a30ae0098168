/*
 * Loads all product types into an observable list at construction and again on each onStart.
 */
package com.galrerio.ui.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.compose.runtime.mutableStateOf
import com.galrerio.model.TypeProduct
import com.galrerio.ui.components.AppState
import javax.inject.Inject

@HiltViewModel
class TypeListViewModel
@Inject constructor() : BaseViewModel() {

    var initialList = mutableStateOf(listOf<TypeProduct>())

    init {
        searchInitial()
    }

    private fun searchInitial() {
        initialList.value = TypeProduct.findAll()
    }

    // Each start replaces the whole list with a fresh findAll result.
    override fun onStart(appState: AppState?, vararg args: Any?) {
        searchInitial()
    }
}
