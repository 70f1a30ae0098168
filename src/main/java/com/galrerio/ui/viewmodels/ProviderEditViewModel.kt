/*
 * Backs a screen for creating or editing a provider record. On creation it reads a JSON-encoded
 * Provider from the navigation arguments and copies it into Compose state fields, and setModel
 * writes those fields back into the same object before it is saved. Save and delete follow one
 * sequence: a server-action guard, blocking the buttons, validation, then an optional server
 * connectivity test before the database call, and every early exit frees the buttons. The shared
 * provider instance is dereferenced with !! in save and delete, which relies on onInit replacing a
 * missing argument with a new Provider.
 */
package com.galrerio.ui.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Context
import android.util.Log

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle

import com.galrerio.R
import com.galrerio.extension.onlyNumbers
import com.galrerio.extension.orZero
import com.galrerio.extension.toJson
import com.galrerio.extension.trimOrNull
import com.galrerio.model.Provider
import com.galrerio.role.PermissionsRole
import com.galrerio.ui.components.AppState
import com.galrerio.ui.screen.ProviderEditScreenRoute
import com.galrerio.ui.screen.ReportProductProviderScreenRoute
import com.galrerio.util.CountryInfoUtil
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.EmailDetail
import com.galrerio.util.EmailUtil
import com.galrerio.util.JsonUtil
import com.galrerio.util.ParameterUtil
import com.galrerio.util.RedirectUtil
import com.galrerio.util.application.App

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

