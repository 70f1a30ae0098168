/*
 * Builds the screen for viewing and editing a provider: a delete confirmation dialog, a scrollable
 * form with provider and address sections, and action buttons below them. Every field is bound to
 * a state holder on ProviderEditViewModel. PersonalInformation reads the country codes the picker
 * route sends back under the "zap" and "phone" keys, resolves them to CCPCountry, and saves the
 * result on the view model so later compositions can fall back to it. Calls, WhatsApp, email,
 * products and deletion are handed to view model methods, and the CALL_PHONE permission is
 * requested only when the user first tries to call.
 */
package com.galrerio.ui.screen

import android.Manifest
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import com.hbb20.CCPCountry
import com.galrerio.R
import com.galrerio.enums.TypeButtonEnum
import com.galrerio.ui.components.AlertYesNo
import com.galrerio.ui.components.AppButton
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppContactTextField
import com.galrerio.ui.components.AppFormSession
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppTextField
import com.galrerio.ui.components.navigation.NavCountryCodePickerRoute
import com.galrerio.ui.enums.ContactTypeEnum
import com.galrerio.ui.theme.Dimens
import com.galrerio.ui.viewmodels.ProviderEditViewModel
import com.galrerio.util.CountryInfoUtil

@Composable
fun ProviderEditScreen(appState: AppState, viewModel: ProviderEditViewModel) {
    // The dialog is shown while showConfirmDelete is true, which the delete button sets, so
    // deleteTestingServer runs only after the user confirms here.
    AlertYesNo(
        desc = stringResource(id = R.string.delete_provider_warning),
        visible = viewModel.showConfirmDelete,
        onConfirm = {
            viewModel.deleteTestingServer(appState)
        }
    )

    // The provider section comes first, then the address section, then the buttons, all inside one
    // scrolling column.
    AppColumnScroll(
        content = {
            AppFormSession(
                title = stringResource(id = R.string.provider),
                content = { PersonalInformation(viewModel, appState) }
            )

            AppFormSession(
                title = stringResource(id = R.string.address),
                content = { AddressInformation(viewModel) }
            )

            ButtonsArea(appState, viewModel)
        }
    )
}

/**
 * Spacers separate the products button from the danger-styled delete button, with extra space
 * after the last one.
 */
@Composable
private fun ButtonsArea(
    appState: AppState,
    viewModel: ProviderEditViewModel
) {
    Spacer(modifier = Modifier.height(Dimens.bigLargerPadding))

    AppButton(
        text = stringResource(id = R.string.products),
        onClick = {
            viewModel.redirectToProduct(appState)
        }
    )

    Spacer(modifier = Modifier.height(Dimens.mediumPadding))

    // This only sets the flag that opens the AlertYesNo dialog at the top of the screen; it
    // deletes nothing by itself.
    AppButton(
        text = stringResource(id = R.string.delete_provider),
        type = TypeButtonEnum.DANGER,
        onClick = {
            viewModel.showConfirmDelete.value = true
        }
    )

    Spacer(modifier = Modifier.height(Dimens.largerPadding))
}

