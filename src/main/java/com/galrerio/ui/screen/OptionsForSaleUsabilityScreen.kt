/*
 * Renders a scrollable settings menu made of two sections, each holding a one-card action grid
 * followed by a disclaimer text. The dark-mode flag is read once at the top and handed down, so
 * both cards share the same value. Tapping the first card navigates with a route string taken from
 * SalesOptionsRoute, while the second goes through StoreSettingsPerformanceScreenRoute's own
 * navigate helper.
 */
package com.galrerio.ui.screen

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.galrerio.R
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDisclaimer
import com.galrerio.ui.components.AppFormSession
import com.galrerio.ui.components.AppGridAction
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.GridItem
import com.galrerio.ui.screen.storecontroller.SalesOptionsRoute

@Composable
fun OptionsForSaleUsabilityScreen(appState: AppState) {
    // isSystemInDarkTheme is itself composable, so it is read here during composition and passed
    // on as a plain Boolean instead of being queried again for each card.
    val isDarkMode = isSystemInDarkTheme()
    AppColumnScroll { MainContent(appState, isDarkMode) }
}

@Composable
private fun MainContent(appState: AppState, isDarkMode: Boolean) {
    AppFormSession {
        val options = stringResource(R.string.general_options)
        AppGridAction(
            listOf(
                GridItem(
                    description = options,
                    isMenuOption = true,
                    isDarkMode = isDarkMode,
                    onCardClick = { appState.navigate(SalesOptionsRoute.route) }
                )
            )
        )
        // Placed after the grid inside the same session, so this text renders beneath its card.
        AppDisclaimer(stringResource(R.string.various_sales_options_to_customize_your_store))
    }

    AppFormSession {
        val goSettings = stringResource(R.string.performance)
        AppGridAction(
            listOf(
                GridItem(
                    description = goSettings,
                    isMenuOption = true,
                    isDarkMode = isDarkMode,
                    onCardClick = { StoreSettingsPerformanceScreenRoute.navigate(appState) }
                )
            )
        )
        AppDisclaimer(stringResource(R.string.options_for_you_to_define_according_to_your_store_to_make_faster_sales))
    }
}
