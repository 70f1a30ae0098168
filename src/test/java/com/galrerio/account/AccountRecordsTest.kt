/*
 * Drives the account screens' view models under Robolectric against a freshly created database and
 * a navigation controller from AccountTestEnv, and checks routes and saved rows rather than drawn
 * screens, except for one test that taps through the composed app. Each test recreates the
 * database, seeds rows with DataBaseUtil.save, builds the view model by hand and calls its actions
 * in the order the screen would. Route checks that follow a navigating action come after
 * AccountTestEnv.idle, which runs what the view model posted to the main looper. A subscription is
 * switched on by setting LocalBillingClient's paid fields and then refreshing the stored
 * subscription date, and tearDown resets billing and login so no test inherits them.
 */
package com.galrerio.account

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.lifecycle.SavedStateHandle
import com.android.billingclient.api.LocalBillingClient
import com.galrerio.AppUi
import com.galrerio.R
import com.galrerio.data.FreshDatabase
import com.galrerio.enums.EnumTypeConflict
import com.galrerio.model.ConflictReplication
import com.galrerio.model.LogReplication
import com.galrerio.model.PermissionOptionsSeller
import com.galrerio.role.Replication
import com.galrerio.ui.components.StatusScreenRoute
import com.galrerio.ui.screen.ConflictPaymentScreenRoute
import com.galrerio.ui.screen.DetailLogScreenRoute
import com.galrerio.ui.screen.InventoryConflictScreenRoute
import com.galrerio.ui.screen.LogListScreenRoute
import com.galrerio.ui.screen.PermissionSellerScreenRoute
import com.galrerio.ui.viewmodels.DetailLogViewModel
import com.galrerio.ui.viewmodels.LastConflictViewModel
import com.galrerio.ui.viewmodels.LogListViewModel
import com.galrerio.ui.viewmodels.PermissionSellerViewModel
import com.galrerio.ui.viewmodels.StatusViewModel
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.MyLojaGooglePlaySubscription
import com.galrerio.util.ParameterUtil
import com.galrerio.util.application.App
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A9 account status and logs, A14 seller permissions, A15 data conflicts. */
@RunWith(RobolectricTestRunner::class)
class AccountRecordsTest {

    /**
     * createEmptyComposeRule leaves launching to the test; only
     * sellerPermissionsAreSavedByTheTopBarSave hands the rule on, to AppUi, and the other tests
     * never use it.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Runs after each test, pass or fail, so a subscription or login set by one test cannot lift
     * the free limits in the next.
     */
    @After
    fun tearDown() = AccountTestEnv.unpaid()

