/*
 * Each test builds its own state, such as a fresh database, an account on AccountTestEnv's server
 * and a local login, then drives a view model, a service or, in one test, the launched app through
 * AppUi. Results are read back from the server's accounts and outbox, from LoginUtil, and from the
 * nav controller's current route. View models reach navigation through env.appState. Their alerts
 * hand back confirm actions, which the tests close and invoke themselves as a tap would.
 * FirebaseAuth state is shared across tests, which is why tearDown signs out after every one.
 */
package com.galrerio.account

import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.core.content.FileProvider
import androidx.lifecycle.SavedStateHandle
import com.galrerio.AppUi
import com.galrerio.MainActivity
import com.galrerio.R
import com.galrerio.data.FreshDatabase
import com.galrerio.enums.UserLocalTypeEnum
import com.galrerio.model.Store
import com.galrerio.model.UserLocal
import com.galrerio.service.FirebaseMsgService
import com.galrerio.ui.components.navigation.NavInitialRoutes
import com.galrerio.ui.screen.ChangePasswordScreenRoute
import com.galrerio.ui.screen.LoginScreenRoute
import com.galrerio.ui.screen.LogoutViewScreenRoute
import com.galrerio.ui.screen.OptionsLoginScreenRoute
import com.galrerio.ui.screen.RecoverPasswordScreenRoute
import com.galrerio.ui.viewmodels.ChangePasswordViewModel
import com.galrerio.ui.viewmodels.LogoutViewModel
import com.galrerio.ui.viewmodels.NewDatabaseViewModel
import com.galrerio.ui.viewmodels.OptionsLoginViewModel
import com.galrerio.ui.viewmodels.RecoverPasswordViewModel
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.LoginUtil
import com.galrerio.util.ParameterUtil
import com.galrerio.util.ShareFileUtil
import com.galrerio.util.application.App
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.messaging.RemoteMessage
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A1, A3, A4, A6, A11, A18, S9: the account jobs, each through its view model or service (A1 also through its screen). */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {

    /**
     * An empty rule: the view model tests need no activity, and the screen test launches
     * MainActivity itself through AppUi.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() {
        // Signs out so a Firebase user signed in by one test does not carry into the next.
        FirebaseAuth.getInstance().signOut()
        AccountTestEnv.unpaid()
    }

    /**
     * Sets up a logged-in online store: a fresh local database, a saved Store set as the session
     * store, a server account under a unique email with password secret1, and a local login for
     * it. Returns the email and the server's account object, whose seqUser the push test reads.
     */
    private fun onlineStore(prefix: String): Pair<String, com.google.gson.JsonObject> {
        // Asserted, so a failed database setup stops the test here rather than in a later step.
        assertTrue(FreshDatabase.create())
        val store = Store().apply { name = "Loja Online" }
        DataBaseUtil.save(store)
        ParameterUtil.Session.store = store
        val email = AccountTestEnv.uniqueEmail(prefix)
        val account = AccountTestEnv.createOnlineStore(email, "secret1")
        AccountTestEnv.loginLocally(account, email, "secret1")
        return email to account
    }

    @Test
    fun optionsToLogInLeadToLoginOrBackToStoreCreation() {
        // The nav graph holds the route the test starts on and the routes it expects to reach.
        val env = AccountTestEnv.nav(OptionsLoginScreenRoute, LoginScreenRoute, NavInitialRoutes.NameStoreController)
        env.nav.navigate(OptionsLoginScreenRoute.route)
        val vm = OptionsLoginViewModel(SavedStateHandle())
        // option1 raises the help alert; the move to store naming happens only when its stored OK
        // action runs below.
        vm.option1(env.appState)
        assertTrue(vm.alertHelp.value)
        val ok = vm.onConfirmFunHelp!!
        // Closes the alert as tapping OK would, before running the action.
        vm.alertHelp.value = false
        ok()
        // Lets the navigation triggered by the action run before the route is read.
        AccountTestEnv.idle()
        assertEquals(NavInitialRoutes.NameStoreController.route, env.route)
        // Back on the options screen, the other path is checked on its own.
        env.nav.navigate(OptionsLoginScreenRoute.route)
        vm.redirectToLogin(env.appState)
        AccountTestEnv.idle()
        assertEquals(LoginScreenRoute.route, env.route)
    }

    @Test
    fun optionsToLogInScreenButtonsOpenWhatTheyName() {
        val ui = AppUi(compose)
        val login = ui.text(R.string.store_name_login_button)
        ui.launch().use {
            // Each tap first waits for its text, so a step that leads to the wrong screen fails on
            // a timeout that prints the screen's tree.
            ui.tap(login)
            ui.tap(ui.text(R.string.question_store_three))
            ui.tap(ui.text(R.string.don_t_have_a_user))
            assertTrue(ui.shows(ui.text(R.string.options_login_vm_msg2)))
            // its OK goes back to naming the store
            ui.tap(ui.text(R.string.alert_button_ok))
            ui.tap(login)
            ui.tap(ui.text(R.string.question_store_three))
            ui.tap(ui.text(R.string.already_have_user))
            // The warning must be confirmed before the login screen appears; that screen is
            // recognised by its forgot-password text.
            ui.tap(ui.text(R.string.understand_and_want_to_continue))
            assertTrue(ui.shows(ui.text(R.string.forgot_your_password)))
        }
    }

    @Test
    fun recoverPasswordSendsANewPasswordByMail() {
        assertTrue(FreshDatabase.create())
        val email = AccountTestEnv.uniqueEmail("recover")
        AccountTestEnv.createOnlineStore(email, "secret1")
        val env = AccountTestEnv.nav(RecoverPasswordScreenRoute)
        env.nav.navigate(RecoverPasswordScreenRoute.route)
        val vm = RecoverPasswordViewModel(SavedStateHandle(), AccountTestEnv.api(), App.getInstance())
        // The spaces and upper case must be removed by the view model, since the outbox and
        // account checks below use the plain address.
        vm.txtEmail.value = " " + email.uppercase() + " "
        vm.actionRequestPassword(env.appState)
        // The request finishes asynchronously; waiting on the success flag keeps the assertions
        // below from running early.
        AccountTestEnv.waitFor { vm.alertSuccess.value }
        assertFalse(vm.loadingButtonState.value)
        assertTrue(AccountTestEnv.server.outbox.any { it.first == email })
        // The test does not know the new password, so it only checks that the password moved away
        // from secret1.
        assertNotEquals("secret1", AccountTestEnv.server.accountOf(email)!!.password)
    }

    @Test
    fun changePasswordUpdatesServerAndSignIn() {
        val (email, _) = onlineStore("change")
        // A Firebase user with the same credentials exists so the change can reach the sign-in
        // too, which LoginUtil reports below.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret1")
        // Lets the asynchronous user creation finish before the change starts.
        AccountTestEnv.idle()
        val env = AccountTestEnv.nav(ChangePasswordScreenRoute)
        env.nav.navigate(ChangePasswordScreenRoute.route)
        val vm = ChangePasswordViewModel(SavedStateHandle(), AccountTestEnv.api(), App.getInstance())
        vm.txtCurrent.value = "secret1"
        vm.txtNew.value = "newpass1"
        vm.txtConfirmNew.value = "newpass1"
        vm.actionChangePassword(env.appState)
        // Waits for either outcome, so a validation failure ends the wait at once; msgValidate
        // then serves as the assertion's message.
        AccountTestEnv.waitFor { vm.alertSuccess.value || vm.alertValidate.value }
        assertTrue(vm.msgValidate.value, vm.alertSuccess.value)
        assertEquals("newpass1", AccountTestEnv.server.accountOf(email)!!.password)
        assertEquals("newpass1", LoginUtil.getPasswordFirebaseAuth())
    }

    @Test
    fun interruptedOnlineCreationIsClearedOnTheServerAndLocally() {
        val (email, _) = onlineStore("clear")
        // Leaves the store in the processing state that callRestClean must clear both on the
        // server and locally.
        LoginUtil.setStatusCreateServerInProcessing()
        val env = AccountTestEnv.nav(NavInitialRoutes.NameStoreController)
        val vm = NewDatabaseViewModel(SavedStateHandle(), AccountTestEnv.api())
        vm.callRestClean(env.appState)
        AccountTestEnv.waitFor { !LoginUtil.isLogged() }
        assertNull(AccountTestEnv.server.accountOf(email))
        assertFalse(LoginUtil.isServerInProcessing())
        assertTrue(vm.alertHelp.value)
    }

    @Test
    fun adminDeletesTheOnlineStore() {
        val (email, _) = onlineStore("delete")
        val env = AccountTestEnv.nav(LogoutViewScreenRoute, NavInitialRoutes.NameStoreController)
        env.nav.navigate(LogoutViewScreenRoute.route)
        val vm = LogoutViewModel(SavedStateHandle(), AccountTestEnv.api(), App.getInstance())
        vm.swDeleteStore.value = true
        // With swDeleteStore on, logout first asks yes or no; the store is deleted only when the
        // yes action runs.
        vm.actionLogout(env.appState)
        assertTrue(vm.alertYesNoState.value)
        val yes = vm.onConfirmFunYesOrNo!!
        vm.alertYesNoState.value = false
        yes()
        // Reaching store naming is the last step, so this wait comes before the server, login and
        // session checks.
        AccountTestEnv.waitFor { env.route == NavInitialRoutes.NameStoreController.route }
        assertNull(AccountTestEnv.server.accountOf(email))
        assertFalse(LoginUtil.isLogged())
        assertEquals(null, ParameterUtil.Session.store)
    }

    @Test
    fun pushTokenIsKeptOnTheUserAndMessagesBecomeNotifications() {
        val (email, account) = onlineStore("push")
        // The server's sequence number links the local admin user to the account, so the token can
        // be found by it.
        val seq = account.get("seqUser").asInt
        DataBaseUtil.save(UserLocal().apply {
            idSeqUser = seq; this.email = email; typeUser = UserLocalTypeEnum.ADMIN
        })
        val service = FirebaseMsgService()
        // The token must end up on the local user with this sequence number, which the next
        // assertion reads.
        service.onNewToken("token-1")
        assertEquals("token-1", UserLocal.findByIdSeq(seq)?.tokenFirebase)

        // Keys that RemoteMessage reads as a notification's title and body.
        val data = Bundle().apply {
            putString("gcm.n.e", "1")
            putString("gcm.n.title", "Nova venda")
            putString("gcm.n.body", "Venda 12")
        }
        service.onMessageReceived(RemoteMessage(data))
        val manager = App.getInstance().getSystemService(NotificationManager::class.java)
        val posted = shadowOf(manager).allNotifications
        // Exactly one posted notification, titled from the message's title.
        assertEquals(1, posted.size)
        assertEquals("Nova venda", shadowOf(posted[0]).contentTitle)
    }

    @Test
    fun databaseFileIsSentThroughTheShareChooser() {
        assertTrue(FreshDatabase.create())
        // The path of the database just created; the shared URI must end in this file's name.
        val path = ParameterUtil.Database.pathDatabase!!
        // the store settings screen passes its activity
        val activity = Robolectric.buildActivity(MainActivity::class.java).get()
        // FileProvider keeps the data folder of the first app of the run in a static cache; each test has its own
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        ShareFileUtil.shareAFile(activity, File(path))
        // Robolectric records the started intent on the shadow activity instead of opening
        // anything.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        @Suppress("DEPRECATION")
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // Only the last path segment is compared, since the rest of the URI comes from the
        // FileProvider configuration.
        assertEquals(File(path).name, uri.lastPathSegment)
    }
}
