/*
 * Backs a client create/edit screen. On the first start it takes a Client passed through AppState,
 * copies its fields into Compose state holders and loads its debt totals, or starts from an empty
 * Client when none was passed. The UI edits the form states, and setClientModel copies them back
 * into the model only when saving. Save and delete each validate, may test the server connection,
 * then validate again before writing to the database and closing the screen, with buttons blocked
 * meanwhile. Opening the installment screen sets a flag so the next onStart reloads the debt
 * totals.
 */
package com.galrerio.ui.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Context
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import com.galrerio.R
import com.galrerio.enums.EnumOptionPermitions
import com.galrerio.extension.ZERO
import com.galrerio.extension.onlyNumbers
import com.galrerio.extension.orZero
import com.galrerio.extension.toBit
import com.galrerio.extension.toMoneyCurrency
import com.galrerio.extension.trimOrNull
import com.galrerio.model.Client
import com.galrerio.model.Sales
import com.galrerio.model.aux.DebtClient
import com.galrerio.model.report.ReportDebtItem
import com.galrerio.role.ParameterRole
import com.galrerio.role.PermissionsRole
import com.galrerio.ui.components.AppState
import com.galrerio.ui.screen.PuchasesClientScreenRoute
import com.galrerio.ui.screen.client.ClientInstallmentPayScreenRoute
import com.galrerio.util.CountryInfoUtil
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.DateUtil
import com.galrerio.util.EmailDetail
import com.galrerio.util.EmailUtil
import com.galrerio.util.ParameterUtil
import com.galrerio.util.RedirectUtil
import com.galrerio.util.application.App
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Date
import javax.inject.Inject

