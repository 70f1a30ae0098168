/*
 * Builds a scrollable settings form whose every control reads and writes state held in
 * CatalogViewModel. The type, category and stock select fields form a chain: choosing a type or
 * category reports back through the onAfterExecute callbacks, and the before-open checks can
 * refuse to open a list. Refusals surface through the AlertValidation dialogs bound to the
 * executeBeforeOpen states. Color choices round-trip through a separate picker screen via
 * AppState: the current color is sent under a fixed argument key, the picker route carries a
 * per-color result key, and the returned result is read, applied and cleared on a later
 * composition.
 */
package com.galrerio.ui.screen

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.galrerio.R
import com.galrerio.ui.components.AlertValidation
import com.galrerio.ui.components.AppButton
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDisclaimer
import com.galrerio.ui.components.AppFormSession
import com.galrerio.ui.components.AppLoadingBlockingDialog
import com.galrerio.ui.components.AppSelectField
import com.galrerio.ui.components.AppSelectOneMenu
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppSwitchButton
import com.galrerio.ui.components.AppSwitchDivider
import com.galrerio.ui.components.AppText
import com.galrerio.ui.components.AppTextFieldNoPastEnable
import com.galrerio.ui.components.ResultColorPicker
import com.galrerio.ui.components.SelectOneMenuItem
import com.galrerio.ui.screen.components.AppColorPickerScreenRoute
import com.galrerio.ui.screen.components.ObjectGenericPicker
import com.galrerio.ui.theme.Dimens
import com.galrerio.ui.viewmodels.CatalogViewModel

/**
 * Each message is paired only with a state owned by the view model, so whether a dialog appears is
 * decided by the view model's before-open checks, not by this composable.
 */
@Composable
private fun AlertAreasCatalog(viewModel: CatalogViewModel) {

    AlertValidation(stringResource(R.string.you_have_no_registered_providers_dot_they_can_be_registered_in_the_app_menu) , viewModel.executeBeforeOpenProviderState)
    AlertValidation(stringResource(R.string.the_chosen_type_has_no_categories), viewModel.executeBeforeOpenCategoryState)
    // The three stock states carry different messages, so the stock check can report which of its
    // conditions failed instead of a single generic refusal.
    AlertValidation(stringResource(R.string.you_need_to_select_the_type), viewModel.executeBeforeOpenStockState1)
    AlertValidation(stringResource(R.string.you_need_to_select_the_category), viewModel.executeBeforeOpenStockState2)
    AlertValidation(stringResource(R.string.the_selected_category_has_no_special_stock), viewModel.executeBeforeOpenStockState3)

}
/**
 * The alerts and the blocking loading dialog are emitted before the scroll column, so they do not
 * depend on scroll position; the dialog follows viewModel.showLoadingState.
 */
