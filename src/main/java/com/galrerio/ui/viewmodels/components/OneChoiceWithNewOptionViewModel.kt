/*
 * Single-choice picker that returns the picked id like the plain picker, and can also open a
 * screen to create a new type or category. When that screen returns, the created item is appended
 * to the shown list. The parameters live in Compose state, so the screen recomposes when the list
 * grows. If any item was added, the whole list and a flag are sent back with the choice, so the
 * caller can refresh its own options.
 */
package com.galrerio.ui.viewmodels.components

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle

import com.galrerio.extension.toJson
import com.galrerio.extension.toObject
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.ObjectGenericPickerList
import com.galrerio.ui.components.navigation.OneChoiceParameters
import com.galrerio.ui.components.navigation.TypeOfNewChoice
import com.galrerio.ui.screen.EditCategoryRoute
import com.galrerio.ui.screen.EditTypeRoute
import com.galrerio.ui.screen.components.ObjectGenericPicker
import com.galrerio.ui.viewmodels.BaseViewModel

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class OneChoiceWithNewOptionViewModel @Inject constructor(private val savedSate: SavedStateHandle)  :
    BaseViewModel() {

    var typeScreenToOpenWithNew:TypeOfNewChoice? = null
    /**
     * Set only in onStart, once a created item has been appended; it decides whether the list
     * result is written.
     */
    var hasNewItem = false

    var choiceId = NO_CHOICE_SELECTED
    var parameters:MutableState<OneChoiceParameters?> = mutableStateOf(null)
    var isToCloseTheScreen = true

    init {
        onInit()
    }

    private fun onInit(){
        parameters.value = getParameterAsJsonToObject(
            savedSate,
            "choices",
            OneChoiceParameters::class.java
        )

        (getParameter(savedSate, "new_type_arg") as String?)
            ?.let {
                // valueOf throws IllegalArgumentException if the argument is not a TypeOfNewChoice
                // name; a missing argument leaves this null, so openNewWindow does nothing.
                typeScreenToOpenWithNew = TypeOfNewChoice.valueOf(it)
            }
    }

    fun sendChoiceBack(appState: AppState, choiceId:Int){


        // The result is only sent once; later calls are ignored
        if (!isToCloseTheScreen)
            return

        val dynamicKey = parameters.value?.dynamicKey
        parameters.value?.let {
            // For example, dynamicKey "brand" gives "brand_list"; without a dynamicKey the key is
            // "one_choice_result_key_list".
            val key2 = if (dynamicKey != null) "${dynamicKey}_list" else "one_choice_result_key_list"
            val resultValue = ObjectGenericPickerList(it.items)
            if (hasNewItem) {
                setResult(appState, key2, resultValue.toJson(), false)
                setResult(appState, HAS_NEW_ITEM_RESULT, hasNewItem)
            }
        }


        // Same key rule as the plain picker: dynamicKey if present, otherwise
        // KEY_ONE_CHOICE_RESULT.
        appState.navController.previousBackStackEntry?.savedStateHandle?.set(dynamicKey?:KEY_ONE_CHOICE_RESULT , choiceId)
        appState.closeScreen()
        isToCloseTheScreen = false
    }

    fun openNewWindow(appState: AppState){
        when(typeScreenToOpenWithNew) {
            TypeOfNewChoice.TYPE -> EditTypeRoute.EditType.navigate(appState)
            TypeOfNewChoice.CATEGORY -> {
                val selectedType = parameters.value?.selectedType
                EditCategoryRoute.navigate(appState, typeProduct = selectedType)
            }
            else -> {}
        }
    }

    override fun onStart(appState: AppState?, vararg args: Any?) {
        appState?.let {
            // Reads the key of the screen openNewWindow opened; anything other than TYPE,
            // including null, reads the category key.
            val result = if (typeScreenToOpenWithNew == TypeOfNewChoice.TYPE){
                val result = getResultAsString(it, "type_result_key")
                result
            }else{
                val result = getResultAsString(it, "category_result_as_generic_key")
                result
            }
            // A blank result means nothing was created since the last check, so the list stays as
            // it is.
            if (result.trim().isNotEmpty()){
                hasNewItem = true
                val parms = parameters.value
                val newList = mutableListOf<ObjectGenericPicker>().apply {
                    // Throws NullPointerException if the parameters or their items are null at
                    // this point.
                    addAll(parms?.items!!)
                    add(result.toObject(ObjectGenericPicker::class.java))
                }
                // A new object is assigned rather than mutated, so the MutableState change
                // triggers recomposition.
                parameters.value = parms?.let {
                    OneChoiceParameters(selected = it.selected, items = newList, canSelectAll = it.canSelectAll, dynamicKey = it.dynamicKey, canSelectAllPlaceholder = it.canSelectAllPlaceholder)
                }
                // Both keys are cleared so the same item is not appended again on the next
                // onStart.
                clearResult<Any>(it, "type_result_key")
                clearResult<Any>(it, "category_result_as_generic_key")
            }

        }
    }

    override fun onBackPress(appState: AppState) {
        // Even when the user backs out without choosing, the caller learns whether new items were
        // created.
        setResult(appState, HAS_NEW_ITEM_RESULT, hasNewItem)
        super.onBackPress(appState)
    }
}
