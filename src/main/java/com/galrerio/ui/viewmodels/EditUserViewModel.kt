/*
 * Backs a screen that creates or edits a store user. onStart runs onInit once to read the next-id
 * argument and the passed UserAux into Compose state. saveAction validates the form and posts a
 * create or an update; deleteUserAction asks for confirmation before posting a delete. On success
 * the callbacks flag the previous screen to reload, mirror the change in the local UserLocal
 * table, reconfigure the realtime observer, reset the user count and navigate back. A non-null
 * nextID selects the creation path everywhere, and isLoading and showLoadingState drive two
 * separate loading indicators.
 */
package com.galrerio.ui.viewmodels

import android.content.Context
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.galrerio.R
import com.galrerio.enums.TypeUserEnum
import com.galrerio.enums.UserLocalTypeEnum
import com.galrerio.extension.formatPercentToShowOnText
import com.galrerio.extension.orNull
import com.galrerio.extension.orZero
import com.galrerio.extension.parsePercentToDouble
import com.galrerio.model.SalesTarget
import com.galrerio.model.UserLocal
import com.galrerio.model.rest.MapErrorRetornoRest
import com.galrerio.model.rest.VerifyListResponse
import com.galrerio.realtime.database.RealtimeDatabaseUtil
import com.galrerio.reporitory.ApiRestRepository
import com.galrerio.role.GetDataRole
import com.galrerio.ui.components.AppState
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.LocalUtil
import com.galrerio.util.LoginUtil
import com.galrerio.util.UserUtil
import com.galrerio.util.ValidationUtil
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@HiltViewModel
class EditUserViewModel @Inject constructor(
    private val savedSate: SavedStateHandle,
    private val apiRestRepository: ApiRestRepository,
    @ApplicationContext private val context: Context
) : BaseViewModel() {

    //O usuário seleciona um item na listagem, que o levará a um outro fragmento, onde ele poderá editar
    //os dados do usuário, como (email, senha, tipo) deletar o usuário, salvar as alterações etc
    //Se o nextID for nulo, se trata de uma alteração, senão uma nova inclusão
    var nextID: Int? = null
    //Quando é uma alteração esse campo jamais muda
    var openedUserId: Int? = null
    //Informação de qual usuário esta para editar
    var userSelected: UserAux? = null

    /**
     * Field-injected rather than a constructor parameter; it is used only by
     * RealtimeDatabaseUtil.configureObserver after a successful save or delete.
     */
    @Inject
    lateinit var getDataRole: GetDataRole

    /**
     * Each assignment is copied into showSimpleLoading, so setting the flag also shows or hides
     * that loading indicator.
     */
    var isLoading = false
        set(value) {
            field = value
            showSimpleLoading.value = value
        }

    /**
     * Selected segment index: 0 maps to PARTNER, and any other value maps to VENDOR, in every
     * request and local save below.
     */
    val segType = mutableStateOf(0)
    val txtEmail = mutableStateOf("")
    val txtPassword = mutableStateOf("")
    val txtConfirm = mutableStateOf("")
    val txtName = mutableStateOf("")
    val lblId = mutableStateOf("")
    /**
     * Starts with the partner text to match the default segment 0;
     * getFooterForDescriptionAboutTypeSelected keeps it in sync afterwards.
     */
    val segTypeDisclaimer = mutableStateOf(
        context.getString(R.string.user_has_access_to_all_features_and_reports)
    )

    /**
     * Holds the commission as display text: formatPercentToShowOnText fills it from the stored
     * value, and parsePercentToDouble reads it back in saveLocalUser.
     */
    val txtCommision = mutableStateOf(TextFieldValue(""))

    fun actionClickEmail() {
        // The help message appears only when editing; when creating, the email field stays
        // editable.
        if (nextID == null) {
            setMsgHelp(context.getString(R.string.the_user_s_email_cannot_be_changed))
        }
    }

    /**
     * Makes onInit run once per view model instance even if onStart fires again. A null appState
     * skips the call without clearing the flag.
     */
    var executeOnInit = true

    override fun onStart(appState: AppState?, vararg args: Any?) {
        appState?.let {
            if (executeOnInit) {
                executeOnInit = false
                onInit(appState)
            }
        }
    }

    fun onInit(appState: AppState) {
        nextID = getParameter(savedSate, "next_id_arg") as Int?
        if (nextID.orZero() == 0) {
            nextID = null
        }
        (appState.receiveComplexObject("user_arg") as UserAux?)?.let {
            this.userSelected = it
        }
        if (nextID != null) {
            // Creation path: only the displayed id is set, and the form fields keep their empty
            // defaults.
            openedUserId = nextID
            lblId.value = UserUtil.adjustCodeToShowFromDatabase(openedUserId)
        } else {
            // Edit path: id, email and type come from userSelected; name and commission come from
            // the local row, if one exists for that sequence id.
            openedUserId = userSelected?.idSeqUser
            lblId.value = UserUtil.adjustCodeToShowFromDatabase(openedUserId)
            this.txtEmail.value = this.userSelected?.email.orEmpty()
            this.segType.value =
                if (this.userSelected?.typeUserEnum == TypeUserEnum.PARTNER) 0 else 1
            // Needed because the segment was just preset; otherwise an edited VENDOR would still
            // show the partner disclaimer.
            getFooterForDescriptionAboutTypeSelected()
            UserLocal.findByIdSeq(openedUserId.orZero())?.let { user ->
                txtName.value = user.name.orEmpty()
                txtCommision.value = user.comission.formatPercentToShowOnText()
            }
        }
        isLoading = false
    }

    fun getFooterForDescriptionAboutTypeSelected() {
        if (segType.value == 0) {
            segTypeDisclaimer.value =
                context.getString(R.string.user_has_access_to_all_features_and_reports)
        } else {
            segTypeDisclaimer.value =
                context.getString(R.string.users_only_have_access_to_the_features_allowed_by_the_administrator)
        }
    }

    /**
     * The order matters: server check, blocking dialog, buttons blocked, validation. On validation
     * failure the dialog and buttons are released below. After a request is sent, its callbacks
     * release them instead.
     */
    fun saveAction(appState: AppState) {
        if (!isPossibleProceedActionWithServer(true, true)) {
            return
        }
        showLoadingBlockDialog()
        Log.d("LogClick", "Executou o salvar ")
        blockAllButtons()
        UserUtil.resetNumberOfUsers()
        if (validateSave()) {
            isLoading = true
            // A non-null nextID means a new user, so it is created, not updated.
            if (nextID != null) {
                callRestSave(appState)
            } else {
                callRestUpdate(appState)
            }
            return
        }
        closeLoadingBlockDialog()
        freeAllButtons()
    }

    val showLoadingState = mutableStateOf<Boolean>(false)
    private fun showLoadingBlockDialog() {
        showLoadingState.value = true
    }

    private fun closeLoadingBlockDialog() {
        showLoadingState.value = false
    }

    /**
     * Email is always required and must be valid. Password rules apply only when creating. All
     * checks use trimmed text, so "abc12 " counts as 5 characters and is rejected.
     */
    fun validateSave(): Boolean {
        if (txtEmail.value.trim() == "") {
            setMsgValidate(context.getString(R.string.please_enter_your_email))
            return false
        }
        if (!ValidationUtil.isValidEmail(txtEmail.value.trim())) {
            setMsgValidate(context.getString(R.string.email_is_not_valid))
            return false
        }
        if (nextID == null) {
            return true
        }
        if (txtPassword.value.trim() == "") {
            setMsgValidate(context.getString(R.string.please_enter_your_password))
            return false
        }
        if (txtPassword.value.trim().length < 6) {
            setMsgValidate(context.getString(R.string.the_password_must_least_6_digits_long))
            return false
        }
        if (txtConfirm.value.trim() == "") {
            setMsgValidate(context.getString(R.string.please_enter_your_confirm_password))
            return false
        }
        if (txtPassword.value.trim() != txtConfirm.value.trim()) {
            setMsgValidate(context.getString(R.string.your_password_and_confirmation_must_be_same))
            return false
        }
        return true
    }

    /**
     * No request is sent until the user confirms. Cancel only frees the buttons that were blocked
     * above.
     */
    fun deleteUserAction(appState: AppState) {
        if (!isPossibleProceedActionWithServer(true, true)) {
            return
        }
        Log.d("LogClick", "Executou o delete ")
        blockAllButtons()
        UserUtil.resetNumberOfUsers()
        setMsgAlertYesNo(
            context.getString(R.string.After_deletion_the_user_s_device_will_not_receive_and_will_not_send_data),
            context.getString(R.string.warning),
            onCancel = {
                freeAllButtons()
            },
            onConfirm = {
                callRestDelete(appState)
            }
        )
    }

    private fun callRestSave(appState: AppState) {
        val obj = UserToSave()
        obj.idStore = LoginUtil.getIdStore()
        // The email is lowercased here, but callRestUpdate only trims it.
        obj.email = txtEmail.value.lowercase().trim()
        obj.idSeqUser = nextID
        obj.password = txtPassword.value.trim()
        obj.type =
            (if (segType.value == 0) TypeUserEnum.PARTNER else TypeUserEnum.VENDOR).idEnum
        obj.languageType = LocalUtil.getLanguage()
        viewModelScope.launch {
            // On failure the buttons and dialog are released, then errorBack clears isLoading and
            // hands the error to backErrorRest.
            val onError: (MapErrorRetornoRest) -> Unit = { mapErro ->
                freeAllButtons()
                closeLoadingBlockDialog()
                errorBack(mapErro)
            }
            // The dialog is closed right after callBack launches its coroutine, not after that
            // coroutine finishes.
            val onSucess: (VerifyListResponse) -> Unit = {
                callBack(appState)
                closeLoadingBlockDialog()
            }
            apiRestRepository.doPost(
                "usergeneral/createV2",
                obj,
                VerifyListResponse::class.java,
                onError,
                onSucess
            )
        }
    }

    private fun callRestUpdate(appState: AppState) {
        val obj = UserToUpdate()
        obj.email = txtEmail.value.trim()
        obj.idUser = userSelected?.idUser
        obj.typeUser =
            (if (segType.value == 0) TypeUserEnum.PARTNER else TypeUserEnum.VENDOR).idEnum
        obj.putNullLogin = if (obj.email?.trim() != userSelected?.email) 1 else 0
        viewModelScope.launch {
            val onError: (MapErrorRetornoRest) -> Unit = { mapErro ->
                freeAllButtons()
                closeLoadingBlockDialog()
                errorBack(mapErro)
            }
            val onSucess: (VerifyListResponse) -> Unit = {
                callBack(appState)
                closeLoadingBlockDialog()
            }
            apiRestRepository.doPost(
                "usergeneral/update",
                obj,
                VerifyListResponse::class.java,
                onError,
                onSucess
            )
        }
    }

    /**
     * The result is set before backPress so the previous screen can see it and reload its list.
     * saveLocalUser relies on openedUserId, which on the create path equals nextID.
     */
    private fun callBack(appState: AppState) {
        viewModelScope.launch { // Inicia uma coroutine na thread principal
            // Primeira função executada
            needReloadUserList(appState)
            saveLocalUser()
            RealtimeDatabaseUtil.configureObserver(getDataRole)
            UserUtil.resetNumberOfUsers()
            // Retorna ao estado anterior
            appState.backPress()
        }
    }

    private fun callRestDelete(appState: AppState) {
        // The administrator's credentials come from LoginUtil. The deleted user is identified by
        // userSelected's idUser and the store id.
        val obj = UserToDelete()
        obj.emailUserAdmin = LoginUtil.getEmailFirebaseAuth()
        obj.passwordAdmin = LoginUtil.getPasswordFirebaseAuth()
        obj.idUser = userSelected?.idUser
        obj.idStore = LoginUtil.getIdStore()
        isLoading = true
        viewModelScope.launch {
            // Unlike the save paths, no blocking dialog is open here, so only the error and the
            // buttons are handled.
            val onError: (MapErrorRetornoRest) -> Unit = { mapErro ->
                errorBack(mapErro)
                freeAllButtons()
            }
            val onSucess: (VerifyListResponse) -> Unit = {
                callBackDelete(appState)
            }
            apiRestRepository.doPost(
                "usergeneral/user/delete",
                obj,
                VerifyListResponse::class.java,
                onError,
                onSucess
            )
        }
    }

    private fun callBackDelete(appState: AppState) {
        // Runs on Dispatchers.IO because it executes several local database writes. Navigation is
        // switched back to Main at the end.
        viewModelScope.launch(Dispatchers.IO) {
            // Primeira função executada
            needReloadUserList(appState)
            // The row is read before deleteLocalUser removes it, so its id is still available for
            // the sales-target lookup below.
            val user = UserLocal.findByIdSeq(userSelected?.idSeqUser.orZero())
            deleteLocalUser()
            // Rows in sales, STOCK_MOVIMENT and HIST_PAY that pointed to the deleted user are
            // reassigned to 0. With a null userSelected the filter becomes idSeqUser = 0.
            DataBaseUtil.execScriptNoSelectLocal(
                "update sales set idSeqUser = 0 where idSeqUser = ${userSelected?.idSeqUser.orZero()}",
                "executado",
                true,
                null
            )
            DataBaseUtil.execScriptNoSelectLocal(
                "update STOCK_MOVIMENT set idSeqUser = 0 where idSeqUser = ${userSelected?.idSeqUser.orZero()}",
                "executado",
                true,
                null
            )
            DataBaseUtil.execScriptNoSelectLocal(
                "update HIST_PAY set idSeqUser = 0 where idSeqUser = ${userSelected?.idSeqUser.orZero()}",
                "executado",
                true,
                null
            )
            // Uses the local row id, or 0 when no local row was found.
            SalesTarget.find(null, user?.id ?: 0)?.let { salesTaget ->
                DataBaseUtil.delete(salesTaget)
            }
            RealtimeDatabaseUtil.configureObserver(getDataRole)
            UserUtil.resetNumberOfUsers()
            viewModelScope.launch(Dispatchers.Main) {
                appState.backPress()
            }
        }
    }

    private fun needReloadUserList(appState: AppState) {
        // Define o resultado
        setResult(appState, "need_reload_result", true)
    }

    fun errorBack(mapErro: MapErrorRetornoRest) {
        isLoading = false
        backErrorRest(mapErro)
    }

    private fun saveLocalUser() {
        // Updates the existing row for openedUserId, or builds a new one when none exists, such as
        // right after a creation.
        val user = UserLocal.findByIdSeq(openedUserId.orZero()) ?: UserLocal()
        user.idSeqUser = openedUserId.orZero()
        user.email = txtEmail.value.lowercase().trim()
        user.typeUser =
            if (segType.value == 0) UserLocalTypeEnum.PARTNER else UserLocalTypeEnum.VENDOR
        // The trimmed name is passed through orNull before storing.
        user.name = txtName.value.trim().orNull()
        user.comission = txtCommision.parsePercentToDouble()
        DataBaseUtil.save(user)
    }

    private fun deleteLocalUser() {
        // Uses openedUserId, which on the edit path holds userSelected's idSeqUser, the same id
        // the delete queries use.
        UserLocal.findByIdSeq(openedUserId.orZero())?.let { salesTaget ->
            DataBaseUtil.delete(salesTaget)
        }
    }


    fun getIdToShow(): Int? {
        // Prefers nextID for a new user; otherwise falls back to the selected user's sequence id,
        // and returns null if neither is set.
        return nextID ?: userSelected?.idSeqUser
    }
}
