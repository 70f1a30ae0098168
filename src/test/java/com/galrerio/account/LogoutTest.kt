package com.galrerio.account

import androidx.lifecycle.SavedStateHandle
import com.galrerio.data.FreshDatabase
import com.galrerio.model.Store
import com.galrerio.ui.components.navigation.NavInitialRoutes
import com.galrerio.ui.screen.LogoutViewScreenRoute
import com.galrerio.ui.screen.StoreSettingsScreenRoute
import com.galrerio.ui.viewmodels.ConfigStoreViewModel
import com.galrerio.ui.viewmodels.LogoutViewModel
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.LoginUtil
import com.galrerio.util.ParameterUtil
import com.galrerio.util.application.App
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A10: logout asks the server when the account may log in again, then clears the local store.
 * A12: a store without login is deleted from the store settings.
 */
@RunWith(RobolectricTestRunner::class)
class LogoutTest {

    @After
    fun tearDown() = AccountTestEnv.unpaid()

    @Test
    fun logoutWarnsWhenTheAccountIsLockedAndThenClearsTheLocalStore() {
        assertTrue(FreshDatabase.create())
        val store = Store().apply { name = "Loja Online" }
        DataBaseUtil.save(store)
        ParameterUtil.Session.store = store
        val email = AccountTestEnv.uniqueEmail("logout")
        val account = AccountTestEnv.createOnlineStore(email, "secret1")
        AccountTestEnv.loginLocally(account, email, "secret1")
        assertTrue(LoginUtil.isLogged())

        val env = AccountTestEnv.nav(LogoutViewScreenRoute, NavInitialRoutes.NameStoreController)
        env.nav.navigate(LogoutViewScreenRoute.route)
        val vm = LogoutViewModel(SavedStateHandle(), AccountTestEnv.api(), App.getInstance())

        // first the "are you sure" question; its yes starts the logout
        vm.actionLogout(env.appState)
        assertTrue(vm.alertYesNoState.value)
        val yes = vm.onConfirmFunYesOrNo!!
        vm.alertYesNoState.value = false
        yes()

        // the account logged in moments ago, so the server answers a release date in the future:
        // the user is told when the account may log in again, and confirms
        AccountTestEnv.waitFor { vm.alertYesNoState.value }
        assertTrue(Store.findAll().isNotEmpty())
        val confirm = vm.onConfirmFunYesOrNo!!
        vm.alertYesNoState.value = false
        confirm()

        AccountTestEnv.waitFor { env.route == NavInitialRoutes.NameStoreController.route }
        // the store's database was replaced by an empty one
        assertTrue(runCatching { Store.findAll() }.getOrDefault(emptyList()).isEmpty())
        assertEquals(null, ParameterUtil.Session.store)
        assertFalse(LoginUtil.isLogged())
        assertEquals("", LoginUtil.getIdStore())
    }

    @Test
    fun storeWithoutLoginIsDeletedFromTheStoreSettings() {
        assertTrue(FreshDatabase.create())
        val store = Store().apply { name = "Loja Local" }
        DataBaseUtil.save(store)
        ParameterUtil.Session.store = store
        val env = AccountTestEnv.nav(StoreSettingsScreenRoute, NavInitialRoutes.NameStoreController)
        env.nav.navigate(StoreSettingsScreenRoute.route)

        val vm = ConfigStoreViewModel()
        vm.deleteStore(env.appState)
        AccountTestEnv.waitFor { env.route == NavInitialRoutes.NameStoreController.route }
        assertFalse(vm.showWaitRemoveDialogState.value)
        assertTrue(runCatching { Store.findAll() }.getOrDefault(emptyList()).isEmpty())
        assertEquals(null, ParameterUtil.Session.store)
    }
}
