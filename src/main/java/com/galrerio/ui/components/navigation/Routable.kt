/*
 * Sets out what each navigable screen provides: a route pattern and its arguments, a title
 * resource or composable title, top-bar actions, a back icon, an optional view model and its
 * content. Defaults cover routes without arguments, and helpers read passed parameters.
 */
package com.galrerio.ui.components.navigation

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavBackStackEntry

import com.galrerio.R
import com.galrerio.extension.toObject
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BaseViewModel

interface Routable {

    val route: String
// default implementation
    val argumentList: List<NamedNavArgument> get() = listOf()

    fun getTitleString(appState: AppState) = ""

    val backButtonIndicator: Int get() = R.drawable.ic_arrow_left

    val routeWithNoArg: String get() = route

    /**
     * Reads the string argument under key, using "" when the bundle is null or the key is absent,
     * then converts it to classOfT with toObject.
     */
    fun <T> getJsonParameterAsObject(navStack: NavBackStackEntry, key: String, classOfT: Class<T>): T
            = (navStack.arguments?.getString(key, "")?: "").toObject(classOfT)

    fun <T> receiveComplexObject(appState: AppState, key:String, isToClear: Boolean = true): T? =
        appState.receiveComplexObject(key, isToClear)

    @get:StringRes
    val title: Int
    @Composable
    fun getViewModel(): BaseViewModel?
    @Composable
    fun GetContent(appState: AppState, navStack: NavBackStackEntry)
    @Composable
    fun getActions(appState: AppState): List<TopBarAction>
    val composeTitle: (@Composable () -> Unit)? get() = null
}
