/*
 * Runs a password-recovery screen. The email is lowercased in place, checked for blank and format,
 * then posted with a language code to the reset endpoint on the IO dispatcher. The isLoading
 * setter keeps loadingButtonState in step with it, and while a request is pending the back action
 * shows a message instead of leaving the screen. Both repository callbacks hop back into
 * viewModelScope to clear loading. An error is then passed to backErrorRest, and a success shows a
 * message whose callback pops the screen.
 */
package com.galrerio.ui.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.galrerio.R
import com.galrerio.model.rest.MapErrorRetornoRest
import com.galrerio.model.rest.PasswordResetRest
import com.galrerio.model.rest.VerifyListResponse
import com.galrerio.reporitory.ApiRestRepository
import com.galrerio.ui.components.AppState
import com.galrerio.util.LocalUtil
import com.galrerio.util.ValidationUtil
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@HiltViewModel
class RecoverPasswordViewModel @Inject constructor(
    private val savedSate: SavedStateHandle,
    internal val apiRestRepository: ApiRestRepository,
    @ApplicationContext private val context: Context
) : BaseViewModel() {

    // Mirrors the loading flag into the button state
    var isLoading = false
        set(value) {
            field = value
            loadingButtonState.value = value
        }

    /**
     * Written only through the isLoading setter in this class, so the Compose-visible flag always
     * equals isLoading.
     */
    val loadingButtonState = mutableStateOf(false)
    val txtEmail: MutableState<String> = mutableStateOf("")

    override fun onBackPress(appState: AppState) {
        if (isLoading) {
            setMsgValidate(
                context.getString(R.string.we_are_talking_to_our_server),
                context.getString(R.string.loading)
            )
        } else {
            appState.backPress()
        }
    }

    fun error(mapError: MapErrorRetornoRest) {
        // The callback arrives from the coroutine running on Dispatchers.IO, so the state writes
        // are relaunched on viewModelScope's main dispatcher; clearing isLoading here also
        // unblocks onBackPress.
        viewModelScope.launch {
            isLoading = false
            backErrorRest(mapError)
        }
    }

    fun actionRequestPassword(appState: AppState) {
        // The field itself is lowercased, so the user sees the normalized address; trimming
        // happens separately at validation and when the request is built.
        txtEmail.value = txtEmail.value.lowercase()
        if (validationToCallRest()) {
            callRestRequestPassword(appState)
        }
    }

    private fun callRestRequestPassword(appState: AppState) {
        viewModelScope.launch {
            val localeLang = LocalUtil.getLanguage()
            // Only Portuguese and Spanish are supported, everything else falls back to English
            val lang: String = if (localeLang in listOf("pt", "es")) localeLang else "en"
            val rest = PasswordResetRest(txtEmail.value.trim(), lang)
            // Set before the IO launch so that back presses are refused for the whole time the
            // request is in flight.
            isLoading = true
            viewModelScope.launch(Dispatchers.IO) {
                apiRestRepository.doPost(
                    "usergeneral/password/reset",
                    rest,
                    VerifyListResponse::class.java,
                    callbackError = { error(it) },
                    callbackSuccess = { callBackRequestPassword(appState) })
            }
        }
    }

    private fun back(appState: AppState) {
        appState.backPress()
    }

    private fun validationToCallRest(): Boolean {
        // The blank check comes first, so an empty or whitespace-only field gets its own message
        // rather than the invalid-format one.
        return if (txtEmail.value.trim() == "") {
            setMsgValidate(context.getString(R.string.please_enter_your_email))
            false
        } else if (!ValidationUtil.isValidEmail(txtEmail.value.trim())) {
            setMsgValidate(context.getString(R.string.email_is_not_valid))
            false
        } else {
            true
        }
    }

    internal fun callBackRequestPassword(appState: AppState) {
        viewModelScope.launch {
            isLoading = false
            setMsgSuccess(context.getString(R.string.an_email_has_been_sent_with_instructions) + " " + context.getString(R.string.if_you_don_t_receive_the_email)) {
                back(appState)
            }
        }
    }
}
