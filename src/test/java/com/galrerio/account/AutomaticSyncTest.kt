/*
 * Runs two installs in one process by recreating the local database between them. Install A
 * creates an online store through the local REST server, saves a sale and sends it with
 * Replication; install B then logs in as a second user and downloads the store through
 * GetDataFromServerLoginViewModel. One GetDataRole is built at the start and handed to the
 * download view model, so the download uses the control flags reset there. After that a command is
 * posted straight to the server and the store's realtime database node is written, and the test
 * waits for install B to fetch it. A second test follows product photos from save through send to
 * file deletion, with each send waiting behind any that is still running.
 */
package com.galrerio.account

import android.graphics.Bitmap
import androidx.lifecycle.SavedStateHandle
import com.android.billingclient.api.LocalBillingClient
import com.galrerio.data.FreshDatabase
import com.galrerio.enums.StatusSaleEnum
import com.galrerio.model.Client
import com.galrerio.model.LogReplication
import com.galrerio.model.Photo
import com.galrerio.model.Product
import com.galrerio.model.Sales
import com.galrerio.model.Store
import com.galrerio.products.ProductsTestEnv
import com.galrerio.realtime.database.RealtimeDatabaseParameter
import com.galrerio.reporitory.ApiRestRepository
import com.galrerio.role.GetDataRole
import com.galrerio.role.Replication
import com.galrerio.ui.screen.GetDataFromServerLoginScreenRoute
import com.galrerio.ui.screen.LoginScreenRoute
import com.galrerio.ui.viewmodels.GetDataFromServerLoginViewModel
import com.galrerio.ui.viewmodels.LoginViewModel
import com.galrerio.ui.viewmodels.ProductEditViewModel
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.LoginUtil
import com.galrerio.util.MyLojaGooglePlaySubscription
import com.galrerio.util.ParameterUtil
import com.galrerio.util.PreferencesUtil
import com.galrerio.util.application.App
import com.google.firebase.database.FirebaseDatabase
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.net.URI
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A7 and A8 on the REST stand-in: what one install saves is sent by the automatic send
 * (Replication), a second user's install gets it at login, and a later change announced on the
 * realtime database "<idStore>/UP" node is fetched by GetDataRole.
 */
@RunWith(RobolectricTestRunner::class)
class AutomaticSyncTest {

    /**
     * Runs after each test, pass or fail, so a paid subscription or login from one test cannot
     * carry into the next.
     */
    @After
    fun tearDown() = AccountTestEnv.unpaid()

