/*
 * Builds the client edit screen in Compose as one scrolling column of sections: personal data,
 * address, read-only financial figures, notes, a sale-alert switch, and then action buttons. Every
 * field reads and writes state held on ClientEditViewModel, and each action is handed to that view
 * model along with AppState. Two yes/no dialogs are declared before the form and open when the
 * view model's showConfirmDelete or showTestBack flag is set. The WhatsApp and phone flags
 * navigate to a country picker route tagged "zap" or "phone". On each recomposition
 * PersonalInformation reads a string result under the same tag and stores the chosen country and
 * its dialing code on the view model.
 */
package com.galrerio.ui.screen.client

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import com.hbb20.CCPCountry
import com.galrerio.R
import com.galrerio.enums.TypeButtonEnum
import com.galrerio.ui.components.AlertYesNo
import com.galrerio.ui.components.AppButton
import com.galrerio.ui.components.AppContactTextField
import com.galrerio.ui.components.AppDateTextField
import com.galrerio.ui.components.AppDisclaimer
import com.galrerio.ui.components.AppDisposableEffect
import com.galrerio.ui.components.AppFormSession
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppSwitchButton
import com.galrerio.ui.components.AppTextArea
import com.galrerio.ui.components.AppTextField
import com.galrerio.ui.components.AppTextPerValueAsCard
import com.galrerio.ui.components.navigation.NavCountryCodePickerRoute
import com.galrerio.ui.enums.ContactTypeEnum
import com.galrerio.ui.viewmodels.ClientEditViewModel
import com.galrerio.util.CountryInfoUtil

@Composable
fun ClientEdit(
    appState: AppState,
    viewModel: ClientEditViewModel,
) {
    // Delete confirmation: the Delete client button only sets showConfirmDelete, so the delete
    // runs only when the user answers Yes here.
    AlertYesNo(
        labelTitle = stringResource(R.string.do_you_really_want_to_delete_this_client),
        callFunctionWhenYes = { viewModel.deleteTestingServer(appState) },
        openAlert = viewModel.showConfirmDelete,
    )

    // Leaving without saving: answering Yes pops the screen through appState.backPress().
    AlertYesNo(
        labelTitle = stringResource(R.string.do_you_really_want_to_quit_without_saving_your_changes),
        callFunctionWhenYes = { appState.backPress() },
        openAlert = viewModel.showTestBack
    )

    AppDisposableEffect(viewModel = viewModel, appState = appState )

    // The whole form scrolls as a single column, and rememberScrollState keeps the scroll position
    // across recompositions.
    Column (
        modifier = Modifier.verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ){
        // The first section has no title; its contents are the name, document, contact and birth
        // fields.
        AppFormSession {
            PersonalInformation(
                model = viewModel,
                appState = appState,
            )
        }
        AppFormSession(labelTitle = stringResource(R.string.address)) {
            AddressInformation(
                model = viewModel
            )
        }
        // These figures are display only, and the disclaimer sends the user to the reports screen
        // to settle debts.
        AppFormSession(labelTitle = stringResource(R.string.financial)) {
            FinancialInformation(
                model = viewModel
            )
            AppDisclaimer(
                labelText = stringResource(R.string.to_pay_the_debt_of_clients_go_in_reports_option_client_debits)
            )
        }
        AppFormSession(labelTitle = stringResource(R.string.notes)) {
            AppTextArea (
                parameterValue = viewModel.notesForm,
            )
            AppDisclaimer(
                labelText = stringResource(R.string.write_here_some_note_about_the_client)
            )
        }
        // The switch is bound to swShowAlert, and the disclaimer ties it to the note entered in
        // the section above.
        AppFormSession(labelTitle = stringResource(R.string.alert)) {
            AppSwitchButton(
                labelTitle = stringResource(R.string.show_alert_in_sale) + ':',
                state = viewModel.swShowAlert,
                modifier =  Modifier.fillMaxWidth(),
            )
            AppDisclaimer(
                labelText = stringResource(
                    R.string.with_this_option_selected_the_note_described_above_will_be_shown_on_the_sales_screen_customer_selected)
            )
        }
        BottomButtons(
            model = viewModel,
            state = appState
        )
    }
}

