/*
 * Drives the client screens' view models and one launched UI. The tests cover adding, editing and
 * listing clients, refusing to delete a client who has sales, listing a client's purchases and
 * importing a client from a phone contact. Each test starts from SalesTestEnv.freshStore, opens a
 * navigation environment, builds a view model, and calls onStart with that environment's AppState.
 * It then checks the database and the route the screen ended on. FakeContactsProvider is
 * registered under the contacts authority and answers each query by its URI path.
 */
package com.galrerio.sales

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.lifecycle.SavedStateHandle
import com.galrerio.AppUi
import com.galrerio.R
import com.galrerio.enums.StatusSaleEnum
import com.galrerio.model.Client
import com.galrerio.model.Sales
import com.galrerio.model.SalesProduct
import com.galrerio.products.ProductsTestEnv
import com.galrerio.ui.screen.PuchasesClientProductsScreenRoute
import com.galrerio.ui.screen.PuchasesClientResultScreenRoute
import com.galrerio.ui.screen.client.ClientEditRoute
import com.galrerio.ui.viewmodels.ClientEditViewModel
import com.galrerio.ui.viewmodels.ClientListViewModel
import com.galrerio.ui.viewmodels.PuchasesClientResultItemProducts
import com.galrerio.ui.viewmodels.PuchasesClientViewModel
import com.galrerio.ui.viewmodels.PurchasesClientResultVieModel
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.application.App
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** C1 client list, C2 add / edit / delete client, C7 purchases of a client. */
@RunWith(RobolectricTestRunner::class)
class ClientsTest {

    /**
     * An empty compose rule starts no activity of its own; AppUi launches the app itself.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun setUp() {
        // Every test starts from a rebuilt store.
        SalesTestEnv.freshStore()
    }

    /**
     * Opens a navigation environment with the client as the argument, null for a new client, then
     * builds the edit view model and starts it against that environment.
     */
    private fun editScreen(client: Client?): Pair<ProductsTestEnv.Nav, ClientEditViewModel> {
        val env = SalesTestEnv.nav()
        env.open(ClientEditRoute.CLIENT_ARG to client)
        val vm = ClientEditViewModel(SavedStateHandle(), App.getInstance())
        vm.onStart(env.appState)
        return env to vm
    }

    @Test
    fun aClientIsAddedEditedAndListed() {
        val (env, vm) = editScreen(null)
        // the name is required
        vm.savingTestingServer(env.appState)
        assertTrue(vm.alertFieldRequired.value)
        assertTrue(Client.findAllClients().isEmpty())

        vm.nameForm.value = "Maria Souza"
        vm.phoneForm.value = "11987654321"
        // A valid save stores the client and returns to "start".
        vm.savingTestingServer(env.appState)
        assertEquals("start", env.route)
        val maria = Client.findAllClients().single()
        assertEquals("Maria Souza", maria.name)
        assertEquals("11987654321", maria.telephone)

        // The client is reloaded from the database, so the edit form is filled from what was
        // saved.
        val (env2, edit) = editScreen(Client.findByID(maria.id))
        assertEquals("Maria Souza", edit.nameForm.value)
        edit.nameForm.value = "Maria S. Lima"
        edit.savingTestingServer(env2.appState)
        assertEquals("Maria S. Lima", Client.findByID(maria.id)!!.name)

        // "main/clients" lists it and finds it by name
        val list = ClientListViewModel()
        // A fresh environment is used here; on start the list loads every client.
        list.onStart(SalesTestEnv.nav().appState)
        assertEquals(1, list.clientList.value.size)
        // Lowercase "lima" is expected to find "Maria S. Lima", so the search ignores case and
        // matches part of the name.
        list.executeQuery("lima")
        assertEquals(1, list.clientList.value.size)
        list.executeQuery("pedro")
        assertEquals(0, list.clientList.value.size)
    }

    @Test
    fun theClientsTabListsASavedClient() {
        SalesTestEnv.client("Maria Souza")
        val ui = AppUi(compose)
        // use closes the launched app when the block ends.
        ui.launch().use {
            ui.tap(ui.text(R.string.nav_bottom_clients))
            // "main/clients": ClientList's grouped list with the client's card
            ui.waitFor("Maria Souza")
        }
    }

    @Test
    fun aClientWithSalesIsNotDeletedOneWithoutIs() {
        val withSale = SalesTestEnv.client("Ana")
        val withoutSale = SalesTestEnv.client("Bruno")
        // A closed sale linked to Ana is what blocks her deletion.
        DataBaseUtil.save(Sales().apply {
            date = Date(); total = 30.0; payNow = 30.0; status = StatusSaleEnum.CLOSED
            discountValue = 0.0; addition = 0.0; client = withSale
        })

        val (env, vm) = editScreen(Client.findByID(withSale.id))
        // The delete is refused: the validation alert shows and Ana is still stored.
        vm.deleteTestingServer(env.appState)
        assertTrue(vm.alertValidate.value)
        assertNotNull(Client.findByID(withSale.id))

        val (env2, vm2) = editScreen(Client.findByID(withoutSale.id))
        // Bruno has no sales, so he is removed and the screen returns to "start".
        vm2.deleteTestingServer(env2.appState)
        assertNull(Client.findByID(withoutSale.id))
        assertEquals("start", env2.route)
    }

