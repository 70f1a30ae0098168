/*
 * Opens a full-screen zoom view of a bitmap. navigate puts the bitmap into AppState's object store
 * under IMAGE_ARG and then goes to the fixed route. GetContent reads the bitmap back from that
 * store, not from route arguments. The top bar offers a help action that opens an alert.
 */
package com.galrerio.ui.screen.components

import android.graphics.Bitmap
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavBackStackEntry
import com.galrerio.R
import com.galrerio.ui.components.AlertHelp
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BaseViewModel

object AppImageZoomViewScreenRoute : Routable {


    override val routeWithNoArg: String = "see/image/zoom"

    override val route: String get() = routeWithNoArg

    override val title = R.string.zoom

    @Composable
    override fun getViewModel(): BaseViewModel? = null

    const val IMAGE_ARG = "image_arg"

    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {

        // Remembered so the bitmap is read from AppState only when this content first composes,
        // not on each recomposition.
        val image = remember {

            receiveComplexObject(appState, IMAGE_ARG) as Bitmap?

        }

        // If no bitmap was sent, nothing is drawn.
        if (image != null) {

            AppImageZoomViewScreen(image)

        }

    }

    fun navigate(

        appState: AppState,
        image: Bitmap?

    ) {

        appState.run {

            // The bitmap is stored before navigating so it is already in place when the
            // destination reads it.
            sendComplexObject(IMAGE_ARG, image)
            navigate(route)

        }

    }

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {

        // AlertHelp and the help action share this flag; the action sets it to true to ask
        // AlertHelp to show.
        val showAlert = remember {

            mutableStateOf(false)

        }

        AlertHelp(

            appState.stringFromResources(R.string.you_can_zoom_in_on_the_image_to_enlarge_it_even_more),
            showAlert

        ) {}

        return listOf(

            TopBarAction(

                description = stringResource(R.string.help),
                onClick = remember {

                    {

                        showAlert.value = true

                    }

                })

        )

    }
}
