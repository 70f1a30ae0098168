/*
 * Holds the provider list shown on screen and a searchable view of it. onInit reloads every
 * provider into providerList and then copies that result into initialProviderList. executeQuery
 * always filters that copy, never the list currently on screen. onInit runs on construction, on
 * start, on refresh and after a contact is imported, so the copy stays current. Importing a
 * contact builds a Provider from blank defaults, fills it from the first phone, email and address
 * of the contact, saves it and then reloads.
 */
package com.galrerio.ui.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Context
import android.net.Uri
import androidx.compose.runtime.mutableStateOf
import com.galrerio.extension.onlyNumbers
import com.galrerio.extension.orFalse
import com.galrerio.extension.orTrue
import com.galrerio.model.Provider
import com.galrerio.model.toSession
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.objects.SessionOrderObject
import com.galrerio.util.ContactPhone
import com.galrerio.util.ContactPhoneUtil
import com.galrerio.util.CountryInfoUtil
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.ParameterUtil
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class ProviderListViewModel @Inject constructor() : BaseViewModel() {
    val providerList = mutableStateOf<List<SessionOrderObject>>(listOf())
    val showSearchBar = mutableStateOf(false)
    /**
     * Unfiltered copy that queries run against. Because of it, shortening or clearing a query
     * brings back results that a longer query had removed.
     */
    private var initialProviderList = listOf<SessionOrderObject>()

    init {
        onInit()
    }

    private fun onInit() {
        searchProvider()
        // Must run after searchProvider so the copy holds the freshly loaded list rather than a
        // filtered one.
        initialProviderList = providerList.value
    }

    /**
     * True only when the visible list is empty while the copy is not, meaning a query matched
     * nothing, as opposed to there being no providers at all.
     */
    fun isQueryWithNoResult() = providerList.value.isEmpty().orTrue() && initialProviderList.isNotEmpty().orFalse()

    fun showSearchBar(isToShow: Boolean = true) {
        showSearchBar.value = isToShow
    }

    fun executeQuery(query: String) {
        // orEmpty turns a null result from filterSession into an empty list.
        providerList.value = filterSession(initialProviderList, query).orEmpty()
    }

    private fun searchProvider() {
        providerList.value = Provider.findAllProviders().toSession()
    }

    override fun onRefresh(appState: AppState) {
        isRefreshing.value = true

        onInit()

        // isRefreshing is cleared inside a coroutine on the appState scope, after onInit has
        // already reloaded synchronously.
        appState.coroutineScope.launch {
            isRefreshing.value = false
        }
    }

    override fun onStart(appState: AppState?, vararg args: Any?) {
        onInit()
    }

    fun getContactPhoneByUri(context: Context, uri: Uri) {
        val contactResult = ContactPhoneUtil.getPhoneContactByUri(uri, context)
        val provider = Provider()

        // The blank defaults remain only on fields not overwritten below, such as the address
        // fields when the contact has no address.
        initFields(provider)

        provider.apply {
            name = contactResult.name
            store = ParameterUtil.Session.store!! //Nunca deve ser nulo
        }

        val countryResult = CountryInfoUtil.getLocalDefaultCountry(context)

        // The phone and WhatsApp country codes both take the nameCode of the device's default
        // country; when that is null they keep their blank defaults.
        countryResult?.nameCode?.also {
            provider.countryPhoneCode = it
            provider.countryWhatsappCode = it
        }

        addPhone(provider, contactResult, countryResult?.nameCode)

        addEmail(provider, contactResult)

        addAddress(provider, contactResult)

        // Saving comes before onInit so the reloaded list and its copy include the new provider.
        DataBaseUtil.save(provider)

        onInit()
    }

    private fun addAddress(provider: Provider, contactResult: ContactPhone) {
        val address = contactResult.addresses

        // Only the first address is used; with none, every address field keeps its blank default.
        if (address.isNotEmpty()) {
            address.first().apply {
                provider.address = street
                provider.city = city
                provider.state = state
                provider.cep = zipCode
                provider.country = country
            }
        }
    }

    private fun addEmail(provider: Provider, contactResult: ContactPhone) {
        val emails = contactResult.emails
        // A contact without emails sets email to null, replacing the blank default.
        provider.email = if (emails.isEmpty()) {
            null
        } else {
            emails.first()
        }
    }

    private fun addPhone(provider: Provider, contactResult: ContactPhone, code: String?) {
        val telephone = contactResult.phoneNumbers
        // Keeps only the digits and strips the country code prefix
        val telephoneFormatted = if (telephone.isEmpty()) {
            null
        } else {
            // For example, a digit string "5511912345678" with code "55" becomes "11912345678".
            telephone.first().onlyNumbers()?.replaceFirst(code.orEmpty(), "")
        }
        // The telephone and WhatsApp fields get the same value, which is null when the contact has
        // no numbers.
        provider.telephone = telephoneFormatted
        provider.whatsapp = telephoneFormatted
    }

    private fun initFields(provider: Provider) {
        provider.name = ""
        provider.whatsapp = ""
        provider.telephone = ""
        provider.email = ""
        provider.address = ""
        provider.addressComplement = ""
        provider.latitude = 0.0
        provider.longitude = 0.0
        provider.neighborhood = ""
        provider.city = ""
        provider.state = ""
        provider.country = ""
        provider.cep = ""
        provider.countryPhoneCode = ""
        provider.countryWhatsappCode = ""
    }
}
