/*
 * Builds the screen's Material 3 top bar from the shared AppState. AppTopBar decides whether a
 * back button is shown, and TopBarWithNavigation chooses between the current route's composable
 * title and a plain text title. buildToBarActions lays out the action buttons and writes any
 * overflow actions into appState.modalBottomSheetActions; when that list is non-empty it also adds
 * a vertical-menu button that opens the bottom sheet. Each button or label runs its callback only
 * after ParameterUtil.Block.canClickAndSet() passes, and it moves focus to itself first. The sheet
 * list is rewritten on every composition, so it always matches the latest actions passed in.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.galrerio.ui.components

import android.util.Log

import androidx.annotation.StringRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.galrerio.R
import com.galrerio.enums.IconTypeEnum
import com.galrerio.extension.orTrue
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.theme.Dimens
import com.galrerio.util.ImageUtil
import com.galrerio.util.ParameterUtil

import kotlinx.coroutines.launch

@Composable
fun AppTopBar(
    @StringRes titleRes: Int,
    titleAsString: String,
    withNavigation: Boolean = true,
    modifier: Modifier = Modifier,
    backPress: () -> Unit,
    actions: List<TopBarAction>,
    appState: AppState
) {
    // The view model and route are read from AppState on each recomposition, so the back button
    // and title follow whatever screen is current.
    val viewModel = appState.currentViewModel.value
    val requester = remember { FocusRequester() }
    val route = appState.currentRoute.value
    val composeTitle = route?.composeTitle

    if (withNavigation)
        TopBarWithNavigation(
            composeTitle = composeTitle,
            titleRes = titleRes,
            titleAsString = titleAsString,
            modifier = modifier,
            actions = actions,
            appState = appState,
            navigationIcon = {
                IconButton(
                    onClick = {
                        if (ParameterUtil.Block.canClickAndSet()) {
                            // Focus moves to the back button before navigating, matching the
                            // behaviour of the action buttons below.
                            requester.requestFocus()
                            // When viewModel is null, the safe call yields null and the Elvis
                            // operator runs backPress instead. When a view model is present,
                            // backPress runs only if onBackPress returns null.
                            viewModel?.onBackPress(appState) ?: backPress()
                        }
                    },
                    modifier = Modifier.focusRequester(requester).focusable()
                ) {
                    Icon(
                        painterResource(appState.iconBackIndicator.value),
                        null,
                        tint = MaterialTheme.colorScheme.primary
                    )
                }
            }
        )
    else {
        // Without navigation the same bar is built with an empty navigation slot, so titles and
        // actions behave identically.
        TopBarWithNavigation(
            composeTitle = composeTitle,
            titleRes = titleRes,
            titleAsString = titleAsString,
            modifier = modifier,
            actions = actions,
            appState = appState,
            navigationIcon = {}
        )
    }
}

@Composable
private fun TopBarWithNavigation(
    composeTitle: @Composable (() -> Unit)? = null,
    @StringRes titleRes: Int,
    titleAsString: String,
    modifier: Modifier,
    actions: List<TopBarAction>,
    appState: AppState,
    navigationIcon: @Composable () -> Unit
) {
    // A composable title supplied by the route takes precedence. The early return keeps the
    // text-title bar below from also being emitted.
    composeTitle?.run {
        TopAppBar(
            title = { composeTitle() },
            modifier = modifier,
            navigationIcon = {
                navigationIcon()
            },
            actions = {
                buildToBarActions(actions, appState)
            }
        )
        return
    }

    // A titleRes of 0 or less is treated as "no resource", and titleAsString is shown instead.
    TopAppBar(
        title = {
            AppTitleAppBar(if (titleRes > 0) stringResource(titleRes) else titleAsString)
        },
        modifier = modifier,
        navigationIcon = {
            navigationIcon()
        },
        actions = {
            buildToBarActions(actions, appState)
        }
    )
}

@Composable
fun AppTitleAppBar(title: String, textAlign: TextAlign = TextAlign.Start, modifier: Modifier = Modifier) {
    Text(
        title,
        modifier.fillMaxWidth(),
        color = MaterialTheme.colorScheme.primary,
        fontSize = Dimens.fontTitle,
        fontFamily = FontFamily.SansSerif,
        textAlign = textAlign
    )
}

@Composable
private fun buildToBarActions(actions: List<TopBarAction>, appState: AppState) {
    // Collects everything that should appear in the bottom sheet rather than directly in the bar.
    val listOptionsActions = mutableListOf<TopBarAction>()
    var onValidateCollapsedClick: (() -> Boolean)? = null

    // The first two actions are shown directly unless they carry collapse options;
    // later ones go to the bottom sheet menu unless always visible.
    actions.forEachIndexed { index, action ->
        when {
            // Example: for actions [A with collapse options, B, C alwaysVisible, D], A's options
            // go to the sheet, B and C become buttons, and D joins the sheet. If both A and B
            // carried collapse options, B's validator would replace A's.
            index <= 1 && action.collapseOption.isNotEmpty() -> {
                listOptionsActions.addAll(action.collapseOption)
                onValidateCollapsedClick = action.onValidateCollapsedClick
            }

            index <= 1 -> {
                addActionButton(action, appState)
            }

            else -> {
                // Beyond the first two, an action is shown in the bar only when it is
                // alwaysVisible.
                if (action.alwaysVisible) addActionButton(action, appState) else listOptionsActions.add(action)
            }
        }
    }
    // The menu button is added after all other buttons, so it sits last in the row.
    if (listOptionsActions.isNotEmpty()) {
        addActionButton(getActionForCollapsedMenu(appState, onValidateCollapsedClick = onValidateCollapsedClick), appState)
        appState.modalBottomSheetActions.value = listOptionsActions
    } else {
        // The sheet list is cleared explicitly so that actions from a previous screen do not
        // linger.
        appState.modalBottomSheetActions.value = emptyList()
    }
}

@Composable
private fun addActionButton(action: TopBarAction, appState: AppState) {
    // Each action gets its own remembered requester, which is shared with the text-label fallback.
    val requester = remember { FocusRequester() }
    // An action without an icon is rendered as a clickable text label instead of an icon button.
    action.icon?.let { idIcon ->
        IconButton(
            onClick = {
                if (action.enabled && ParameterUtil.Block.canClickAndSet()) {
                    requester.requestFocus()
                    action.onClick?.invoke()
                }
            },
            modifier = Modifier.focusRequester(requester).focusable(),
            enabled = action.enabled
        ) {
            includeIconByType(action, appState, idIcon)
        }
    } ?: addJustDescription(action, requester)

}

@Composable
private fun addJustDescription(action: TopBarAction, requester: FocusRequester) {
    // The label uses the primary colour when enabled and the secondary colour when disabled,
    // mirroring the icon tint.
    val primaryColor = MaterialTheme.colorScheme.primary
    val secondaryColor = MaterialTheme.colorScheme.secondary
    AppText(
        action.description,
        modifier = Modifier
            .padding(end = 6.dp)
            .clickable {
                // The label applies the same enabled and click-gate checks as the icon button,
                // since clickable alone does not know about action.enabled.
                if (action.enabled && ParameterUtil.Block.canClickAndSet()) {
                    requester.requestFocus()
                    action.onClick?.invoke()
                }
            }
            .focusRequester(requester)
            .focusable(),
        color = if (action.enabled) primaryColor else secondaryColor
    )
}

@Composable
private fun includeIconByType(action: TopBarAction, appState: AppState, idIcon: Int) {
    val primaryColor = MaterialTheme.colorScheme.primary
    val secondaryColor = MaterialTheme.colorScheme.secondary

    // IMAGE icons are decoded to a bitmap through ImageUtil from appState.resources. Every other
    // type is loaded as a painter resource and fixed at 28dp.
    when (action.iconType) {
        IconTypeEnum.IMAGE -> {
            Icon(
                ImageUtil.getImageFromResources(appState.resources, idIcon).asImageBitmap(),
                null,
                tint = if (action.enabled) primaryColor else secondaryColor
            )
        }

        else -> {
            Icon(
                painterResource(idIcon), null,
                modifier = Modifier.size(28.dp),
                tint = if (action.enabled) primaryColor else secondaryColor
            )
        }
    }

}

/**
 * This is a plain function, not a composable; it returns a TopBarAction that addActionButton then
 * renders like any other action.
 */
private fun getActionForCollapsedMenu(
    appState: AppState,
    collapsedIcon: Int = R.drawable.ic_vertical_menu,
    onValidateCollapsedClick: (() -> Boolean)? = null
): TopBarAction {
    return TopBarAction(icon = collapsedIcon, onClick = {
        Log.d("TAG_CALL_METHOD", "Call getActionForCollapsedMenu method")
        if (onValidateCollapsedClick?.invoke().orTrue()) {
            appState.coroutineScope.launch {
                appState.openBottomSheet()
            }
        }
    })
}
