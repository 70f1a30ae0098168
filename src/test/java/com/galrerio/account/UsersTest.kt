package com.galrerio.account

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.lifecycle.SavedStateHandle
import com.galrerio.AppUi
import com.galrerio.R
import com.galrerio.data.FreshDatabase
import com.galrerio.enums.TypeUserEnum
import com.galrerio.enums.UserLocalTypeEnum
import com.galrerio.model.Store
import com.galrerio.model.UserLocal
import com.galrerio.role.GetDataRole
import com.galrerio.stubs.rest.LocalRestServer
import com.galrerio.ui.screen.EditUserScreenRoute
import com.galrerio.ui.screen.ListUserScreenRoute
import com.galrerio.ui.viewmodels.EditUserViewModel
import com.galrerio.ui.viewmodels.ListUserViewModel
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.ParameterUtil
import com.galrerio.util.UserUtil
import com.galrerio.util.application.App
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A13: the admin lists, adds, edits and deletes the store's users on the REST stand-in. */
@RunWith(RobolectricTestRunner::class)
class UsersTest {

    @After
    fun tearDown() = AccountTestEnv.unpaid()

    companion object {
        /** The App's REST client takes the stand-in's address when the App starts. */
        @JvmStatic
        @BeforeClass
        fun restStandIn() {
            AccountTestEnv.server
        }
    }

    private fun editor(nextId: Int): EditUserViewModel {
        val api = AccountTestEnv.api()
        return EditUserViewModel(SavedStateHandle(mapOf("next_id_arg" to nextId)), api, App.getInstance()).also {
            it.getDataRole = GetDataRole(api, CoroutineScope(Dispatchers.IO), App.getInstance())
        }
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    /** A13 from the menu: a new user's form shows the id the list reserved for it. */
    @Test
    fun aNewUsersFormShowsItsId() {
        val admin = AccountTestEnv.paidAdmin()
        val ui = AppUi(compose)
        ui.launch().use {
            ui.tap(ui.text(R.string.nav_bottom_menu))
            ui.tap(ui.text(R.string.MenuOption_title_users))
            ui.tap(ui.text(R.string.alert_button_ok))
            ui.waitFor(admin)
            ui.tapLastTopBarAction()
            ui.tap(ui.text(R.string.add_user))
            ui.waitFor(ui.text(R.string.Inform_the_user_email))
            // the sequence the list reserved for the new user (the administrator holds 0), not 0
            assertTrue(compose.onAllNodesWithText("1").fetchSemanticsNodes().isNotEmpty())
        }
    }

    @Test
    fun adminAddsEditsAndDeletesAUser() {
        assertTrue(FreshDatabase.create())
        val store = Store().apply { name = "Loja Online" }
        DataBaseUtil.save(store)
        ParameterUtil.Session.store = store
        val admin = AccountTestEnv.uniqueEmail("admin")
        val account = AccountTestEnv.createOnlineStore(admin, "secret1")
        AccountTestEnv.loginLocally(account, admin, "secret1")
        val server = AccountTestEnv.server

        val env = AccountTestEnv.nav(ListUserScreenRoute, EditUserScreenRoute)
        env.nav.navigate(ListUserScreenRoute.route)
        UserUtil.resetNumberOfUsers()
        val list = ListUserViewModel(SavedStateHandle(), AccountTestEnv.api(), App.getInstance())
        list.onStart(env.appState)
        // with one user the list first warns about creating users only when needed
        AccountTestEnv.waitFor { list.alertWarning.value }
        val ok = list.onConfirmFunWarning!!
        list.alertWarning.value = false
        ok()
        AccountTestEnv.waitFor { list.list.size == 1 }
        assertEquals(TypeUserEnum.ADMIN, list.list[0].typeUserEnum)

        // add: the next free id is taken for the new user
        list.redirectToAdd(env.appState)
        assertEquals(EditUserScreenRoute.route, env.route)
        val nextId = list.nextID!!
        val add = editor(nextId)
        add.onStart(env.appState)
        val seller = AccountTestEnv.uniqueEmail("seller")
        add.txtEmail.value = seller
        add.txtPassword.value = "12345"
        add.txtConfirm.value = "12345"
        add.segType.value = 1
        add.saveAction(env.appState)
        // a password of 5 characters is refused before any request
        assertTrue(add.alertValidate.value)
        assertNull(server.accountOf(seller))
        add.alertValidate.value = false
        add.txtPassword.value = "123456"
        add.txtConfirm.value = "123456"
        add.saveAction(env.appState)
        AccountTestEnv.waitFor { env.route == ListUserScreenRoute.route }
        val created = server.accountOf(seller)!!
        assertEquals(nextId, created.seqUser)
        assertEquals(TypeUserEnum.VENDOR.idEnum, created.typeUser)
        assertEquals(UserLocalTypeEnum.VENDOR, UserLocal.findByIdSeq(nextId)?.typeUser)

        // the list reloads on its return and shows both users
        list.onStart(env.appState)
        AccountTestEnv.waitFor { list.list.size == 2 }
        val sellerLine = list.list.single { it.email == seller }

        // edit: the seller becomes a partner
        list.onClickLine(env.appState, sellerLine)
        assertEquals(EditUserScreenRoute.route, env.route)
        val edit = editor(0)
        edit.onStart(env.appState)
        assertEquals(seller, edit.txtEmail.value)
        edit.segType.value = 0
        edit.saveAction(env.appState)
        AccountTestEnv.waitFor { env.route == ListUserScreenRoute.route }
        assertEquals(TypeUserEnum.PARTNER.idEnum, server.accountOf(seller)!!.typeUser)
        assertEquals(UserLocalTypeEnum.PARTNER, UserLocal.findByIdSeq(nextId)?.typeUser)

        // delete, after the confirmation
        list.onStart(env.appState)
        AccountTestEnv.waitFor { list.list.size == 2 && list.list.any { it.email == seller && it.typeUser == TypeUserEnum.PARTNER.idEnum } }
        list.onClickLine(env.appState, list.list.single { it.email == seller })
        val delete = editor(0)
        delete.onStart(env.appState)
        delete.deleteUserAction(env.appState)
        assertTrue(delete.alertYesNoState.value)
        val yes = delete.onConfirmFunYesOrNo!!
        delete.alertYesNoState.value = false
        yes()
        AccountTestEnv.waitFor { env.route == ListUserScreenRoute.route }
        assertNull(server.accountOf(seller))
        assertNull(UserLocal.findByIdSeq(nextId))
        assertNotNull(server.accountOf(admin))
        assertEquals(LocalRestServer.TYPE_ADMIN, server.accountOf(admin)!!.typeUser)
    }
}
