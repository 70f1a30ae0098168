/*
 * Declares the route for a help screen whose title, body and toolbar action all read one
 * HelpObject that AppState passes along under HELP_OBJECT_ARG. Each read calls
 * receiveComplexObject with false and casts the result to a nullable HelpObject. If nothing was
 * sent, the title falls back to an empty string and no action is offered. Otherwise a Support
 * action appears only when the object asks for it. Tapping Support opens WhatsApp if the device
 * has it, and otherwise raises a dialog that quotes the support number.
 */
package com.galrerio.ui.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavBackStackEntry
import com.galrerio.R
import com.galrerio.extension.orFalse
import com.galrerio.ui.components.AlertHelp
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.util.ParameterUtil
import com.galrerio.util.RedirectUtil

object HelpScreenRoute : Routable {
    val HELP_OBJECT_ARG: String = "help_object_arg"
    override val route: String get() = routeWithNoArg
    override val routeWithNoArg: String get() = "help/screen"

    override val title: Int get() = -1

    override fun getTitleString(appState: AppState): String {
        // Both a missing object and a null titleWindow yield "" through the elvis operator.
        return (appState.receiveComplexObject(HELP_OBJECT_ARG, false) as HelpObject?)?.titleWindow ?: ""
    }

    @Composable
    override fun GetContent(
        appState: AppState,
        navStack: NavBackStackEntry
    ) {
        HelpScreen(appState.receiveComplexObject(HELP_OBJECT_ARG, false) as HelpObject?)
    }

    @Composable
    override fun getViewModel(): BaseViewModel? = null

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        val helpObject = appState.receiveComplexObject(HELP_OBJECT_ARG, false) as HelpObject?
        val context = LocalContext.current
        // The remembered flag survives recomposition and is shared by the dialog below and the
        // Support click handler.
        val isShowDialog = remember { mutableStateOf(false) }
        // The dialog is composed on every pass of getActions, so it is hooked to isShowDialog even
        // when no Support action is returned.
        AlertHelp(
            text = context.getString(R.string.we_can_t_open_whatsapp) + " " + ParameterUtil.Contacts.PHONE_WHATSAPP + ". " + context.getString(
                R.string.our_support_does_not_receive_phone_calls
            ),
            isShowDialog = isShowDialog
        ) {}
        // orFalse turns a missing HelpObject or a null flag into false, giving an empty action
        // list.
        return if (helpObject?.showSupportButton.orFalse())
            listOf(
                TopBarAction(
                    description = stringResource(R.string.support),
                    onClick = {
                        if (RedirectUtil.isDeviceWithWhatsApp(context.packageManager)) {
                            RedirectUtil.redirectToWhatsapp(ParameterUtil.Contacts.PHONE_WHATSAPP, context)
                        } else {
                            // Without WhatsApp, setting this flag makes the alert with the phone
                            // number reachable.
                            isShowDialog.value = true
                        }
                    }
                )
            )
        else emptyList()
    }
}
