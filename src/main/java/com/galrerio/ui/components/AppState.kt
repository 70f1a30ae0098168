/*
 * Holds the app shell's shared UI state and wraps NavHostController navigation. Compose
 * MutableState fields (title, top-bar and sheet actions, sheet visibility, current view model) are
 * read by the scaffold, and two route lists decide whether the bottom bar and back button appear.
 * Navigation goes through navigate, backPress and closeScreen, which log navigation exceptions
 * instead of throwing and then call freeClick. Objects travel between screens through back stack
 * savedStateHandles: sendComplexObject writes to the current entry before navigating, and the new
 * screen reads it from its previous entry; setResult writes to the previous entry and pops, so the
 * caller reads it with getResult on its own current entry.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.galrerio.ui.components

import android.content.res.Resources
import android.util.Log
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import com.galrerio.MainActivity
import com.galrerio.R
import com.galrerio.ui.components.navigation.NavInitialRoutes
import com.galrerio.ui.components.navigation.NavMainBottomRoutes
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.navigation.createStoreStartRoute
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.screen.HelpObject
import com.galrerio.ui.screen.HelpScreenRoute
import com.galrerio.ui.screen.NewInstructionStoreScreenRoute
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.util.ParameterUtil.Block.freeClick
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.system.exitProcess

class AppState(
    val navController: NavHostController,
    private val snackbarManager: SnackbarManager,
    val resources: Resources,
    val coroutineScope: CoroutineScope,
    val titleState: MutableState<Int>,
    val titleStateAsString: MutableState<String>,
    val topActions: MutableState<List<TopBarAction>>,
    val modalBottomSheetState: SheetState,
    val modalBottomSheetActions: MutableState<List<TopBarAction>>,
    val currentViewModel: MutableState<BaseViewModel?>,
    val mainActivity: MainActivity
) {

    /**
     * Routes that show the bottom bar; backPress also treats them as main tabs.
     */
    private val bottomBarRoutes = listOf(
        NavMainBottomRoutes.Products.route,
        NavMainBottomRoutes.Sales.route,
        NavMainBottomRoutes.Reports.route,
        NavMainBottomRoutes.Menu.route,
        NavMainBottomRoutes.Clients.route
    )

    /**
     * Bottom-bar routes plus the splash, store-naming and new-instruction screens; the back button
     * is hidden on any of these.
     */
    private val noNavBackRoutes = listOf(
        NavMainBottomRoutes.Products.route,
        NavMainBottomRoutes.Sales.route,
        NavMainBottomRoutes.Reports.route,
        NavMainBottomRoutes.Menu.route,
        NavMainBottomRoutes.Clients.route,
        NavInitialRoutes.SplashController.route,
        NavInitialRoutes.NameStoreController.route,
        NewInstructionStoreScreenRoute.route
    )

    var currentRoute: MutableState<Routable?> = mutableStateOf(null)

    val shouldShowBottomBar: Boolean
        /**
         * Composable getter, so it is re-read whenever the back stack entry state changes.
         */
        @Composable get() = isInMainDestination()

    val hideNavigationBackButton: Boolean
        @Composable get() = hideNavigationRange()

    val shouldShowAppBar = mutableStateOf<Boolean>(true)

    val hideBottomBar = mutableStateOf(false)

    val showMainBottomSheet = mutableStateOf(false)

    val iconBackIndicator = mutableStateOf(R.drawable.ic_arrow_left)


    @Composable
    fun getCurrentDestination(): String {
        // With no entry yet, this falls back to the Products route, so the bottom bar is shown and
        // the back button hidden.
        return navController.currentBackStackEntryAsState().value?.destination?.route
            ?: NavMainBottomRoutes.Products.route
    }

    private fun getPreviousDestination(): String {
        // Reads the back stack once rather than as state; with no previous entry, the Products
        // fallback makes isPreviousDestinationInMainDestinations return true.
        return navController.previousBackStackEntry?.destination?.route
            ?: NavMainBottomRoutes.Products.route
    }

    @Composable
    fun isInMainDestination(): Boolean = bottomBarRoutes.contains(getCurrentDestination())

    fun isPreviousDestinationInMainDestinations(): Boolean =
        bottomBarRoutes.contains(getPreviousDestination())

    @Composable
    fun hideNavigationRange(): Boolean {
        return noNavBackRoutes.contains(getCurrentDestination())
    }

    fun backPress() {
        // Uses the controller's current destination directly, not the composable state, so it can
        // be called from plain callbacks.
        val goToNextEntryInStack = bottomBarRoutes.contains(navController.currentDestination?.route)
        if (goToNextEntryInStack) {
            // Any other failure while leaving a main tab ends the app
            try {
                try {
                    navController.navigateUp()
                } catch (e: NoSuchElementException) {
                    e.printStackTrace()
                }
                freeClick()
            } catch (e: Exception) {
                e.printStackTrace()
                exitProcess(0)
            }
        } else {
            // Outside the main tabs, only NoSuchElementException is caught; any other exception
            // propagates to the caller.
            try {
                navController.navigateUp()
            } catch (e: NoSuchElementException) {
                e.printStackTrace()
            }
            freeClick()
        }

    }

    fun navigate(
        route: String,
        singleTop: Boolean = false,
        popUpToRoute: String? = null,
        clearBackStack: Boolean = false,
        inclusivePopUp: Boolean = false
    ) {
        Log.d("ROUTE_APP", "Route -> $route")
        // Ends the current view model's server loading state before leaving the screen.
        currentViewModel.value?.let {
            it.closeLoadingServerConnection()
        }
        // Pops only the single top entry, before the new destination is pushed.
        if (clearBackStack) {
            try {
                navController.popBackStack()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        try {
            navController.navigate(route) {
                this.launchSingleTop = singleTop
                // popUpTo is applied only when inclusivePopUp is true, so a popUpToRoute given
                // without it is ignored. For example, redirectToApp removes everything up to and
                // including createStoreStartRoute before pushing Products.
                if (inclusivePopUp) {
                    if (popUpToRoute != null) {
                        this.popUpTo(popUpToRoute) {
                            this.inclusive = inclusivePopUp
                        }
                    } else {
                        // With no route given, pops up to destination id 0, inclusive.
                        this.popUpTo(0) {
                            this.inclusive = inclusivePopUp
                        }
                    }
                }
                // Runs inside the options builder, before the navigation itself proceeds.
                freeClick()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @Composable
    fun getCurrentBackStackAsState() = navController.currentBackStackEntryAsState()

    fun redirectToApp() {
        navigate(
            route = NavMainBottomRoutes.Products.route,
            popUpToRoute = createStoreStartRoute,
            inclusivePopUp = true
        )
    }

    fun closeBottomSheet() {
        // hide suspends until the sheet animation finishes; the visibility flag is cleared first
        // within the same coroutine.
        coroutineScope.launch {
            showMainBottomSheet.value = false
            modalBottomSheetState.hide()
        }
    }

    fun openBottomSheet() {
        // The flag is set synchronously so the sheet is in composition before show animates it.
        showMainBottomSheet.value = true
        coroutineScope.launch {
            modalBottomSheetState.show()
        }
    }


    fun stringFromResources(id: Int) = resources.getString(id)

    fun closeScreen() {
        try {
            // Failures are logged, and freeClick runs either way.
            navController.popBackStack()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        freeClick()
    }

    fun showHelpScreen(helpObject: HelpObject) {
        // Must precede navigate: the object is stored on the current entry, which becomes the help
        // screen's previous entry, where receiveComplexObject reads it.
        sendComplexObject(HelpScreenRoute.HELP_OBJECT_ARG, helpObject)
        navigate(HelpScreenRoute.route)
    }

    fun navigateToCreateStore() {
        // Pops the top entry, then, with no popUpToRoute, pops to destination id 0 inclusive
        // before pushing the store-naming screen.
        navigate(
            NavInitialRoutes.NameStoreController.route,
            clearBackStack = true,
            inclusivePopUp = true
        )
    }

    fun <T> sendComplexObject(key: String, value: T) {
        navController.currentBackStackEntry?.savedStateHandle?.set(
            key,
            value
        )
    }

    /**
     * Reads from the previous entry with an unchecked cast to T; by default the key is removed
     * afterwards, so a second call returns null.
     */
    fun <T> receiveComplexObject(key: String, isToClear: Boolean = true): T? {
        val returnSavedStateHandle: T? =
            navController.previousBackStackEntry?.savedStateHandle?.get<T>(
                key
            )
        if (isToClear) {
            clearReceivedComplexObject<T>(key)
        }
        return returnSavedStateHandle
    }

    private fun <T> clearReceivedComplexObject(key: String) {
        navController.previousBackStackEntry?.savedStateHandle?.remove<T>(key)
    }

    fun <T> setResult(key: String, value: T, isToCloseWindows: Boolean = true) {
        // Written to the previous entry so that, once closeScreen pops this screen, the
        // returned-to screen finds it through getResult on its current entry.
        navController.previousBackStackEntry?.savedStateHandle?.set(key, value)
        if (isToCloseWindows)
            closeScreen()
    }

    fun <T> getResult(key: String): T? {
        return navController.currentBackStackEntry?.savedStateHandle?.get<T>(key)
    }

    /**
     * Without this, getResult keeps returning the same value on later reads.
     */
    fun <T> clearResult(key: String) {
        navController.currentBackStackEntry?.savedStateHandle?.remove<T>(key)
    }

    fun bottomSheetConfirmValueChange(sheetValue: SheetValue): Boolean {
        // Accepts every sheet state change, so the sheet can always be dragged or dismissed.
        return true
    }

}
