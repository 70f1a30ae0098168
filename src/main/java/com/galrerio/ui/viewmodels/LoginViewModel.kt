/*
 * Drives the login screen: email, password, dialog flags and the loading button are Compose
 * mutable state that the screen reads through the getters. actionLogin only checks the signature
 * and the fields, then opens a dialog; the network request itself starts in executeLogin. The
 * request runs on the IO dispatcher and posts the credentials to the REST login endpoint. A
 * response with ok equal to 1 leads to a Firebase email sign-in, then the user info is stored and
 * the app navigates to the server-data screen. Any other response, and REST errors, wipe the local
 * database and session and then show a message.
 */
package com.galrerio.ui.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel

import android.content.Context
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.galrerio.R
import com.galrerio.enums.TypeUserEnum
import com.galrerio.model.rest.LoginResponse
import com.galrerio.model.rest.LoginRest
import com.galrerio.model.rest.MapErrorRetornoRest
import com.galrerio.reporitory.ApiRestRepository
import com.galrerio.ui.components.AppState
import com.galrerio.ui.screen.GetDataFromServerLoginScreenRoute
import com.galrerio.ui.screen.PayScreenRoute
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.DateUtil
import com.galrerio.util.ImageCacheUtil
import com.galrerio.util.LoginUtil
import com.galrerio.util.ParameterUtil
import com.galrerio.util.UserInfoLogin
import com.galrerio.util.ValidateSignatureUtil
import com.galrerio.util.application.App
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@HiltViewModel
class LoginViewModel @Inject constructor(
    private val savedSate: SavedStateHandle,
    private val apiRestRepository: ApiRestRepository,
    @ApplicationContext private val context: Context,
) : BaseViewModel() {

    /**
     * Plain flag read by onBackPress; setLoading keeps it in step with showLoadingButton, which
     * the screen observes.
     */
    private var isLoading = false
    /**
     * Holds the most recent server response and is overwritten by each callBack.
     */
    var loginResponse: LoginResponse? = null
    private val txtEmail = mutableStateOf("")
    private val txtPassword = mutableStateOf("")
    /**
     * Set by actionLogin: the valid flag after the signature and field checks pass, the invalid
     * flag when the signature check fails.
     */
    private val openValidSignatureAlertDialogState = mutableStateOf(false)
    private val openInvalidSignatureAlertDialogState = mutableStateOf(false)
    private val showLoadingButton = mutableStateOf(false)
    fun getTxtEmail() = txtEmail
    fun getTxtPassword() = txtPassword
    fun getOpenValidSignatureAlertDialogState() = openValidSignatureAlertDialogState
    fun getOpenInvalidSignatureAlertDialogState() = openInvalidSignatureAlertDialogState
    fun getShowLoadingButton() = showLoadingButton


    fun isLoading() = isLoading

    fun setLoading(value: Boolean) {
        isLoading = value
        showLoadingButton.value = value
    }

    /**
     * Função chamada para validar o login do usuário
     */
    private fun callRestLogin(appState: AppState) {
        // Sent in the request as 1 or 0; debug builds always send 1.
        val isTryLoginBeforeAndNotFinish =
            LoginUtil.isTryLoginBeforeAndNotFinish() || ParameterUtil.Debug.isDebug()
        val idDevice = ParameterUtil.Device.getID()
        val txtEmail = txtEmail.value.trim()
        val txtPassword = txtPassword.value
        val payDueDateAllStores = ParameterUtil.Subscription.getDateBigger()
        val language = Locale.getDefault().language
        val request =
            LoginRest(
                idDevice,
                txtEmail,
                txtPassword,
                null,
                payDueDateAllStores,
                if (isTryLoginBeforeAndNotFinish) 1 else 0,
                language,
            )
        // Loading starts before the coroutine, so back presses are held off during the network
        // check as well as the request.
        setLoading(true)
        viewModelScope.launch(Dispatchers.IO) {
            // With no network, a message is shown and loading is cleared before any login marker
            // is changed.
            if (!ParameterUtil.Network.isInternetAvailable()) {
                setMsgValidate(context.getString(R.string.you_need_connected_internet))
                setLoading(false)
                return@launch
            }
            // These login markers are set before posting; functionsCallingInError resets the
            // session and status if the server refuses or errors.
            ParameterUtil.ServParameter.setVersionDatabaseServer(0)
            LoginUtil.setTryLogin()
            LoginUtil.setStatusCreateServerInProcessing()
            // Failures are routed to error() and responses to callBack; the thread these run on
            // depends on the repository.
            apiRestRepository.doPost(
                "login/access/v4",
                request,
                LoginResponse::class.java,
                { error ->
                    error(error)
                },
                { response ->
                    callBack(response, appState)
                }
            )
        }
    }


    /**
     * Função de CallBack
     *
     * @param response LoginResponse
     */
    fun callBack(response: LoginResponse, appState: AppState) {
        loginResponse = response
        // Only ok == 1 goes on to the Firebase sign-in; any other value, including a null ok, is
        // treated as a lockout.
        if (loginResponse != null && loginResponse?.ok == 1) {
            execAfterCallBack(loginResponse!!, appState)
        } else {
            // Null minutes become 0, so the message then shows the current time.
            warningAboutTime(loginResponse?.minutes ?: 0)
        }
    }

    /**
     * warnning about time
     *
     * @param minutes Int
     */
    fun warningAboutTime(minutes: Int) {
        /** limpa o banco */
        functionsCallingInError()
        val now = Date()
        // The sign is dropped, so -15 and 15 both give a time 15 minutes from now.
        val minutesFinal = if (minutes < 0) (minutes * -1) else minutes
        val dateResult = DateUtil.addToDate(minutes = minutesFinal, date = now)
        val str =
            "${context.getString(R.string.you_will_be_able_to_log_in_again_at)}" +
                " " + DateUtil.formatDateShowTextFieldWithHour(
                dateResult
            ) + ". " + context.getString(R.string.replication_error_11004)
        setMsgValidate(str)
    }

    private fun backDismiss(appState: AppState) {
        appState.backPress()
    }

    private fun execAfterCallBack(json: LoginResponse?, appState: AppState) {
        // The sign-in uses the same trimmed email and untrimmed password as the REST request.
        val auth = Firebase.auth
        auth.signInWithEmailAndPassword(
            txtEmail.value.trim(), txtPassword.value
        ).addOnSuccessListener {
            LoginUtil.loginFirebaseAuth(txtEmail.value.trim(), txtPassword.value)
            Log.d("LogTest1", " execAfterCallBack ")
            // Replication starts and the user is stored only after Firebase accepts the
            // credentials.
            ParameterUtil.ControlReplication.startReplication()
            loginResponse = json
            // idStore, idUser and databaseName must be present, or !! throws inside the listener;
            // a missing typeUserEnum becomes ADMIN and a missing seqUser becomes "0".
            val userInfo = UserInfoLogin(
                loginResponse?.idStore!!.toString(),
                loginResponse?.idUser!!.toString(),
                "",
                "",
                loginResponse?.databaseName!!,
                loginResponse?.typeUserEnum ?: TypeUserEnum.ADMIN,
                (loginResponse?.seqUser ?: 0).toString(),
            )
            LoginUtil.login(userInfo)
            showLoadingButton.value = false
            appState.navigate(GetDataFromServerLoginScreenRoute.route)
        }.addOnFailureListener {
            // Loading is cleared after the message, so the back press works again.
            showError(appState, it)
            setLoading(false)
        }
    }

    private fun showError(
        appState: AppState,
        exception: Exception,
    ) {
        // Invalid credentials get the change-password text and every other exception gets the
        // default replication text; both append the exception's localized message and use the
        // unexpected-error title.
        if (exception is FirebaseAuthInvalidCredentialsException) {
            val error = "${App.getString(R.string.Error_change_password)} Erro: ${exception.localizedMessage}"
            errorToWhatsappSupport(error, ParameterUtil.ServMessage.getTITLE_UNEXPECTED_ERROR())
        } else {
            val error = "${App.getString(R.string.replication_error_default)} Erro: ${exception.localizedMessage}"
            errorToWhatsappSupport(error, ParameterUtil.ServMessage.getTITLE_UNEXPECTED_ERROR())
        }
    }

    /** Método responsável por atender os locais de chamada após o erro */
    fun functionsCallingInError() {
        // Shared by warningAboutTime and error: it deletes the local database, empties the session
        // parameters, resets the login status markers and clears loading. It then blocks the
        // calling thread for 500 ms.
        DataBaseUtil.deleteDatabaseLocal()
        ParameterUtil.SessionParameters.setParameterInSession(arrayListOf())
        LoginUtil.setOkLogin()
        LoginUtil.setStatusCreateServerNotInitialize()
        setLoading(false)
        Thread.sleep(500)
    }

    fun error(mapErro: MapErrorRetornoRest) {
        functionsCallingInError()
        // Prints the error code, or 0 when it is absent, to standard output before the base class
        // handles the error.
        val obj: Any = "Error:${mapErro.code ?: 0}"
        kotlin.io.print(obj)
        backErrorRest(mapErro)
    }

    /** valida a assinatura e os campos antes do login */
    fun actionLogin() {
        // The email is lowercased in the state itself, so the field shows the change and both REST
        // and Firebase receive the lowercase value.
        txtEmail.value = txtEmail.value.lowercase()
        val resultValidSignature = ValidateSignatureUtil.isValidSignature()
        if (resultValidSignature) {
            // Field checks run only when the signature is valid; a failed check shows its message
            // and opens no dialog.
            if (validateLogin()) {
                openValidSignatureAlertDialogState.value = true
            }
        } else {
            openInvalidSignatureAlertDialogState.value = true
        }
    }

    /**
     * Navigates to the pay screen with false as its route parameter.
     */
    fun redirectPay(appState: AppState) {
        appState.navigate(PayScreenRoute.getRouteWithParameter(false))
    }

    override fun onBackPress(appState: AppState) {
        // While a login is running, back shows a message instead of leaving the screen.
        if (isLoading) {
            val message = App.getString(R.string.login_vm_msg1)
            val messageDescription = App.getString(R.string.login_vm_msg2)
            setMsgValidate(messageDescription, message)
        } else {
            appState.backPress()
        }
    }

    private fun validateLogin(): Boolean {
        // Checks run in order, so only the first blank field is reported; the password is trimmed
        // only for this check and is sent untrimmed.
        if (txtEmail.value.trim() == "") {
            val str = context.getString(R.string.please_enter_your_email)
            setMsgValidate(str)
            return false
        }
        if (txtPassword.value.trim() == "") {
            val str = context.getString(R.string.please_enter_your_password)
            setMsgValidate(str)
            return false
        }
        return true
    }


    fun executeLogin(appState: AppState) {
        // The image cache is cleared before every login attempt, even one that later fails the
        // network check.
        ImageCacheUtil.clearCache()
        callRestLogin(appState)
    }

}
