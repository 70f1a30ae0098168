/*
 * Covers restoring a database backup through BackupViewModel and the free-use limits tied to the
 * subscription. The restore tests build a source database, copy its file aside after closing the
 * connection, recreate an empty database, and then call validateSelectedFile and restoreDatabase
 * over a graph with the store-name, backup and products routes. The limit test saves ten closed
 * sales and checks ValidateSignatureUtil only after rerunning the subscription refresh for each
 * LocalBillingClient setting. setUp and tearDown both reset billing, stored subscription dates and
 * login.
 */
package com.galrerio.account

import android.net.Uri
import com.android.billingclient.api.LocalBillingClient
import com.galrerio.data.FreshDatabase
import com.galrerio.enums.StatusSaleEnum
import com.galrerio.model.LogReplication
import com.galrerio.model.Product
import com.galrerio.model.Sales
import com.galrerio.model.Store
import com.galrerio.model.UserLocal
import com.galrerio.ui.components.navigation.NavInitialRoutes
import com.galrerio.ui.components.navigation.NavMainBottomRoutes
import com.galrerio.ui.screen.BackupScreenRoute
import com.galrerio.ui.viewmodels.BackupViewModel
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.MyLojaGooglePlaySubscription
import com.galrerio.util.ParameterUtil
import com.galrerio.util.ValidateSignatureUtil
import com.galrerio.util.application.App
import java.io.File
import java.util.Date
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** S8 (restore a backup file) and A17 (free limits lifted only by a subscription from Play). */
@RunWith(RobolectricTestRunner::class)
class BackupAndFreeLimitTest {

    @Before
    fun setUp() = AccountTestEnv.unpaid()

    @After
    fun tearDown() = AccountTestEnv.unpaid()

    @Test
    fun restoringABackupFileBringsItsStoreBackWithoutTheDeviceData() {
        // the store that was backed up, with a user and a replication log of its device
        assertTrue(FreshDatabase.create())
        val store = Store().apply { name = "Loja do Backup" }
        DataBaseUtil.save(store)
        DataBaseUtil.save(Product().apply { code = "B1"; description = "Backed up"; active = 1 })
        // A user row and a replication log are saved so the restore can show it leaves them out
        // and keeps only the store's data.
        DataBaseUtil.save(UserLocal().apply { idSeqUser = 2; email = "old@loja.test" })
        DataBaseUtil.save(LogReplication().apply { codError = 100003; date = Date(); desc = "old" })
        // The connection is closed first so the file is copied with no connection open on it.
        ParameterUtil.Database.dbConnection?.close()
        // The copy is named in the pattern the backup validation accepts; a photo.jpg name is
        // refused below.
        val backup = File(App.getInstance().cacheDir, "My_Loja_Store_DATABASE_2024.sqlite")
        File(ParameterUtil.Database.pathDatabase!!).copyTo(backup, overwrite = true)

        // a new install with an empty store list
        assertTrue(FreshDatabase.create())
        assertTrue(Store.findAll().isEmpty())

        // The back stack becomes start, store-name step, backup; a completed restore ends on the
        // products route.
        val env = AccountTestEnv.nav(NavInitialRoutes.NameStoreController, BackupScreenRoute, NavMainBottomRoutes.Products)
        env.nav.navigate(NavInitialRoutes.NameStoreController.route)
        env.nav.navigate(BackupScreenRoute.route)
        val vm = BackupViewModel()
        val context = App.getInstance()
        // only the app's backup file name is accepted
        assertFalse(vm.validateSelectedFile(context, Uri.fromFile(File(context.cacheDir, "photo.jpg"))))
        // alertValidate is cleared after the refused file so the later checks start from false.
        vm.alertValidate.value = false
        val uri = Uri.fromFile(backup)
        assertTrue(vm.validateSelectedFile(context, uri))

        vm.restoreDatabase(context, uri, env.appState)
        // The restore ends asynchronously; once the products route is current, the session store
        // has been set from the restored rows.
        AccountTestEnv.waitFor { env.route == NavMainBottomRoutes.Products.route }
        assertEquals(listOf("Loja do Backup"), Store.findAll().map { it.name })
        assertEquals("Loja do Backup", ParameterUtil.Session.store?.name)
        assertEquals(listOf("B1"), Product.findAllIncludeInactivate()?.map { it.code })
        // The backup's user and replication log rows are not carried over.
        assertTrue(UserLocal.findAll().isEmpty())
        assertTrue(LogReplication.findAll().isEmpty())
    }

