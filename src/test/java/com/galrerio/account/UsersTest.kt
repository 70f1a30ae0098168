package com.galrerio.account

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import com.galrerio.AppUi
import com.galrerio.R
import com.galrerio.enums.TypeUserEnum
import com.galrerio.enums.UserLocalTypeEnum
import com.galrerio.model.UserLocal
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A13: a paid admin opens Menu -> Users from the app's start, and lists, adds, edits and deletes the
 * store's users on the REST stand-in through the screens.
 */
@RunWith(RobolectricTestRunner::class)
class UsersTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() = AccountTestEnv.unpaid()

    @Test
    fun adminAddsEditsAndDeletesAUser() {
        val admin = AccountTestEnv.paidAdmin()
        val server = AccountTestEnv.server
        val ui = AppUi(compose)
        ui.launch().use {
            ui.tap(ui.text(R.string.nav_bottom_menu))
            ui.tap(ui.text(R.string.MenuOption_title_users))
            // with one user the list first warns about creating users only when needed, then loads
            ui.tap(ui.text(R.string.alert_button_ok))
            ui.waitFor(admin)

            // add (the top bar's last icon): a seller under the id the list reserved (the admin holds 0)
            ui.tapLastTopBarAction()
            ui.tap(ui.text(R.string.add_user))
            ui.waitFor(ui.text(R.string.Inform_the_user_email))
            assertTrue(compose.onAllNodesWithText("1").fetchSemanticsNodes().isNotEmpty())
            val seller = AccountTestEnv.uniqueEmail("ana")
            ui.type(0, seller)
            ui.type(2, "12345")
            ui.type(3, "12345")
            ui.tap(ui.text(R.string.seller))
            ui.tap(ui.text(R.string.top_menu_save_option))
            // a password of 5 characters is refused before any request
            ui.tap(ui.text(R.string.the_password_must_least_6_digits_long))
            ui.tap(ui.text(R.string.alert_button_ok))
            ui.type(2, "123456")
            ui.type(3, "123456")
            ui.tap(ui.text(R.string.top_menu_save_option))
            ui.waitFor(seller)
            assertTrue(ui.shows(ui.text(R.string.user_local_msg3)))
            assertEquals(TypeUserEnum.VENDOR.idEnum, server.accountOf(seller)!!.typeUser)
            val seq = server.accountOf(seller)!!.seqUser
            assertEquals(1, seq)
            assertEquals(UserLocalTypeEnum.VENDOR, UserLocal.findByIdSeq(seq)?.typeUser)

            // edit: the seller's form tells a seller's rights; it becomes a partner
            ui.tap(seller)
            ui.waitFor(ui.text(R.string.users_only_have_access_to_the_features_allowed_by_the_administrator))
            ui.tap(ui.text(R.string.partner))
            ui.tap(ui.text(R.string.top_menu_save_option))
            ui.waitFor(ui.text(R.string.user_local_msg2))
            assertEquals(TypeUserEnum.PARTNER.idEnum, server.accountOf(seller)!!.typeUser)
            assertEquals(UserLocalTypeEnum.PARTNER, UserLocal.findByIdSeq(seq)?.typeUser)

            // delete, after the confirmation
            ui.tap(seller)
            ui.tap(ui.text(R.string.delete_user))
            ui.tap(ui.text(R.string.alert_yes_button))
            ui.waitFor(admin)
            compose.waitUntil(30_000) { ui.waitFor(admin); !ui.shows(seller) }
            assertNull(server.accountOf(seller))
            assertNull(UserLocal.findByIdSeq(seq))
        }
    }

    companion object {
        /** The App's REST client takes the stand-in's address when the App starts. */
        @JvmStatic
        @BeforeClass
        fun restStandIn() {
            AccountTestEnv.server
        }
    }
}
