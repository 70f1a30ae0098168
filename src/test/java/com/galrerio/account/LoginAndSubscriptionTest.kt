package com.galrerio.account

import androidx.lifecycle.SavedStateHandle
import com.android.billingclient.api.LocalBillingClient
import com.galrerio.data.FreshDatabase
import com.galrerio.ui.PayViewModel
import com.galrerio.ui.screen.GetDataFromServerLoginScreenRoute
import com.galrerio.ui.screen.LoginScreenRoute
import com.galrerio.ui.screen.PayScreenRoute
import com.galrerio.ui.viewmodels.LoginViewModel
import com.galrerio.util.LoginUtil
import com.galrerio.util.MyLojaGooglePlaySubscription
import com.galrerio.util.ParameterUtil
import com.galrerio.util.ValidateSignatureUtil
import com.galrerio.util.application.App
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A2 behind the subscription check, A16 (billing stand-in), and the login on the REST stand-in. */
@RunWith(RobolectricTestRunner::class)
class LoginAndSubscriptionTest {

    @Before
    fun setUp() {
        AccountTestEnv.unpaid()
        assertTrue(FreshDatabase.create())
    }

    @After
    fun tearDown() = AccountTestEnv.unpaid()

    @Test
    fun unpaidLoginStopsAtThePayScreenWhichListsTheThreeSubscriptions() {
        val email = AccountTestEnv.uniqueEmail("unpaid")
        AccountTestEnv.createOnlineStore(email, "secret1")
        val env = AccountTestEnv.nav(LoginScreenRoute, PayScreenRoute)
        env.nav.navigate(LoginScreenRoute.route)
        val vm = LoginViewModel(SavedStateHandle(), AccountTestEnv.api(), App.getInstance())
        vm.getTxtEmail().value = email
        vm.getTxtPassword().value = "secret1"

        vm.actionLogin()
        // no confirmation to log in: the "subscribe first" dialog, whose yes opens the pay screen
        assertTrue(vm.getOpenInvalidSignatureAlertDialogState().value)
        assertFalse(vm.getOpenValidSignatureAlertDialogState().value)
        vm.redirectPay(env.appState)
        assertEquals(PayScreenRoute.route, env.route)
        assertFalse(LoginUtil.isLogged())

        // the stand-in lists the monthly, six-month and yearly plans, in that order, and owns none
        val pay = PayViewModel(SavedStateHandle(mapOf("show_alert_arg" to false)), App.getInstance())
        pay.onStart(env.appState)
        AccountTestEnv.waitFor { pay.productDetailsList.size == 3 }
        assertEquals(listOf("P1M", "P6M", "P1Y"), pay.productDetailsList.map { it.period })
        assertEquals(
            listOf("consume_1_month", "consume_6_month", "consume_1_year"),
            pay.productDetailsList.map { it.productDetails?.productId }
        )
        assertFalse(pay.showLoadingState.value)
        pay.onResume(env.appState)
        AccountTestEnv.idle()
        assertFalse(ParameterUtil.Subscription.isValidSubscription())
        assertFalse(ValidateSignatureUtil.isValidSignature())
    }

    @Test
    fun paidLoginIsAcceptedByTheServerAndGoesToTheDataDownload() {
        // test code sets the Play account to paid; the app reads it as it does on resume
        LocalBillingClient.paidProductId = "consume_1_month"
        LocalBillingClient.paidSince = System.currentTimeMillis()
        runBlocking {
            ParameterUtil.Subscription.getSubscriptionDateFromAndroid(MyLojaGooglePlaySubscription(App.getInstance()) {}, true)
        }
        assertTrue(ValidateSignatureUtil.isValidSignature())

        val email = AccountTestEnv.uniqueEmail("paid")
        val account = AccountTestEnv.createOnlineStore(email, "secret1")
        // the account was made on another device moments ago: lift the device lock as admin support does
        AccountTestEnv.server.handle("GET", "admin/reset/date/login/$email", "")
        val env = AccountTestEnv.nav(LoginScreenRoute, GetDataFromServerLoginScreenRoute)
        env.nav.navigate(LoginScreenRoute.route)
        val vm = LoginViewModel(SavedStateHandle(), AccountTestEnv.api(), App.getInstance())

        // a wrong password is refused by the server and nothing is logged in
        vm.getTxtEmail().value = email.uppercase()
        vm.getTxtPassword().value = "wrong!"
        vm.actionLogin()
        assertTrue(vm.getOpenValidSignatureAlertDialogState().value)
        vm.getOpenValidSignatureAlertDialogState().value = false
        vm.executeLogin(env.appState)
        AccountTestEnv.waitFor { !vm.isLoading() }
        assertFalse(LoginUtil.isLogged())
        assertEquals(LoginScreenRoute.route, env.route)

        vm.getTxtPassword().value = "secret1"
        vm.actionLogin()
        vm.executeLogin(env.appState)
        AccountTestEnv.waitFor { env.route == GetDataFromServerLoginScreenRoute.route }
        assertTrue(LoginUtil.isLogged())
        assertEquals(account.get("idStore").asString, LoginUtil.getIdStore())
        assertEquals(account.get("nameDatabase").asString, LoginUtil.getNameDatabase())
        assertEquals(email, LoginUtil.getEmailFirebaseAuth())
    }
}
