/*
 * Drives the screen that offers four ways to continue at login. Option 1 and the not-a-user
 * warning show a help message whose callback returns to the store-name route. Options 2 to 4 and
 * two warnings only raise Compose flags, which the screen watches to open its dialogs.
 * redirectToLogin moves on to the login screen, and getHelpObject builds the numbered help text
 * that explains the four choices.
 */
package com.galrerio.ui.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import com.galrerio.R
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.NavInitialRoutes
import com.galrerio.ui.screen.HelpObject
import com.galrerio.ui.screen.LoginScreenRoute
import com.galrerio.ui.screen.OptionsLoginScreenRoute
import com.galrerio.ui.screen.TextHelpObject
import com.galrerio.util.application.App
import javax.inject.Inject

@HiltViewModel
class OptionsLoginViewModel @Inject constructor(private val savedSate: SavedStateHandle) : BaseViewModel() {

    val optionOneState = mutableStateOf(false)
    val optionTwoState = mutableStateOf(false)
    val optionThreeState = mutableStateOf(false)
    val optionFourState = mutableStateOf(false)

    /**
     * Set true by option2, option3 and option4 in that order. Nothing here sets them back to
     * false.
     */
    val optionTwoDialogState = mutableStateOf(false)
    val optionThreeDialogState = mutableStateOf(false)
    val optionFourDialogState = mutableStateOf(false)

    /**
     * Raised by showWarningAboutYesUser and showWarningAboutUserInAnotherDevice. Like the dialog
     * flags, they are only ever set to true in this class.
     */
    val showWarningAboutYesUserState =  mutableStateOf(false)
    val showWarningAboutUserInAnotherDeviceState =  mutableStateOf(false)


    /**
     * Navigation waits for the help message's callback, so the user sees the message before going
     * to the store-name route.
     */
    fun option1(appState: AppState){
        setMsgHelp(msg = App.getString(R.string.options_login_vm_msg1)) {
            redirectBackCreateStore(appState = appState)
        }
    }

    fun option2() {
        optionTwoDialogState.value = true
    }

    fun option3() {
        optionThreeDialogState.value = true
    }

    fun option4() {
        optionFourDialogState.value = true
    }

    /**
     * Returns to the store-name route.
     */
    fun redirectBackCreateStore(appState: AppState) {
        appState.navigate(
            route = NavInitialRoutes.NameStoreController.route
        )
    }

    fun redirectToLogin(appState: AppState){
        // popUpToRoute names this screen's route, so login replaces it rather than stacking
        // on it.
        appState.navigate(
            route = LoginScreenRoute.route,
            popUpToRoute = OptionsLoginScreenRoute.route,
            inclusivePopUp = true
        )
    }

    /**
     * Same flow as option1 with a different message: show the help text, then return to the
     * store-name route from its callback.
     */
    fun showWarningAboutNotUser(appState: AppState){
        setMsgHelp(msg = App.getString(R.string.options_login_vm_msg2)) {
            redirectBackCreateStore(appState = appState)
        }
    }

    fun showWarningAboutYesUser(){
        showWarningAboutYesUserState.value = true
    }

    fun showWarningAboutUserInAnotherDevice(){
        showWarningAboutUserInAnotherDeviceState.value = true
    }

    /**
     * The context defaults to the application instance, so callers need not pass one. The four
     * entries keep list order, and their titles get the prefixes "1. " to "4. ". For example, the
     * first title is "1. " followed by the question_store_one string.
     */
    fun getHelpObject(context: Context = App.getInstance()) : HelpObject =
        HelpObject(
            titleWindow = context.getString(R.string.which_option_should_choose),
            text = arrayListOf(
                TextHelpObject(
                    title = "1. ${context.getString(R.string.question_store_one)}",
                    text = context.getString(R.string.question_store_one_text)
                ),
                TextHelpObject(
                    title = "2. ${context.getString(R.string.question_store_two)}",
                    text = context.getString(R.string.question_store_two_text)
                ),
                TextHelpObject(
                    title = "3. ${context.getString(R.string.question_store_three)}",
                    text = context.getString(R.string.question_store_three_text)
                ),
                TextHelpObject(
                    title = "4. ${context.getString(R.string.question_store_four)}",
                    text = context.getString(R.string.question_store_four_text)
                ),
            )
        )
}
