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

/**
 * Renders three form sections whose switches and menu write straight into view-model bindings.
 * Only the target switches also call the view model on change.
 */
@Composable
fun StoreNotificationSettingsScreen(
    appState: AppState,
    viewModel: NotificationUsersViewModel
) {
    AppColumnScroll {

        AppFormSession(
            title = stringResource(id = R.string.notifications_settings_sales_notifications)
        ) {
            // The sales switches have no change callback, so they update only their bindings.
            AppSwitchButton(
                label = stringResource(id = R.string.notifications_settings_admin),
                binding = viewModel.swAdminSales,
                enabled = true
            )
            AppSwitchDivider()

            AppSwitchButton(
                label = stringResource(id = R.string.notifications_settings_partner),
                binding = viewModel.swPartnerSales,
                enabled = true
            )

            AppDisclaimer(
                disclaimer = stringResource(id = R.string.notifications_settings_sales_notifications_disclaimer)
            )


        }

        AppFormSession(title = stringResource(id = R.string.notifications_settings_target)) {
            // The new state is ignored here, and the view model is called without arguments.
            AppSwitchButton(
                label = stringResource(id = R.string.notifications_settings_receive_notification),
                binding = viewModel.swReceiveNotification,
                enabled = true,
                onChangeClick = { state ->
                    viewModel.changeValueReceive()
                }
            )
            AppSwitchDivider()

            // The four percentage switches share one handler that receives only the new state, not
            // which switch changed.
            AppSwitchButton(
                label = stringResource(id = R.string.notifications_settings_receive_25),
                binding = viewModel.sw25,
                enabled = true,
                onChangeClick = { state ->
                    viewModel.swChangePercent(state)
                }
            )
            AppSwitchDivider()

            AppSwitchButton(
                label = stringResource(id = R.string.notifications_settings_receive_50),
                binding = viewModel.sw50,
                enabled = true,
                onChangeClick = { state ->
                    viewModel.swChangePercent(state)
                }
            )
            AppSwitchDivider()

            AppSwitchButton(
                label = stringResource(id = R.string.notifications_settings_receive_75),
                binding = viewModel.sw75,
                enabled = true,
                onChangeClick = { state ->
                    viewModel.swChangePercent(state)
                }
            )
            AppSwitchDivider()

            AppSwitchButton(
                label = stringResource(id = R.string.notifications_settings_receive_100),
                binding = viewModel.sw100,
                enabled = true,
                onChangeClick = { state ->
                    viewModel.swChangePercent(state)
                }
            )

            AppDisclaimer(
                disclaimer = stringResource(id = R.string.notifications_settings_receive_disclaimer)
            )


        }

        AppFormSession(title = stringResource(id = R.string.notifications_settings_lang)) {
            // Each item stores its LangEnum ordinal, so reordering or inserting LangEnum constants
            // changes which language a saved segLanguage value means.
            AppSelectOneMenu(
                selection = viewModel.segLanguage,
                items = listOf(
                    SelectOneMenuItem(
                        value = LangEnum.ENGLISH.ordinal,
                        label = stringResource(id = R.string.notifications_settings_english)
                    ),
                    SelectOneMenuItem(
                        value = LangEnum.PORTUGUESE.ordinal,
                        label = stringResource(id = R.string.notifications_settings_portuguese)
                    ),
                    SelectOneMenuItem(
                        value = LangEnum.SPANISH.ordinal,
                        label = stringResource(id = R.string.notifications_settings_spanish)
                    )
                )
            )
        }
    }
}
