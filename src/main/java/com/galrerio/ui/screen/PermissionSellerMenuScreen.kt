/*
 * Builds the seller permission settings menu as a scrolling column: a grey caption, a session of
 * three navigation entries, then a second caption. The screen composable gets a MenuSessionObject
 * from MenuSessionItems and passes it with appState to CreateSessionForMoreItems, so each entry's
 * tap leads to appState.navigate with a permission route.
 */
package com.galrerio.ui.screen

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

import com.galrerio.R
import com.galrerio.enums.IconTypeEnum
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppText
import com.galrerio.ui.components.CreateSessionForMoreItems
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.objects.MenuItemObject
import com.galrerio.ui.components.objects.MenuSessionObject
import com.galrerio.ui.theme.textMaterialGray
import com.galrerio.ui.theme.Dimens

@Composable
fun PermissionSellerMenuScreen(appState: AppState) {
    AppColumnScroll {
        // This is built inside the column's content lambda because it reads string resources, the
        // system theme and remember, and all of these need an active composition.
        val items = MenuSessionItems(appState)
        AppText(
            text = stringResource(id = R.string.seller_permission),
            modifier = Modifier
                .fillMaxWidth()
                .padding(Dimens.smallPadding),
            color = textMaterialGray,
            align = TextAlign.Start,
            fontSize = 12.sp
        )

        // This renders the three entries between the two captions, and their tap handling comes
        // from each item's onMenuClick.
        CreateSessionForMoreItems(items, appState)

        AppText(
            text = stringResource(id = R.string.access_settings_for_seller_users),
            modifier = Modifier
                .fillMaxWidth()
                .padding(Dimens.smallPadding),
            color = textMaterialGray,
            align = TextAlign.Start,
            fontSize = 12.sp
        )


    }
}

/**
 * Each onMenuClick is wrapped in remember keyed on appState, so the same lambda instance is kept
 * across recompositions until a different AppState is passed in.
 */
@Composable
private fun MenuSessionItems(appState: AppState): MenuSessionObject {

    // The item ids are 0, 1 and 3 as written, and each click lambda ignores its Int argument. Only
    // the third entry sets iconType, and its icon switches to the dark variant whenever the system
    // is in dark theme.
    val items: List<MenuItemObject> = listOf(

        MenuItemObject(
            title = stringResource(id = R.string.registration),
            icon = R.drawable.icon_terms,
            id = 0,
            onMenuClick = remember(appState) { { _: Int -> appState.navigate(PermissionSellerScreenRoute.route) } }
        ),
        MenuItemObject(
            title = stringResource(id = R.string.reports),
            icon = R.drawable.icon_expense,
            id = 1,
            onMenuClick = remember(appState) { { _: Int -> appState.navigate(ReportPermissionScreenRoute.route) } }
        ),
        MenuItemObject(
            title = stringResource(id = R.string.menu_options),
            icon = if (isSystemInDarkTheme()) R.drawable.ic_menu_dark else R.drawable.ic_menu,
            id = 3,
            iconType = IconTypeEnum.VECTOR,
            onMenuClick = remember(appState) { { _: Int -> appState.navigate(MenuOptionsPermissionScreenRoute.route) } }
        ),


        )
    return MenuSessionObject(
        items = items
    )
}
