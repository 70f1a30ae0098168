/*
 * Drives a change-password screen: three Compose text states are checked locally, the change is
 * posted to the backend first, and only after the backend answers with success is the Firebase
 * user reauthenticated with the current password and given the new one. isLoading is raised when
 * the request starts and mirrored into loadingButtonState. While it is true, onBackPress shows a
 * message instead of leaving. Backend failures arrive through errorRest and Firebase failures go
 * through showError, and each of these paths clears isLoading. Calls must start from
 * actionChangePassword so validation and the loading flag come before any network work.
 */
package com.galrerio.ui.viewmodels

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.google.android.gms.tasks.OnFailureListener
import com.google.firebase.auth.EmailAuthProvider
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.galrerio.R
import com.galrerio.model.rest.ChangePasswordRest
import com.galrerio.model.rest.MapErrorRetornoRest
import com.galrerio.model.rest.VerifyListResponse
import com.galrerio.reporitory.ApiRestRepository
import com.galrerio.ui.components.AppState
import com.galrerio.util.LoginUtil
import com.galrerio.util.ParameterUtil
import com.galrerio.util.application.App
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@HiltViewModel
class ChangePasswordViewModel @Inject constructor(
    private val savedSate: SavedStateHandle,
    private val apiRestRepository: ApiRestRepository,
    @ApplicationContext private val context: Context
) : BaseViewModel() {

    //*************************************************************************
    //Sector: Parâmetros definidos por mim
    //*************************************************************************

    //Controla o botão salvar
    var loadingButtonState = mutableStateOf(false)
        private set

    /**
     * The setter copies every assignment into loadingButtonState, so the Compose button follows
     * the request state without reading this plain field.
     */
    var isLoading = false
        set(value) {
            field = value
            loadingButtonState.value = field
        }

    /**
     * The three inputs are trimmed only inside validation; the values sent to the backend and to
     * Firebase are the raw text.
     */
    val txtNew = mutableStateOf("")
    val txtCurrent = mutableStateOf("")
    val txtConfirmNew = mutableStateOf("")

    /**
     * Checks run in a fixed order and stop at the first failure, which is shown through
     * setMsgValidate and returns false; the caller starts loading only when every check passes.
     */
    private fun validationToCallRest(): Boolean {


        if (txtCurrent.value.trim() == "") {
            val string =
                context.getString(R.string.please_enter_your_current_password)
            setMsgValidate(string)
            return false
        }

        if (txtNew.value.trim() == "") {
            val string =
                context.getString(R.string.please_enter_your_new_password)
            setMsgValidate(string)
            return false
        }

        // Length counts the trimmed text, so "abc12 " counts as 5 characters and is rejected even
        // though the raw value has 6.
        if (txtNew.value.trim().length < 6) {
            val string =
                context.getString(R.string.the_new_password_must_least_6_digits_long)
            setMsgValidate(string)
            return false
        }

        if (txtConfirmNew.value.trim() == "") {
            val string =
                context.getString(R.string.please_enter_your_confirm_new_password)
            setMsgValidate(string)
            return false
        }

        // Compared untrimmed, unlike the checks above: "secret1" and "secret1 " both pass the
        // empty and length checks but fail here.
        if (txtNew.value != txtConfirmNew.value) {
            val string =
                context.getString(R.string.your_new_password_and_confirmation_must_same)
            setMsgValidate(string)
            return false
        }

        // Checked before the backend call, so no request is sent when there is no Firebase user to
        // update afterwards.
        if (Firebase.auth.currentUser == null) {
            val string =
                context.getString(R.string.there_was_an_error_changing_your_password)
            setMsgValidate(string)
            return false
        }

        return true
    }

    //*************************************************************************
    //Sector: Override method of parents
    //*************************************************************************

    override fun onBackPress(appState: AppState) {
        // Leaving is blocked while a request runs; the user sees the two-part message and stays on
        // the screen.
        if (isLoading) {

            setMsgValidate(
                App.getString(R.string.change_password_msg1),
                App.getString(R.string.change_password_msg2),
            )
        } else {
            appState.backPress()
        }
    }

    //*************************************************************************
    //Sector: Methods
    //*************************************************************************

    private fun back(appState: AppState) {
        appState.backPress()
    }

    private fun backChangePassword(appState: AppState) {
        back(appState)
    }

    //*************************************************************************
    //Sector: Actions
    //*************************************************************************

    fun actionChangePassword(appState: AppState) {
        // isLoading is set before the coroutine starts, so the button state and the back-press
        // guard apply from the moment the request is queued.
        if (validationToCallRest()) {
            isLoading = true
            callRestChangePassword(appState)
        }
    }

    /**
     * Failure callback handed to doPost; launching on viewModelScope's default main dispatcher
     * puts the flag reset and backErrorRest on the main thread.
     */
    fun errorRest(mapErro: MapErrorRetornoRest) {
        viewModelScope.launch {
            isLoading = false
            backErrorRest(mapErro)
        }
    }

    //*************************************************************************
    //Sector: CallsRest
    //*************************************************************************

    private fun callRestChangePassword(appState: AppState) {
        // The payload is built on the IO dispatcher from the device ID, the logged-in user id and
        // the raw current and new passwords, then the post itself is launched again on
        // viewModelScope's main dispatcher.
        val model = this;
        viewModelScope.launch(Dispatchers.IO) {
            val apiKey = ParameterUtil.Device.ID
            val idUsuario = LoginUtil.getIdUsuario()
            val currentPassword = txtCurrent.value
            val newPassword = txtNew.value

            val mapContent = ChangePasswordRest(
                idUsuario, newPassword, currentPassword, apiKey
            )

            viewModelScope.launch {

                // On success the response body is ignored and only the Firebase step follows; on
                // failure errorRest runs and no Firebase change is attempted.
                apiRestRepository.doPost(
                    "usergeneral/change/password",
                    mapContent,
                    VerifyListResponse::class.java,
                    this@ChangePasswordViewModel::errorRest
                )
                { fs: VerifyListResponse ->
                    model.callBackChangePassword(appState)
                }
            }
        }
    }

    /**
     * Firebase needs reauthentication before updatePassword, so the current password from the form
     * is turned into an email credential using the email that LoginUtil keeps for Firebase Auth.
     */
    internal fun callBackChangePassword(appState: AppState) {
        val model = this;
        viewModelScope.launch(Dispatchers.IO) {
            val newPassword = txtNew.value
            val user = Firebase.auth.currentUser
            val user_password = txtCurrent.value//senha antiga
            if (user != null) {
                user?.let {
                    // Get auth credentials from the user for re-authentication. The example below shows
                    // email and password credentials but there are multiple possible providers,
                    // such as GoogleAuthProvider or FacebookAuthProvider.
                    val credential = EmailAuthProvider
                        .getCredential(LoginUtil.getEmailFirebaseAuth(), user_password)

                    // The listeners nest: updatePassword runs only after reauthentication
                    // succeeds, and either failure goes to showError and clears isLoading.
                    user?.reauthenticate(credential)
                        ?.addOnSuccessListener {
                            if (user != null) {
                                val task = user.updatePassword(newPassword)
                                task.addOnSuccessListener {

                                    // Logs in again with the new password, passing null as the
                                    // first argument, before the success message is shown.
                                    LoginUtil.loginFirebaseAuth(
                                        null,
                                        LoginUtil.getEmailFirebaseAuth(),
                                        newPassword
                                    )

                                    setMsgSuccess(App.getString(R.string.change_password_msg3)) {
                                        model.back(appState)
                                    }
                                }.addOnFailureListener(OnFailureListener { e ->
                                    model.showError(appState, e)
                                    model.isLoading = false
                                })
                            }
                        }?.addOnFailureListener { e ->
                            model.showError(appState, e)
                            model.isLoading = false
                        }
                }

            } else {
                // With no signed-in user at this point, the validation message is shown and its
                // callback leaves the screen.
                setMsgValidate(App.getString(R.string.change_password_msg4)) {
                    model.backChangePassword(appState)
                }
            }
        }
    }

    /**
     * Picks the support text by exception type: FirebaseAuthInvalidCredentialsException gets the
     * change-password text and anything else gets the default text. Both append " Erro: " and the
     * localized message. A null exception falls into the generic branch, and its message renders
     * as "null".
     */
    private fun showError(appState: AppState, exception: Exception?) {
        if (exception is FirebaseAuthInvalidCredentialsException) {
            // Invalid password
            errorToWhatsappSupport(
                App.getString(R.string.Error_change_password) + " Erro: " + exception.localizedMessage,
                ParameterUtil.ServMessage.TITLE_UNEXPECTED_ERROR
            )
        } else {
            // Generic error
            errorToWhatsappSupport(
                App.getString(R.string.replication_error_default) + " Erro: " + exception?.localizedMessage,
                ParameterUtil.ServMessage.TITLE_UNEXPECTED_ERROR
            )
        }

    }
}
