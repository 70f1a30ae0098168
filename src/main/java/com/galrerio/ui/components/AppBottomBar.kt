/*
 * Draws the app's full-width bottom navigation bar. AppBottomBar takes the current destination
 * from the back stack entry it is given, fetches the option list from NavBarOptionObject, and
 * emits one AddItem per option. Each item picks a colour by its route, marks itself selected when
 * that route is in the destination's hierarchy, and on click asks AppState to navigate single-top,
 * popping up to "main".
 */
package com.galrerio.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDestination
import androidx.navigation.NavDestination.Companion.hierarchy

import com.galrerio.ui.components.navigation.NavBarOptionObject
import com.galrerio.ui.components.navigation.NavMainBottomRoutes
import com.galrerio.ui.theme.clientsColor
import com.galrerio.ui.theme.menuColor
import com.galrerio.ui.theme.ProductColor
import com.galrerio.ui.theme.reportsColor
import com.galrerio.ui.theme.salesColor

@Composable
fun AppBottomBar(
    appState: AppState,
    navBackStackEntry: NavBackStackEntry,
    modifier: Modifier = Modifier
) {

    // The destination comes from the entry the caller passes, so selection changes only when a new
    // back stack entry is supplied.
    val currentDestination = navBackStackEntry.destination

    val options = NavBarOptionObject.getNavBarOption()

    NavigationBar(
        modifier = modifier.fillMaxWidth(),
        tonalElevation = 3.dp
    ) {
        options.forEach { option ->
            AddItem(
                barOption = option,
                currentDestination = currentDestination,
                appState = appState
            )
        }
    }
}

@Composable
fun RowScope.AddItem(
    barOption: NavMainBottomRoutes,
    currentDestination: NavDestination,
    appState: AppState,
) {
    // Each of the five known routes gets its own theme colour; any other route falls back to the
    // theme's primary colour.
    val colorIcon = when (barOption.route) {
        NavMainBottomRoutes.Clients.route -> clientsColor
        NavMainBottomRoutes.Sales.route -> salesColor
        NavMainBottomRoutes.Products.route -> ProductColor
        NavMainBottomRoutes.Reports.route -> reportsColor
        NavMainBottomRoutes.Menu.route -> menuColor
        else -> {
            MaterialTheme.colorScheme.primary
        }
    }

    // Smaller label text for longer titles
    val title = stringResource(barOption.title)
    // A title of 8 characters gets 10.sp, while one of 9 or more, say 12, drops to 9.sp; maxLines
    // = 1 below keeps it on a single line.
    val textSize = if (title.length < 9) 10.sp else 9.sp

    // Checking the whole hierarchy keeps a tab highlighted while a destination nested under its
    // route is shown; unselected items reuse the same colour at 30% alpha, so each tab keeps its
    // hue, only dimmed.
    NavigationBarItem(
        selected = currentDestination.hierarchy.any { it.route == barOption.route },
        onClick = { appState.navigate(barOption.route, singleTop = true, popUpToRoute = "main") },
        icon = {
            Icon(
                painter = painterResource(id = barOption.icon),
                contentDescription = title,
            )
        },
        label = {
            Text(
                text = title,
                fontSize = textSize,
                maxLines = 1
            )
        },
        colors = NavigationBarItemDefaults.colors(
            selectedIconColor = colorIcon,
            selectedTextColor = colorIcon,
            unselectedIconColor = colorIcon.copy(alpha = 0.30f),
            unselectedTextColor = colorIcon.copy(alpha = 0.30f)
        )
    )
}
