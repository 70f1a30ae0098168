/*
 * Runs an adjustment script through ScriptRunSupportViewModel against a fresh store, then reads
 * the support parameters. Each file is validated from its URI before it is executed. A refused
 * file leaves the success alert off. An accepted file updates the store and leaves a history entry
 * under its file name, after which the same file is refused.
 */
package com.galrerio.settings

import android.net.Uri
import com.galrerio.account.AccountTestEnv
import com.galrerio.model.HistScriptSupport
import com.galrerio.model.Store
import com.galrerio.products.ProductsTestEnv
import com.galrerio.ui.viewmodels.ScriptRunSupportViewModel
import com.galrerio.ui.viewmodels.SupportParameterViewModel
import com.galrerio.util.LoginUtil
import com.galrerio.util.application.App
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** T4 support: an adjustment script file runs once; support parameters. */
@RunWith(RobolectricTestRunner::class)
class SupportTest {

    @After
    fun logout() = AccountTestEnv.unpaid()

    @Test
    fun adjustmentScriptRunsOnceAndParametersShow() {
        LoginUtil.logout()
        val store = ProductsTestEnv.freshStore()
        val app = App.getInstance()
        val vm = ScriptRunSupportViewModel()

        val wrong = File(app.cacheDir, "other.txt").apply { writeText("x") }
        assertFalse(vm.validateAfterChooseTheFile(app, Uri.fromFile(wrong)))
        vm.actionExecuteScript(app)
        assertFalse(vm.successAlertState.value)

        val file = File(app.cacheDir, "SMLS__fix1.txt")
        // The statement targets the fresh store's id and ends with the view model's own
        // breakLineCode.
        file.writeText("UPDATE store SET name = 'Loja A' WHERE id = ${store.id}" + vm.breakLineCode)
        assertTrue(vm.validateAfterChooseTheFile(app, Uri.fromFile(file)))
        vm.actionExecuteScript(app)
        assertTrue(vm.successAlertState.value)
        assertEquals("Loja A", Store.findAll().single().name)
        assertNotNull(HistScriptSupport.findByName(name = "SMLS__fix1.txt"))
        // the same file is refused a second time
        assertFalse(ScriptRunSupportViewModel().validateAfterChooseTheFile(app, Uri.fromFile(file)))

        val params = SupportParameterViewModel()
        // A fresh store shows both of the first parameters as false, with " / " between them.
        assertEquals("false / false", params.lblParam1.value)
        assertEquals("false", params.lblParam2.value)
    }
}