@HiltViewModel
class ClientEditViewModel @Inject constructor(
    private val savedSate: SavedStateHandle,
    @ApplicationContext val context: Context,
) : BaseViewModel() {
    /**
     * Set by onInit to the received client, or to a new Client when none was passed. save and
     * setClientModel dereference it with !!, so they rely on onInit having run.
     */
    var client: Client? = null
    /**
     * Raised by redirectToDebts just before it navigates to the installment payment screen. The
     * next onStart clears it and reloads the debt totals, so returning here shows current values.
     */
    private var needRefreshDebts = false

    /**
     * Form state holders read and written by the screen. They reach the Client only through
     * setFields (model to form) and setClientModel (form to model).
     */
    val nameForm = mutableStateOf("")
    val documentForm = mutableStateOf("")
    val whatsAppForm = mutableStateOf("")
    val phoneForm = mutableStateOf("")
    val emailForm = mutableStateOf("")
    val birthDateForm = mutableStateOf<Date?>(null)
    val addressForm = mutableStateOf("")
    val complementForm = mutableStateOf("")
    val neighborhoodForm = mutableStateOf("")
    val cityForm = mutableStateOf("")
    val stateForm = mutableStateOf("")
    val countryForm = mutableStateOf("")
    val zipCodeForm = mutableStateOf("")
    val notesForm = mutableStateOf("")
    /**
     * Mirrors Client.showAlertInSale, where 1 means on. It is written back with toBit.
     */
    val swShowAlert = mutableStateOf(false)
    /**
     * onBackPress sets this to true instead of leaving when the save-confirmation alert is
     * required.
     */
    val showTestBack = mutableStateOf(false)

    /**
     * Initial formatted text for the three totals. A null total from DebtClient later becomes an
     * empty string, not this value.
     */
    private val zeroMoney = Double.ZERO.toMoneyCurrency()
    val paymentValue = mutableStateOf(zeroMoney)
    val debtValue = mutableStateOf(zeroMoney)
    val totalPurchases = mutableStateOf(zeroMoney)
    val countryPhoneCodeForm = mutableStateOf<String?>("")
    val countryWhatsappCodeForm = mutableStateOf<String?>("")
    val showConfirmDelete = mutableStateOf(false)

    /**
     * Makes onInit run only on the first onStart that receives a non-null AppState, so later
     * starts do not overwrite the user's edits.
     */
    var executeOnInit = true

    /**
     * A null argument throws at the !!. WhatsApp, telephone and the two country codes are only
     * overwritten when non-null, while the other text fields fall back to an empty string.
     */
    fun setFields(client: Client?) {
        nameForm.value = client!!.name ?: ""

        client.whatsapp?.let { whatsAppForm.value = it }
        client.telephone?.let { phoneForm.value = it }

        emailForm.value = client.email ?: ""
        complementForm.value = client.addressComplement ?: ""
        birthDateForm.value = client.birthDate
        addressForm.value = client.address ?: ""
        neighborhoodForm.value = client.neighborhood ?: ""
        cityForm.value = client.city ?: ""
        countryForm.value = client.country ?: ""
        stateForm.value = client.state ?: ""
        zipCodeForm.value = client.cep ?: ""
        documentForm.value = client.document ?: ""
        notesForm.value = client.notes ?: ""

        client.countryWhatsappCode?.let { countryWhatsappCodeForm.value = it }
        client.countryPhoneCode?.let { countryPhoneCodeForm.value = it }
        // A null value counts as 0, so only exactly 1 turns the switch on; for example, 2 leaves
        // it off.
        swShowAlert.value = (client.showAlertInSale ?: 0) == 1

    }

    /**
     * A null debtClient leaves all three totals as they were.
     */
    private fun setDebtsFields(debtClient: DebtClient?) {
        debtClient?.let {
            paymentValue.value = debtClient.totalPay ?: ""
            debtValue.value = debtClient.debt ?: ""
            totalPurchases.value = debtClient.totalPuchase ?: ""
        }
    }

    /**
     * Returns null without querying when the client or its id is null, and setDebtsFields treats
     * that as no change.
     */
    private fun searchDebts(client: Client?) = client?.id?.let { DebtClient.listByClient(idClient = it) }

    private fun onInit(appState: AppState) {
        client = appState.receiveComplexObject<Client>("client")
        if (this.client != null) {
            setFields(client = client)
            setDebtsFields(debtClient = searchDebts(client))

        } else {
            this.client = Client()
        }
    }

    /**
     * The debt refresh check runs on every start, even when appState is null and onInit is
     * skipped.
     */
    override fun onStart(appState: AppState?, vararg args: Any?) {
        appState?.let {
            if (executeOnInit) {
                executeOnInit = false
                onInit(appState = appState)
            }
        }

        if (needRefreshDebts) {
            needRefreshDebts = false
            client?.let {
                setDebtsFields(debtClient = searchDebts(client = it))
            }
        }
    }

    /**
     * Prefix placed before the phone digits when dialing. It defaults to "0".
     */
    var currentPhoneCodeArea = "0"
    fun redirectToCall(context: Context, appState: AppState) {
        if (!isPossibleProceedActionWithServer(actionUpdateDatabase = false)) return
        // The field's digits are read as a number, and zero (no digits) counts as missing, which
        // shows the required-field message.
        val telefone = phoneForm.value.onlyNumbers().orZero().let { if (it > 0) it else null }
        if (telefone != null) {
            // For example, code "55" and number 11987654321 give "5511987654321". With the default
            // "0" and number 123 the string is "0123", and toLong drops the leading zero.
            val newPhone = (("" + currentPhoneCodeArea.orZero() + telefone).toLong())
            RedirectUtil.redirectToCall(context = context, phone = newPhone)
        } else setMsgFieldRequired(App.getString(R.string.client_edit_field_required3))
    }

    fun openEmail(context: Context, appState: AppState) {
        if (!isPossibleProceedActionWithServer(actionUpdateDatabase = false)) return
        val email = emailForm.value
        if (email.isNotEmpty()) EmailUtil.openEmail(context = context, emailDetail = EmailDetail(recipient = email))
        else setMsgFieldRequired("E-mail")
    }

    fun purchasesAction(appState: AppState) {
        if (!isPossibleProceedActionWithServer(actionUpdateDatabase = false)) return
        // An id of 0 or null means the client has not been saved yet, so purchases cannot be
        // listed.
        if ((client?.id ?: 0) == 0) setMsgValidate(App.getString(R.string.client_edit_validate1))
        else client?.id?.let {
            appState.navigate(PuchasesClientScreenRoute.getRoute(clientId = it))
        }
    }

    fun redirectToDebts(appState: AppState) {
        Log.d("LogSaveClient", "passou")
        if (!isPossibleProceedActionWithServer(actionUpdateDatabase = false)) return
        // Runs only with the DEBT_CLIENTS permission. Without a client the lookup uses id 0.
        if (!PermissionsRole.hasPermission(EnumOptionPermitions.DEBT_CLIENTS)) {
            setMsgValidate(PermissionsRole.showAlertMsgNoPermission())
        } else {
            ReportDebtItem.findByCLient(client = client?.id ?: 0)?.let {
                // Set only when a debt item is found and navigation happens. When the lookup
                // returns null, a message is shown and the flag stays false.
                needRefreshDebts = true
                ClientInstallmentPayScreenRoute.navigate(appState = appState, reportDebtItem = it)
            } ?: setMsgValidate(App.getString(R.string.client_edit_validate8))
        }

    }

    var currentWhatsAppCodeArea = "0"
    fun callWhatsApp(context: Context) {
        if (!isPossibleProceedActionWithServer(actionUpdateDatabase = false)) return
        val telefone = whatsAppForm.value.onlyNumbers().orZero().let { if (it > 0) it else null }
        telefone?.let {
            // A blank code or "0" is replaced by the device's default country phone code, or by an
            // empty string when none is found. The replacement stays in this field for later
            // calls.
            currentWhatsAppCodeArea = currentWhatsAppCodeArea.trim().ifEmpty { CountryInfoUtil.getLocalDefaultCountry(context)?.phoneCode ?: "" }
            if (currentWhatsAppCodeArea.trim() == "0") currentWhatsAppCodeArea = CountryInfoUtil.getLocalDefaultCountry(context)?.phoneCode ?: ""
            // For example, code "55" and number 11999999999 give 5511999999999.
            val newPhone = (("" + currentWhatsAppCodeArea.orZero() + telefone).toLong())
            RedirectUtil.redirectToWhatsapp(phone = newPhone, context = context)
        } ?: run { setMsgFieldRequired(App.getString(R.string.client_edit_field_required2)) }
    }


    // esse test tem a finalidade de nao permitir click em outros botoes enquanto
    // o teste esta sendo feito
    fun savingTestingServer(appState: AppState) {
        if (!isPossibleProceedActionWithServer(true, true)) return
        Log.d("LogClick", "Executou o salvar ")
        // Buttons are blocked before validating. Each early return below frees both the buttons
        // and the click block.
        blockAllButtons()

        if (!validateSave()) {
            freeAllButtons()
            ParameterUtil.Block.freeClick()
            return
        }
        // On failure the callback frees the buttons. On success, save validates again and releases
        // the click block itself.
        if (isNeedTestServerConnect()) callRestTestServer(
            acFailure = { freeAllButtons(); ParameterUtil.Block.freeClick() }, acOK = { save(appState = appState) })
        else save(appState = appState)
    }

    /**
     * Checks run in order and stop at the first failure with one message: name required, address
     * required when any other address field is filled, changeClient permission for an existing
     * client, and a birth date no later than today.
     */
    fun validateSave(): Boolean {
        if (nameForm.value.trim().isEmpty()) {
            setMsgFieldRequired(App.getString(R.string.client_edit_validate2))
            return false
        }

        // For example, a filled city with a blank address fails, while all address fields blank
        // passes and saves no address.
        if (addressForm.value.trim().isEmpty() &&
            !isAllEmpty(
                listOf(complementForm.value, neighborhoodForm.value, cityForm.value, countryForm.value, stateForm.value, zipCodeForm.value)
            )
        ) {
            setMsgValidate(App.getString(R.string.client_edit_validate3))
            return false
        }

       // Only clients with an id above 0 are checked. A missing permission store counts as 1,
       // which allows the change.
       if ((client?.id ?: 0) > 0 && (PermissionsRole.getPermissionStore()?.changeClient ?: 1) == 0) {
            setMsgPermission()
            return false
        }

        birthDateForm.value?.let {
            // Both dates are compared at hour zero, so a birth date today at any time passes and
            // tomorrow fails.
            if (DateUtil.setHourZero(it) > DateUtil.setHourZero(Date())) {
                setMsgValidate(App.getString(R.string.client_edit_validate4))
                return false
            }
        }

        return true
    }

    /**
     * Values are not trimmed here, so a field holding only spaces counts as filled, while the
     * address field itself is trimmed.
     */
    private fun isAllEmpty(list: List<String>) = list.all { it.isEmpty() }


    /**
     * On success it copies the form into client, saves it and closes the screen. On failure only
     * the buttons are freed. The click block is freed in both cases.
     */
    private fun save(appState: AppState) {
        if (validateSave()) {
            setClientModel(obj = client)
            DataBaseUtil.save(model = client!!)
            appState.closeScreen()
        } else freeAllButtons()
        ParameterUtil.Block.freeClick()
     }

    // esse test tem a finalidade de nao permitir click em outros botoes enquanto
    // o teste esta sendo feito
    fun deleteTestingServer(appState: AppState) {
        if (!isPossibleProceedActionWithServer(true, true)) return
        Log.d("LogClick", "Executou o delete ")
        blockAllButtons()
        // checa as permissoes antes de checar a conexao

        client?.let { cli->
            if (cli.id > 0 && (PermissionsRole.getPermissionStore()?.deleteClient ?: 1) == 0) {
                setMsgPermission()
                freeAllButtons()
                ParameterUtil.Block.freeClick()
                return
            }
        }

        if (!validateDelete()) {
            freeAllButtons()
            ParameterUtil.Block.freeClick()
            return
        }
        if (isNeedTestServerConnect()) callRestTestServer(
            acFailure = { freeAllButtons(); ParameterUtil.Block.freeClick() },
            acOK = { delete(appState = appState) }
        )
        else delete(appState = appState)
    }

    /**
     * Fails when the client is unsaved or null (id 0), or when any sale references it.
     */
    fun validateDelete(): Boolean {
        (client?.id ?: 0).let { idClient ->
            if (idClient == 0) {
                setMsgValidate(App.getString(R.string.client_edit_validate6))
                return false
            } else Sales.findByClient(idClient = idClient).let {
                if (it.isNotEmpty()) {
                    setMsgValidate(App.getString(R.string.client_edit_validate7))
                    return false
                }
            }

        }
        return true
    }

    /**
     * Because validateDelete fails for a null client, the let always runs when validation passes.
     * The record is deleted before removeClientFromSales runs for its id.
     */
    private fun delete(appState: AppState) {
        if (validateDelete()) {
            client?.let {
                DataBaseUtil.delete(model = it)
                Sales.removeClientFromSales(idClient = it.id)
                appState.closeScreen()
            }
        } else freeAllButtons()
    }

    /**
     * Both obj and the session store must be non-null or the !! throws. WhatsApp and telephone are
     * stored as trimmed, possibly empty strings, while the other text fields become null when
     * blank.
     */
    fun setClientModel(obj: Client?) {
        obj!!.store = ParameterUtil.Session.store!!
        obj.name = nameForm.value.trimOrNull()
        obj.whatsapp = whatsAppForm.value.trim()
        obj.telephone = phoneForm.value.trim()

        obj.email = emailForm.value.trimOrNull()
        obj.birthDate = birthDateForm.value

        // User codes are uppercased, then resolved to stored country codes through
        // CountryInfoUtil.
        obj.countryPhoneCode = getCountryCode(countryPhoneCodeForm.value?.uppercase())
        obj.countryWhatsappCode = getCountryCode(countryWhatsappCodeForm.value?.uppercase())

        obj.document = documentForm.value.trimOrNull()
        obj.notes = notesForm.value.trimOrNull()

        // With a blank address every other address part is cleared and latitude and longitude
        // reset to 0.0, matching validateSave, which rejects a blank address when other parts are
        // filled.
        if (addressForm.value.trim().isNotEmpty()) {
            obj.address = addressForm.value.trimOrNull()
            obj.neighborhood = neighborhoodForm.value.trimOrNull()
            obj.city = cityForm.value.trimOrNull()
            obj.country = countryForm.value.trimOrNull()
            obj.state = stateForm.value.trimOrNull()
            obj.cep = zipCodeForm.value.trimOrNull()
        } else {
            obj.address = null
            obj.latitude = 0.0
            obj.longitude = 0.0
            obj.neighborhood = null
            obj.city = null
            obj.country = null
            obj.state = null
            obj.cep = null
        }

        // The complement is stored whether or not an address exists.
        obj.addressComplement = complementForm.value.trimOrNull()

        obj.showAlertInSale = swShowAlert.value.toBit()

    }


    override fun onBackPress(appState: AppState) {
        if (!isPossibleProceedActionWithServer(actionUpdateDatabase = false)) return

        // The parameter decides whether the screen shows the save-confirmation dialog or goes back
        // immediately.
        if (ParameterRole.isNeedShowAlertConfirmSave()) showTestBack.value = true
        else appState.backPress()
    }

 /**
  * Uses the injected application context, not a context from the caller.
  */
 private fun getCountryCode(phoneCodeFromUser: String?) = CountryInfoUtil.getCountryCode(context = context, phoneCodeFromUser = phoneCodeFromUser)

}
