/*
 * Registers a navigation destination whose single string argument is turned into
 * OneChoiceParameters and passed, with a Hilt-provided OneChoiceViewModel, to OneChoiceScreen. A
 * check-mark top-bar action asks the view model to send its current choiceId back through the app
 * state.
 */
package com.galrerio.ui.screen.components

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavType
import androidx.navigation.navArgument
import com.galrerio.R
import com.galrerio.enums.IconTypeEnum
import com.galrerio.extension.toObject
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.OneChoiceParameters
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.components.OneChoiceViewModel

object OneChoiceScreenRoute : Routable {
    const val CHOICE_ARG = "choices"

    private const val routeNoArg = "main/onechoice/"

    /**
     * Yields the template "main/onechoice/{choices}", whose last path segment carries the argument
     * value.
     */
    override val route = routeNoArg + "{$CHOICE_ARG}"
    override val routeWithNoArg = routeNoArg
    override val title = R.string.select_one
    override val backButtonIndicator = R.drawable.ic_close

    override val argumentList: List<NamedNavArgument> = listOf(
            navArgument(CHOICE_ARG) { type = NavType.StringType }
    )

    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
        // The choices argument is a serialized OneChoiceParameters object
        val args = navStack.arguments?.getString(CHOICE_ARG, null)?.toObject(OneChoiceParameters::class.java)
        // Passing navStack scopes the view model to this back-stack entry.
        val oneChoiceViewModel = hiltViewModel<OneChoiceViewModel>(navStack)

        OneChoiceScreen(appState, oneChoiceViewModel, args)
    }

    @Composable
    override fun getViewModel(): BaseViewModel {
        // Uses whatever ViewModelStoreOwner is current where this is composed.
        return hiltViewModel<OneChoiceViewModel>()
    }

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        val model = getViewModel() as OneChoiceViewModel

        return listOf(
                TopBarAction(
                        icon = R.drawable.ic_check,
                        iconType = IconTypeEnum.VECTOR,
                        text = "OK",
                        customAction = {
                            model.sendChoiceBack(appState, model.choiceId)
                        }
                )
        )
    }
}
