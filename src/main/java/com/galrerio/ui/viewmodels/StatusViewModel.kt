/*
 * Backs a status screen with Compose state: it fills labels for device, plan, expiration, user,
 * store, email and last send date, and sets which buttons show from login and multi-user checks
 * made once in init. Sending (forceSendData) and downloading (actionGet) each raise
 * showLoadingState and start a fresh job. In the job's callback they wait 1.5 s, clear the loading
 * flag and report success or the LogReplication error through the BaseViewModel message methods.
 * Plan-gated actions check ValidateSignatureUtil first and otherwise show a help message.
 */
package com.galrerio.ui.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.galrerio.R
import com.galrerio.model.LogReplication
import com.galrerio.role.GetDataRole
import com.galrerio.role.Replication
import com.galrerio.ui.components.AppState
import com.galrerio.ui.screen.LogListScreenRoute
import com.galrerio.util.DateUtil
import com.galrerio.util.LoginUtil
import com.galrerio.util.ParameterUtil
import com.galrerio.util.PreferencesUtil
import com.galrerio.util.UserUtil
import com.galrerio.util.ValidateSignatureUtil
import com.galrerio.util.VersionUtil
import com.galrerio.util.application.App
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@HiltViewModel
class StatusViewModel @Inject constructor(
    private val savedSate: SavedStateHandle,
    private val replication: Replication,
    @ApplicationContext val context: Context,
) : BaseViewModel() {


    /**
     * Field-injected, so it is set only after construction; init never uses it, and actionGet
     * depends on it.
     */
    @Inject lateinit var getDataRole: GetDataRole

    /**
     * Each label is Compose state, so the screen recomposes when configureLayout or
     * setValueOfLastSendLabel writes it; an empty string means nothing to show.
     */
    val lblIDDesc: MutableState<String>        = mutableStateOf("")
    val lblPlainDesc: MutableState<String>  = mutableStateOf("")
    val lblExpirationDate: MutableState<String>     = mutableStateOf("")
    val lblLastSentDesc: MutableState<String> = mutableStateOf("")
    val lblIDStore: MutableState<String>      = mutableStateOf("")
    val lblUserDesc: MutableState<String>     = mutableStateOf("")
    val lblEmail: MutableState<String>        = mutableStateOf("")
    /**
     * These visibility flags start false and only init sets them true; nothing here resets them
     * later.
     */
    val showDataUserLogged: MutableState<Boolean>   = mutableStateOf(false)
    val showButtonForceSendData: MutableState<Boolean>   = mutableStateOf(false)
    val showButtonForceDataDownload: MutableState<Boolean> = mutableStateOf(false)
    val showButtonChangePassword: MutableState<Boolean>   = mutableStateOf(false)
    var textStaticTest = "Only for test"
    val showLoadingState: MutableState<Boolean> = mutableStateOf(false)

    fun setValueOfLastSendLabel() {
        // A missing preference yields an empty label rather than null.
        lblLastSentDesc.value = PreferencesUtil.getString(key = ParameterUtil.defaultsKeys.lastSendDate) ?: ""
    }

    init {
        // Both checks must pass, so a logged-in user whose server step is unfinished gets no user
        // data, send or password buttons.
        if (LoginUtil.isLogged() && LoginUtil.isServerFinish()){
            showDataUserLogged.value = true
            showButtonForceSendData.value = true
            showButtonChangePassword.value = true
        }

        if(UserUtil.isMultipleUsers()){
            showButtonForceDataDownload.value = true
        }

        // Runs after the flags are set; its hiddenLoading(null) call only clears the loading flag,
        // since a null log shows no message.
        configureLayout()
    }

    fun configureLayout() {
        hiddenLoading(null)

        lblIDDesc.value = ParameterUtil.Device.ID
        lblPlainDesc.value  = if (ValidateSignatureUtil.isValidSignature()){
            "Plus"
        } else {
            this.context.getString(R.string.free)
        }

        // When a subscription date exists it is shown formatted, and without a valid signature the
        // free label is replaced by status_vm_msg1, so having a date but no signature reads
        // differently from having no date.
        val dateBigger = ParameterUtil.Subscription.dateBigger
        if (dateBigger != null){
            lblExpirationDate.value = DateUtil.formatDateShowTextField(dateBigger)
            if (!ValidateSignatureUtil.isValidSignature()){
                lblPlainDesc.value = App.getString(R.string.status_vm_msg1)
            }
        } else{
            lblExpirationDate.value = ""
        }

        // Same condition that showed showDataUserLogged, so the hidden fields stay empty.
        if(LoginUtil.isLogged() && LoginUtil.isServerFinish()){
            lblUserDesc.value =  LoginUtil.getIdUsuario()
            setValueOfLastSendLabel()
            lblIDStore.value = LoginUtil.getIdStore()
            lblEmail.value = LoginUtil.getEmailFirebaseAuth()
        }
    }

    /**
     * Send-job callback; it sleeps 1.5 s on whatever thread the job calls it from. A null log
     * means no error, so success is reported; the last-send label is refreshed either way.
     */
    fun hiddenLoadingWithTime(log: LogReplication?) {
        Thread.sleep(1500)
        hiddenLoading(log)
        if (log == null) {
            //Without errors
            setMsgSuccess(App.getString(R.string.status_vm_msg2))
        }

        setValueOfLastSendLabel()
    }

    /**
     * A non-null log means failure. A code of 0 or above (null counts as 0) builds a prefixed
     * text, e.g. code 3 with null desc gives msg4 + msg12 + "3 -> " + " " + msg3; a negative code
     * shows desc alone.
     */
    fun hiddenLoading(log: LogReplication?) {

        closeLoading()
        if (log != null) {
            if ((log.codError ?: 0) > -1) {
                var desc = App.getString(R.string.status_vm_msg12) + (log.codError ?: 0) + " -> " + (log.desc ?: " " + App.getString(R.string.status_vm_msg3))
                desc = App.getString(R.string.status_vm_msg4) + desc
                setMsgHelp(desc)
            } else {
                setMsgHelp(log.desc ?: "")
            }
        }
    }

    private fun showLoading() {
        showLoadingState.value = true
    }

    /**
     * Goes through viewModelScope, so when called from the IO callback the write is posted to the
     * main thread rather than done in place.
     */
    private fun closeLoading() {
        viewModelScope.launch {
            showLoadingState.value = false
        }
    }

    fun forceSendData() {

        // An outdated version blocks sending before the signature check or any loading indicator.
        if(VersionUtil.isVersionOutDateToServer()){
            setMsgValidate(App.getString(R.string.status_vm_msg5))
            return
        }

        if (ValidateSignatureUtil.isValidSignature()) {
            showLoading()
            viewModelScope.launch(Dispatchers.IO) {

                if (Firebase.auth.currentUser != null) {
                    replication.getNewInstance().run {
                        startSendToServer(true) { log ->
                            hiddenLoadingWithTime(log)
                        }
                    }
                } else {
                    // With no signed-in Firebase user, only sign-in is attempted and nothing is
                    // sent, so the user must press again; loading stays on until a listener calls
                    // hiddenLoading.
                    loginAuth()
                }
            }

        } else {
            setMsgHelp(App.getString(R.string.status_vm_msg6))
        }
    }

    fun loginAuth() {
        val task = Firebase.auth.signInWithEmailAndPassword(LoginUtil.getEmailFirebaseAuth(),
                                                            LoginUtil.getPasswordFirebaseAuth())
        // The result arrives through these listeners; each passes hiddenLoading(null) as the
        // message callback to clear loading.
        task.addOnSuccessListener{
            setMsgHelp(App.getString(R.string.status_vm_msg7)) {
                hiddenLoading(null)
            }
        }.addOnFailureListener{
            // Invalid credentials get the change-password text, other failures the default
            // replication text, both with the exception's localized message appended.
            if (it is FirebaseAuthInvalidCredentialsException) {
                errorToWhatsappSupport(App.getString(R.string.Error_change_password) + " Erro: " +it.localizedMessage, ParameterUtil.ServMessage.TITLE_UNEXPECTED_ERROR){
                    hiddenLoading(null)
                }
            } else{
                errorToWhatsappSupport(App.getString(R.string.replication_error_default)+ " Erro: " +it.localizedMessage, ParameterUtil.ServMessage.TITLE_UNEXPECTED_ERROR){
                    hiddenLoading(null)
                }
            }
        }
    }

    fun goToLog(appState: AppState) {

        if (ValidateSignatureUtil.isValidSignature()) {
            appState.navigate(LogListScreenRoute.getRoute(false))

        } else {
            setMsgHelp(App.getString(R.string.status_vm_msg6))
        }

    }

    /**
     * Unlike forceSendData, there is no version or Firebase check, and the job starts on the
     * calling thread.
     */
    fun actionGet() {
        if (ValidateSignatureUtil.isValidSignature()) {
            showLoading()
            getDataRole.getNewInstance().run {
                startGetToServer(true) { log ->
                        hiddenLoadingWithTimeGet(log)
                }
            }
        } else {
            setMsgHelp(App.getString(R.string.status_vm_msg6))
        }

    }

    fun hiddenLoadingWithTimeGet(log: LogReplication?) {
        Thread.sleep(1500)
        hiddenLoadingGet(log)
        if (log == null) {
            //Without errors
            setMsgSuccess(App.getString(R.string.status_vm_msg8))
        }
        setValueOfLastSendLabel()
    }

    /**
     * A code of 0 or above shows one fixed help message and ignores desc; a negative code shows a
     * validation message titled msg10 with desc appended.
     */
    fun hiddenLoadingGet(log: LogReplication?) {

        closeLoading()
        if (log != null) {
            if ((log.codError ?: 0) > -1) {
                setMsgHelp(App.getString(R.string.status_vm_msg9))
            } else {
                setMsgValidate(msg = App.getString(R.string.status_vm_msg11) + (log.desc ?: ""),
                               title = App.getString(R.string.status_vm_msg10))
            }
        }
    }

    fun openGooglePayStoreManegeSignaturesYourSelf(productSKU: String) {
        // A blank or whitespace-only SKU opens the general subscriptions page; otherwise the SKU
        // and this app's package name go into the query.
        val url = if (productSKU.trim().isEmpty()){
            "https://play.google.com/store/account/subscriptions"
        } else{
            String.format("https://play.google.com/store/account/subscriptions?sku=%s&package=%s", productSKU, context.packageName)
        }
        // FLAG_ACTIVITY_NEW_TASK is needed because the context is the application context, not an
        // Activity.
        Intent(Intent.ACTION_VIEW).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).also {
            it.data = Uri.parse(url)
            context.startActivity(it)
        }
    }

}
