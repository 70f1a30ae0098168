/*
 * Shows a client's purchases as a scrollable screen: a title from the view model's purchases
 * state, then a lazy list with one card per purchase item. Each card shows the receipt code and
 * date on the left and four totals on the right. Tapping a card navigates to the products screen
 * route, passing appState and that item's products. AppDisposableEffect is called with the same
 * view model and app state before any layout is emitted. A preview renders one card with only code
 * and date set.
 */
package com.galrerio.ui.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.galrerio.R
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDefaultCard
import com.galrerio.ui.components.AppDisposableEffect
import com.galrerio.ui.components.AppFormSession
import com.galrerio.ui.components.AppImageLabel
import com.galrerio.ui.components.AppLazyColumn
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppText
import com.galrerio.ui.screen.components.AppChevronRight
import com.galrerio.ui.theme.GalreRioTheme
import com.galrerio.ui.viewmodels.PuchasesClientResultItem
import com.galrerio.ui.viewmodels.PurchasesClientResultVieModel

@Composable
fun PuchasesClientResultScreen(
    appState: AppState,
    viewModel: PurchasesClientResultVieModel
) {
    AppDisposableEffect(viewModel, appState)
    AppColumnScroll(false) {
        AppFormSession {
            // When purchases has no value yet, the title falls back to an empty string, so the
            // header renders blank.
            AppText(viewModel.purchases.value?.title1 ?: "")
        }
        // A null purchases value yields an empty list, so no cards are emitted.
        AppLazyColumn {
            (viewModel.purchases.value?.items ?: emptyList<PuchasesClientResultItem>()).apply {
                // The apply block makes the item list the receiver, so items(this) emits one card
                // per element in list order.
                items(this) { currentProduct ->
                    PurchasesItemCard(
                        purchasesItem = currentProduct
                    ) {
                        // The click lambda captures currentProduct, so each card navigates with
                        // its own item's products.
                        PuchasesClientProductsScreenRoute.navigate(
                            appState,
                            currentProduct.products
                        )
                    }
                }
            }
        }
    }
}

@Composable
private fun PurchasesItemCard(
    purchasesItem: PuchasesClientResultItem,
    onClick: () -> Unit
) {
    AppDefaultCard(
        onClick = onClick,
        height = 100.dp
    ) {
        // A Box lets the code/date column, the totals column and the chevron each be aligned on
        // their own inside the 100dp card.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier
                    .align(
                        Alignment.CenterStart
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                AppImageLabel(
                    icon = R.drawable.icon_receipt,
                    text = purchasesItem.code
                )
                AppImageLabel(
                    icon = R.drawable.icon_calendar,
                    text = purchasesItem.date
                )
            }
            // The totals column and the chevron share the CenterEnd anchor, so the 22dp end
            // padding (12 + 10) moves the totals in from the card's end, leaving room where the
            // chevron is drawn.
            Column(
                modifier = Modifier
                    .align(
                        Alignment.CenterEnd
                    )
                    .padding(
                        end = 12.dp + 10.dp
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The column fills its width and TextAlign.End is set, so the right edges of
                // productTotal, descTotal, addTotal and finalTotal line up.
                AppText(
                    modifier = Modifier.fillMaxWidth(),
                    text = purchasesItem.productTotal,
                    textAlign = TextAlign.End
                )
                AppText(
                    modifier = Modifier.fillMaxWidth(),
                    text = purchasesItem.descTotal,
                    textAlign = TextAlign.End
                )
                AppText(
                    modifier = Modifier.fillMaxWidth(),
                    text = purchasesItem.addTotal,
                    textAlign = TextAlign.End
                )
                AppText(
                    modifier = Modifier.fillMaxWidth(),
                    text = purchasesItem.finalTotal,
                    textAlign = TextAlign.End
                )
            }
            // Declared last, the chevron is drawn above both columns in the Box.
            AppChevronRight(
                modifier = Modifier.align(
                    Alignment.CenterEnd
                )
            )
        }
    }
}

/**
 * Only code and date are passed here, so the totals shown come from the item's constructor
 * defaults.
 */
@Preview(showSystemUi = true)
@Composable
private fun PurchasesItemCardPreview() {
    GalreRioTheme {
        PurchasesItemCard(
            purchasesItem = PuchasesClientResultItem(
                code = "232",
                date = "123"
            )
        ) {}
    }
}
