/*
 * Shows one FAQ entry in a scrolling column: a bold question, its answer and a small message, each
 * read from FaqDetailViewController, followed by an optional footer button. The button's label and
 * visibility also come from the view model, and tapping it hands the app state back to the view
 * model's actionButton.
 */
package com.galrerio.ui.screen

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.galrerio.ui.components.AppButton
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppText
import com.galrerio.ui.theme.Dimens
import com.galrerio.ui.viewmodels.FaqDetailViewController

@Composable
fun FaqDetailControllerScreen(appState: AppState, viewModel: FaqDetailViewController) {
    AppColumnScroll(
        modifier = Modifier.padding(start = Dimens.smallPadding, end = Dimens.smallPadding)
    ) {
        // Bold weight sets the question apart from the answer below, which keeps the default
        // weight.
        AppText(
            text = viewModel.lblQuestion.value,
            modifier = Modifier
                .padding(bottom = Dimens.bigLargerPadding, top = Dimens.mediumPadding)
                .fillMaxWidth(), weight = FontWeight.Bold
        )
        Spacer(modifier = Modifier.height(Dimens.bigLargerPadding))
        AppText(
            text = viewModel.lblResponse.value,
            modifier = Modifier
                .padding(bottom = Dimens.bigLargerPadding, top = Dimens.mediumPadding)
                .fillMaxWidth()
        )
        Spacer(modifier = Modifier.height(Dimens.bigLargerPadding))
        // The 12 sp size makes this message smaller than the question and answer above it.
        AppText(
            text = viewModel.lblMsg.value,
            modifier = Modifier
                .padding(bottom = Dimens.bigLargerPadding, top = Dimens.mediumPadding)
                .fillMaxWidth(), fontSize = 12.sp
        )

        // The flag is inverted: the button appears only while isHiddenButtonFooter is false, and
        // nothing takes its place when it is hidden.
        if (!viewModel.isHiddenButtonFooter.value) {
            AppButton(text = viewModel.titleButtonFooter.value) {
                viewModel.actionButton(appState)
            }
        }
    }
}
