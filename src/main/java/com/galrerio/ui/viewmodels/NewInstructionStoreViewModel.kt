/*
 * Holds Compose state flags that reveal an instruction screen one piece at a time. The first
 * paragraph appears two seconds after creation, and callers reveal the second paragraph, the third
 * paragraph and the final button through separate calls, each of which sets one flag after its own
 * delay.
 */
package com.galrerio.ui.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.galrerio.ui.components.AppState
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@HiltViewModel
class NewInstructionStoreViewModel @Inject constructor() : BaseViewModel() {

    val isFirstParagraphVisible: MutableState<Boolean> = mutableStateOf(false)
    val isSecondParagraphVisible: MutableState<Boolean> = mutableStateOf(false)
    val isThirdParagraphVisible: MutableState<Boolean> = mutableStateOf(false)
    val isFinalButtonVisible: MutableState<Boolean> = mutableStateOf(false)

    /**
     * These four flags start false and are never written in this class.
     */
    val isToShowSecondParagraph: MutableState<Boolean> = mutableStateOf(false)
    val isToShowThirdParagraph: MutableState<Boolean> = mutableStateOf(false)
    val isToShowTheFinalButton: MutableState<Boolean> = mutableStateOf(false)
    val isAllProcessFinished: MutableState<Boolean> = mutableStateOf(false)

    init {
        // The delay runs on IO, then the write is relaunched on viewModelScope's main dispatcher
        // so Compose state changes on the main thread. Clearing the view model cancels any pending
        // reveal.
        viewModelScope.launch(Dispatchers.IO) {
            delay(2000)
            viewModelScope.launch {
                isFirstParagraphVisible.value = true
            }
        }
    }

    /**
     * Nothing enforces order between the reveal calls. Calling one twice just sets the same flag
     * twice.
     */
    fun initSecondField() {
        viewModelScope.launch(Dispatchers.IO) {
            delay(5000)
            viewModelScope.launch {
                isSecondParagraphVisible.value = true
            }
        }
    }

    fun initThirdField() {
        viewModelScope.launch(Dispatchers.IO) {
            delay(2000)
            viewModelScope.launch {
                isThirdParagraphVisible.value = true
            }
        }
    }

    fun initFinalButton() {
        viewModelScope.launch(Dispatchers.IO) {
            delay(4000)
            viewModelScope.launch {
                isFinalButtonVisible.value = true
            }
        }
    }

    /**
     * This override is empty, so a back press does nothing here.
     */
    override fun onBackPress(appState: AppState) {

    }
}