@Composable
private fun BottomButtons(
    model: ClientEditViewModel,
    state: AppState
) {
    // Adds 6dp of side padding; spacedBy(6.dp) below puts a 6dp gap between every child, the
    // Spacers included.
    val parentModifier = Modifier.fillMaxWidth().padding(start = 6.dp, end = 6.dp)
    Column(
        modifier = parentModifier,
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // Two 8dp spacers with the 6dp gaps give 8 + 6 + 8 + 6 = 28dp above the Purchases button.
        Spacer(modifier = Modifier.height(8.dp))
        Spacer(modifier = Modifier.height(8.dp))
        AppButton(
            textButton = stringResource(R.string.purchases),
            cbAction = { model.purchasesAction(state) }
        )
        AppButton(
            textButton = stringResource(R.string.debts),
            cbAction = { model.redirectToDebts(state) }
        )
        // Spacer plus gaps leave 6 + 8 + 6 = 20dp before the danger button, while Purchases and
        // Debts sit only 6dp apart.
        Spacer(modifier = Modifier.height(8.dp))
        AppButton(
            textButton = stringResource(R.string.delete_client),
            typeEnum = TypeButtonEnum.DANGER,
            cbAction = {model.showConfirmDelete.value = true }
        )
    }
}

@Composable
private fun FinancialInformation(
    model: ClientEditViewModel
) {
    // Each value is read through .value of view model state, so the card recomposes when that
    // state changes.
    AppTextPerValueAsCard(
        label = stringResource(R.string.payment_value) + ":",
        value = model.paymentValue.value,
        styleLabel = FontWeight.Bold
    )
    AppTextPerValueAsCard(
        label = stringResource(R.string.debt_value) + ":",
        value = model.debtValue.value,
        styleLabel = FontWeight.Bold
    )
    AppTextPerValueAsCard(
        label = stringResource(R.string.total_purchases) + ":",
        value = model.totalPurchases.value,
        styleLabel = FontWeight.Bold
    )
}

@Composable
private fun AddressInformation(
    model: ClientEditViewModel
) {
    // Each address field is bound to its own view model state through parameterValue; the
    // onValueChange lambdas add no further handling.
    AppTextField (
        parameterValue = model.addressForm,
        placeHolder = stringResource(R.string.address),
        onValueChange = { }
    )
    AppTextField (
        parameterValue = model.complementForm,
        placeHolder = stringResource(R.string.complement),
        onValueChange = { }
    )
    AppTextField (
        parameterValue = model.neighborhoodForm,
        placeHolder = stringResource(R.string.neighborhood),
        onValueChange = { }
    )
    AppTextField (
        parameterValue = model.cityForm,
        placeHolder = stringResource(R.string.city),
        onValueChange = { }
    )
    AppTextField (
        parameterValue = model.stateForm,
        placeHolder = stringResource(R.string.state),
        onValueChange = { }
    )
    AppTextField (
        parameterValue = model.countryForm,
        placeHolder = stringResource(R.string.country),
        onValueChange = { }
    )
    AppTextField (
        parameterValue = model.zipCodeForm,
        placeHolder = stringResource(R.string.zip_code),
        onValueChange = { }
    )
}