@HiltViewModel
class ProviderEditViewModel @Inject constructor(
	private val savedSate: SavedStateHandle,
	@ApplicationContext val context: Context
) : BaseViewModel() {
	/*================= Input =================*/
	var provider: Provider? = null

	/*================= Output =================*/
	val nameForm = mutableStateOf("")
	val documentForm = mutableStateOf("")
	val whatsAppForm = mutableStateOf("")
	val phoneForm = mutableStateOf("")
	val emailForm = mutableStateOf("")
	val addressForm = mutableStateOf("")
	val complementForm = mutableStateOf("")
	val neighborhoodForm = mutableStateOf("")
	val cityForm = mutableStateOf("")
	val stateForm = mutableStateOf("")
	val countryForm = mutableStateOf("")
	val zipCodeForm = mutableStateOf("")
	val countryPhoneCodeForm = mutableStateOf<String?>("")
	val countryWhatsappCodeForm = mutableStateOf<String?>("")
	val showConfirmDelete = mutableStateOf(false)
	/**
	 * Prefix placed before the phone digits in redirectToCall; its numeric value is converted back
	 * to text and concatenated, so "55" with digits 11987654321 gives 5511987654321.
	 */
	var currentPhoneCodeArea = "0"
	var currentWhatsAppCodeArea = "0"

	/**
	 * Runs during construction, so the form fields already hold the provider's data when the
	 * screen first reads them.
	 */
	init {
		onInit()
	}

	private fun onInit() {
		this.provider = JsonUtil.getParameterAsJsonToObject(
			savedSate,
			ProviderEditScreenRoute.PROVIDER_ARG,
			Provider::class.java
		)
		// A missing or unparsable argument yields a blank Provider, which makes this screen create
		// a new record.
		if (this.provider != null) {
			setFields(this.provider)
		} else {
			this.provider = Provider()
		}
	}

	fun savingTestingServer(appState: AppState) {
		// The guard returns before the buttons are blocked, so there is nothing to free on this
		// path.
		if (!isPossibleProceedActionWithServer(true, true)) {
			return
		}
		Log.d("LogClick", "Executou o salvar ")
		blockAllButtons()
		if (!validateSave()) {
			freeAllButtons()
			return
		}
		// With a connectivity test, save runs only in the success callback, and a failed test
		// frees the buttons.
		if (isNeedTestServerConnect()) {
			callRestTestServer(acFailure = { this.freeAllButtons() }) { save(appState) }
		} else {
			save(appState)
		}
	}

	/**
	 * A name is required. Address parts without a street fail: address "" with city "Lima" is
	 * rejected with client_edit_validate3. Those parts are not trimmed, so a field holding only
	 * spaces counts as filled.
	 */
	fun validateSave(): Boolean {
		if (nameForm.value.trim().length == 0) {
			setMsgFieldRequired(App.getString(R.string.client_edit_validate2))
			return false
		}
		if (addressForm.value.trim().length == 0) {
			if (!isAllEmpty(
					listOf(
						complementForm.value,
						neighborhoodForm.value,
						cityForm.value,
						countryForm.value,
						stateForm.value,
						zipCodeForm.value
					)
				)
			) {
				setMsgValidate(App.getString(R.string.client_edit_validate3))
				return false
			}
		}
		return true
	}

	/**
	 * Returns true for an empty list.
	 */
	private fun isAllEmpty(list: List<String>): Boolean {
		for (s in list) {
			if (s.isNotEmpty()) return false
		}
		return true
	}

	/**
	 * Validates again because this can run later, after the server test returns. On success the
	 * screen closes instead of freeing the buttons.
	 */
	private fun save(appState: AppState) {
		if (!validateSave()) {
			freeAllButtons()
			return
		}
		setModel(provider)
		DataBaseUtil.save(provider!!)
		appState.closeScreen()
	}

	fun deleteTestingServer(appState: AppState) {
		if (!isPossibleProceedActionWithServer(true, true)) {
			return
		}
		Log.d("LogClick", "Executou o delete ")
		blockAllButtons()
		// The permission check applies only to stored providers (id above zero). A null permission
		// store lets deletion continue.
		if (this.provider?.id ?: 0 > 0) {
			val permission = PermissionsRole.getPermissionStore()
			if (permission != null && permission.deleteClient == 0) {
				setMsgPermission()
				freeAllButtons()
				return
			}
		}
		if (!validateDelete()) {
			freeAllButtons()
			return
		}
		if (isNeedTestServerConnect()) {
			callRestTestServer(acFailure = { this.freeAllButtons() }) { delete(appState) }
		} else {
			delete(appState)
		}
	}

	/**
	 * The product update runs after the delete and reuses the same id, so products no longer point
	 * to the removed provider.
	 */
	private fun delete(appState: AppState) {
		if (validateDelete()) {
			DataBaseUtil.delete(provider!!)
			// Remove a associação da tabela de produto.
			DataBaseUtil.execScriptNoSelectLocal(
				" update product set provider = null where provider = " + provider!!.id,
				"executado",
				true,
				null
			)
			appState.closeScreen()
		} else {
			freeAllButtons()
		}
	}

	fun callWhatsApp(context: Context, appState: AppState) {
		if (!isPossibleProceedActionWithServer(false)) {
			return
		}
		// Non-digit characters are stripped. An empty or zero result shows the required-field
		// message instead of opening WhatsApp.
		val phone = whatsAppForm.value.onlyNumbers().orZero()
		if (phone > 0) {
			RedirectUtil.redirectToWhatsapp(
				(currentWhatsAppCodeArea.orZero().toString() + "" + phone).toLong(),
				context
			)
		} else {
			setMsgFieldRequired(App.getString(R.string.client_edit_field_required2))
		}
	}

	fun openEmail(context: Context, appState: AppState) {
		if (!isPossibleProceedActionWithServer(false)) {
			return
		}
		// Only checks that the address is non-empty. Its format is not checked here.
		if (emailForm.value.isNotEmpty()) EmailUtil.openEmail(
			context,
			EmailDetail(emailForm.value)
		) else setMsgFieldRequired("E-mail")
	}

	fun redirectToCall(context: Context, appState: AppState) {
		if (!isPossibleProceedActionWithServer(false)) {
			return
		}
		val phone = phoneForm.value.onlyNumbers().orZero()
		if (phone > 0) {
			RedirectUtil.redirectToCall(context, (currentPhoneCodeArea.orZero().toString() + "" + phone).toLong())
		} else {
			setMsgFieldRequired(App.getString(R.string.client_edit_field_required3))
		}
	}

	fun redirectToProduct(appState: AppState) {
		if (!isPossibleProceedActionWithServer(false)) {
			return
		}

		// Only a stored provider can open its product report. The whole provider is serialized as
		// JSON and appended to the route.
		if (provider?.id ?: 0 > 0) {
			appState.navigate(
				ReportProductProviderScreenRoute.routeWithNoArg + this.provider.toJson()
			)
		} else {
			setMsgValidate(App.getString(R.string.provider_edit_msg1))
		}
	}

	override fun onBackPress(appState: AppState) {
		// The same guard can swallow a back press.
		if (!isPossibleProceedActionWithServer(false)) {
			return
		}
		appState.backPress()
	}

	/**
	 * The store comes from the session with !!. A blank address clears every location part,
	 * including latitude and longitude set to 0.0, while the complement is always copied. Country
	 * code fields are uppercased before lookup.
	 */
	fun setModel(obj: Provider?) {
		obj!!.store = ParameterUtil.Session.store!!
		obj.name = nameForm.value.trimOrNull()
		obj.whatsapp = whatsAppForm.value.trim()
		obj.telephone = phoneForm.value.trim()
		obj.email = emailForm.value.trim()
		obj.countryPhoneCode = getCountryCode(countryPhoneCodeForm.value?.uppercase())
		obj.countryWhatsappCode = getCountryCode(countryWhatsappCodeForm.value?.uppercase())
		obj.document = documentForm.value.trim()
		if (addressForm.value.trim().length > 0) {
			obj.address = addressForm.value.trim()
			obj.neighborhood = neighborhoodForm.value.trim()
			obj.city = cityForm.value.trim()
			obj.country = countryForm.value.trim()
			obj.state = stateForm.value.trim()
			obj.cep = zipCodeForm.value.trim()
		} else {
			obj.address = ""
			obj.latitude = 0.0
			obj.longitude = 0.0
			obj.neighborhood = ""
			obj.city = ""
			obj.country = ""
			obj.state = ""
			obj.cep = ""
		}
		obj.addressComplement = complementForm.value.trim()
	}

	/**
	 * WhatsApp, telephone and both country codes overwrite the form only when non-null. Otherwise
	 * they keep their initial empty strings.
	 */
	fun setFields(provider: Provider?) {
		this.nameForm.value = provider!!.name ?: ""
		provider.whatsapp?.let { this.whatsAppForm.value = it }
		provider.telephone?.let { this.phoneForm.value = it }
		this.emailForm.value = provider.email ?: ""
		this.complementForm.value = provider.addressComplement ?: ""
		this.addressForm.value = provider.address ?: ""
		this.neighborhoodForm.value = provider.neighborhood ?: ""
		this.cityForm.value = provider.city ?: ""
		this.countryForm.value = provider.country ?: ""
		this.stateForm.value = provider.state ?: ""
		this.zipCodeForm.value = provider.cep ?: ""
		this.documentForm.value = provider.document ?: ""
		provider.countryWhatsappCode?.let { this.countryWhatsappCodeForm.value = it }
		provider.countryPhoneCode?.let { this.countryPhoneCodeForm.value = it }
	}

	/**
	 * Resolves through CountryInfoUtil using the injected application context, not the context
	 * passed to the contact actions.
	 */
	private fun getCountryCode(phoneCodeFromUser: String?): String? {
		return CountryInfoUtil.getCountryCode(context, phoneCodeFromUser)
	}

	/**
	 * Valida a delete do objeto.
	 *
	 */
	fun validateDelete(): Boolean {
		return true
	}
}
