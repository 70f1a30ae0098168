/*
 * Renders a scrollable list of the view model's type products, one card per entry, showing a
 * service or product icon, the entry's description and a trailing chevron. The list comes from
 * viewModel.initialList, and ContentList builds each row. Tapping a card navigates to the edit
 * route with that product and the shared AppState. Entries without a product or description are
 * skipped, not shown as blank cards.
 */
package com.galrerio.ui.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource

import com.galrerio.R
import com.galrerio.extension.orZero
import com.galrerio.model.TypeProduct
import com.galrerio.ui.components.AppDefaultCard
import com.galrerio.ui.components.AppDisposableEffect
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppText
import com.galrerio.ui.theme.Dimens
import com.galrerio.ui.theme.textMaterialGray
import com.galrerio.ui.viewmodels.TypeListViewModel

@Composable
fun TypeListScreen(
    appState: AppState,
    viewModel: TypeListViewModel
) {

    AppDisposableEffect(
        viewModel = viewModel,
        appState = appState
    )

    LazyColumn(
        modifier = Modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top
    ) {
        // The whole list is read here, and items(value) hands each element, nullable or not, to
        // ContentList.
        val value = viewModel.initialList.value
        items(value) { item ->
            ContentList(item, appState)
        }
    }
}

@Composable
internal fun ContentList(
    product: TypeProduct?,
    state: AppState
) {
    // A null product or a null desc returns before anything is emitted, so that entry takes no
    // space in the list; past this line product is smart-cast to non-null.
    val clientName = product?.desc ?: return
    // The tapped product itself is passed to the edit route, together with the app state that
    // navigate uses.
    AppDefaultCard(onClick = { EditTypeRoute.EditType.navigate(state, product) }) {
        // SpaceBetween pushes the icon-and-text group to the start and the chevron to the far end.
        Row(
            modifier = Modifier
                .padding(start = Dimens.smallPadding)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(
                modifier = Modifier.fillMaxHeight(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {

                IconRowIsServiceOrProductIcon(product.isService)

                AppText(
                    text = clientName,
                    style = MaterialTheme.typography.labelMedium,
                    modifier = Modifier.padding(start = Dimens.smallPadding)
                )
            }

            // The chevron is purely decorative, so a null contentDescription keeps screen readers
            // from announcing it.
            Icon(
                painter = painterResource(id = R.drawable.ic_chevron_right),
                contentDescription = null, tint = textMaterialGray
            )
        }
    }
}

@Composable
fun RowScope.IconRowIsServiceOrProductIcon(integer: Int?) {
    // Only a value of exactly 1 after orZero shows the service icon; any other result, such as 0
    // or 2, shows the product icon. Both branches use the same size so rows line up.
    if (integer.orZero() == 1) {
        Image(
            painter = painterResource(id = R.drawable.ic_service_type),
            contentDescription = null,
            modifier = Modifier.size(Dimens.mediumIconSize)
        )
    } else Image(
        painter = painterResource(id = R.drawable.ic_product_type),
        contentDescription = null,
        modifier = Modifier.size(Dimens.mediumIconSize)
    )
}
