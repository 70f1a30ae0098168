/*
 * Compose screen that shows one product with its code, its current stock and a quantity field,
 * plus an include button. The entry composable registers AppDisposableEffect with the view model
 * and app state. It then stacks a scrolling MainContent above the button. MainContent only reads
 * view model state: product, txtCodeProduct, lblStock and txtQtyBarcode. The button is the one
 * place that calls back into the view model, through addAction with the current app state.
 */
package com.galrerio.ui.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galrerio.R
import com.galrerio.model.Product
import com.galrerio.ui.components.AppButton
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDescriptionProductAsText
import com.galrerio.ui.components.AppDisclaimer
import com.galrerio.ui.components.AppDisposableEffect
import com.galrerio.ui.components.AppFormSession
import com.galrerio.ui.components.AppNumberTextField
import com.galrerio.ui.components.AppProductImage
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppText
import com.galrerio.ui.components.AppTextPerValue
import com.galrerio.ui.theme.Dimens
import com.galrerio.ui.theme.textMaterialGray
import com.galrerio.ui.viewmodels.InputProductBarCodeGeneratorViewModel

/**
 * Entry point for the screen; all state comes from the passed view model, and appState is
 * forwarded unchanged to every child that needs it.
 */
@Composable
fun InputProductBarCodeGeneratorScreen(
    appState: AppState,
    viewModel: InputProductBarCodeGeneratorViewModel
) {

    AppDisposableEffect(viewModel, appState)

    AppColumnScroll(false) {
        // The weight(1f) gives this column all height left over after the button, and it scrolls
        // on its own, so long content never pushes the button off screen.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top
        ) {
            MainContent(viewModel, appState)
        }

        // Declared after the weighted column, so it is measured first and stays pinned below the
        // scrolling area.
        AddBottomButton(viewModel, appState)
    }
}

@Composable
private fun AddBottomButton(
    model: InputProductBarCodeGeneratorViewModel,
    appState: AppState
) {
    // The lambda captures appState, so the click reaches addAction with the same app state this
    // screen was composed with.
    AppButton(
        onClick = { model.addAction(appState) },
        text = stringResource(id = R.string.include)
    )
}

@Composable
private fun MainContent(
    model: InputProductBarCodeGeneratorViewModel,
    appState: AppState
) {
    AppFormSession(stringResource(id = R.string.product)) {
        val product = model.product
        // When product is null the card is skipped, so this session shows no product row; the code
        // text is only displayed through the card.
        product?.let {
            AppProductCard(
                appState = appState,
                product,
                description = model.txtCodeProduct.value
            )
        }
    }

    AppFormSession {
        AppTextPerValue(
            label = stringResource(id = R.string.current_stock),
            value = model.lblStock.value
        )

        // The field is bound directly to the view model's txtQtyBarcode, so typed digits land
        // there without a separate change callback; input is right-aligned.
        AppNumberTextField(
            state = model.txtQtyBarcode,
            modifier = Modifier.fillMaxWidth(),
            labels = stringResource(id = R.string.label_quantity),
            inputType = 6,
            textAlign = TextAlign.End,
        )

        AppDisclaimer(stringResource(id = R.string.total_amount_goods_receipt_disclaimer))
    }
}

/**
 * Lays out a row at least 90 dp tall, with a circular product image at the start and the
 * description and gray code text stacked beside it.
 */
@Composable
private fun AppProductCard(
    appState: AppState,
    product: Product,
    description: String
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 90.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        AppProductImage(
            appState = appState,
            product = product,
            isCircular = true
        )

        // Takes the width remaining after the image and pins the text column to its top-start
        // corner.
        Box(
            modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier.padding(start = Dimens.smallPadding),
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.Top
            ) {
                AppDescriptionProductAsText(product)
                // Smaller gray text set below the product description by medium top padding.
                AppText(
                    description, color = textMaterialGray,
                    fontSize = 12.sp,
                    modifier = Modifier.padding(top = Dimens.mediumPadding)
                )
            }
        }
    }
}
