/*
 * Renders a scrollable screen with two sections, one per tag type, each holding a header title,
 * one "generate tag" action card, an example ticket image and a footer disclaimer. Header and
 * footer texts come from the view model, and tapping a card calls actionSendTagTypeToGenerate with
 * the app state and that section's index.
 */
package com.galrerio.ui.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.galrerio.R
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDisclaimer
import com.galrerio.ui.components.AppFormSession
import com.galrerio.ui.components.AppGridAction
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.GridItem
import com.galrerio.ui.viewmodels.ChooseTypeBarcodeViewModel

@Composable
fun BarCodeLabelScreen(
    appState: AppState,
    viewModel: ChooseTypeBarcodeViewModel,
) {
    /*
    System dark theme => background color of the action items
     */
    val isDarkMode = isSystemInDarkTheme()
    /*
    Text content per tag type =>
        Headers
        Footers
     */
    val header1 = remember { viewModel.getHeaderStringTable(0) }
    // remember has no keys, so each lookup runs only on first composition and recompositions reuse
    // the text; index 0 feeds the first section and index 1 the second.
    val header2 = remember { viewModel.getHeaderStringTable(1) }
    val footer1 = remember { viewModel.getHeaderFooterTable(0) }
    val footer2 = remember { viewModel.getHeaderFooterTable(1) }

    /*
    Content holder
     */
    AppColumnScroll {
        // The first section pairs header1, footer1, example_ticket_type1 and selectedLine 0, and
        // these must stay matched to the same index when either section is edited.
        AppFormSession (
            title = header1,
        ) {
            // The grid holds a single item, so the whole section offers one action, which sends
            // selectedLine 0 to the view model.
            AppGridAction(
                gridItems = listOf(
                    GridItem(
                        description = stringResource(R.string.generate_tag),
                        isMenuOption = true,
                        isDarkMode = isDarkMode,
                        onCardClick = { viewModel.actionSendTagTypeToGenerate(
                            appState = appState,
                            selectedLine = 0
                        ) },
                    )
                )
            )
            // A null contentDescription makes accessibility services treat the example image as
            // decorative.
            Image(
                painter = painterResource(R.drawable.example_ticket_type1),
                contentDescription = null,
                modifier = Modifier.fillMaxWidth()
            )
            // The footer value may be null, in which case the disclaimer receives an empty string.
            AppDisclaimer(footer1?:"")
        }

        AppFormSession (
            title = header2,
        ) {
            // This card sends selectedLine 1, matching header2, footer2 and example_ticket_type2
            // in this section.
            AppGridAction(
                gridItems = listOf(
                    GridItem(
                        description = stringResource(R.string.generate_tag),
                        isMenuOption = true,
                        isDarkMode = isDarkMode,
                        onCardClick = {
                            viewModel.actionSendTagTypeToGenerate(
                            appState = appState,
                            selectedLine = 1
                            ) },
                    )
                )
            )

            Image(
                painter = painterResource(R.drawable.example_ticket_type2),
                contentDescription = null,
                modifier = Modifier.fillMaxWidth()
            )
            AppDisclaimer(footer2?:"")
        }
    }

}
