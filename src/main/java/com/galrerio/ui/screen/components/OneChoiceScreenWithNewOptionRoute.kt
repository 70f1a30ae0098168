/*
 * Defines the navigation destination for a single-choice screen that also lets the user add a new
 * option. The route carries the choice parameters as JSON and the new-choice type as two path
 * segments. getRoute builds such a path for callers, while route is the pattern the navigation
 * graph matches. The top bar has a new-option action and an OK action, and both delegate to
 * OneChoiceWithNewOptionViewModel. GetContent renders the screen with a view model scoped to the
 * back-stack entry.
 */
package com.galrerio.ui.screen.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavType
import androidx.navigation.navArgument

import com.galrerio.R
import com.galrerio.extension.toJson
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.OneChoiceParameters
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.navigation.TypeOfNewChoice
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.components.OneChoiceWithNewOptionViewModel

object OneChoiceScreenWithNewOptionRoute:
	Routable {
	override val routeWithNoArg: String
		get() = "components/choice/new/"
	override val route: String
		get() = "$routeWithNoArg{$CHOICE_ARG}/{$NEW_TYPE_ARG}"

	fun getRoute(
		oneChoiceParameters: OneChoiceParameters,
		type: TypeOfNewChoice
	): String {
		 // Fills the placeholders in the same order as route: first the parameters' JSON form,
		 // then the type's string form.
		 return "$routeWithNoArg${oneChoiceParameters.toJson()}/$type"
	}

	const val CHOICE_ARG = "choices"

	const val NEW_TYPE_ARG = "new_type_arg"
	override val title: Int
		get() = R.string.select_one

	@Composable
	override fun getActions(appState: AppState): List<TopBarAction> {
		// The cast holds because getViewModel always returns a OneChoiceWithNewOptionViewModel.
		val oneChoiceVm=getViewModel() as OneChoiceWithNewOptionViewModel
		return listOf(
			TopBarAction(
				text = stringResource(R.string.new_option),
				onClick = {
					oneChoiceVm.openNewWindow(appState)
				}
			),
			TopBarAction(
					R.drawable.ic_check,
					text= "OK",
					onClick = {
						oneChoiceVm.sendChoiceBack(appState,oneChoiceVm.choiceId)
					}
			)
		)
	}

	@Composable
	override fun getViewModel(): BaseViewModel = hiltViewModel<OneChoiceWithNewOptionViewModel>()

	override val backButtonIndicator: Int
		get() = R.drawable.ic_close

	override val argumentList: List<NamedNavArgument>
		get() = listOf(navArgument(CHOICE_ARG){
			type = NavType.StringType
		})

	@Composable
	override fun GetContent(
		appState: AppState,
		navStack: NavBackStackEntry
	) {
		// Passing the back-stack entry as owner scopes the view model to this destination.
		OneChoiceScreenWithNewOption(appState,
				hiltViewModel<OneChoiceWithNewOptionViewModel>(navStack as ViewModelStoreOwner))
	}

}
