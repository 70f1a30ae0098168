/*
 * Draws a password-gated admin screen whose content is driven by two view-model values. Until
 * isLoggedState is true, it shows a password field, an enter button and a warning. After that, it
 * picks a sub-view from typeOfViewState. The menu's cards only write typeOfViewState, and the
 * top-level branch reads it to switch views, so navigation here is a state change rather than a
 * route.
 */
package com.galrerio.ui.screen

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.galrerio.ui.components.AppButton
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppFormSession
import com.galrerio.ui.components.AppGridAction
import com.galrerio.ui.components.AppPwdTextField
import com.galrerio.ui.components.AppSelectOneMenu
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppText
import com.galrerio.ui.components.AppTextField
import com.galrerio.ui.components.GridItem
import com.galrerio.ui.components.SelectOneMenuItem
import com.galrerio.ui.theme.dangerColor
import com.galrerio.ui.viewmodels.AdminSettingsViewModel
import com.galrerio.ui.viewmodels.EnumTypeOfView

@Composable
fun AdminSettingsScreen(
    appState: AppState,
    viewModel: AdminSettingsViewModel
) {
    // Both values are read once at the top, so every branch below sees the same snapshot for this
    // composition.
    val modelTypeView = viewModel.typeOfViewState.value
    val isLoggedState = viewModel.isLoggedState.value

    // Padding is 8 dp on the left and right only, and the column scrolls, so content taller than
    // the screen stays reachable.
    AppColumnScroll(modifier = Modifier.padding(8.dp, 0.dp, 8.dp, 0.dp)) {
        if (!isLoggedState) {

            AppPwdTextField(viewModel.pwd, "password")

            Spacer(modifier = Modifier.height(4.dp))

            // The click handler trims the entered text and compares it with a fixed literal. Only
            // an exact match flips isLoggedState; a mismatch leaves the state unchanged.
            AppButton(
                text = "Enter",
                onClick = {
                    if (viewModel.pwd.value.trim() == "ADMIN_PASSWORD") {
                        viewModel.isLoggedState.value = true
                    }
                }
            )

            Spacer(modifier = Modifier.height(4.dp))

            AppText(
                text = "Restricted area! Only proceed if you know what you are doing as it may cause damage to your data.",
                color = dangerColor,
            )

        } else {
            // Only RESET_LOGIN_DATE has its own view here; every other value renders the menu.
            when (modelTypeView) {
                EnumTypeOfView.RESET_LOGIN_DATE -> {
                    ResetLoginDateView(viewModel)
                }

                else -> {
                    MenuListView(viewModel)
                }
            }
        }

    }
}

/**
 * Builds four form sessions, each with one grid card that sets typeOfViewState to its target view.
 */
@Composable
private fun MenuListView(
    viewModel: AdminSettingsViewModel
) {

    AppFormSession("Files") {

        val actions = listOf(
            GridItem(
                description = "Send Files",
                isDarkMode = isSystemInDarkTheme(),
                onCardClick = {
                    viewModel.typeOfViewState.value = EnumTypeOfView.SEND_FILES
                }
            )
        )
        AppGridAction(
            gridItems = actions
        )
    }

    //FIND USERS
    AppFormSession("Find") {

        val actions = listOf(
            GridItem(
                description = "Users",
                isDarkMode = isSystemInDarkTheme(),
                onCardClick = {
                    viewModel.typeOfViewState.value = EnumTypeOfView.USERS
                }
            )
        )
        AppGridAction(
            gridItems = actions
        )
    }

    AppFormSession("Database") {

        val actions = listOf(
            GridItem(
                description = "Test Database",
                isDarkMode = isSystemInDarkTheme(),
                onCardClick = {
                    viewModel.typeOfViewState.value = EnumTypeOfView.TEST_DATABASE
                }
            )
        )
        AppGridAction(
            gridItems = actions
        )
    }

    //RESET LOGIN DATE
    AppFormSession("Login") {

        val actions = listOf(
            GridItem(
                description = "Reset Login Date",
                isDarkMode = isSystemInDarkTheme(),
                onCardClick = {
                    viewModel.typeOfViewState.value = EnumTypeOfView.RESET_LOGIN_DATE
                }
            )
        )
        AppGridAction(
            gridItems = actions
        )
    }
}

/**
 * Binds an e-mail field and a server selector directly to viewModel.email and
 * viewModel.segTypeServer.
 */
@Composable
private fun ResetLoginDateView(
    viewModel: AdminSettingsViewModel
) {
    AppFormSession("Reset Login Date") {
        AppTextField(viewModel.email, "e-mail")

        // Server ids are the fixed literals 0 to 2, so reordering this list does not renumber the
        // choices.
        val serversOptions = listOf(
            SelectOneMenuItem(0, "Production"),
            SelectOneMenuItem(1, "Test Serv"),
            SelectOneMenuItem(2, "Test Local")
        )
        AppSelectOneMenu(viewModel.segTypeServer, serversOptions)
    }
}
