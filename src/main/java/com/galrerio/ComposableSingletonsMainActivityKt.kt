package com.galrerio

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import com.galrerio.ui.screen.AppMainScreen

// Shared composable lambdas used by the main activity.
internal object ComposableSingletonsMainActivityKt {
    internal val lambda1: @Composable () -> Unit = {
        AppMainScreen()
    }

    /**
     * Wraps lambda1 in a Surface so the main screen draws on the theme's surface.
     */
    internal val lambda2: @Composable () -> Unit = {
        Surface(content = lambda1)
    }
}
