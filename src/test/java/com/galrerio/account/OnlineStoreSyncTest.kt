/*
 * Drives an online store from start to end against the test server. A local store with one product
 * gets an online login and is uploaded as a command log. The database is then replaced by an empty
 * one, and a paid login on it downloads and replays those commands. The view models are built by
 * hand and share one navigation environment, so each step waits on the route or on a finish flag
 * before the next one starts. The email, the nameDatabase and the server's command log join the
 * two halves.
 */
package com.galrerio.account

import androidx.lifecycle.SavedStateHandle
import com.android.billingclient.api.LocalBillingClient
import com.galrerio.data.FreshDatabase
import com.galrerio.model.Product
import com.galrerio.model.Store
import com.galrerio.role.GetDataRole
import com.galrerio.ui.components.navigation.NavMainBottomRoutes
import com.galrerio.ui.screen.GetDataFromServerLoginScreenRoute
import com.galrerio.ui.screen.LoginScreenRoute
import com.galrerio.ui.screen.SendDataToServerRoute
import com.galrerio.ui.screen.client.NewDatabaseRoute
import com.galrerio.ui.viewmodels.GetDataFromServerLoginViewModel
import com.galrerio.ui.viewmodels.LoginViewModel
import com.galrerio.ui.viewmodels.NewDatabaseViewModel
import com.galrerio.ui.viewmodels.SendDataToServerViewModel
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.LoginUtil
import com.galrerio.util.MyLojaGooglePlaySubscription
import com.galrerio.util.ParameterUtil
import com.galrerio.util.application.App
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A5 then A2: the store is put online (new/store/v2, first upload through command/save/list) and a
 * later login on a wiped install downloads those commands from the REST stand-in and applies them.
 */
@RunWith(RobolectricTestRunner::class)
class OnlineStoreSyncTest {

    @After
    fun tearDown() = AccountTestEnv.unpaid()

    @Test
    fun anOnlineStoreIsUploadedAndALaterLoginRebuildsItFromTheServer() {
        // Reset the subscription here as well, so a paid state left by an earlier test cannot
        // change the first half.
        AccountTestEnv.unpaid()
        assertTrue(FreshDatabase.create())
        val store = Store().apply { name = "Loja Sync" }
        DataBaseUtil.save(store)
        ParameterUtil.Session.store = store
        // The code S1 and the description are what the later asserts look for, first in the
        // uploaded commands and then in the rebuilt database.
        DataBaseUtil.save(Product().apply { code = "S1"; description = "Synced product"; active = 1 })

        // Every route this flow passes through must be registered, or navigating to it from a view
        // model would fail.
        val env = AccountTestEnv.nav(
            NewDatabaseRoute, SendDataToServerRoute, LoginScreenRoute, GetDataFromServerLoginScreenRoute,
            NavMainBottomRoutes.Products
        )
        env.nav.navigate(NewDatabaseRoute.route)
        val api = AccountTestEnv.api()
        val email = AccountTestEnv.uniqueEmail("sync")

        // A5: create the online login
        val create = NewDatabaseViewModel(SavedStateHandle(), api)
        create.txtEmail.value = email
        create.txtConfirmEmail.value = email
        create.txtPassword.value = "secret1"
        create.txtConfirmPassword.value = "secret1"
        // This only validates the four fields and opens the confirmation. The request is sent by
        // the call below.
        create.actionViewExecute()
        assertTrue(create.openAlert1State.value)
        create.callRestCreateLogin(env.appState)
        AccountTestEnv.waitFor { env.route == SendDataToServerRoute.route }
        assertTrue(LoginUtil.isLogged())
        // Read it now: the server keeps its command log under this name, and the login on the
        // empty database must get the same name back.
        val nameDatabase = LoginUtil.getNameDatabase()
        assertEquals(email, FirebaseAuth.getInstance().currentUser?.email)

        // first upload of everything the store has
        val send = SendDataToServerViewModel(SavedStateHandle(), api, App.getInstance())
        // A real GetDataRole is assigned on an IO scope so the upload runs off the test thread
        // while waitFor polls.
        send.getDataRole = GetDataRole(api, CoroutineScope(Dispatchers.IO), App.getInstance())
        send.onStart(env.appState)
        // Both flags are needed: the view model's finish and the login's record that the server
        // finished. The upload may take longer than the default wait, hence 30 seconds.
        AccountTestEnv.waitFor(30_000) { send.isFinishProcess.value && LoginUtil.isServerFinish() }
        val commands = AccountTestEnv.server.commandsOf(nameDatabase).map { it.get("command")?.asString.orEmpty() }
        assertTrue(commands.any { it.contains("Loja Sync") })
        assertTrue(commands.any { it.contains("Synced product") })

        // a wiped install of a paid user logs in with the same account
        assertTrue(FreshDatabase.create())
        // Signing out of FirebaseAuth means the next login has to authenticate again instead of
        // reusing the session from the first half.
        FirebaseAuth.getInstance().signOut()
        assertTrue(Store.findAll().isEmpty())
        LocalBillingClient.paidProductId = "consume_6_month"
        LocalBillingClient.paidSince = System.currentTimeMillis()
        // Reads the paid state the way the app does on resume, so the login below is not stopped
        // by the subscription check.
        runBlocking {
            ParameterUtil.Subscription.getSubscriptionDateFromAndroid(MyLojaGooglePlaySubscription(App.getInstance()) {}, true)
        }
        env.nav.navigate(LoginScreenRoute.route)
        val login = LoginViewModel(SavedStateHandle(), api, App.getInstance())
        login.getTxtEmail().value = email
        login.getTxtPassword().value = "secret1"
        login.actionLogin()
        // A valid subscription opens the login confirmation rather than the subscribe dialog, and
        // executeLogin performs the login.
        assertTrue(login.getOpenValidSignatureAlertDialogState().value)
        login.executeLogin(env.appState)
        AccountTestEnv.waitFor { env.route == GetDataFromServerLoginScreenRoute.route }

        // A2: the store data comes back from the server's command log
        val download = GetDataFromServerLoginViewModel(SavedStateHandle(), api, App.getInstance())
        download.getDataRole = GetDataRole(api, CoroutineScope(Dispatchers.IO), App.getInstance())
        download.onStart(env.appState)
        AccountTestEnv.waitFor(30_000) { download.isFinishProcess.value }
        // Only one store must come back: the replay must not duplicate the store row.
        assertEquals(listOf("Loja Sync"), Store.findAll().map { it.name })
        // Includes inactive products so the check does not depend on the active flag surviving the
        // round trip.
        assertEquals(listOf("S1"), Product.findAllIncludeInactivate()?.map { it.code })
        assertTrue(LoginUtil.isLogged())
        assertEquals(nameDatabase, LoginUtil.getNameDatabase())
    }
}
