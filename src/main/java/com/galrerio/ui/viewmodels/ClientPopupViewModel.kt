/*
 * Backs a client picker popup by loading every client as a SessionOrderObject list, keeping an
 * unfiltered copy and narrowing the visible list by a search query. Filtering always starts from
 * the copy that onInit takes right after searchClient reloads the list. Importing a contact runs a
 * permission check, launches the contact picker, and then getContactPhoneByUri builds and saves a
 * Client and reloads the list. needRefresh is set whenever the picker or the permission request is
 * launched, so the next onStart reloads even while a query is active.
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
import com.galrerio.extension.orFalse
import com.galrerio.extension.orTrue
import com.galrerio.extension.onlyNumbers
import com.galrerio.model.Client
import com.galrerio.model.toSession
import com.galrerio.role.PermissionsRole
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.objects.SessionOrderObject
import com.galrerio.ui.screen.client.ClientEditRoute
import com.galrerio.ui.screen.reports.ClientDebtListScreenRoute
import com.galrerio.util.ContactPhone
import com.galrerio.util.ContactPhoneUtil
import com.galrerio.util.CountryInfoUtil
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.ParameterUtil

import javax.inject.Inject

import kotlinx.coroutines.launch

@HiltViewModel
class ClientPopupViewModel @Inject constructor() : BaseViewModel() {

  /**
   * Set when the contact picker or the permission prompt is launched and cleared by onStart after
   * it reloads.
   */
  private var needRefresh: Boolean = false
  val clientList: MutableState<List<SessionOrderObject>> = mutableStateOf(listOf())
  val showSearchBar: MutableState<Boolean> = mutableStateOf(false)
  val query: MutableState<String> = mutableStateOf("")
  /**
   * Unfiltered snapshot taken by onInit, which executeQuery filters from instead of from
   * clientList.
   */
  private var initialClientList = listOf<SessionOrderObject>()
  var canClick: Boolean = true

  init {
    onInit()
  }

  /**
   * True only when clients exist, the filtered list is empty or null, and the query has non-blank
   * text. For example, three clients and a query of "zz" that matches none gives true, while a
   * blank query gives false.
   */
  fun isQueryEmptyResult(): Boolean {
    return initialClientList.isNotEmpty().orFalse() &&
      clientList.value?.isEmpty().orTrue() &&
      query.value.trim().isNotEmpty()
  }

  fun actionAddClient(appState: AppState) {
    ClientEditRoute.navigate(appState, null, this)
  }

  @OptIn(ExperimentalPermissionsApi::class)
  fun actionImportClient(
    permission: PermissionState,
    pickContactLauncher: ManagedActivityResultLauncher<Void?, Uri?>,
    appState: AppState
  ) {
    // A missing permission entry counts as allowed
    if ((PermissionsRole.getPermissionStore()?.createClients ?: 1) != 0) {
      if (permission.status.isGranted) {
        pickContactLauncher.launch(null)
        appState.closeBottomSheet()
        // The picker returns to the screen later, so onStart must reload to show the imported
        // client.
        needRefresh = true
      } else {
        if(permission.status.shouldShowRationale) {
          Log.d(
            "IMPORTANT_FEATURE",
            "reasonMessage - I dont know if it import"
          )
        } else {
          Log.d(
            "IMPORTANT_FEATURE",
            "reasonMessage - I dont know if need it"
          )
        }
        // The request is launched in both rationale cases, and the two branches differ only in the
        // log text.
        permission.launchPermissionRequest()
        needRefresh = true
      }
    } else {
      // A stored createClients of 0 blocks the import and shows the no-permission alert instead.
      setMsgValidate(PermissionsRole.showAlertMsgNoPermission())
      needRefresh = false
    }
  }

  fun actionClientsInDebt( appState: AppState) {
    if(PermissionsRole.hasPermission(EnumOptionPermitions.DEBT_CLIENTS)) {
      appState.navigate(ClientDebtListScreenRoute.route)
    } else {
      setMsgValidate(PermissionsRole.showAlertMsgNoPermission())
    }
  }

  /**
   * The reload must come before the snapshot, or later filters would run against the previous
   * list.
   */
  private fun onInit() {
    searchClient()
    initialClientList = clientList.value
  }

  fun showSearchBar(isToShow: Boolean = true) {
    showSearchBar.value = isToShow
  }

  fun executeQuery(query: String) {
    // A null filter result becomes an empty list, so the list shown is never null.
    clientList.value = filterSession(initialClientList, query).orEmpty()
  }

  fun clearFilter() {
    enableSwipe()
    query.value = ""
    executeQuery(query.value)
    showSearchBar(false)
  }

  private fun searchClient() {
    clientList.value = Client.findAllClients().toSession()
  }

  override fun onRefresh(appState: AppState) {
    // The reload itself runs synchronously, and the flag is reset only afterwards, through the app
    // coroutine scope.
    isRefreshing.value = true
    onInit()
    appState.coroutineScope.launch {
      isRefreshing.value = false
    }
  }

  override fun onStart(appState: AppState?, vararg args: Any?) {
    canClick = true
    // Reloads when the query is blank or needRefresh is set. With a query of "ana" and no pending
    // flag, the filtered list is kept as it is.
    if(query.value.trim().isEmpty() || needRefresh) {
      onInit()
      needRefresh = false
    }
  }

  /**
   * Starts the client from blank defaults, then overwrites them with the contact name, the session
   * store, the device country code when one is found, and the first phone, email and address. It
   * then saves the client and reloads the list.
   */
  fun getContactPhoneByUri(context: Context, uri: Uri) {
    val contactResult = ContactPhoneUtil.getPhoneContactByUri(uri, context)
    val client = Client()
    initFields(client)
    client.name = contactResult.name
    client.store = ParameterUtil.Session.store!!
    val countryPhoneCode = CountryInfoUtil.getLocalDefaultCountry(context)?.nameCode
    if(countryPhoneCode != null) {
      client.countryPhoneCode = countryPhoneCode
      client.countryWhatsappCode = countryPhoneCode
    }
    addPhone(client, contactResult, countryPhoneCode)
    addEmail(client, contactResult)
    addAddress(client, contactResult)
    DataBaseUtil.save(client)
    onInit()
  }

  private fun addAddress(client: Client, contactResult: ContactPhone) {
    // Only the first address is used, and with none the blanks from initFields stay.
    if(contactResult.addresses.isNotEmpty()) {
      val address = contactResult.addresses.first()
      client.address = address.street
      client.city = address.city
      client.state = address.state
      client.cep = address.zipCode
      client.country = address.country
    }
  }

  private fun addEmail(client: Client, contactResult: ContactPhone) {
    // With no emails, the blank from initFields is replaced by null.
    client.email = contactResult.emails.firstOrNull()
  }

  private fun addPhone(
    client: Client,
    contactResult: ContactPhone,
    countryPhoneCode: String?
  ) {
    // Keeps only digits and strips the country code
    val phone: String? = if(contactResult.phoneNumbers.isNotEmpty()) {
      // replaceFirst removes the first occurrence of the code wherever it appears in the digits,
      // not only at the start.
      contactResult.phoneNumbers.first().onlyNumbers()?.replaceFirst(countryPhoneCode ?: "", "")
    } else {
      null
    }
    // Telephone and WhatsApp get the same number, and both are null when the contact has no phone
    // numbers.
    client.telephone = phone
    client.whatsapp = phone
  }

  /**
   * Gives each listed field a non-null default before contact data overwrites some of them.
   */
  private fun initFields(client: Client) {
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
}
