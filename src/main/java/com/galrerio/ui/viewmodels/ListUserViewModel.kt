/*
 * Drives the store's user list screen: on the first start it may show a warning about multiple
 * users before loading, and on later starts it reloads only when flagged or when a
 * "need_reload_result" entry is found in appState. Loading fetches the users of the current store
 * from the REST repository and replaces the list after a short delay. If no local user record
 * exists, it saves one as administrator with sequence id 0. Row clicks and the add action both
 * open the edit screen, passing either the selected user or a free sequence id, and the isLoading
 * setter mirrors into the shared simple loading indicator.
 */
package com.galrerio.ui.viewmodels

import android.content.Context
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.galrerio.R
import com.galrerio.enums.TypeUserEnum
import com.galrerio.enums.UserLocalTypeEnum
import com.galrerio.extension.orFalse
import com.galrerio.model.UserLocal
import com.galrerio.model.rest.MapErrorRetornoRest
import com.galrerio.reporitory.ApiRestRepository
import com.galrerio.ui.components.AppState
import com.galrerio.ui.screen.EditUserScreenRoute
import com.galrerio.ui.screen.HelpObject
import com.galrerio.ui.screen.TextHelpObject
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.ImageUtil
import com.galrerio.util.LoginUtil
import com.galrerio.util.ParameterUtil
import com.galrerio.util.UserUtil
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@HiltViewModel
class ListUserViewModel @Inject constructor(
    private val savedSate: SavedStateHandle,
    private val apiRestRepository: ApiRestRepository,
    @ApplicationContext private val context: Context
) : BaseViewModel() {
    /**
     * The setter keeps showSimpleLoading in step, and null counts as false.
     */
    var isLoading: Boolean? = false
        set(value) {
            field = value
            showSimpleLoading.value = value.orFalse()
        }
    val list = mutableStateListOf<UserAux>()
    /**
     * Null when editing an existing user; set only by redirectToAdd.
     */
    var nextID: Int? = null
    var selected: UserAux? = null
    var needReload: Boolean? = false
    val showDialogState = mutableStateOf(false)
    /**
     * True until the first onStart, which uses it to choose onInit over onShow.
     */
    var executeOnInit = true

    private fun onInit(appState: AppState) {
        // Set before the warning so that the deferred onShow still reloads when the warning's
        // callback runs.
        needReload = true
        if(UserUtil.isMultipleUsers().not()) {
            viewModelScope.launch {
                // onShow runs inside the callback given to setMsgWarning, so loading waits for
                // that message.
                setMsgWarning(
                    context.getString(R.string.if_you_have_more_than_one_user),
                    context.getString(R.string.create_users_only_if_necessary)
                ) {
                    onShow(appState)
                }
            }
        }
        else {
            onShow(appState)
        }
    }

    private fun onShow(appState: AppState) {
        // A missing or null entry counts as false.
        val needReloadResult = getResult<Boolean>(appState, "need_reload_result").orFalse()
        if(needReload == true || needReloadResult) {
            // Cleared so the same entry does not trigger another reload on the next start.
            clearResult<Boolean>(appState, "need_reload_result")
            needReload = false
            isLoading = true
            // Emptied before the fetch so old rows do not show while loading.
            list.clear()
            getUsers(appState)
        }
        // Runs on every show, whether or not a reload happened.
        UserUtil.resetNumberOfUsers()
    }

    // Lowest sequence id from 1 to 23 not yet taken; 23 when all are in use
    private fun nextIdFree() : Int {
        var next = 23
        // Example: with ids 1, 2 and 4 taken, the loop stops at n = 3 and returns 3.
        for (n in 1..23) {
            if(list.any { it.idSeqUser == n}.not()) {
                next = n
                break
            }
        }
        return next
    }

    fun onClickLine(appState: AppState, user: UserAux?) {
        selected = user
        // An existing user keeps its own id, so no new one is passed; administrator rows only get
        // a validation message and never reach the edit screen.
        nextID = null
        if(selected?.typeUserEnum == TypeUserEnum.ADMIN) {
            setMsgValidate(context.getString(R.string.administrator_user_cannot_be_modified))
        }
        else {
            EditUserScreenRoute.navigate(appState, selected, nextID)
        }
    }

    private fun getUsers(appState: AppState) {
        viewModelScope.launch {
            // The store id comes from LoginUtil and the body is parsed into ListUserAux; errors go
            // to errorBack and success to callBack.
            apiRestRepository.doGet(
                url = "usergeneral/users/${LoginUtil.getIdStore()}",
                responseType = ListUserAux::class.java,
                callbackError = {
                    errorBack(appState, it)
                },
                callbackSuccess = {
                    callBack(it)
                }
            )
        }
    }

    private fun callBack(json: ListUserAux) {
        viewModelScope.launch {
            // The loader is hidden and the list filled 500 ms after the response arrives.
            delay(500)
            isLoading = false
            list.clear()
            list.addAll(json.users)
            // Seeds the local table with one administrator record for the signed-in email; id 0
            // lies outside the 1..23 range that nextIdFree hands out.
            if(UserLocal.findAll().isEmpty()) {
                val userLocal = UserLocal()
                userLocal.email = LoginUtil.getEmailFirebaseAuth()
                userLocal.typeUser = UserLocalTypeEnum.ADMIN
                userLocal.idSeqUser = 0
                userLocal.tokenFirebase = ParameterUtil.FirebaseParameter.firebaseToken
                DataBaseUtil.save(userLocal)
            }
        }
    }

    fun errorBack(appState: AppState, mapError: MapErrorRetornoRest) {
        viewModelScope.launch {
            isLoading = false
            list.clear()
            // close is the callback, so once the error is handled the screen goes back.
            backErrorRest(mapError) {
                close(appState)
            }
        }
    }

    fun close(appState: AppState) {
        appState.backPress()
    }

    fun addUsers(appState: AppState) {
        // Example: 20 or more rows are rejected, 0 or 1 rows only raise the dialog state, and 2 to
        // 19 rows go straight to the add screen.
        if(list.size >= 20) {
            setMsgValidate(context.getString(R.string.maximum_number_of_users_is_20))
        }
        else if(list.size < 2) {
            // Nothing in this class sets it back to false.
            showDialogState.value = true
        }
        else {
            redirectToAdd(appState)
        }
    }

    fun redirectToAdd(appState: AppState) {
        // A null selection marks a new user, paired with the first free sequence id.
        selected = null
        nextID = nextIdFree()
        EditUserScreenRoute.navigate(appState, selected, nextID)
    }

    fun redirectToHelp(appState: AppState) {
        appState.showHelpScreen(getHelpObject())
    }

    fun getInformationAboutLine(user: UserAux, appState: AppState) : LineInformationListUser {
        // Example: the title joins the code from adjustCodeToShowFromDatabase with the email; a
        // missing type gives an empty description and image resource 0.
        return LineInformationListUser(
            "${UserUtil.adjustCodeToShowFromDatabase(user.idSeqUser)} - ${user.email.orEmpty()}",
            user.typeUserEnum?.desc.orEmpty(),
            ImageUtil.getImageFromResources(appState.resources, user.typeUserEnum?.nameImage ?: 0)
        )
    }

    private fun getHelpObject() : HelpObject {
        // The help texts are rebuilt from string resources on each call.
        return HelpObject(
            titleWindow = context.getString(R.string.users),
            text = arrayListOf<TextHelpObject>().apply {
                add(TextHelpObject(context.getString(R.string.introduction),
                    context.getString(R.string.the_multiple_user_functionality_frees_up_access_to_the_same_store)))
                add(TextHelpObject(context.getString(R.string.users),
                    context.getString(R.string.you_can_register_up_to_20_users)))
                add(TextHelpObject(context.getString(R.string.creating_users),
                    context.getString(R.string.the_administrator_user_must_create_the_login_and_password)))
                add(TextHelpObject(context.getString(R.string.type_of_users),
                    context.getString(R.string.administrator_user_who_created_the_store_account)))
                add(TextHelpObject(context.getString(R.string.conflicts),
                    context.getString(R.string.the_application_takes_up_to_5_seconds_to_update_all_users)))
                add(TextHelpObject(context.getString(R.string.type_of_conflicts),
                    context.getString(R.string.two_or_more_different_users_register_products_with_the_same_code)))
                add(TextHelpObject(context.getString(R.string.sales_numbering),
                    context.getString(R.string.the_system_automatically_generates_the_sales_numbering_according_to_the_user)))
            }
        )
    }

    /**
     * A null appState does nothing; the first call runs onInit and later calls run onShow.
     */
    override fun onStart(appState: AppState?, vararg args: Any?) {
        appState?.let {
            if(executeOnInit) {
                executeOnInit = false
                onInit(it)
            }
            else {
                onShow(it)
            }
        }
    }
}
