/*
 * Shows three scheduling choices (calendar, monthly list and settings), each as a one-card grid
 * with a short disclaimer below it. Tapping a card navigates to its route. All three cards check
 * the same view-model flag, isPossibleToSelectAnOption. The first accepted tap clears the flag
 * before it navigates, so later taps on any of the cards do nothing. This function never sets the
 * flag back to true. isDarkMode is read once per composition and passed to all three cards, so
 * they follow the system theme together.
 */
package com.galrerio.ui.screen

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.galrerio.R
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDisclaimer
import com.galrerio.ui.components.AppDisposableEffect
import com.galrerio.ui.components.AppFormSession
import com.galrerio.ui.components.AppGridAction
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.GridItem
import com.galrerio.ui.viewmodels.ServiceSchedulingOptionViewModel

@Composable
fun ServiceSchedulingOptionScreen(
    appState: AppState,
    viewModel: ServiceSchedulingOptionViewModel,
) {

    AppDisposableEffect(viewModel, appState)

    val isDarkMode = isSystemInDarkTheme()

    AppColumnScroll {
        AppFormSession {
            AppGridAction(
                gridItems = listOf(
                    GridItem(
                        description = stringResource(R.string.calendar),
                        leftIcon = R.drawable.ic_calendar_month_days,
                        isDarkMode = isDarkMode,
                        onCardClick = {
                            if (viewModel.isPossibleToSelectAnOption) {
                                // The flag is cleared before navigating so that a fast second tap
                                // cannot push another destination. For example, with two quick
                                // taps the first sees true, sets false and navigates, and the
                                // second sees false and is ignored.
                                viewModel.isPossibleToSelectAnOption = false

                                ServiceSchedulingScreenRoute.navigate(appState = appState)
                            }
                        }
                    )
                )
            )
            // Each AppFormSession pairs one option card with a disclaimer that describes it.
            AppDisclaimer(stringResource(R.string.your_appointments_organized_in_a_calendar))
        }
        AppFormSession {
            AppGridAction(
                gridItems = listOf(
                    GridItem(
                        description = stringResource(R.string.list),
                        leftIcon = R.drawable.ic_list_option,
                        isDarkMode = isDarkMode,
                        onCardClick = {
                            if (viewModel.isPossibleToSelectAnOption) {
                                // This is the same shared gate. After a calendar tap has cleared
                                // it, this list card ignores taps as well.
                                viewModel.isPossibleToSelectAnOption = false

                                ServiceSchedulingListScreenRoute.navigate(appState = appState)
                            }
                        }
                    )
                )
            )
            AppDisclaimer(stringResource(R.string.your_appointments_organized_in_a_monthly_list))
        }
        AppFormSession {
            AppGridAction(
                gridItems = listOf(
                    GridItem(
                        description = stringResource(R.string.settings),
                        leftIcon = R.drawable.ic_settings_gear,
                        isDarkMode = isDarkMode,
                        onCardClick = {
                            if (viewModel.isPossibleToSelectAnOption) {
                                // Settings uses the same gate, so only one of the three
                                // destinations can be started from this screen.
                                viewModel.isPossibleToSelectAnOption = false

                                // Unlike the other two cards, the settings route is reached
                                // through its own navigate helper, with appState as the only
                                // argument.
                                ServiceSchedulingSettingsScreenRoute.navigate(
                                    appState = appState
                                )
                            }
                        }
                    )
                )
            )
            AppDisclaimer(stringResource(R.string.settings_about_appointments))
        }
    }
}
