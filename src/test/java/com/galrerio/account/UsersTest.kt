package com.galrerio.account

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import com.android.billingclient.api.LocalBillingClient
import com.galrerio.MainActivity
import com.galrerio.R
import com.galrerio.RunApp
import com.galrerio.data.FreshDatabase
import com.galrerio.enums.TypeUserEnum
import com.galrerio.enums.UserLocalTypeEnum
import com.galrerio.model.Store
import com.galrerio.model.UserLocal
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.application.App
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

    private fun text(id: Int) = App.getInstance().getString(id)

    private fun shows(value: String) = compose.onAllNodesWithText(value, substring = true).fetchSemanticsNodes().isNotEmpty()

    /** Lets a person's time pass (RunApp's wait) until [value] is on screen. */
    private fun waitText(value: String, shown: Boolean = true) {
        repeat(40) { if (shows(value) == shown) return; RunApp.pass(compose) }
        assertEquals(value, shown, shows(value))
    }

    /** A tap, half a second after the last one (the app blocks a second tap within that time). */
    private fun click(id: Int) {
        RunApp.pass(compose)
        compose.onNodeWithText(text(id)).performClick()
    }

    @Test
    fun adminAddsEditsAndDeletesAUser() {
        assertTrue(FreshDatabase.create())
        DataBaseUtil.save(Store().apply { name = "Loja Online" })
        val admin = AccountTestEnv.uniqueEmail("admin")
        AccountTestEnv.loginLocally(AccountTestEnv.createOnlineStore(admin, "secret1"), admin, "secret1")
        val server = AccountTestEnv.server
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.mainClock.advanceTimeBy(5_000)
            waitText(text(R.string.nav_bottom_menu))
            click(R.string.nav_bottom_menu)
            compose.onNodeWithText(text(R.string.MenuOption_title_users)).performScrollTo().performClick()
            // with one user the list first warns about creating users only when needed, then loads
            waitText(text(R.string.alert_button_ok))
            click(R.string.alert_button_ok)
            waitText(admin)

            // add (the top bar's last icon): a seller under the next free id
            compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button)).onLast().performClick()
            waitText(text(R.string.add_user))
            click(R.string.add_user)
            waitText(text(R.string.seller))
            val seller = AccountTestEnv.uniqueEmail("ana")
            val fields = compose.onAllNodes(hasSetTextAction())
            fields[0].performTextReplacement(seller)
            fields[2].performTextReplacement("12345")
            fields[3].performTextReplacement("12345")
            click(R.string.seller)
            click(R.string.top_menu_save_option)
            // a password of 5 characters is refused before any request
            waitText(text(R.string.the_password_must_least_6_digits_long))
            click(R.string.alert_button_ok)
            fields[2].performTextReplacement("123456")
            fields[3].performTextReplacement("123456")
            click(R.string.top_menu_save_option)
            waitText(seller)
            assertTrue(shows(text(R.string.user_local_msg3)))
            assertEquals(TypeUserEnum.VENDOR.idEnum, server.accountOf(seller)!!.typeUser)
            val seq = server.accountOf(seller)!!.seqUser
            assertEquals(UserLocalTypeEnum.VENDOR, UserLocal.findByIdSeq(seq)?.typeUser)

            // edit: the seller's form tells a seller's rights; it becomes a partner
            compose.onNodeWithText(seller, substring = true).performClick()
            waitText(text(R.string.users_only_have_access_to_the_features_allowed_by_the_administrator))
            click(R.string.partner)
            click(R.string.top_menu_save_option)
            waitText(text(R.string.user_local_msg2))
            assertEquals(TypeUserEnum.PARTNER.idEnum, server.accountOf(seller)!!.typeUser)
            assertEquals(UserLocalTypeEnum.PARTNER, UserLocal.findByIdSeq(seq)?.typeUser)

            // delete, after the confirmation
            compose.onNodeWithText(seller, substring = true).performClick()
            waitText(text(R.string.delete_user).uppercase())
            compose.onNodeWithText(text(R.string.delete_user).uppercase()).performScrollTo().performClick()
            waitText(text(R.string.alert_yes_button))
            click(R.string.alert_yes_button)
            waitText(seller, shown = false)
            waitText(admin)
            assertNull(server.accountOf(seller))
            assertNull(UserLocal.findByIdSeq(seq))
        }
    }

    companion object {
        /** Test code makes the Play account paid before the App starts; the REST stand-in is up before it too. */
        @BeforeClass
        @JvmStatic
        fun paid() {
            AccountTestEnv.server
            LocalBillingClient.paidProductId = "consume_1_year"
            LocalBillingClient.paidSince = System.currentTimeMillis()
        }
    }
}
