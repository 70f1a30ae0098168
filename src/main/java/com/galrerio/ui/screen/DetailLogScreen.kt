/*
 * Shows one log entry's details: a bold error heading, a form section with the date and a
 * description under a labelled divider, and a button that passes the entry on to support. All text
 * comes from the view model's values, which are read during composition, and the only action goes
 * back to the view model.
 */
package com.galrerio.ui.screen

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.galrerio.R
import com.galrerio.ui.components.AppButton
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppFormSession
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppText
import com.galrerio.ui.components.AppTextPerValue
import com.galrerio.ui.theme.Dimens
import com.galrerio.ui.viewmodels.DetailLogViewModel

@Composable
fun DetailLogScreen(appState : AppState, viewModel : DetailLogViewModel) {
    // Read here because composition locals can only be read inside composable code, not inside the
    // onClick lambda that later uses this context.
    val context = LocalContext.current
    AppColumnScroll {
        AppText(
            text = viewModel.labelError.value,
            modifier = Modifier.padding(
                top = Dimens.largerPadding,
                bottom = Dimens.largerPadding
            ),
            weight = FontWeight.Bold,
            fontSize = 16.sp
        )

        AppFormSession {
            AppTextPerValue(
                label = stringResource(id = R.string.date),
                value =  viewModel.labelDate.value
            )

            AppText(stringResource(id = R.string.about))
            Divider(color = Color.Black.copy(alpha = 0.8f))

            AppText(
                text = viewModel.textViewDesc.value
            )
        }

        // Sits after the form section inside the scrolling column, so it scrolls with the content;
        // the click hands the captured context to the view model.
        AppButton(
            text = stringResource(id = R.string.send_to_support),
            modifier = Modifier.padding(
                start = Dimens.smallPadding,
                top = Dimens.largerPadding,
                end = Dimens.smallPadding
            ),
            onClick = { viewModel.sendToSupportLog(context) }
        )
    }
}
