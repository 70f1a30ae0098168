/*
 * Shows the categories returned by Category.findByStore, each with its type resolved by id. The
 * list loads on creation, on every onStart and on refresh. On refresh, isRefreshing is set, the
 * list reloads synchronously, and a coroutine launched on the AppState scope then clears the flag.
 */
package com.galrerio.ui.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.galrerio.model.Category
import com.galrerio.model.TypeProduct
import com.galrerio.ui.components.AppState
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class CategoryListViewModel @Inject constructor() : BaseViewModel() {

    var initialList: MutableState<List<Category>> = mutableStateOf(emptyList())

    init {
        searchInitial()
    }

    private fun searchInitial(){
        initialList.value = Category.findByStore()

        // Each category's type is replaced by the full TypeProduct loaded by id, or by null if the
        // cast fails. Id 0 is used when the type is missing.
        initialList.value.forEach { category ->
            category.type = TypeProduct().findBy(category.type?.id ?: 0) as? TypeProduct
        }
    }

    override fun onStart(appState: AppState?, vararg args: Any?) {
        searchInitial()
    }

    override fun onRefresh(appState: AppState) {
        isRefreshing.value = true
        searchInitial()

        appState.coroutineScope.launch {
            isRefreshing.value = false
        }
    }
}