    @Test
    fun aSaleIsSentByTheAutomaticSendAndAnotherInstallReceivesItAndLaterChanges() {
        AccountTestEnv.unpaid()
        // The app's network flag is set on before any send or download below.
        ParameterUtil.Network.INTERNET_ON = true
        LocalBillingClient.paidProductId = "consume_1_year"
        LocalBillingClient.paidSince = System.currentTimeMillis()
        runBlocking {
            ParameterUtil.Subscription.getSubscriptionDateFromAndroid(MyLojaGooglePlaySubscription(App.getInstance()) {}, true)
        }
        val api = AccountTestEnv.api()
        val getDataRole = GetDataRole(api, CoroutineScope(Dispatchers.IO), App.getInstance())
        // Replication and download controls are marked finished and the stop-after-error setting
        // is cleared, so a send or error left by an earlier test cannot keep this one from
        // starting.
        ParameterUtil.ControlReplication.finishReplication(false)
        ParameterUtil.ControlGetData.finishGetData(false, getDataRole)
        PreferencesUtil.setString(value = "false", key = ParameterUtil.defaultsKeys.stopReplicationByError)

        // install A: the administrator's online store, logged in; what it saves is queued
        assertTrue(FreshDatabase.create())
        val admin = AccountTestEnv.uniqueEmail("owner")
        val account = AccountTestEnv.createOnlineStore(admin, "secret1")
        AccountTestEnv.loginLocally(account, admin, "secret1")
        // nameDatabase and idStore are read back from the local login stored by loginLocally; the
        // server keys the commands it saves by nameDatabase.
        val nameDatabase = LoginUtil.getNameDatabase()
        val idStore = LoginUtil.getIdStore()
        val store = Store().apply { name = "Loja A" }
        DataBaseUtil.save(store)
        ParameterUtil.Session.store = store
        // A closed sale with total 42.5; after the send the test looks for that number inside the
        // text of a SALES command.
        DataBaseUtil.save(Sales().apply {
            date = Date(); total = 42.5; addition = 0.0; additionWithoutTax = 0.0
            status = StatusSaleEnum.CLOSED; discountValue = 0.0; payNow = 42.5
        })

        // A7: the automatic send
        send(api)
        val sent = AccountTestEnv.server.commandsOf(nameDatabase)
        // fieldAux1 is compared case-insensitively and the command is searched for 42.5 as plain
        // text, so the check does not depend on how the script orders its columns.
        assertTrue(sent.any { it.get("fieldAux1")?.asString.equals("SALES", true) && it.get("command").asString.contains("42.5") })

        // install B: a partner of the same store logs in on a wiped install
        val partner = AccountTestEnv.uniqueEmail("partner")
        // The partner exists only on the server, with sequence 2 and type 1; install B's database
        // is then recreated empty, so nothing of install A is left locally.
        val created = JsonParser.parseString(
            AccountTestEnv.server.handle("POST", "usergeneral/createV2", JsonObject().apply {
                addProperty("idStore", idStore); addProperty("email", partner); addProperty("idSeqUser", 2)
                addProperty("password", "secret2"); addProperty("type", 1)
            }.toString())
        ).asJsonObject
        assertNull(created.get("rootCause"))
        assertTrue(FreshDatabase.create())
        // Install A's update observer is dropped before install B logs in.
        RealtimeDatabaseParameter.observerWarningUpdateData = null
        val env = AccountTestEnv.nav(LoginScreenRoute, GetDataFromServerLoginScreenRoute)
        env.nav.navigate(LoginScreenRoute.route)
        val login = LoginViewModel(SavedStateHandle(), api, App.getInstance())
        login.getTxtEmail().value = partner
        login.getTxtPassword().value = "secret2"
        // Both calls are made in the order the login screen makes them; the login ends
        // asynchronously, so the route is polled until the download screen is current.
        login.actionLogin()
        login.executeLogin(env.appState)
        AccountTestEnv.waitFor { env.route == GetDataFromServerLoginScreenRoute.route }
        val download = GetDataFromServerLoginViewModel(SavedStateHandle(), api, App.getInstance())
        // The test's GetDataRole replaces the view model's own, so the download uses the same
        // repository and the control flag reset at the start.
        download.getDataRole = getDataRole
        download.onStart(env.appState)
        // The download may take up to thirty seconds. Afterwards the local login carries sequence
        // 2, and install A's store and sale are in install B's database.
        AccountTestEnv.waitFor(30_000) { download.isFinishProcess.value }
        assertEquals("2", LoginUtil.getSeqUser())
        assertEquals(listOf("Loja A"), Store.findAll().map { it.name })
        assertTrue(Sales.findAll().any { it.total == 42.5 })

        // A8: install A sends one more command and marks "<idStore>/UP"; install B's listener fetches it
        val script = DataBaseUtil.insertLocalScriptNormal(Client().apply { name = "Cliente Remoto" }, 9001)
        val command = JsonObject().apply {
            addProperty("command", script); addProperty("typeCommand", 1); addProperty("fieldAux1", "CLIENT")
            addProperty("fieldAux2", "9001"); addProperty("idUserOrigin", 0); addProperty("seqLocal", 500000)
            addProperty("versionDatabase", ParameterUtil.ServParameter.versionDatabaseMaxLocal.toInt())
            addProperty("idDevice", "install-a")
        }
        // Posting to command/save/list stores the command on the server as if another device had
        // sent it, since its idDevice differs from install B's.
        AccountTestEnv.server.handle("POST", "command/save/list", JsonObject().apply {
            addProperty("nameOfDatabase", nameDatabase); addProperty("idStore", idStore); addProperty("idUser", 0)
            add("commands", JsonArray().apply { add(command) })
        }.toString())
        // The child key install-a matches the command's idDevice; the local client table is then
        // polled for up to twenty seconds until the fetched client has been saved.
        FirebaseDatabase.getInstance().reference.child(idStore).child("UP").updateChildren(mapOf("install-a" to "4242"))
        AccountTestEnv.waitFor(20_000) { Client.findAllClients().any { it.name == "Cliente Remoto" } }
    }