    @Test
    fun statusOpensTheLogsOnlyWithASubscriptionAndLogsAreDeleted() {
        // Reset here as well as in tearDown, so the free-user checks below hold whichever test ran
        // first.
        AccountTestEnv.unpaid()
        assertTrue(FreshDatabase.create())
        // Two logs with distinct desc values let the later checks tell which one the detail screen
        // deleted.
        DataBaseUtil.save(LogReplication().apply { codError = 100003; date = Date(); desc = "first" })
        DataBaseUtil.save(LogReplication().apply { codError = 100004; date = Date(); desc = "second" })
        // Only the three routes this test visits are in the graph; navigating to a route missing
        // from the graph throws.
        val env = AccountTestEnv.nav(StatusScreenRoute, LogListScreenRoute, DetailLogScreenRoute)
        env.nav.navigate(StatusScreenRoute.route)
        val status = StatusViewModel(SavedStateHandle(), Replication(AccountTestEnv.api(), CoroutineScope(Dispatchers.IO)), App.getInstance())

        // free: neither the forced send nor the logs open
        status.forceSendData()
        // alertHelp is the refusal signal; it is cleared before goToLog, so the second true shows
        // goToLog set it again rather than being left over.
        assertTrue(status.alertHelp.value)
        status.alertHelp.value = false
        status.goToLog(env.appState)
        assertTrue(status.alertHelp.value)
        // Still on the status route, so the refused goToLog did not navigate.
        assertEquals(StatusScreenRoute.route, env.route)

        // These fields only change what the billing client reports; the refresh below, with its
        // force flag true, has the app read them back before goToLog is tried again.
        LocalBillingClient.paidProductId = "consume_1_year"
        LocalBillingClient.paidSince = System.currentTimeMillis()
        runBlocking {
            ParameterUtil.Subscription.getSubscriptionDateFromAndroid(MyLojaGooglePlaySubscription(App.getInstance()) {}, true)
        }
        status.goToLog(env.appState)
        AccountTestEnv.idle()
        assertEquals(LogListScreenRoute.route, env.route)

        // The argument marks the list as opened from inside the app rather than from a
        // notification; the list is read without onStart and already holds both seeded logs.
        val list = LogListViewModel(SavedStateHandle(mapOf("is_open_from_notification_arg" to false)), App.getInstance())
        assertEquals(2, list.list.size)
        val first = list.list.single { it.desc == "first" }
        // The view model takes only the argument part of the route: getRoute(first) minus
        // routeWithNoArg leaves the encoded log that the navigation argument would carry.
        val arg = DetailLogScreenRoute.getRoute(first).removePrefix(DetailLogScreenRoute.routeWithNoArg)
        env.nav.navigate(DetailLogScreenRoute.getRoute(first))
        val detail = DetailLogViewModel(SavedStateHandle(mapOf("log_replication_arg" to arg)), App.getInstance())
        assertEquals("first", detail.textViewDesc.value)
        // actionDeleteLog only raises the yes/no alert and stores the deletion in
        // onConfirmFunYesOrNo; the test closes the alert itself and runs the stored callback, as
        // the Yes button would.
        detail.actionDeleteLog(env.appState)
        val yes = detail.onConfirmFunYesOrNo!!
        detail.alertYesNoState.value = false
        yes()
        // Idle runs whatever the confirmation posted before the table is read; only the "second"
        // log remains.
        AccountTestEnv.idle()
        assertEquals(listOf("second"), LogReplication.findAll().map { it.desc })

        // onStart comes before deleteAll, which then uses the same stored-callback pattern as the
        // single delete.
        list.onStart(env.appState)
        list.deleteAll(env.appState)
        val all = list.onConfirmFunYesOrNo!!
        list.alertYesNoState.value = false
        all()
        assertTrue(LogReplication.findAll().isEmpty())
    }

    @Test
    fun sellerPermissionsAreCheckedAndSaved() {
        assertTrue(FreshDatabase.create())
        val env = AccountTestEnv.nav(PermissionSellerScreenRoute)
        env.nav.navigate(PermissionSellerScreenRoute.route)
        val vm = PermissionSellerViewModel(SavedStateHandle())
        // Price changes on with product changes off is refused: alertValidate turns true and the
        // route stays on the permission screen.
        vm.swChangePrice.value = true
        vm.swChangeProduct.value = false
        vm.savingTestingServer(env.appState)
        assertTrue(vm.alertValidate.value)
        assertEquals(PermissionSellerScreenRoute.route, env.route)

        vm.alertValidate.value = false
        vm.swChangeProduct.value = true
        vm.swViewCost.value = true
        vm.swViewProfit.value = true
        // The discount limit is typed as text, as in the screen's field, and is stored as the
        // integer 30.
        vm.txtMaxPercentDiscountSale.value = "30"
        vm.savingTestingServer(env.appState)
        AccountTestEnv.idle()
        // A successful save pops back to the graph's start destination, the only route below the
        // permission screen.
        assertEquals("start", env.route)
        val saved = PermissionOptionsSeller.findPermissionStore()!!
        // changePrices is stored as an int flag, 1 for a switch set to true.
        assertEquals(1, saved.changePrices)
        assertEquals(30, saved.maxPercentDiscountSale)
    }

