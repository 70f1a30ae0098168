/*
 * Covers the store settings screen and the admin code kept from its log field. Edits are made in
 * one of two ways. The first types into the labelled fields of the running app. The second works
 * on ConfigStoreViewModel, where onBackPress saves and navigates to start; that path also stores a
 * logo and checks that a new view model reads the saved values back. The storeSettings helper at
 * the end is shared with ReceiptSettingsTest and StoreOptionsTest: it starts from a fresh offline
 * store and opens its settings screen before running the given steps.
 */
package com.galrerio.settings

import android.graphics.Bitmap
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextReplacement
import com.galrerio.AppUi
import com.galrerio.R
import com.galrerio.account.AccountTestEnv
import com.galrerio.enums.TypePhotoEnum
import com.galrerio.model.PhotoStore
import com.galrerio.model.Store
import com.galrerio.products.ProductsTestEnv
import com.galrerio.ui.viewmodels.AdminSettingsViewModel
import com.galrerio.ui.viewmodels.ConfigStoreViewModel
import com.galrerio.util.CODE_LOG_ENABLE_ADMIN_FUNCTIONS
import com.galrerio.util.HelpUtil
import com.galrerio.util.LoginUtil
import com.galrerio.util.PreferencesUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** T1 store settings, T5 admin settings (opened by the code in the log field). */
@RunWith(RobolectricTestRunner::class)
class StoreSettingsTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun logout() = AccountTestEnv.unpaid()

    @Test
    fun storeSettingsScreenEditsTheNameAndEMail() {
        storeSettings(compose) { ui ->
            fun type(label: Int, value: String) = compose.onNode(hasSetTextAction() and hasText(ui.text(label)))
                .apply { performTextReplacement(value) }.performImeAction()
            // type finds the text field that carries the label, replaces its text and fires its
            // IME action. The asserts after the block expect the name and e-mail to be saved by
            // then.
            type(R.string.store_settings_name, "Loja Centro")
            type(R.string.store_settings_email, "centro@loja.test")
            // Waits for pending work before the block ends and the launched app is closed.
            compose.waitForIdle()
        }
        val saved = Store.findAll().single()
        assertEquals("Loja Centro", saved.name)
        assertEquals("centro@loja.test", saved.email)
    }

    @Test
    fun storeDataAndLogoAreSavedOnBack() {
        LoginUtil.logout()
        ProductsTestEnv.freshStore()
        val env = ProductsTestEnv.nav()
        env.open()
        val vm = ConfigStoreViewModel()
        assertEquals("Loja", vm.txtName.value)
        vm.txtName.value = "Loja Centro"
        vm.txtEmailStore.value = "centro@loja.test"
        vm.txtWhatsapp.value = "5511988887777"
        vm.txtInstagram.value = "@lojacentro"
        // A 4x4 bitmap passed as the cropped image is enough for a LOGO_STORE photo with base64
        // data to be saved.
        vm.doWhenImageIsCropped(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888))
        vm.onBackPress(env.appState)
        // Lets the work started by onBackPress finish before the route and the store are read.
        ProductsTestEnv.idle()

        assertEquals("start", env.route)
        val saved = Store.findAll().single()
        assertEquals("Loja Centro", saved.name)
        assertEquals("centro@loja.test", saved.email)
        assertEquals("5511988887777", saved.whatsapp)
        assertEquals("@lojacentro", saved.instagram)
        assertNotNull(PhotoStore.findByType(TypePhotoEnum.LOGO_STORE)?.base64)
        // a fresh screen shows what was saved
        assertEquals("Loja Centro", ConfigStoreViewModel().txtName.value)
    }

    @Test
    fun adminCodeIsKeptAndAdminResetsLoginDate() {
        LoginUtil.logout()
        ProductsTestEnv.freshStore()
        val env = ProductsTestEnv.nav()
        env.open()
        val vm = ConfigStoreViewModel()
        vm.txtLog.value = CODE_LOG_ENABLE_ADMIN_FUNCTIONS
        vm.onBackPress(env.appState)
        // The code from the log field is kept in preferences under codeLog, and a new view model
        // shows it again.
        assertEquals("378965", PreferencesUtil.getString(key = HelpUtil.defaultsKeys.codeLog))
        assertEquals("378965", ConfigStoreViewModel().txtLog.value)

        val email = AccountTestEnv.uniqueEmail("admin")
        AccountTestEnv.createOnlineStore(email, "secret1")
        val admin = AdminSettingsViewModel()
        admin.segTypeServer.value = 2
        // The e-mail is sent uppercased, unlike the one the online store was created with, so the
        // reset is expected to match it regardless of case.
        admin.email.value = email.uppercase()
        admin.asyncRequestResetLoginDate()
        AccountTestEnv.waitFor { admin.alertSuccess.value }
        // Clears the stored code at the end of the test; this line is reached only when every
        // assert before it passes.
        PreferencesUtil.setString(value = "", key = HelpUtil.defaultsKeys.codeLog)
    }
}

/** A new offline store's app opened on its store settings (T1), where [steps] go on. */
internal fun storeSettings(compose: ComposeTestRule, steps: (AppUi) -> Unit) {
    LoginUtil.logout()
    ProductsTestEnv.freshStore()
    val ui = AppUi(compose)
    // use closes what launch returns when the steps end, even if one of them throws.
    ui.launch().use {
        // The store settings are reached from the bottom bar's menu tab.
        ui.tap(ui.text(R.string.nav_bottom_menu))
        ui.tap(ui.text(R.string.EnumOptionPermitions_MENU_STORE_SETTINGS))
        steps(ui)
    }
}