    @Test
    fun thePurchasesOfAClientShowEachSaleAndItsProducts() {
        val clothes = ProductsTestEnv.clothes()
        val shirt = ProductsTestEnv.product("CAM-1", clothes, 10.0, 20.0, 10)
        val client = SalesTestEnv.client("Ana")
        val sale = Sales().apply {
            date = Date(); total = 40.0; payNow = 40.0; status = StatusSaleEnum.CLOSED
            discountValue = 0.0; addition = 0.0; this.client = client
        }
        DataBaseUtil.save(sale)
        DataBaseUtil.save(SalesProduct().apply {
            // Two shirts at 20 each, matching the sale's total of 40.
            this.sale = sale; product = shirt; amount = 2; unityPrice = 20.0; totalValue = 40.0; discountValue = 0.0
        })

        // "client/purchases/{client_id_arg}": this month's purchases
        val env = SalesTestEnv.nav()
        env.open()
        // The client id reaches the view model through the saved-state argument; its list holds
        // the one entry for this sale.
        val vm = PuchasesClientViewModel(SavedStateHandle(mapOf("client_id_arg" to client.id)))
        assertEquals(1, vm.list.size)
        // generate moves to the result screen, whose view model reads the purchases when it
        // starts.
        vm.generate(env.appState)
        assertEquals(PuchasesClientResultScreenRoute.route, env.route)

        val result = PurchasesClientResultVieModel()
        result.onStart(env.appState)
        val purchases = result.purchases.value!!
        assertEquals(1, purchases.items.size)
        assertEquals(1, purchases.items[0].products.size)
        assertEquals("CAM-1", purchases.items[0].products[0].code)

        // The product rows are sent with the navigation, so the products screen can read them back
        // under "purchases_product_list_arg".
        PuchasesClientProductsScreenRoute.navigate(env.appState, purchases.items[0].products)
        assertEquals(PuchasesClientProductsScreenRoute.route, env.route)
        val shown = env.appState.receiveComplexObject<List<PuchasesClientResultItemProducts>>(
            "purchases_product_list_arg", false
        )
        assertEquals("Product CAM-1", shown!![0].desc)
    }

    @Test
    fun aClientIsImportedFromAPhoneContact() {
        // C3: the contact picker hands back a contact of the phone's contacts provider
        Robolectric.buildContentProvider(FakeContactsProvider::class.java).create(ContactsContract.AUTHORITY)
        // The fake provider is registered under the contacts authority first, so the import's
        // queries reach it.
        val list = ClientListViewModel()
        // Contact 7 is the id carried by the fake provider's contact row.
        list.getContactPhoneByUri(App.getInstance(), Uri.parse("content://com.android.contacts/contacts/7"))

        val ana = Client.findAllClients().single()
        assertEquals("Ana Contato", ana.name)
        // The provider gives "(11) 98765-4321"; it is stored with only its digits, as both the
        // telephone and the WhatsApp number.
        assertEquals("11987654321", ana.telephone)
        assertEquals("11987654321", ana.whatsapp)
        assertEquals("ana@example.com", ana.email)
        // The import also refreshes the list, which now holds the new client.
        assertEquals(1, list.clientList.value.size)
    }
}

/** The phone's contacts as the contacts provider answers them: one contact, its phone and e-mail. */
class FakeContactsProvider : ContentProvider() {
    /**
     * There is nothing to set up, because every answer is built per query.
     */
    override fun onCreate(): Boolean = true

    /**
     * The answer depends only on the path: selection and its arguments are ignored, so any contact
     * id gets the same phone and e-mail, and any other path gets the one contact with id 7, name
     * "Ana Contato" and a phone flag of "1".
     */
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor {
        val path = uri.path.orEmpty()
        return when {
            path.startsWith("/data/phones") ->
                MatrixCursor(arrayOf(ContactsContract.CommonDataKinds.Phone.NUMBER)).apply { addRow(arrayOf<Any>("(11) 98765-4321")) }
            path.startsWith("/data/emails") ->
                MatrixCursor(arrayOf(ContactsContract.CommonDataKinds.Email.ADDRESS)).apply { addRow(arrayOf<Any>("ana@example.com")) }
            // Postal queries get the column names but no rows, so the contact has no address.
            path.startsWith("/data/postals") ->
                MatrixCursor(arrayOf("data4", "data7", "data8", "data9", "data10"))
            else -> MatrixCursor(
                arrayOf(ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER)
            ).apply { addRow(arrayOf<Any>(7L, "Ana Contato", "1")) }
        }
    }

    /**
     * The import only reads, so type lookup and every write return null or 0 and change nothing.
     */
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = 0
}
