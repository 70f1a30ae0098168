/*
 * Lists the products of one client purchase, one card per element of the products argument, in
 * list order. The screen has no view model: it only lays out the already formatted texts of each
 * PuchasesClientResultItemProducts. Each card shows code and description in bold, then quantity,
 * discount and total.
 */
package com.galrerio.ui.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDefaultCard
import com.galrerio.ui.components.AppLazyColumn
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppText
import com.galrerio.ui.viewmodels.PuchasesClientResultItemProducts

/**
 * The products of one purchase of the client, one card each, with the texts as the purchases
 * report built them.
 */
@Composable
fun PuchasesClientProductsScreen(
    appState: AppState,
    products: List<PuchasesClientResultItemProducts>
) {
    // AppColumnScroll receives false here, and the lazy column inside it holds the cards.
    AppColumnScroll(false) {
        AppLazyColumn {
            // The items extension of the lazy list scope composes cards only as they come into
            // view, so long product lists stay cheap.
            items(products) { product ->
                PurchasesProductCard(product)
            }
        }
    }
}

@Composable
private fun PurchasesProductCard(product: PuchasesClientResultItemProducts) {
    AppDefaultCard {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Code and description are joined with " - " on one bold line; the example values "12"
            // and "Shirt" give "12 - Shirt".
            AppText(text = "${product.code} - ${product.desc}", weight = FontWeight.Bold)
            // Quantity, discount and total are shown as they arrive, without further formatting
            // here.
            AppText(text = product.quantity)
            AppText(text = product.discount)
            AppText(text = product.total)
        }
    }
}