@OptIn(ExperimentalPermissionsApi::class)
@Composable
internal fun PersonalInformation(
    viewModel: ProviderEditViewModel,
    appState: AppState
) {
    val context = LocalContext.current

    // Country codes returned by the country code picker, keyed by "zap" and "phone"
    val whatsAppResult = viewModel.getResultAsString(appState, "zap")
    val phoneResult = viewModel.getResultAsString(appState, "phone")

    // A fresh picker result takes priority and is saved to countryWhatsappCodeForm. With no
    // result, the code saved earlier is resolved instead. With neither, the value is null and the
    // field gets no flag or code.
    val whatsAppCountry: CCPCountry? =
        if (whatsAppResult.isNotEmpty()) {
            val country = CountryInfoUtil.getCountryByCountryCode(
                context,
                whatsAppResult
            )
            viewModel.countryWhatsappCodeForm.value = country?.nameCode
            // If the lookup finds no country, country?.phoneCode is null and toString() stores the
            // literal text "null" here.
            viewModel.currentWhatsAppCodeArea = country?.phoneCode.toString()
            country
        } else {
            // This branch does not write countryWhatsappCodeForm back, because that saved code is
            // where the lookup came from.
            val savedCode = viewModel.countryWhatsappCodeForm.value
            if (!savedCode.isNullOrEmpty()) {
                val country = CountryInfoUtil.getCountryByCountryCode(
                    context,
                    savedCode
                )
                viewModel.currentWhatsAppCodeArea = country?.phoneCode.toString()
                country
            } else {
                null
            }
        }

    // Uses the same priority as the WhatsApp block, with the phone result and the phone fields of
    // the view model.
    val phoneCountry: CCPCountry? =
        if (phoneResult.isNotEmpty()) {
            val country = CountryInfoUtil.getCountryByCountryCode(
                context,
                phoneResult
            )
            viewModel.countryPhoneCodeForm.value = country?.nameCode
            viewModel.currentPhoneCodeArea = country?.phoneCode.toString()
            country
        } else {
            val savedCode = viewModel.countryPhoneCodeForm.value
            if (!savedCode.isNullOrEmpty()) {
                val country = CountryInfoUtil.getCountryByCountryCode(
                    context,
                    savedCode
                )
                viewModel.currentPhoneCodeArea = country?.phoneCode.toString()
                country
            } else {
                null
            }
        }

    // The callback runs after the user answers the system permission dialog, and it places the
    // call only when permission was granted.
    val phonePermissionRequest =
        rememberPermissionState(permission = Manifest.permission.CALL_PHONE) { callSuccess ->
            if (callSuccess)
                viewModel.redirectToCall(
                    context = context,
                    appState = appState
                )
        }

    // The provider name is limited to 40 characters.
    AppTextField(
        value = viewModel.nameForm,
        label = stringResource(id = R.string.name),
        maxLength = 40
    )

    AppTextField(
        value = viewModel.documentForm,
        label = stringResource(id = R.string.document)
    )

    // Tapping the flag opens the picker with "zap" appended to its route. That matches the key
    // read into whatsAppResult, so the chosen country comes back to this field.
    AppContactTextField(
        value = viewModel.whatsAppForm,
        text = stringResource(id = R.string.whatsapp),
        appState = appState,
        contactType = ContactTypeEnum.WHATSAPP,
        flagRes = whatsAppCountry?.flagID,
        isNumber = true,
        code = whatsAppCountry?.phoneCode,
        onValueChange = {},
        maxLength = 15,
        onFlagClick = {
            appState.navigate(
                NavCountryCodePickerRoute.CountryCodePickerRoute.routeWithNoArg + "zap"
            )
        },
        onIconClick = {
            viewModel.callWhatsApp(context, appState)
        }
    )

    // The flag opens the picker with "phone" appended. The icon calls right away if CALL_PHONE is
    // already granted. Otherwise it launches the request, and the callback above then completes
    // the call.
    AppContactTextField(
        value = viewModel.phoneForm,
        text = stringResource(id = R.string.phone),
        appState = appState,
        contactType = ContactTypeEnum.PHONE,
        flagRes = phoneCountry?.flagID,
        isNumber = true,
        code = phoneCountry?.phoneCode,
        maxLength = 15,
        onFlagClick = {
            appState.navigate(
                NavCountryCodePickerRoute.CountryCodePickerRoute.routeWithNoArg + "phone"
            )
        },
        onIconClick = {
            if (phonePermissionRequest.status.isGranted)
                viewModel.redirectToCall(
                    context = context,
                    appState = appState
                )
            else
                phonePermissionRequest.launchPermissionRequest()
        }
    )

    // Email has no country picker or flag and is limited to 45 characters. Its icon hands off to
    // openEmail on the view model.
    AppContactTextField(
        value = viewModel.emailForm,
        text = stringResource(id = R.string.e_mail),
        appState = appState,
        contactType = ContactTypeEnum.EMAIL,
        maxLength = 45,
        onIconClick = {
            viewModel.openEmail(
                context = context,
                appState = appState
            )
        }
    )
}

/**
 * Shows the seven address fields in order (address, complement, neighborhood, city, state,
 * country, zip code), each bound to its own form holder on the view model.
 */
@Composable
internal fun AddressInformation(viewModel: ProviderEditViewModel) {
    AppTextField(
        value = viewModel.addressForm,
        label = stringResource(id = R.string.address),
        onValueChange = {}
    )

    AppTextField(
        value = viewModel.complementForm,
        label = stringResource(id = R.string.complement),
        onValueChange = {}
    )

    AppTextField(
        value = viewModel.neighborhoodForm,
        label = stringResource(id = R.string.neighborhood),
        onValueChange = {}
    )

    AppTextField(
        value = viewModel.cityForm,
        label = stringResource(id = R.string.city),
        onValueChange = {}
    )

    AppTextField(
        value = viewModel.stateForm,
        label = stringResource(id = R.string.state),
        onValueChange = {}
    )

    AppTextField(
        value = viewModel.countryForm,
        label = stringResource(id = R.string.country),
        onValueChange = {}
    )

    AppTextField(
        value = viewModel.zipCodeForm,
        label = stringResource(id = R.string.zip_code),
        onValueChange = {}
    )
}
