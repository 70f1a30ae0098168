/*
 * Builds one AppState and keeps it across recompositions. It bundles navigation, snackbar access,
 * resources, a coroutine scope and a bottom sheet state. It also holds mutable holders for the
 * current screen, route, top bar actions, menu items and the active view model. Each argument
 * defaults to a value created or remembered in the current composition, so a caller can replace
 * any one of them. The two private helpers read composition locals to supply the resources and the
 * hosting activity.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.galrerio.ui.components

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import androidx.compose.material3.SheetState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.runtime.rememberCoroutineScope
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.galrerio.MainActivity
import com.galrerio.R
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BaseViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * The mainActivity default casts the local context to MainActivity, so calling this with defaults
 * from content hosted by any other Context throws ClassCastException.
 */
@Composable
fun rememberAppState(
    navController: NavHostController = rememberNavController(),
    snackbarManager: SnackbarManager = SnackbarManager,
    resources: Resources = resources(),
    coroutineScope: CoroutineScope = rememberCoroutineScope(),
    currentScreen: MutableState<Int> = remember { mutableStateOf(R.string.empty_string_state) },
    actualRoute: MutableState<String> = remember { mutableStateOf("") },
    topBarActions: MutableState<List<TopBarAction>> = remember { mutableStateOf(emptyList()) },
    sheetState: SheetState = rememberModalBottomSheetState(skipPartiallyExpanded = false),
    menuItems: MutableState<List<TopBarAction>> = remember { mutableStateOf(emptyList()) },
    viewModel: MutableState<BaseViewModel?> = remember { mutableStateOf(null)},
    mainActivity: MainActivity = localContext() as MainActivity
): AppState {
    // These values are remember keys: when any of them is a different instance than on the
    // previous composition, a new AppState is built; otherwise the same AppState is returned.
    return remember(
        navController,
        snackbarManager,
        resources,
        coroutineScope,
        currentScreen,
        actualRoute,
        topBarActions,
        sheetState,
        menuItems,
        viewModel
    ) {
        AppState(
            navController,
            snackbarManager,
            resources,
            coroutineScope,
            currentScreen,
            actualRoute,
            topBarActions,
            sheetState,
            menuItems,
            viewModel,
            mainActivity
        )
    }
}

@Composable
@ReadOnlyComposable
private fun resources(): Resources {
    // Reading the configuration makes callers recompose when it changes
    LocalConfiguration.current
    // Returned from the context so that resource lookups made through AppState follow the
    // configuration that was just read.
    return LocalContext.current.resources
}

@Composable
@ReadOnlyComposable
private fun localContext(): Context {
    // Supplies the context that the mainActivity default parameter casts.
    return LocalContext.current
}
