/*
 * Shows a scrolling list of payment types from the view model, where each entry with a description
 * becomes a tappable card that opens the edit route for that type. The screen passes the same view
 * model and app state to AppDisposableEffect before building the list, and ContentList draws each
 * row from viewModel.initialList.
 */
package com.galrerio.ui.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource

import com.galrerio.R
import com.galrerio.model.TypePayment
import com.galrerio.ui.components.AppDefaultCard
import com.galrerio.ui.components.AppDisposableEffect
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppText
import com.galrerio.ui.theme.Dimens
import com.galrerio.ui.theme.textMaterialGray
import com.galrerio.ui.viewmodels.ListTypePaymentModelView

@Composable
fun ListTypePaymentScreen(
    appState: AppState,
    viewModel: ListTypePaymentModelView,
) {

    // Gets the same view model and app state that the list and its cards use.
    AppDisposableEffect(viewModel, appState)

    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top
    ) {
        // Entries may be null, so each one goes to ContentList, which decides whether to draw it.
        items(viewModel.initialList.value) { item ->
            ContentList(item, appState)
        }
    }

}

@Composable
private fun ContentList(
    type: TypePayment?,
    state: AppState
) {

    val desc = type?.desc

    // A null type or a null desc draws nothing, so that entry adds no row.
    if (desc != null) {
        // The tapped TypePayment goes to the edit route together with the shared AppState.
        AppDefaultCard(onClick = { EditTypePaymentRoute.navigate(state, type) }) {
            Row(
                modifier =
                Modifier
                    .padding(start = Dimens.smallPadding)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                AppText(
                    desc,
                    style = MaterialTheme.typography.labelMedium
                )
                // The chevron is decorative, so contentDescription is null and accessibility
                // services skip it.
                Icon(
                    painter = painterResource(R.drawable.ic_chevron_right),
                    contentDescription = null,
                    tint = textMaterialGray
                )
            }
        }
    }
}
