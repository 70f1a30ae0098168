/*
 * Builds a scrolling form for barcode label printing. It first shows labels per sheet, number of
 * sheets and total labels as read from BarcodeImpressViewModel, then a card for each product
 * entry, an add-product button, and a price choice that appears for one page format only. Each
 * entry passes through viewModel.setFieldsInLineTable to become a BarcodeImpressItemLine, which
 * ProductCardForBarcode draws. Tapping a card whose entry has a product opens the product input
 * route with that entry. The screen computes no totals itself; every figure and list comes from
 * the view model.
 */
package com.galrerio.ui.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galrerio.R
import com.galrerio.enums.SizePagePDFBarCodeEnum
import com.galrerio.extension.orZero
import com.galrerio.model.Product
import com.galrerio.ui.components.AppButton
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDefaultCard
import com.galrerio.ui.components.AppDisclaimer
import com.galrerio.ui.components.AppDisposableEffect
import com.galrerio.ui.components.AppFormSession
import com.galrerio.ui.components.MenuItemDivider
import com.galrerio.ui.components.AppProductImage
import com.galrerio.ui.components.AppSelectOneMenu
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppSwitchDivider
import com.galrerio.ui.components.AppText
import com.galrerio.ui.components.AppTextPerValue
import com.galrerio.ui.components.AppProductCodeAsText
import com.galrerio.ui.components.AppDescriptionProductAsText
import com.galrerio.ui.components.SelectOneMenuItem
import com.galrerio.ui.components.objects.CardImageItemProduct
import com.galrerio.ui.screen.components.AppChevronRight
import com.galrerio.ui.theme.Dimens
import com.galrerio.ui.theme.textMaterialGray
import com.galrerio.ui.viewmodels.BarcodeImpressItem
import com.galrerio.ui.viewmodels.BarcodeImpressItemLine
import com.galrerio.ui.viewmodels.BarcodeImpressViewModel

@Composable
fun BarcodeGenerateDetailScreen(
    appState: AppState,
    viewModel: BarcodeImpressViewModel,
) {
    AppDisposableEffect(viewModel, appState = appState)
    AppColumnScroll {
        AppFormSession(
            title = stringResource(R.string.detail)
        ) {
            // The three summary rows only display view model values; the sheet count, labels per
            // sheet and total are all worked out elsewhere.
            AppTextPerValue(
                label = stringResource(R.string.label_per_page),
                value = viewModel.lblBarPerSheet.value,
                labelWeight = 6f,
                valueWeight = 2f
            )
            AppSwitchDivider()
            AppTextPerValue(
                label = stringResource(R.string.number_of_pages),
                value = viewModel.lblNumberSheets.value,
                labelWeight = 6f,
                valueWeight = 2f
            )
            AppSwitchDivider()
            AppTextPerValue(
                label = stringResource(R.string.number_of_labels),
                value = viewModel.totalBarCode.value,
                labelWeight = 6f,
                valueWeight = 2f
            )
            AppDisclaimer(label = stringResource(R.string.click_on_the_help_option_to_learn_how_this_functionality_works))
        }
        // The list section and its title appear only when at least one entry exists, so an empty
        // list shows just the summary, the add button and, for the matching format, the price
        // section.
        if (viewModel.listOfProducts.any()) {
            AppFormSession(
                title = stringResource(R.string.list_of_items)
            ) {

                // setFieldsInLineTable runs for each entry on every recomposition, so a card
                // always reflects what that call derives from the entry at that moment. An entry
                // with a null product still gets a card, but tapping it does nothing.
                viewModel.listOfProducts.forEachIndexed { index, item ->
                    ProductCardForBarcode(
                        itemLine = viewModel.setFieldsInLineTable(item),
                        onCardClick = {
                            if (item.product != null) {
                                InputProductBarCodeGeneratorScreenRoute.navigate(appState, item)
                            }
                        }
                    )
                    // Dividers go only between cards. With three entries, indices 0 and 1 get a
                    // divider and index 2, the last, does not, which gives two dividers.
                    if(index < viewModel.listOfProducts.size - 1){
                        MenuItemDivider(true)
                    }
                }
            }
        }
        // The button shows whether or not the list has entries. It passes appState to
        // addButtonAction, which decides what adding a product does.
        AppButton(
            text = stringResource(R.string.add_product),
            onClick = {
                viewModel.addButtonAction(appState)
            }
        )
        // The price section appears only when the selected format is FORMAT_25V4X63V5. With no
        // selection or any other format it is hidden, and typePrice keeps whatever value it
        // already held.
        if (viewModel.selectedType != null && viewModel.selectedType == SizePagePDFBarCodeEnum.FORMAT_25V4X63V5) {
            AppFormSession(
                title = stringResource(R.string.price)
            ) {
                // The ids 0, 1 and 2 are stored in viewModel.typePrice. Changing their order or
                // numbers changes which price the view model reads as sale, wholesale or none.
                AppSelectOneMenu(
                    idOptionState = viewModel.typePrice,
                    listItem = listOf(
                        SelectOneMenuItem(0, stringResource(R.string.sale)),
                        SelectOneMenuItem(1, stringResource(R.string.wholesale)),
                        SelectOneMenuItem(2, stringResource(R.string.none))
                    )
                )
                AppDisclaimer(label = stringResource(R.string.barcode_price_that_disclaimer))
            }
        }
    }
}

/**
 * Draws one product line as a clickable card. The image sits on the left, the description and code
 * sit beside a chevron, and the quantity goes underneath. The caller's onCardClick decides what a
 * tap does.
 */
@Composable
private fun ProductCardForBarcode(
    itemLine: BarcodeImpressItemLine,
    onCardClick: () -> Unit
) {
    AppDefaultCard(
        modifier = Modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 85.dp)
            .padding(top = Dimens.smallPadding),
        onClick = onCardClick,
    ) {
        Row(
            modifier = Modifier.fillMaxSize(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            AppProductImage(imageUrl = itemLine.image)
            // The image has no weight, so it takes its own width first and this column fills the
            // remaining space.
            Column(
                modifier = Modifier.weight(8f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    // A 12 to 1 weight split gives the text twelve thirteenths of the row and the
                    // chevron one thirteenth. The weights, not fillMaxWidth, set the widths.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = Dimens.smallPadding)
                            .weight(12f),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        AppDescriptionProductAsText(description = itemLine.desc)
                        // AppProductCodeAsText expects a Product, so a temporary Product is built
                        // with only code copied from the line. Its other fields keep Product's
                        // defaults.
                        AppProductCodeAsText(
                            product = Product().apply{
                                code = itemLine.code
                            }
                        )
                    }
                    AppChevronRight(modifier = Modifier.fillMaxWidth().weight(1f))
                }
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = Dimens.smallPadding),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {

                    // A null qtd is shown as empty text, so the row keeps its padding and height
                    // instead of collapsing.
                    AppText(
                        text = itemLine.qtd ?: "",
                        color = textMaterialGray,
                        modifier = Modifier.padding(top = 3.dp, bottom = 3.dp),
                        fontSize = 12.sp
                    )
                }
            }
        }
    }
}

private fun getProducts(appState: AppState, viewModel: BarcodeImpressViewModel): List<CardImageItemProduct> =
    viewModel.listOfProducts.map {
    CardImageItemProduct(
        "",
        quantity = appState.resources.getString(R.string.quantity_wit_parameter, it.amount.orZero().toString()),
        product = it.product
    )
}
