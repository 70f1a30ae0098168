/*
 * Builds the app's navigation host. It uses one nested graph, "main", which starts at the splash
 * route, and several builder extensions add their destinations to it. addRoute registers each
 * Routable as an animated composable destination. When that destination is shown, addRoute copies
 * the route's title, actions, back icon and view model into the shared AppState, sets up the view
 * model's alerts, installs a back handler, and then draws the route's content.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.galrerio.ui.components

import android.util.Log

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.navigation

import com.galrerio.ui.components.navigation.NavInitialRoutes
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.navigation.addComponentsNavigation
import com.galrerio.ui.components.navigation.addGeneralNavigation
import com.galrerio.ui.components.navigation.addInitialNavigationGraph
import com.galrerio.ui.components.navigation.addMainNavigationGraph
import com.galrerio.ui.components.navigation.addMenuNavigation
import com.galrerio.ui.components.navigation.addProductNavigation
import com.galrerio.ui.components.navigation.addReportsNavigation
import com.galrerio.util.ParameterUtil

import kotlinx.coroutines.launch

/**
 * Public entry point; it only forwards its arguments to the private builder below.
 */
@Composable
fun AppNavHost(
 appState: AppState,
 navHostController: NavHostController,
 paddingValues: PaddingValues,
 modifier: Modifier = Modifier
) {
 InsertNavHostNavigation(navHostController, modifier, paddingValues, appState)
}

@Composable
private fun InsertNavHostNavigation(
 navController: NavHostController,
 modifier: Modifier,
 paddingValues: PaddingValues,
 appState: AppState
) {

 // The caller's padding is applied to the NavHost itself, so every destination is laid out inside
 // it.
 val modifierFinal = modifier.padding(paddingValues)
 // The outer start destination is the route of the nested graph, so the app opens on that graph's
 // own start, the splash screen.
 NavHost(
  navController = navController,
  startDestination = "main",
  modifier = modifierFinal
 ) {
  // Grafo anidado "main" que arranca en la pantalla de splash
  navigation(
   startDestination = NavInitialRoutes.SplashController.route,
   route = "main"
  ) {
   // Each call adds one group of destinations to the same nested graph, and all of them share this
   // AppState.
   addInitialNavigationGraph(appState)
   addMainNavigationGraph(appState)
   addComponentsNavigation(appState)
   addMenuNavigation(appState)
   addReportsNavigation(appState)
   addProductNavigation(appState)
   addGeneralNavigation(appState)
  }
 }
}

fun NavGraphBuilder.addRoute(
 appState: AppState,
 route:  Routable,
) {
 val rutaNavigable = route
 // Logs once per registration while the graph is built, not each time the screen is shown.
 Log.d("ROUTE_ADD","Adding route -> "+ rutaNavigable.route)
 // The initial offset lambda returns the full width, so a new screen slides in from the right over
 // 300 ms; on pop it slides toward End over 700 ms.
 composable (
  route = rutaNavigable.route,
  arguments = rutaNavigable.argumentList,
  enterTransition = { slideInHorizontally(animationSpec = tween(300, easing = LinearEasing)) { intOffset -> intOffset } },
  popEnterTransition = {
   slideIntoContainer(
    AnimatedContentTransitionScope.SlideDirection.End,
    tween(700)
   )
  },
 ) { specificRouteComposable ->
  // "it" debe ser specificRouteComposable, que son los parametros del composable
  appState.run {
   // These writes run on every composition of the destination, so AppState describes the route now
   // on screen.
   topActions.value = rutaNavigable.getActions(appState)
   titleState.value = rutaNavigable.title
   // The back handler reads this value when back is pressed, so it uses this route's view model.
   currentViewModel.value = rutaNavigable.getViewModel()
   iconBackIndicator.value = rutaNavigable.backButtonIndicator
   titleStateAsString.value = rutaNavigable.getTitleString(appState)
   currentRoute.value = rutaNavigable
  }

  // Alerts are set up only when the route has a view model.
  InitializeAlerts(rutaNavigable)

  // The lambda is kept across recompositions unless the AppState instance changes; it reads
  // currentViewModel at press time.
  val backDefaultAction = remember(appState){{
   // Hiding the sheet runs in a coroutine, so the back logic below does not wait for it.
   appState.coroutineScope.launch {
    if (appState.modalBottomSheetState.isVisible) {
     appState.modalBottomSheetState.hide()
    }
   }
   // Back navigation goes on only when this gate returns true; otherwise the press only hides the
   // sheet.
   if (ParameterUtil.Block.canClickAndSet(true)) {
    if (appState.currentViewModel.value != null) {
     appState.currentViewModel.value!!.onBackPress(appState)
    } else {
     // Si no hay ViewModel asociado, se usa el regreso por defecto
     appState.backPress()
    }
   }
  } }

  // Enabled with true, so system back goes to this action while the destination is composed.
  BackHandler(true, backDefaultAction)
  // The back stack entry is passed on so the content can read its route arguments.
  rutaNavigable.GetContent(appState, specificRouteComposable)
 }
}

@Composable
private fun InitializeAlerts(routable: Routable) {
 routable.getViewModel()?.let { viewModel ->
  AlertValidation(viewModel)
  // msgFieldRequired must hold a non-null String here, or the cast throws.
  AlertRequireField((viewModel.msgFieldRequired.value as String), viewModel.alertFieldRequired)
  AlertHelp(viewModel)
  AlertWarning(viewModel)
  AlertSuccess(viewModel)
  // The confirm callback is optional; when it is null, confirming does nothing.
  AlertPermission(viewModel.alertPermission) { viewModel.onConfirmFunPermission?.invoke() }
  AlertServerInProcess(viewModel)
  AlertYesNoValidation(viewModel)
 }
 // Si el viewModel es nulo, no inicializa alertas
}
