/*
 * Shows a single-choice picker whose options arrive as a JSON navigation argument under "choices".
 * It returns the picked id to the previous screen through that screen's saved state, then closes.
 */
package com.galrerio.ui.viewmodels.components

import androidx.lifecycle.SavedStateHandle

import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.OneChoiceParameters
import com.galrerio.ui.viewmodels.BaseViewModel

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import kotlinx.coroutines.launch

@HiltViewModel
class OneChoiceViewModel @Inject constructor(private val savedSate: SavedStateHandle)  :
    BaseViewModel() {

    var choiceId = NO_CHOICE_SELECTED
    var parameters:OneChoiceParameters? = null

    init {
        onInit()
    }

    private fun onInit(){
        parameters = getParameterAsJsonToObject(
            savedSate,
            "choices",
            OneChoiceParameters::class.java
        )
    }

    fun sendChoiceBack(appState: AppState, choiceId:Int){
        val dynamicKey = parameters?.dynamicKey
        // Without a dynamicKey the id is stored under KEY_ONE_CHOICE_RESULT. If there is no
        // previous back-stack entry, nothing is written, but the screen still closes.
        appState.navController.previousBackStackEntry?.savedStateHandle?.set(dynamicKey?:KEY_ONE_CHOICE_RESULT , choiceId)
        appState.coroutineScope.launch {
            appState.closeScreen()
        }
    }
}