    @Test
    fun aClearedDiscountLimitIsSavedAsTheFullPercent() {
        assertTrue(FreshDatabase.create())
        val env = AccountTestEnv.nav(PermissionSellerScreenRoute)
        env.nav.navigate(PermissionSellerScreenRoute.route)
        val vm = PermissionSellerViewModel(SavedStateHandle())
        // the field is emptied and saved before it loses focus
        vm.txtMaxPercentDiscountProduct.value = ""
        vm.savingTestingServer(env.appState)
        AccountTestEnv.idle()
        assertEquals("start", env.route)
        // An emptied field is stored as 100, the full percent, rather than being refused.
        assertEquals(100, PermissionOptionsSeller.findPermissionStore()!!.maxPercentDiscountProduct)
    }

    @Test
    fun sellerPermissionsAreSavedByTheTopBarSave() {
        // the Users list is for a paid admin of an online store
        AccountTestEnv.paidAdmin()
        // paidAdmin has logged in and paid, so the users entry of the bottom menu is reachable in
        // the composed app.
        val ui = AppUi(compose)
        // use closes the launched app when the block ends, even if a wait inside it times out.
        ui.launch().use {
            ui.tap(ui.text(R.string.nav_bottom_menu))
            ui.tap(ui.text(R.string.MenuOption_title_users))
            // with one user the list first warns about creating users only when needed
            ui.waitFor(ui.text(R.string.create_users_only_if_necessary))
            ui.tap(ui.text(R.string.alert_button_ok))
            // its filter icon opens the seller permissions
            ui.topBarIcon(0)
            ui.tap(ui.text(R.string.registration))
            // sellers may no longer delete products
            ui.switch(2)
            ui.tap(ui.text(R.string.top_menu_save_option))
            // The save finishes asynchronously, so the stored permissions are polled for up to ten
            // seconds until deleteProduct reads 0.
            compose.waitUntil(10_000) { PermissionOptionsSeller.findPermissionStore()?.deleteProduct == 0 }
        }
    }

    @Test
    fun pendingConflictsAreListedAndOpenTheirScreen() {
        assertTrue(FreshDatabase.create())
        // Three conflicts: two unsolved ones of different types and one solved and viewed, which
        // onStart leaves out of initialList.
        DataBaseUtil.save(ConflictReplication().apply {
            idConflict = "c1"; desc = "payment"; typeConflict = EnumTypeConflict.DUPLICATE_PAYMENT_SAME_VALUE
            solved = 0; date = Date(); viewed = 0
        })
        DataBaseUtil.save(ConflictReplication().apply {
            idConflict = "c2"; desc = "sale"; typeConflict = EnumTypeConflict.DUPLICATE_DELETE_SALE
            solved = 0; date = Date(); viewed = 0
        })
        DataBaseUtil.save(ConflictReplication().apply {
            idConflict = "c3"; desc = "done"; typeConflict = EnumTypeConflict.DUPLICATE_DELETE_SALE
            solved = 1; date = Date(); viewed = 1
        })
        // Only the two screens the conflict types lead to are registered; no conflict list route
        // is needed, since redirectByType is called directly.
        val env = AccountTestEnv.nav(ConflictPaymentScreenRoute, InventoryConflictScreenRoute)
        val vm = LastConflictViewModel()
        vm.onStart(env.appState)
        assertEquals(setOf("c1", "c2"), vm.initialList.map { it.idConflict }.toSet())

        // A DUPLICATE_PAYMENT_SAME_VALUE conflict opens the payment conflict screen and a
        // DUPLICATE_DELETE_SALE one opens the inventory conflict screen; each route is checked
        // after idle.
        vm.redirectByType(env.appState, vm.initialList.single { it.idConflict == "c1" })
        AccountTestEnv.idle()
        assertEquals(ConflictPaymentScreenRoute.route, env.route)
        vm.redirectByType(env.appState, vm.initialList.single { it.idConflict == "c2" })
        AccountTestEnv.idle()
        assertEquals(InventoryConflictScreenRoute.route, env.route)
    }
}