@Composable
fun ReportCatalogScreen(appState : AppState, viewModel : CatalogViewModel){

    AlertAreasCatalog(viewModel)
    AppLoadingBlockingDialog(message = stringResource(R.string.generating_pdf_report) , state = viewModel.showLoadingState)

    AppColumnScroll {

        AppFormSession( topDescription = stringResource(R.string.the_options_below_are_not_mandatory), textAlign = TextAlign.Center ) {


            // maxLength caps the title at 30 characters.
            AppTextFieldNoPastEnable(
                value = viewModel.txtName,
                hint = stringResource(R.string.title),
                maxLength = 30,
            )

            // onAfterExecute casts the selected value with as, which throws if the value is null
            // or not an ObjectGenericPicker, so it relies on the field having stored an
            // ObjectGenericPicker before the callback runs.
            AppSelectField(
                appState = appState,
                viewModel = viewModel,
                label = stringResource(id = R.string.type),
                items = viewModel.listTypes,
                selectedResultId = viewModel.typeSelectedGeneric,
                canSelectAll = true,
                onAfterExecute = { viewModel.executeAfterSelectedType(viewModel.typeSelectedGeneric.value as ObjectGenericPicker)}
            )

            // onValidate runs before the category options open, letting
            // executeBeforeOpenCategoryOptions block opening when the chosen type has nothing to
            // list; its own dynamicKey keeps its key distinct from the other fields on this
            // screen.
            AppSelectField(
                appState = appState,
                viewModel = viewModel,
                dynamicKey = "categ_key",
                label = stringResource(id = R.string.category),
                items = viewModel.listCateg,
                selectedResultId = viewModel.categSelectedGeneric,
                canSelectAll = true,
                onValidate = {viewModel.executeBeforeOpenCategoryOptions(appState = appState)},
                onAfterExecute = { viewModel.executeAfterSelectedCategory(viewModel.categSelectedGeneric.value as ObjectGenericPicker)}
            )
            // Unlike the type and category fields, the stock callback uses ?.let, so a null
            // selection skips executeAfterSelectedStock instead of throwing.
            AppSelectField(
                appState = appState,
                viewModel = viewModel,
                dynamicKey = "stock_key",
                label = stringResource(id = R.string.stock),
                items = viewModel.listStock,
                selectedResultId = viewModel.stockSelectedGeneric,
                canSelectAll = true,
                onValidate = {viewModel.executeBeforeOpenStockOptions(appState = appState)},
                onAfterExecute = { viewModel.stockSelectedGeneric.value?.let { viewModel.executeAfterSelectedStock(it) } }
            )

            // The menu writes into viewModel.segType; its three options carry ids 0, 1 and 2.
            AppSelectOneMenu(
                state = viewModel.segType,
                options = listOf(
                    SelectOneMenuItem(idOption = 0 , description = stringResource(id = R.string.both)),
                    SelectOneMenuItem(idOption = 1 , description = stringResource(id = R.string.product)),
                    SelectOneMenuItem(idOption = 2 , description = stringResource(id = R.string.service)),
                )
            )

            AppDisclaimer( description = stringResource(R.string.you_don_t_need_category_disclaimer) )

        }


        // Each of the following sessions pairs one view-model state with a disclaimer explaining
        // the option.
        AppFormSession( topDescription = stringResource(R.string.inactives) ) {

            AppSwitchButton(
                description = stringResource(R.string.show_inactive_product),
                state = viewModel.swShowInactive
            )

            AppDisclaimer( description = stringResource(R.string.with_this_option_selected_inactive_products) )
        }


        AppFormSession( topDescription = stringResource(R.string.store_settings_contact) ) {

            AppSwitchButton(
                description = stringResource(R.string.show_contact),
                state = viewModel.swShowContact
            )

            AppDisclaimer( description = stringResource(R.string.this_option_selected_your_store) )
        }

        AppFormSession( topDescription = stringResource(R.string.stock) ) {

            AppSwitchButton(
                description = stringResource(R.string.only_with_stock),
                state = viewModel.swOnlyWithStock
            )

            AppDisclaimer( description = stringResource(R.string.only_products_with_stock) )
        }

        AppFormSession( topDescription = stringResource(R.string.image_size) ) {

            // Two options with ids 0 and 1 drive viewModel.segmentSize.
            AppSelectOneMenu(
                state = viewModel.segmentSize,
                options = listOf(
                    SelectOneMenuItem(idOption = 0 , description = stringResource(id = R.string.medium)),
                    SelectOneMenuItem(idOption = 1 , description = stringResource(id = R.string.big)),
                )
            )

            AppDisclaimer( description = stringResource(R.string.selected_the_average_size_will_be_products) )
        }


        AppFormSession( topDescription = stringResource(R.string.prices) ) {

            AppSwitchButton(
                description = stringResource(R.string.show_prices),
                state = viewModel.swShowPrices
            )

            // This menu and the one in the next session are both bound to viewModel.segPreco, so
            // changing either one changes the value shown by both.
            AppSelectOneMenu(
                state = viewModel.segPreco,
                options = listOf(
                    SelectOneMenuItem(idOption = 0 , description = stringResource(id = R.string.sale)),
                    SelectOneMenuItem(idOption = 1 , description = stringResource(id = R.string.wholesale)),
                )
            )

            AppDisclaimer( description = stringResource(R.string.this_option_selected_product_prices_will_appear) )
        }

        AppFormSession( topDescription = stringResource(R.string.type) ) {

            AppSelectOneMenu(
                state = viewModel.segPreco,
                options = listOf(
                    SelectOneMenuItem(idOption = 0 , description = stringResource(id = R.string.sale)),
                    SelectOneMenuItem(idOption = 1 , description = stringResource(id = R.string.wholesale)),
                )
            )

            AppDisclaimer( description = stringResource(R.string.this_option_selected_product_prices_will_appear) )
        }


        // The provider field has no onAfterExecute, so a choice is only stored in
        // providerSelected. Its onValidate check is the one paired with
        // executeBeforeOpenProviderState in the alerts.
        AppFormSession( topDescription = stringResource(R.string.provider) ) {

            AppSelectField(
                appState = appState,
                viewModel = viewModel,
                dynamicKey = "provider_key",
                label = stringResource(id = R.string.provider),
                items = viewModel.listProvider,
                selectedResultId = viewModel.providerSelected,
                canSelectAll = true,
                onValidate = {viewModel.executeBeforeOpenProviderOptions(appState = appState)}
            )

            AppDisclaimer( description = stringResource(R.string.supplier_is_selected_the_catalog_will) )
        }

        AppFormSession( topDescription = stringResource(R.string.layout) ) {

            // remember is keyed on selectedColors.value, so when the view model replaces that
            // value the three local states are rebuilt from it. Otherwise they persist across
            // recompositions, keeping a color written into them by a picker result.
            val primaryColor  = remember(viewModel.selectedColors.value) { mutableStateOf(viewModel.selectedColors.value.primaryColor) }
            val secondaryColor  = remember(viewModel.selectedColors.value) { mutableStateOf(viewModel.selectedColors.value.secondaryColor) }
            val letterColor  = remember(viewModel.selectedColors.value) { mutableStateOf(viewModel.selectedColors.value.letterColor) }

            // The callback ignores the ResultColorPicker argument and passes only the Color to the
            // view model.
            AppColorView( keyColorResult =  "primary_color_result_key" , appState = appState, colorName = stringResource(R.string.primary_color) , selectedColorState = primaryColor , onColorChanged = {
                colorSelected ,  _ ->
                viewModel.afterSelectPrimaryColor(colorSelected)
            } )

            AppSwitchDivider()
            AppColorView(  keyColorResult =  "secondary_color_result_key" ,  appState = appState, colorName = stringResource(R.string.secondary_color) , selectedColorState = secondaryColor , onColorChanged = {
                    colorSelected ,  _ ->
                viewModel.afterSelectSecondaryColor(colorSelected)
            } )
            AppSwitchDivider()
            AppColorView(  keyColorResult =  "letter_color_result_key" ,  appState = appState,   colorName = stringResource(R.string.letter_and_line_color) , selectedColorState = letterColor, onColorChanged = {
                    colorSelected ,  _ ->
                viewModel.afterSelectLetterColor(colorSelected)
            } )

            // The font field is composed only while isPossibleToSelectFont is true, and it does
            // not pass canSelectAll.
            if (viewModel.isPossibleToSelectFont) {
                AppSelectField(
                    appState = appState,
                    viewModel = viewModel,
                    dynamicKey = "font_key",
                    label = stringResource(id = R.string.font),
                    items = viewModel.listFont,
                    selectedResultId = viewModel.fontSelectedGeneric,
                    onAfterExecute = { viewModel.fontSelectedGeneric.value?.let { viewModel.executeAfterSelectedFont(it) } }
                )
            }

        }



        // The button sits outside every form session and only calls actionColorDefault. The color
        // views follow through the remember keys above if that replaces selectedColors.value.
        AppButton(
            modifier = Modifier.padding(Dimens.mediumPadding),
            description = stringResource(R.string.set_layout_default),
            onClick = { viewModel.actionColorDefault() }
        )
    }
}






