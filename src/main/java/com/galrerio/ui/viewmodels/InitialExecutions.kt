/*
 * Starts the background work for an app session: a billing connection that reads recent
 * subscription data, an internet monitor, a loop that retries server fetches stopped by a
 * connection failure, a periodic replication send loop, and a refresh of the logged user's type.
 * The two loops run in the caller's CoroutineScope on Dispatchers.IO. They repeat until that scope
 * is cancelled, or for the send loop, until its returned Job is cancelled. Shared flags in
 * ParameterUtil, LoginUtil and UserUtil decide whether each step acts.
 */
package com.galrerio.ui.viewmodels

import android.content.Context
import android.util.Log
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
import java.net.InetAddress
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class InitialExecutions {

    fun findPurchases(context: Context, coroutineScope: CoroutineScope) {

        // The search for recent purchases is started from startConnection's callback, not here, so
        // it never runs before the billing connection is set up.
        val billingClient = MyLojaGooglePlaySubscription(context) {
            /* nao precisa disso aqui */
        }.apply {
            startConnection {
                searchRecentlyPurchases(this, coroutineScope)
            }
        }

    }

    private fun searchRecentlyPurchases(clientBilling: MyLojaGooglePlaySubscription, coroutineScope: CoroutineScope) {
        coroutineScope.launch {
            ParameterUtil.Subscription.getSubscriptionDateFromAndroid(clientBilling, false)
        }
    }

    fun startInternetMonitor(context: Context, coroutineScope: CoroutineScope, getDataRole: GetDataRole) {
        coroutineScope.launch(Dispatchers.IO) {
            Delegate.startMonitorInternet(context, getDataRole)
        }
    }

    fun startInternetBack(coroutineScope: CoroutineScope, getDataRole: GetDataRole) {
        coroutineScope.launch(Dispatchers.IO) {
            while(true) {
                // Every 10 s, a fetch is restarted only when the last one stopped for a connection
                // failure and the test host answers. The ControlGetData state is reset before a
                // fresh GetDataRole instance starts fetching.
                if (ParameterUtil.ControlGetData.isStoppedBecauseConnectionFail() && isInternetAvailableGoogle()) {
                    ParameterUtil.ControlGetData.OkSendAgainWithErrorBacauseConnectionFail()
                    getDataRole.getNewInstance().startGetToServer(false, null)
                }
                delay(10000L)

            }
        }
    }

    private fun isInternetAvailableGoogle(): Boolean {
        return try {
            // This is a blocking lookup and probe with a 2000 ms timeout, which is why it is only
            // called from the IO loop. Any exception, such as an unresolvable host, yields false.
            val ipAddr: InetAddress = InetAddress.getByName(ParameterUtil.Url.urlTestConnectionAddress)
            val reachable = ipAddr.isReachable(2000)
            Log.d("INTERNET_MONITOR_TAG", "isReachable --> " + reachable)
            reachable
        } catch (e: Exception) {
            false
        }
    }

    fun runUpdateServer(coroutineScope: CoroutineScope, replication: Replication): Job {
        return coroutineScope.launch(Dispatchers.IO) {
            // Waits before each send attempt: 1 s when UserUtil reports multiple users, 10 s
            // otherwise. The wait suspends and ends the loop when the Job is cancelled.
            while (true) {
                if (UserUtil.isMultipleUsers()) {
                    delay(1000L)
                } else {
                    delay(10000L)
                }

                updateServer(replication)
            }
        }
    }

    private fun updateServer(replication: Replication) {
        // All five conditions must hold. Otherwise this tick is skipped and the loop checks again
        // after its next delay.
        if (ParameterUtil.Network.INTERNET_ON
            && ParameterUtil.ControlReplication.isCanRunning
            && ! LoginUtil.isServerInProcessing() && LoginUtil.isLogged() && ValidateSignatureUtil.isValidSignature()) {
            replication.getNewInstance().startSendToServer()
        }
    }

    fun verifyAndUpdateTypelogged(context: Context) {
        var userLocal: UserLocal?

        if (LoginUtil.isLogged()) {
            // If no local user matches the stored sequence, nothing is changed.
            userLocal = UserLocal.findByIdSeq(LoginUtil.getSeqUser().toInt())

            userLocal?.let {
                // The logged type is overwritten only for non-ADMIN users. A null typeUser passes
                // null.
                if (it.typeUser?.typeUserEnum != TypeUserEnum.ADMIN) LoginUtil.setTypeUserLogged(context, it.typeUser?.typeUserEnum)
            }
        }
    }
}
