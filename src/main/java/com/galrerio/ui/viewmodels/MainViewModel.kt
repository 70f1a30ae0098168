/*
 * Runs background loops on the IO dispatcher that last as long as viewModelScope. One loop pushes
 * local changes to the server when network, login, replication and signature checks all pass. The
 * other restarts fetching data after a connection failure, once the test address answers. The
 * remaining methods pass lifecycle and connectivity events to Delegate with the injected
 * GetDataRole, look up recent purchases through a billing client once it has connected, and update
 * the logged user's type from the local record.
 */
package com.galrerio.ui.viewmodels

import android.content.Context
import android.util.Log
import androidx.lifecycle.viewModelScope
import com.galrerio.enums.TypeUserEnum
import com.galrerio.model.UserLocal
import com.galrerio.role.GetDataRole
import com.galrerio.role.Replication
import com.galrerio.util.LoginUtil
import com.galrerio.util.MyLojaGooglePlaySubscription
import com.galrerio.util.ParameterUtil
import com.galrerio.util.UserUtil
import com.galrerio.util.ValidateSignatureUtil
import com.galrerio.util.application.Delegate
import dagger.hilt.android.lifecycle.HiltViewModel
import java.net.InetAddress
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@HiltViewModel
class MainViewModel @Inject constructor(private val replication: Replication) : BaseViewModel(){

    @Inject
    lateinit var getDataRole: GetDataRole

    /**
     * Loops until viewModelScope is cancelled. The wait comes before each updateServer call, so
     * the first attempt happens after 1 s when UserUtil.isMultipleUsers() is true and after 10 s
     * otherwise. Each call to this method starts another loop.
     */
    fun runUpdateServer() {
        viewModelScope.launch(Dispatchers.IO) {
            while (true) {
                if (UserUtil.isMultipleUsers()) {
                    delay(1000)
                } else {
                    delay(10000)
                }
                updateServer()
            }
        }
    }

    private fun updateServer() {
        // All five checks must pass; when any fails the tick does nothing and the next tick checks
        // again. Each send uses a fresh replication instance from getNewInstance.
        if (ParameterUtil.Network.INTERNET_ON && !LoginUtil.isServerInProcessing() && LoginUtil.isLogged() && ParameterUtil.ControlReplication.isCanRunning() && ValidateSignatureUtil.isValidSignature()){
            replication.getNewInstance().startSendToServer()
        }
    }

    fun onApplicationDidBecomeActive(){
        viewModelScope.launch(Dispatchers.IO) { Delegate.applicationDidBecomeActive(getDataRole) }
    }

    fun findPurchases(context: Context) {
        // The constructor's listener is empty. The purchase search runs only from the
        // startConnection callback, after the billing client has connected.
        val clientBilling = MyLojaGooglePlaySubscription(context) { }
        clientBilling.startConnection {
            searchRecentlyPurchases(clientBilling)
        }
    }

    private fun searchRecentlyPurchases(clientBilling: MyLojaGooglePlaySubscription) {
        // Launched without a dispatcher argument, so it runs on viewModelScope's default
        // dispatcher, unlike the other launches here. The second argument passed is false.
        viewModelScope.launch {
            ParameterUtil.Subscription.getSubscriptionDateFromAndroid(clientBilling, false)
        }
    }

    fun startInternetMonitor(context: Context) {
        viewModelScope.launch(Dispatchers.IO) { Delegate.startMonitorInternet(context, getDataRole) }
    }

    fun stopInternetMonitor(context: Context) {
        Delegate.stopMonitorInternet(context)
    }

    fun startInternetBack() {
        // Every 10 seconds, restarts fetching data from the server if it was stopped by a connection failure and the internet is reachable again
        viewModelScope.launch(Dispatchers.IO) {
            while (true) {
                if (ParameterUtil.ControlGetData.isStoppedBecauseConnectionFail() && isInternetAvailableGoogle()) {
                    // Clears the stopped state before the fetch starts, so the next tick does not
                    // start a second fetch for the same failure.
                    ParameterUtil.ControlGetData.OkSendAgainWithErrorBacauseConnectionFail()
                    getDataRole.getNewInstance().startGetToServer(false, null)
                }
                delay(10000)
            }
        }
    }

    /**
     * Blocks for up to 2000 ms, which is why it is called only from the IO loop. Any exception,
     * such as a host that cannot be resolved, gives false.
     */
    private fun isInternetAvailableGoogle(): Boolean {
        return try {
            InetAddress.getByName(ParameterUtil.Url.urlTestConnectionAddress).isReachable(2000).run {
                Log.d("INTERNET_MONITOR_TAG", "isReachable --> $this")
                this
            }
        } catch (e: Exception) {
            return false
        }
    }

    fun verifyAndUpdateTypelogged(context: Context) {
        if (LoginUtil.isLogged()) {
            // The sequence id is converted with toInt(). If no user is found, nothing changes.
            val userLocal = UserLocal.findByIdSeq(LoginUtil.getSeqUser().toInt())
            // Admin users are skipped, so an admin keeps whatever type is already set.
            if (userLocal != null && userLocal.typeUser?.typeUserEnum != TypeUserEnum.ADMIN) {
                LoginUtil.setTypeUserLogged(context, userLocal.typeUser?.typeUserEnum)
            }
        }
    }
}