/**
 * Draws a label and a round swatch showing the current color; tapping it opens the picker screen.
 * keyColorResult both builds the picker route and is the key under which the result is read back,
 * so each color view only consumes its own result.
 */
@Composable
private fun AppColorView(appState : AppState, colorName : String , selectedColorState :  MutableState<Color>, keyColorResult : String, onColorChanged: (Color , ResultColorPicker)->Unit) {

    // This is remembered state, so the picker point from the last consumed result is kept
    // across recompositions and sent back to the picker when it is opened again.
    var pointSelected by remember { mutableStateOf(ResultColorPicker()) }

    // Applies a color returned by the color picker screen, then consumes the result
    appState.getResult<ResultColorPicker>(keyColorResult)?.let {
        val colorResultSelected =  it as ResultColorPicker
        // Color's raw value is a ULong; the button below sends it as toLong(), and toULong() here
        // restores the same bits, so an unchanged color survives the round trip exactly.
        val color = Color(colorResultSelected.colorCodeHexAsLong.toULong())
        selectedColorState.value = color
        pointSelected = it
        // Clearing before invoking the callback consumes the result once. Without it every
        // recomposition would reapply the color and call onColorChanged again, and the swatch
        // could never be changed locally afterwards.
        appState.clearResult<ResultColorPicker>(key = keyColorResult)
        onColorChanged.invoke(color , colorResultSelected)
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(TextFieldDefaults.MinHeight)
            .padding(start = Dimens.smallPadding, end = Dimens.smallPadding),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        AppText(text = colorName)

        // RoundedCornerShape(100) rounds by percent, and with equal height and width the button
        // draws as a circle. Its content is empty because the color is shown through
        // containerColor.
        Button(
            onClick = {
                val objToSend = ResultColorPicker("" , selectedColorState.value.value.toLong() , pointSelected.pointColorPicker)
                appState.sendComplexObject( key =  "selected_color_arg" , value =  objToSend)
                val route =  AppColorPickerScreenRoute.getRoute(keyColorResult)
                appState.navigate(route = route)
            },
            shape = RoundedCornerShape(100),
            modifier = Modifier
                .height(height = Dimens.mediumSize)
                .width(width = Dimens.mediumSize),
            colors = ButtonDefaults.buttonColors(containerColor = selectedColorState.value),
            border = BorderStroke(1.dp, Color.Black),


        ) {

        }
    }
}
