/*
 * Renders a scrolling list of cards, one for each entry in the view model's initialList. Each card
 * shows a one-line description and a chevron, and a tap navigates to a detail route built from
 * that entry. Below the list, a support button passes the current Android context to the view
 * model's WhatsApp action. The screen only reads view-model data and forwards clicks, and it keeps
 * no state of its own.
 */
package com.galrerio.ui.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource

import com.galrerio.R
import com.galrerio.ui.components.AppButton
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDefaultCard
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppText
import com.galrerio.ui.screen.components.AppChevronRight
import com.galrerio.ui.theme.Dimens
import com.galrerio.ui.viewmodels.ListFaqNewViewModel

/** Faq Screen Content */
@Composable
fun FacScreen(
    appState: AppState,
    viewModel: ListFaqNewViewModel
) {
    AppColumnScroll {
        // With an empty list, the column holds only the support button.
        viewModel.initialList.value.forEach { value ->
            val description = viewModel.getDescriptionToLine(value)

            AppDefaultCard(
                onClick = {
                    appState.navigate(FaqDetailControllerScreenRoute.getRoute(value))
                }
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(Dimens.smallPadding)
                ){
                    // Weights 6 and 1 split the padded row's width 6:1, so the text takes six
                    // sevenths and the chevron one seventh.
                    AppText(
                        text = description,
                        modifier = Modifier.weight(6f)
                    )
                    AppChevronRight(
                        Modifier.weight(1f)
                    )
                }
            }
        }

        // The context is read during composition because a composition local cannot be read inside
        // the onClick lambda, and the lambda then captures it.
        val context = LocalContext.current

        AppButton(
            text = stringResource(id = R.string.talk_to_support),
            icon = {
                Icon(imageVector = Icons.Default.Phone, contentDescription = null)
            },
            onClick = {
                viewModel.actionWhatsappForFaq(context)
            },
            modifier = Modifier.padding(top = Dimens.bigLargerPadding)
        )
    }
}