    @Test
    fun restoringAnEmptyBackupFileKeepsTheStoreData() {
        assertTrue(FreshDatabase.create())
        DataBaseUtil.save(Store().apply { name = "Loja Atual" })
        DataBaseUtil.save(Product().apply { code = "A1"; description = "Kept"; active = 1 })
        val empty = File(App.getInstance().cacheDir, "My_Loja_Store_DATABASE.sqlite")
        // A zero-byte file with an accepted name passes validateSelectedFile, so any refusal has
        // to come from restoreDatabase.
        empty.writeBytes(ByteArray(0))

        val env = AccountTestEnv.nav(NavInitialRoutes.NameStoreController, BackupScreenRoute, NavMainBottomRoutes.Products)
        env.nav.navigate(NavInitialRoutes.NameStoreController.route)
        env.nav.navigate(BackupScreenRoute.route)
        val vm = BackupViewModel()
        val context = App.getInstance()
        val uri = Uri.fromFile(empty)
        assertTrue(vm.validateSelectedFile(context, uri))

        vm.restoreDatabase(context, uri, env.appState)
        // restoreDatabase reports the failure through alertValidate, and the current store and
        // product are still there afterwards.
        AccountTestEnv.waitFor { vm.alertValidate.value }
        assertEquals(listOf("Loja Atual"), Store.findAll().map { it.name })
        assertEquals(listOf("A1"), Product.findAllIncludeInactivate()?.map { it.code })
    }

    @Test
    fun theFreeSaleLimitIsLiftedOnlyWhenPlayReportsASubscription() {
        assertTrue(FreshDatabase.create())
        // Ten closed sales, a count at which the unpaid check below refuses a new sale.
        repeat(10) {
            DataBaseUtil.save(Sales().apply {
                date = Date(); total = 10.0; addition = 0.0; additionWithoutTax = 0.0
                status = StatusSaleEnum.CLOSED; discountValue = 0.0; payNow = 10.0
            })
        }
        val client = MyLojaGooglePlaySubscription(App.getInstance()) {}

        // the stand-in answers unpaid: nothing is owned, the limit holds
        runBlocking { ParameterUtil.Subscription.getSubscriptionDateFromAndroid(client, true) }
        assertFalse(ValidateSignatureUtil.isValidSale().isValid)

        // test code sets the Play account to paid
        LocalBillingClient.paidProductId = "consume_1_year"
        LocalBillingClient.paidSince = System.currentTimeMillis()
        runBlocking { ParameterUtil.Subscription.getSubscriptionDateFromAndroid(client, true) }
        assertTrue(ValidateSignatureUtil.isValidSale().isValid)
        // The subscription also lifts the product registration limit.
        assertTrue(ValidateSignatureUtil.isValidToRegisterProduct().isValid)

        // a subscription bought 13 months ago has ended: the limit is back
        AccountTestEnv.unpaid()
        LocalBillingClient.paidProductId = "consume_1_year"
        // 13 months of 31 days: 13 * 31 * 24 * 3600 * 1000 = 34,819,200,000 ms, which is more than
        // a year; the 13L literal keeps the product from overflowing Int.
        LocalBillingClient.paidSince = System.currentTimeMillis() - 13L * 31 * 24 * 3600 * 1000
        runBlocking { ParameterUtil.Subscription.getSubscriptionDateFromAndroid(client, true) }
        assertFalse(ValidateSignatureUtil.isValidSale().isValid)
    }
}
