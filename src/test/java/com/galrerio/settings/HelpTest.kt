/*
 * Walks the help screens as a signed-out user: every FAQ detail built from its navigation
 * arguments, the footer button of the FAQ numbered 7, the WhatsApp contact with and without the
 * app installed, and the menu's terms, contact e-mail and rate items. Contact data comes from
 * system properties set in the test and cleared after it, together with the account state.
 * Navigation is checked through the current route of the AccountTestEnv controller, and outgoing
 * intents through Robolectric's record of started activities, read in the order the actions fire.
 */
package com.galrerio.settings

import android.content.Intent
import android.content.pm.PackageInfo
import androidx.lifecycle.SavedStateHandle
import com.galrerio.account.AccountTestEnv
import com.galrerio.products.ProductsTestEnv
import com.galrerio.ui.screen.FacScreenRoute
import com.galrerio.ui.screen.FaqDetailControllerScreenRoute
import com.galrerio.ui.screen.StoreSettingsScreenRoute
import com.galrerio.ui.screen.TermsOfUseMenuRoute
import com.galrerio.ui.viewmodels.FaqDetailViewController
import com.galrerio.ui.viewmodels.ListFaqNewViewModel
import com.galrerio.ui.viewmodels.MenuViewModel
import com.galrerio.util.LoginUtil
import com.galrerio.util.WHATS_APP_PACKAGE
import com.galrerio.util.application.App
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** T6 FAQ list and detail, WhatsApp help, contact e-mail, terms, rate app. */
@RunWith(RobolectricTestRunner::class)
class HelpTest {

    @After
    fun logout() {
        // Clears the contact properties the test set and resets the account, so later tests see
        // neither.
        System.clearProperty("galrerio.contact.whatsapp")
        System.clearProperty("galrerio.contact.email")
        AccountTestEnv.unpaid()
    }

    @Test
    fun faqOpensEachDetailAndContactsOpenTheirApps() {
        // US locale so the detail texts come from each FAQ's English entry, which is what the
        // assertions compare.
        Locale.setDefault(Locale.US)
        LoginUtil.logout()
        ProductsTestEnv.freshStore()
        System.setProperty("galrerio.contact.whatsapp", "+55 11 90000-0000")
        System.setProperty("galrerio.contact.email", "help@loja.test")
        val app = App.getInstance()
        val env = AccountTestEnv.nav(FacScreenRoute, FaqDetailControllerScreenRoute, StoreSettingsScreenRoute, TermsOfUseMenuRoute)
        env.nav.navigate(FacScreenRoute.route)

        val list = ListFaqNewViewModel(app)
        assertTrue(list.initialList.value.isNotEmpty())
        // every FAQ of the list opens its detail (FacScreen: navigate(getRoute(faq)))
        list.initialList.value.forEach { faq ->
            env.nav.navigate(FaqDetailControllerScreenRoute.getRoute(faq))
            assertEquals(FaqDetailControllerScreenRoute.route, env.route)
            val entry = env.nav.currentBackStackEntry!!
            // the handle hiltViewModel(navStack) builds: the entry's arguments as defaults
            val detail = FaqDetailViewController(SavedStateHandle.createHandle(null, entry.arguments), app)
            assertEquals(faq.en!!.desc, detail.lblQuestion.value)
            assertEquals(faq.en!!.answer, detail.lblResponse.value)
            // Only the FAQ numbered 7 is checked for a footer button; it leads to the store
            // settings, which takes an extra pop to get back.
            if (faq.id == 7) {
                assertFalse(detail.isHiddenButtonFooter.value)
                detail.actionButton(env.appState)
                assertEquals(StoreSettingsScreenRoute.route, env.route)
                env.nav.popBackStack()
            }
            env.nav.popBackStack()
        }
        // After each detail is popped the list screen is current again.
        assertEquals(FacScreenRoute.route, env.route)

        // WhatsApp: without the app a message with the number, with it the chat opens
        AccountTestEnv.idle()
        // Pending work is run first so the hint alert raised on opening is present when it is
        // cleared.
        list.clearAllAlert() // the FAQ hint shown on opening, closed
        list.actionWhatsappForFaq(app)
        // Without WhatsApp installed, the number from the property is shown in a help message
        // instead of opening a chat.
        assertTrue(list.msgHelp.value.contains("+55 11 90000-0000"))
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = WHATS_APP_PACKAGE })
        list.actionWhatsappForFaq(app)
        val chat = shadowOf(app).nextStartedActivity
        assertEquals(WHATS_APP_PACKAGE, chat.`package`)
        // The chat URI carries only the digits of the configured number.
        assertEquals("whatsapp://send?phone=5511900000000", chat.data.toString())

        // menu: terms, contact e-mail, rate
        val menu = MenuViewModel(app)
        // Menu passes LocalContext.current, the activity
        val items = menu.getMenuSessionList(env.appState.mainActivity, env.appState).flatMap { it.items }
        // single fails if a title is missing or repeated, so each menu item is matched exactly
        // once.
        fun item(title: Int) = items.single { it.title == app.getString(title) }
        item(com.galrerio.R.string.MenuOption_title_terms).onMenuClick!!(0)
        assertEquals(TermsOfUseMenuRoute.route, env.route)
        item(com.galrerio.R.string.MenuOption_title_contact).onMenuClick!!(0)
        assertTrue(menu.alertYesNoState.value)
        // The contact item asks first; only the confirm action starts the e-mail intent.
        menu.onConfirmFunYesOrNo!!.invoke()
        val mail = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, mail.action)
        // The send intent carries exactly one recipient, the address from the property.
        assertEquals("help@loja.test", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single())
        item(com.galrerio.R.string.MenuOption_title_rate).onMenuClick!!(0)
        // The rate item opens the store page of this app's own package name.
        assertEquals("market://details?id=" + app.packageName, shadowOf(app).nextStartedActivity.data.toString())
    }
}
