/*
 * Fills a diagnostic screen with session, replication and network status. When the view model is
 * created, ten labels are filled once from utility singletons and preferences, each as text, with
 * several flags joined by "/". They are not refreshed afterwards. Each onStart copies the stored
 * internet flag and starts two background probes of the same test host with different timeouts.
 * Each probe posts its result to Compose state on the main dispatcher.
 */
package com.galrerio.ui.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel

import android.util.Log

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope

import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.galrerio.model.CommandLocal
import com.galrerio.ui.components.AppState
import com.galrerio.util.LoginUtil
import com.galrerio.util.ParameterUtil
import com.galrerio.util.ParameterUtil.ControlGetData
import com.galrerio.util.ParameterUtil.ControlReplication
import com.galrerio.util.ParameterUtil.PendingGetData
import com.galrerio.util.ParameterUtil.defaultsKeys
import com.galrerio.util.PreferencesUtil
import com.galrerio.util.ReplicationUtil
import com.galrerio.util.UserUtil
import com.galrerio.util.ValidateSignatureUtil
import com.galrerio.util.VersionUtil

import java.net.InetAddress

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@HiltViewModel
class SupportParameterViewModel @Inject constructor() : BaseViewModel() {
    val lblParam1 = mutableStateOf("")
    val lblParam2 = mutableStateOf("")
    val lblParam3 = mutableStateOf("")
    val lblParam4 = mutableStateOf("")
    val lblParam5 = mutableStateOf("")
    val lblParam6 = mutableStateOf("")
    val lblParam7 = mutableStateOf("")
    val lblParam8 = mutableStateOf("")
    val lblParam9 = mutableStateOf("")
    val lblParam10 = mutableStateOf("")
    /**
     * A new list is built on each access, but it wraps the same ten state objects, always in order
     * 1 to 10.
     */
    val parameterList: List<MutableState<String>>
        get() = listOf(
            lblParam1,
            lblParam2,
            lblParam3,
            lblParam4,
            lblParam5,
            lblParam6,
            lblParam7,
            lblParam8,
            lblParam9,
            lblParam10
        )


    val lblInternetOnParameter = mutableStateOf<Boolean>(false)
    val lblIsInternetReachable = mutableStateOf<Boolean>(false)
    val lblIsGoogleReachable = mutableStateOf<Boolean>(false)

    val lblInternetConnectError = mutableStateOf("")

    init {
        // Gives text such as "true / false", with spaces around the slash, unlike the other
        // combined labels.
        lblParam1.value = LoginUtil.isLogged().toString() + " / " +
                UserUtil.isMultipleUsers().toString()

        lblParam2.value = ValidateSignatureUtil.isValidSignature().toString()

        lblParam3.value = VersionUtil.isVersionOutDateToServer().toString()

        lblParam4.value = LoginUtil.isServerInProcessing().toString()

        // Three replication flags with no spaces, for example "false/true/false".
        lblParam5.value =
            ControlReplication.isRunning().toString() + "/" +
                    ControlReplication.isCanRunning().toString() + "/" +
                    ControlReplication.isNeedSendToServer().toString()

        lblParam6.value = PendingGetData.existPendingData().toString()

        lblParam7.value =
            ControlGetData.isRunning().toString() + "/" +
                    ControlGetData.isCanRunning().toString()

        // The third part falls back to "0" when the preference is missing.
        lblParam8.value =
            ControlGetData.isStoppedBecauseConnectionFail().toString() + "/" +
                    ControlGetData.isStoppedReplicationByNeedUpdate().toString() + "/" +
                    (PreferencesUtil.getString(
                        key = defaultsKeys.stopReplicationByError
                    ) ?: "0")

        // The count of local commands not yet sent, then a preference that falls back to "false",
        // for example "3/false".
        lblParam9.value =
            CommandLocal.findAllNotSend().size.toString() + "/" +
                    (PreferencesUtil.getString(
                        key = ReplicationUtil.defaultsKeys.verifiedBeforeDuplicateKey
                    ) ?: "false")

        // Shows "true" when Firebase has no signed-in user.
        lblParam10.value =
            (Firebase.auth.currentUser == null).toString()
    }

    /**
     * The args are ignored, and every call starts two new probes without cancelling earlier ones.
     */
    override fun onStart(appState: AppState?, vararg args : Any?){
        lblInternetOnParameter.value = ParameterUtil.Network.INTERNET_ON

        viewModelScope.launch(Dispatchers.IO) {
            try {
                // A host that cannot be resolved throws here and goes to the catch, which shows
                // the exception message.
                val address = InetAddress.getByName(ParameterUtil.Url.urlTestConnectionAddress)

                // The timeout is 2200 milliseconds.
                lblIsInternetReachable.value = address.isReachable(2200)

                // Reached whenever nothing was thrown; "Internet OK" shows only if the host was
                // reachable.
                val isInternetReachable = lblIsInternetReachable.value
                // The result is copied to a local first, so the main-thread update uses the value
                // just measured.
                viewModelScope.launch(Dispatchers.Main) {
                    lblInternetConnectError.value =
                        if (isInternetReachable) "Internet OK" else "Internet not reachable"
                }
            } catch (e:Exception) {
                viewModelScope.launch(Dispatchers.Main) {
                    // If the exception has no message, fixed fallback text is shown instead.
                    lblInternetConnectError.value = "${e.message ?: "Error message is Null or Invalid"}"
                }
            }
        }

        // This is an independent second probe with a 2000 millisecond timeout, and it writes only
        // lblIsGoogleReachable.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val address = InetAddress.getByName(ParameterUtil.Url.urlTestConnectionAddress)

                var isReachable = address.isReachable(2000)

                Log.d("INTERNET_MONITOR_TAG","isReachable --> $isReachable")
                viewModelScope.launch(Dispatchers.Main) {
                    lblIsGoogleReachable.value = isReachable
                }
            } catch (e: Exception) {
                // On failure, the stack trace is printed and the flag keeps its previous value,
                // which starts as false.
                e.printStackTrace()
            }
        }

    }
}