    @Test
    fun aRemovedProductPhotoIsDeletedFromStorageAndTheOtherProductsPhotoStays() {
        AccountTestEnv.unpaid()
        ParameterUtil.Network.INTERNET_ON = true
        // paidAdmin recreates the database, saves a store, logs in and pays; that store becomes
        // the session store.
        AccountTestEnv.paidAdmin()
        ParameterUtil.Session.store = Store.findAll().first()
        val api = AccountTestEnv.api()
        ParameterUtil.ControlReplication.finishReplication(false)
        PreferencesUtil.setString(value = "false", key = ParameterUtil.defaultsKeys.stopReplicationByError)

        val clothes = ProductsTestEnv.clothes()
        val first = ProductsTestEnv.product("CAM-A", clothes)
        val second = ProductsTestEnv.product("CAM-B", clothes)
        // the second product gets its photo first, so a photo's id is not its product's id
        for (product in listOf(second, first)) {
            // Each product gets its own navigation controller, and its editor opens with the
            // product and options as navigation arguments.
            val env = ProductsTestEnv.nav()
            env.open("product_arg" to product, "is_options_enabled" to true)
            val editor = ProductEditViewModel(SavedStateHandle(), App.getInstance()).also { it.onStart(env.appState) }
            // A 10 by 10 bitmap is enough for the crop callback to attach a photo to the edited
            // product.
            editor.doWhenImageIsCropped(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888))
            editor.savingTestingServer(env.appState)
            ProductsTestEnv.waitFor { env.route == "start" }
        }
        // The send uploads both photos; their links are file URIs, so File(URI(link)) finds the
        // stored copies on disk.
        send(api)
        val firstFile = File(URI(Photo.findByProduct(first.id)!!.link!!))
        val secondFile = File(URI(Photo.findByProduct(second.id)!!.link!!))
        assertTrue(firstFile.exists() && secondFile.exists())

        // the first product's photo is removed in its editor; the next send deletes that file only
        val env = ProductsTestEnv.nav()
        env.open("product_arg" to Product.find(first.id), "is_options_enabled" to true)
        // A new editor is opened with the product reloaded from the database, so deletePhoto sees
        // the photo saved above.
        ProductEditViewModel(SavedStateHandle(), App.getInstance()).also { it.onStart(env.appState) }.deletePhoto()
        send(api)
        // Only the removed photo's file is gone; the other product's file stays, which is why the
        // photo ids were made to differ from the product ids.
        assertFalse(firstFile.exists())
        assertTrue(secondFile.exists())
    }

    /**
     * Waits for any running send, then starts one with true and records the log its callback
     * passes; the assertion needs that log to be null, and a log fails the test with its desc as
     * the message.
     */
    private fun send(api: ApiRestRepository) {
        // a save starts its own send; this one starts once that has ended
        AccountTestEnv.waitFor(20_000) { !ParameterUtil.ControlReplication.isRunning }
        // finished and failure are written by the callback on an IO thread and read by the polling
        // loop on the test thread.
        var finished = false
        var failure: LogReplication? = null
        Replication(api, CoroutineScope(Dispatchers.IO)).startSendToServer(true) { log ->
            failure = log
            finished = true
        }
        AccountTestEnv.waitFor(20_000) { finished }
        assertNull(failure?.desc, failure)
    }
}
