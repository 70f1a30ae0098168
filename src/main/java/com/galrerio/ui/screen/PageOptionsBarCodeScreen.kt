/*
 * Renders the paper-format options page: a blocking dialog bound to viewModel.showLoadingState,
 * three format switches, an optional footer disclaimer and an optional instructions section. Each
 * switch reads its checked state from the view model and forwards only the switch-on event to the
 * matching view-model action. Whatever those actions do to the switch states decides which formats
 * appear selected. Footer and instructions visibility are re-read from view-model state on every
 * recomposition.
 */
package com.galrerio.ui.screen

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.galrerio.R
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppFormSession
import com.galrerio.ui.components.AppLoadingBlockingDialog
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppButton
import com.galrerio.ui.components.AppDisclaimer
import com.galrerio.ui.components.AppSwitchButton
import com.galrerio.ui.components.AppSwitchDivider
import com.galrerio.ui.components.AppText
import com.galrerio.ui.viewmodels.PageOptionsBarCodeViewModel

@Composable
fun PageOptionsBarCodeScreen(appState: AppState, viewModel: PageOptionsBarCodeViewModel) {

    AppLoadingBlockingDialog(
        message = stringResource(R.string.generating_pdf_report),
        state = viewModel.showLoadingState,
    )

    AppColumnScroll {

        AppFormSession(
            title = stringResource(R.string.paper_sheet_format)
        ) {

            AppSwitchButton(
                stringResource(R.string.a4_simple),
                viewModel.swA4Simple,
            ) {

                // Only turning the switch on calls an action; turning it off calls nothing here,
                // so the view model alone decides what unchecking means.
                if (it) viewModel.actionA4Simple()
            }

            AppSwitchDivider()

            AppSwitchButton(
                stringResource(R.string.a4_simple_sticker_sheet),
                viewModel.swA4Sticker,
            ) {
                if (it) viewModel.actionA4Sticker()
            }

            AppSwitchDivider()

            AppSwitchButton(
                stringResource(R.string.a4_sticker_with_dividers),
                viewModel.swStickerDividers,
            ) {
                if (it) viewModel.actionStickerDividers()
            }


            // Blank footers are hidden: a value of only spaces trims to empty and shows nothing,
            // while non-blank text is shown untrimmed.
            if (viewModel.lblFooter.value.trim().isNotEmpty()) {

                AppDisclaimer(
                    text = viewModel.lblFooter.value
                )
            }

        }

        // The instructions title, text and button appear together, only while showInstructions is
        // true.
        if (viewModel.showInstructions.value) {
            AppFormSession(
                title = stringResource(R.string.instruction)
            ) {

                AppText(
                    viewModel.getTextForInstructions()
                )

                AppButton(
                    text = stringResource(R.string.see_instruction)
                ) {
                    viewModel.actionOpenInstructions(appState)
                }
            }
        }
    }
}
