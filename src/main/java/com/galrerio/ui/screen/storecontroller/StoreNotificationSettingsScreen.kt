/*
 * Builds a scrollable notification settings form with three sections: two sales switches, five
 * target switches and a language menu. Each control takes its checked or selected state object
 * straight from the view model. Only the target switches also call back into the view model when
 * toggled.
 */
package com.galrerio.ui.screen.storecontroller

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.galrerio.R
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDisclaimer
import com.galrerio.ui.components.AppFormSession
import com.galrerio.ui.components.AppSelectOneMenu
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppSwitchButton
import com.galrerio.ui.components.AppSwitchDivider
import com.galrerio.ui.components.SelectOneMenuItem
import com.galrerio.ui.viewmodels.NotificationUsersViewModel

@Composable
fun StoreNotificationSettingsScreen(
    appState: AppState,
    viewModel: NotificationUsersViewModel
) {
    AppColumnScroll {

        // The sales switches pass no onChange, so any effect of toggling them rests only on the
        // bound state objects swAdminSales and swPartnerSales.
        AppFormSession(
            title = stringResource(id = R.string.notifications_settings_sales_notifications)
        ) {
            AppSwitchButton(
                description = stringResource(id = R.string.notifications_settings_admin),
                checkedState = viewModel.swAdminSales,
                enabled = true
            )
            AppSwitchDivider()

            AppSwitchButton(
                description = stringResource(id = R.string.notifications_settings_partner),
                checkedState = viewModel.swPartnerSales,
                enabled = true
            )

            AppDisclaimer(
                disclaimer = stringResource(id = R.string.notifications_settings_sales_notifications_disclaimer)
            )


        }

        AppFormSession(title = stringResource(id = R.string.notifications_settings_target)) {
            // The callback ignores the new state and calls changeValueReceive with no argument, so
            // what the view model does here cannot depend on the value passed to the lambda.
            AppSwitchButton(
                description = stringResource(id = R.string.notifications_settings_receive_notification),
                checkedState = viewModel.swReceiveNotification,
                enabled = true,
                onChange = { state ->
                    viewModel.changeValueReceive()
                }
            )
            AppSwitchDivider()

            // All four percentage switches call the same swChangePercent with only the new
            // boolean, so the call carries nothing about which threshold was toggled; for example
            // turning on the 50 switch and turning on the 75 switch both produce
            // swChangePercent(true).
            AppSwitchButton(
                description = stringResource(id = R.string.notifications_settings_receive_25),
                checkedState = viewModel.sw25,
                enabled = true,
                onChange = { state ->
                    viewModel.swChangePercent(state)
                }
            )
            AppSwitchDivider()

            AppSwitchButton(
                description = stringResource(id = R.string.notifications_settings_receive_50),
                checkedState = viewModel.sw50,
                enabled = true,
                onChange = { state ->
                    viewModel.swChangePercent(state)
                }
            )
            AppSwitchDivider()

            AppSwitchButton(
                description = stringResource(id = R.string.notifications_settings_receive_75),
                checkedState = viewModel.sw75,
                enabled = true,
                onChange = { state ->
                    viewModel.swChangePercent(state)
                }
            )
            AppSwitchDivider()

            AppSwitchButton(
                description = stringResource(id = R.string.notifications_settings_receive_100),
                checkedState = viewModel.sw100,
                enabled = true,
                onChange = { state ->
                    viewModel.swChangePercent(state)
                }
            )

            AppDisclaimer(
                disclaimer = stringResource(id = R.string.notifications_settings_receive_disclaimer)
            )


        }

        AppFormSession(title = stringResource(id = R.string.notifications_settings_lang)) {
            // Option ids are LangEnum ordinals, so segLanguage holds a position in that enum
            // rather than a stable code; reordering or inserting constants in LangEnum changes
            // which language a stored id selects.
            AppSelectOneMenu(
                idOptionState = viewModel.segLanguage,
                listItem = listOf(
                    SelectOneMenuItem(
                        idOption = LangEnum.ENGLISH.ordinal,
                        description = stringResource(id = R.string.notifications_settings_english)
                    ),
                    SelectOneMenuItem(
                        idOption = LangEnum.PORTUGUESE.ordinal,
                        description = stringResource(id = R.string.notifications_settings_portuguese)
                    ),
                    SelectOneMenuItem(
                        idOption = LangEnum.SPANISH.ordinal,
                        description = stringResource(id = R.string.notifications_settings_spanish)
                    )
                )
            )
        }
    }
}
