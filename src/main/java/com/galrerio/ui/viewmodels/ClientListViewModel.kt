/*
 * Backs a client list screen with Compose state: it loads every client as a session object, keeps
 * an unfiltered copy and narrows the visible list by a search query. It also builds and saves a
 * new client from a picked phone contact, and gates contact import and report navigation behind
 * store permissions. onInit must fill clientList before copying it into initialClientList, because
 * all filtering starts from that copy. The needRefresh flag, set when an import starts, makes the
 * next onStart reload even while a query is typed.
 */
package com.galrerio.ui.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionState
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.shouldShowRationale
import com.galrerio.enums.EnumOptionPermitions
import com.galrerio.extension.onlyNumbers
import com.galrerio.model.Client
import com.galrerio.model.toSession
import com.galrerio.role.PermissionsRole
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.objects.SessionOrderObject
import com.galrerio.ui.screen.client.ClientEditRoute
import com.galrerio.ui.screen.reports.ClientDebtListScreenRoute
import com.galrerio.ui.screen.reports.ClientListReportRoute
import com.galrerio.util.ContactPhone
import com.galrerio.util.ContactPhoneUtil
import com.galrerio.util.CountryInfoUtil
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.ParameterUtil
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class ClientListViewModel @Inject constructor(
): BaseViewModel() {

    /**
     * Set when contact import begins so the next onStart reloads despite an active query; cleared
     * after that reload or when creation is refused.
     */
    private var needRefresh = false

    /**
     * The list the UI shows, which may be a filtered subset of initialClientList.
     */
    val clientList: MutableState<List<SessionOrderObject>> = mutableStateOf(emptyList<SessionOrderObject>())
    val showSearchBar = mutableStateOf(false)
    val query = mutableStateOf("")
    /**
     * Full-list snapshot taken in onInit; executeQuery always filters this, so widening a query
     * after narrowing it brings entries back.
     */
    private var initialClientList: List<SessionOrderObject> = listOf()

    /**
     * Reset to true on each onStart; nothing here sets it false.
     */
    var canClick:Boolean = true

    override fun onRefresh(appState: AppState) {
        isRefreshing.value = true
        onInit()
        // onInit has already reloaded synchronously by this point, so only the flag reset runs in
        // the app-scope coroutine.
        appState.coroutineScope.launch {
            isRefreshing.value = false
        }
    }

    override fun onStart(appState: AppState?, vararg args: Any?) {
        canClick = true
        // A non-blank query skips the reload so the filtered view survives returning to the
        // screen; a query of only spaces trims to empty and reloads.
        if(query.value.trim().isEmpty() || needRefresh){
            onInit()
            needRefresh = false
        }
    }

    override fun onBackPress(appState: AppState) {
    }

    init {
        onInit()
    }

    /**
     * Requires ParameterUtil.Session.store to be non-null, since the !! below throws otherwise;
     * the saved client then appears through onInit.
     */
    fun getContactPhoneByUri(context: Context, uri: Uri){
        val contact = ContactPhoneUtil.getPhoneContactByUri(uri,context)

        // Create empty Client
        val client = Client()
        // Initialize empty data
        initFields(client = client)
        /// Initial update data
        client.name = contact.name
        // Get Store from Session
        val store = ParameterUtil.Session.store!!
        client.store = store
        // Get default country
        val contryCodeDefault = CountryInfoUtil.getLocalDefaultCountry(context)
        // With no default country, both phone codes stay "" from initFields and addPhone strips
        // nothing.
        val countryNameCode = contryCodeDefault?.nameCode
        if(countryNameCode != null){
            client.countryPhoneCode = countryNameCode
            client.countryWhatsappCode = countryNameCode
        }
        addPhone(client = client, contactResult = contact, countryNameCode = countryNameCode)
        addEmail(client = client, contactResult = contact)
        addAddress(client = client, contactResult = contact)
        // Save CLient
        DataBaseUtil.save(client)
        // Refresh Client List
        onInit()
    }

    /**
     * Only the first address is used; with none, the address fields keep the empty strings from
     * initFields.
     */
    private fun addAddress(client: Client, contactResult: ContactPhone){
        val address = contactResult.addresses
        if(address.isNotEmpty()){
            val firstAddress = address.first()
            client.address = firstAddress.street
            client.city = firstAddress.city
            client.state = firstAddress.state
            client.cep = firstAddress.zipCode
            client.country = firstAddress.country
        }
    }

    private fun addEmail(client: Client, contactResult: ContactPhone){
        val emails = contactResult.emails
        // Reset to "" before the check so a contact without emails leaves an empty email.
        client.email = ""
        if(emails.isNotEmpty()){
            client.email = emails.first()
        }
    }

    private fun addPhone(client: Client, contactResult: ContactPhone, countryNameCode:String?){
        val telefones = contactResult.phoneNumbers
        var telefoneFinal = ""
        if(telefones.isNotEmpty()){
            // Keeps only digits, then removes the first occurrence of the country name code
            // anywhere in them, not only at the start; a null code becomes "", which leaves the
            // digits unchanged.
            telefoneFinal = telefones.first().onlyNumbers().replaceFirst(countryNameCode ?: "","")
        }
        client.telephone = telefoneFinal
        client.whatsapp = telefoneFinal
    }

    /**
     * Gives every copied field a default first; the placeholder name is overwritten by
     * contact.name right after.
     */
    private fun initFields(client: Client){
        client.name = "???"
        client.whatsapp = ""
        client.telephone = ""
        client.email = ""
        client.address = ""
        client.addressComplement = ""
        client.latitude = 0.0
        client.longitude = 0.0
        client.neighborhood = ""
        client.city = ""
        client.state = ""
        client.country = ""
        client.cep = ""
        client.countryPhoneCode = ""
        client.countryWhatsappCode = ""
    }

    fun isQueryEmptyResult(): Boolean{
        // True only when clients exist, the filter matched none and the query is non-blank,
        // separating "no match" from "no clients".
        return ((initialClientList.isNotEmpty() && clientList.value.isEmpty()) && query.value.trim().isNotEmpty())
    }

    fun actionAddClient(appState: AppState){
        //Navigate to add client
        ClientEditRoute.navigate(appState = appState, viewModel = this)
    }

    @OptIn(ExperimentalPermissionsApi::class)
    fun actionImportClient(permission: PermissionState, pickContactLauncher: ManagedActivityResultLauncher<Void?, Uri?>, appState: AppState){
        // A missing store permission counts as 1, so only an explicit 0 blocks import.
        val canCreateClient = PermissionsRole.getPermissionStore()?.createClients ?: 1
        if(canCreateClient == 0){
            setMsgValidate(msg = PermissionsRole.showAlertMsgNoPermission()); needRefresh = false
            return
        }
        when{
            // With permission granted, the picker opens with no input and the method returns
            // before any permission request.
            permission.status.isGranted -> {
                pickContactLauncher.launch(null)
                appState.closeBottomSheet()
                needRefresh = true
                return
            }
            permission.status
                .shouldShowRationale -> Log.d("IMPORTANT_FEATURE", "reasonMessage - I dont know if it import")

            else -> Log.d("IMPORTANT_FEATURE", "reasonMessage - I dont know if need it")
        }
        // Reached on both the rationale and first-ask paths; this call does not open the picker,
        // so the import action must run again after permission is granted.
        permission.launchPermissionRequest()
        needRefresh = true
    }

    fun actionClientsInDebt(appState: AppState){
        val canSeller = PermissionsRole.hasPermission(EnumOptionPermitions.DEBT_CLIENTS)
        if(!canSeller){
            setMsgValidate(msg = PermissionsRole.showAlertMsgNoPermission())
            return
        }
        appState.navigate(ClientDebtListScreenRoute.route)
    }

    fun actionListClient(appState: AppState){
        val canSeller = PermissionsRole.hasPermission(EnumOptionPermitions.CLIENT_LIST)
        if(!canSeller){
            setMsgValidate(msg = PermissionsRole.showAlertMsgNoPermission())
            return
        }
        ClientListReportRoute.navigate(appState)
    }

    private fun onInit(){
        searchClient()
        // Must follow searchClient so the snapshot holds the freshly loaded list.
        initialClientList = clientList.value
    }

    fun showSearchBar(isToShow: Boolean = true){
        showSearchBar.value = isToShow
    }

    /**
     * The parameter shadows the query field; a null filter result becomes an empty list.
     */
    fun executeQuery(query: String){
        val list = initialClientList
        val listFiltered = filterSession(listToApplyFilter = list, filter = query)
        clientList.value = listFiltered.orEmpty()
    }

    fun clearFilter(){
        enableSwipe()
        query.value = ""
        // Re-filters from the snapshot with an empty string after query is cleared.
        executeQuery(query.value)
        showSearchBar(false)
    }

    private fun searchClient(){
        // Replaces the visible list with all stored clients, dropping any active filter.
        clientList.value = Client.findAllClients().toSession()
    }

}
