/*
 * Shows a splash screen that hides the app bar, fades in a logo, then routes the user on.
 * SplashScreen starts the fade on first composition, waits four seconds and asks the view model
 * whether a store exists. It then opens the products tab, or the store-creation flow if there is
 * no store. Splash only draws the logo at the alpha it is given, choosing the image by dark theme
 * and the signature check.
 */
package com.galrerio.ui.screen.splash

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.painterResource
import androidx.hilt.navigation.compose.hiltViewModel
import com.galrerio.R
import com.galrerio.ui.components.AppDisposableEffect
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.NavInitialRoutes
import com.galrerio.ui.components.navigation.NavMainBottomRoutes
import com.galrerio.ui.theme.Dimens
import com.galrerio.ui.viewmodels.splash.SplashViewModel
import com.galrerio.util.ValidateSignatureUtil
import kotlinx.coroutines.delay

@Composable
fun SplashScreen(
    appState: AppState,
    model: SplashViewModel = hiltViewModel()
) {

    // Hides the app bar while this screen is shown and shows it again when the screen leaves
    // composition.
    AppDisposableEffect(
        model = model,
        appState = appState,
        onStart = { appState.shouldShowAppBar.value = false },
        onDispose = { appState.shouldShowAppBar.value = true }
    )

    var startAnimation by remember { mutableStateOf(false) }
    // Flipping startAnimation from false to true animates the alpha from 0 to 1 over 3000 ms.
    val alphaAnim = animateFloatAsState(
        targetValue = if (startAnimation) 1f else 0f,
        animationSpec = tween(durationMillis = 3000)
    )

    // The key is a constant, so this block runs once when the screen enters composition and is not
    // restarted on recomposition.
    LaunchedEffect(key1 = true) {
        startAnimation = true
        // The 4000 ms wait outlasts the 3000 ms fade, so the logo stays fully visible for about
        // one second before the store check runs.
        delay(4000)
        val hasStore = model.checkIfStoreExists()
        // The app bar is shown again before either navigation branch runs.
        appState.shouldShowAppBar.value = true
        if (hasStore) {
            // Popping inclusively up to the splash route removes the splash from the back stack,
            // so Back from products does not return here.
            appState.navigate(
                route = NavMainBottomRoutes.Products.route,
                popUpToRoute = NavInitialRoutes.SplashController.route,
                inclusivePopUp = true
            )
        } else {
            appState.navigateToCreateStore()
        }
    }

    Splash(alphaAnim.value)
}

@Composable
fun Splash(
    screenAlpha: Float
) {
    // A valid signature selects the "plus" logo variants
    val isPlusAppVersion = remember {
        ValidateSignatureUtil.isValidSignature()
    }
    // A dark theme without the plus version gives logo_full_dark, and a light theme with it gives
    // icon_name_plus.
    val logo = if (isSystemInDarkTheme()) {
        painterResource(
            R.drawable.logo_full_dark.takeIf { !isPlusAppVersion }
                ?: R.drawable.logo_full_plus_dark
        )
    } else {
        painterResource(id = R.drawable.logo_name.takeIf { !isPlusAppVersion }
            ?: R.drawable.icon_name_plus)
    }

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // The alpha modifier fades only the image; the centered Box behind it stays as it is.
        Image(
            painter = logo,
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .padding(Dimens.largerPadding)
                .alpha(screenAlpha)
        )
    }
}