@OptIn(ExperimentalPermissionsApi::class)
@Composable
private fun PersonalInformation(
    model: ClientEditViewModel,
    appState: AppState
) {
    // The context is used for the country lookups and is passed on to the call, WhatsApp and email
    // actions.
    val ctx = LocalContext.current

// temos que teste para 2 lados: 1- Se existe um "handle", então temos que tratar ele agora
    //                          2- o usuário já selecionou o país, então precisamos apenas recuperar o phoneCodeArea dele
    var ccpWhatsapp: CCPCountry? = null
    // Both stay null when there is neither a picker result nor a stored country code, and then the
    // flag and dialing code are passed as null.
    var ccpPhone: CCPCountry? = null

    // These tags match the suffixes appended to the picker route in onFlagClick below. An empty
    // result means no new selection was returned.
    val keyZap = model.getResultAsString(appState, "zap")
    val keyPhone = model.getResultAsString(appState, "phone")

    // mudou o código do país no ComboCountry?
    if (keyZap.isNotEmpty()) {
        // A new picker result takes priority over the stored code: its nameCode replaces the form
        // value and its phoneCode becomes the current area code, for example 55.
        ccpWhatsapp = CountryInfoUtil.getCountryByCountryCode(ctx, keyZap)
        model.countryWhatsappCodeForm.value = ccpWhatsapp?.nameCode
        model.currentWhatsAppCodeArea = ccpWhatsapp?.phoneCode.toString()
    } else { // nenhum campo ComboCountry foi modificado
        // Fallback: the stored nameCode rebuilds the country so the flag and area code still show.
        // The form value itself is left unchanged.
        val contryZapCode = model.countryWhatsappCodeForm.value
        if (!contryZapCode.isNullOrEmpty()) {
            ccpWhatsapp = CountryInfoUtil.getCountryByCountryCode(ctx, contryZapCode)
            model.currentWhatsAppCodeArea = ccpWhatsapp?.phoneCode.toString()
        }
    }

    // Same two-way resolution as WhatsApp, but for the phone field and its own "phone" result.
    if (keyPhone.isNotEmpty()) {
        ccpPhone = CountryInfoUtil.getCountryByCountryCode(ctx, keyPhone)
        model.countryPhoneCodeForm.value = ccpPhone?.nameCode
        model.currentPhoneCodeArea = ccpPhone?.phoneCode.toString()
    } else { // nenhum campo ComboCountry foi modificado
        val countryPhoneCode = model.countryPhoneCodeForm.value
        if (!countryPhoneCode.isNullOrEmpty()) {
            ccpPhone = CountryInfoUtil.getCountryByCountryCode(ctx, countryPhoneCode)
            model.currentPhoneCodeArea = ccpPhone?.phoneCode.toString()
        }
    }

    // after the CALL_PHONE permission is granted, the call is started
    val permissionState = rememberPermissionState(android.Manifest.permission.CALL_PHONE) { isGranted: Boolean ->
        if (isGranted) {
            // The callback runs after the user answers the permission request. Only on a grant
            // does it place the call, so the tap that asked for permission finishes without a
            // second tap.
            model.redirectToCall(ctx, appState)
        }
    }

    // Length limits: the name allows 40 characters and the document allows 22.
    AppTextField (
        parameterValue = model.nameForm,
        placeHolder = stringResource(R.string.name),
        maxLen = 40,
    )
    AppTextField (
        parameterValue = model.documentForm,
        placeHolder = stringResource(R.string.document),
        maxLen = 22
    )
    // The flag and code come from ccpWhatsapp as resolved above. Tapping the flag opens the picker
    // tagged "zap", and tapping the icon calls callWhatsApp.
    AppContactTextField (
        value = model.whatsAppForm,
        text = stringResource(R.string.whatsapp),
        appState = appState,
        flagRes = ccpWhatsapp?.flagID,
        // estamos usando esse parâmetro para retornar o código da área do telefone, ex: 55.
        code = ccpWhatsapp?.phoneCode,
        contactType = ContactTypeEnum.WHATSAPP,
        onValueChange = { },
        maxLength = 15,
        onFlagClick = {
            val op = NavCountryCodePickerRoute.CountryCodePickerRoute.routeWithNoArg + "zap"
            appState.navigate(op)
        },
        onIconClick = { model.callWhatsApp(ctx) },
    )
    // Tapping the flag opens the picker tagged "phone", and tapping the icon places a call, which
    // needs the CALL_PHONE permission.
    AppContactTextField (
        value = model.phoneForm,
        text = stringResource(R.string.phone),
        appState = appState,
        flagRes = ccpPhone?.flagID,
        // estamos usando esse parâmetro para retornar o código da área do telefone, ex: +1.
        code = ccpPhone?.phoneCode,
        contactType = ContactTypeEnum.PHONE ,
        maxLength = 15,
        onFlagClick = {
            val op = NavCountryCodePickerRoute.CountryCodePickerRoute.routeWithNoArg + "phone"
            appState.navigate(op)
        },
        onIconClick = {
            if (permissionState.status.isGranted) {
                // With the permission already granted, the call starts at once; otherwise the
                // request is launched and the callback above continues the call.
                model.redirectToCall(ctx, appState)
            } else {
                permissionState.launchPermissionRequest()
            }
        },
    )
    // The email field has no country flag, and tapping its icon hands off to openEmail.
    AppContactTextField (
        value = model.emailForm,
        text = stringResource(R.string.store_settings_email),
        appState = appState,
        contactType = ContactTypeEnum.EMAIL,
        maxLength = 45,
        onIconClick = { model.openEmail(ctx, appState) },
    )
    Row (
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // As the only weighted child in the Row, weight(6f) makes the date field take the full
        // width.
        AppDateTextField (
            appState = appState,
            parameterValue = model.birthDateForm,
            placeholderText = stringResource(R.string.birth),
            modifier = Modifier
                .weight(6f),
            enbViewButtonSelect = true,
        )
    }
}
