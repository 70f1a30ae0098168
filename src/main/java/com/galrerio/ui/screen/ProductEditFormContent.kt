package com.galrerio.ui.screen

import android.util.Log
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.journeyapps.barcodescanner.ScanIntentResult
import com.journeyapps.barcodescanner.ScanOptions
import com.galrerio.R
import com.galrerio.ui.components.AppBarcode
import com.galrerio.ui.components.AppDisclaimer
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppTextField
import com.galrerio.ui.theme.Dimens
import com.galrerio.ui.viewmodels.ProductEditViewModel

/**
 * [ProductEditFormContent] - Main input section of the Product Edit screen.
 *
 * It organizes:
 * 1. a row containing the code [AppTextField] and a clickable icon that launches the [AppBarcode] scanner;
 * 2. the field for the product description;
 * 3. the [SelectTypeField] and [SelectCategoryField] selectors;
 * 4. a disclaimer about the stock options.
 *
 * It uses [LaunchedEffect] to move focus to the code field when the view model requests it.
 *
 * @param viewModel [ProductEditViewModel] holding the field states.
 * @param appState Global [AppState] passed to the selector fields.
 * @param focusRequester Focus requester attached to the code field.
 * @param barcodeLauncher Activity result launcher for the barcode scanner.
 */
class ProductEditFormContent(
    private val viewModel: ProductEditViewModel,
    private val appState: AppState,
    private val focusRequester: FocusRequester,
    private val barcodeLauncher: ManagedActivityResultLauncher<ScanOptions, ScanIntentResult>
) {
    @Composable
    fun ColumnScope.Content() {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Only the code field has a weight, so it takes all the width left after the
            // fixed-size icon.
            AppTextField(
                state = viewModel.txtRef,
                label = stringResource(R.string.product_register_code),
                modifier = Modifier.weight(3f),
                textFieldModifier = Modifier.focusRequester(focusRequester),
                maxLength = 30,
                lastRegisteredCode = getLastRegisteredReference(viewModel)
            )

            Image(
                painter = painterResource(R.drawable.icon_code_product),
                contentDescription = "icon code product",
                modifier =
                    Modifier
                        .size(Dimens.mediumIconSize)
                        .padding(Dimens.smallPadding)
                        .clickable {
                            // The view model decides whether the scanner may open; when it returns
                            // false, the click does nothing.
                            if (viewModel.openScanner()) {
                                barcodeLauncher.launch(AppBarcode.getScanOptions())
                            }
                        }
            )
        }

        /*
         * Moves focus to the code field when the view model requests it, then resets the request.
         */

        LaunchedEffect(viewModel.isToFocusOnCode.value) {
            if (viewModel.isToFocusOnCode.value) {
                Log.d("FOCUS_TAG", "Chamou o resqtefocus")
                // Runs inside the effect, after composition, so the focusRequester modifier on the
                // code field is already attached.
                focusRequester.requestFocus()
                // Resetting to false changes this effect's key, so a later true request restarts
                // the effect and focuses again. Without the reset, a repeated true would not
                // change the key and the field would not refocus.
                viewModel.isToFocusOnCode.value = false
            }
        }

        AppTextField(
            state = viewModel.txtDesc,
            label = stringResource(R.string.product_register_description),
            maxLength = 80
        )

        SelectTypeField(appState, viewModel)

        SelectCategoryField(appState, viewModel)

        // Exactly one disclaimer is always shown, chosen by whether the selected type hides the
        // stock fields.
        if (viewModel.isToHiddenFieldsForService.value) {
            AppDisclaimer(
                stringResource(R.string.the_stock_options_are_not_appearing_because_the_selected_type_is_a_service)
            )
        } else {
            AppDisclaimer(
                stringResource(R.string.inventory_options_disclaimer)
            )
        }
    }
}
