/*
 * Runs the logout screen: it either signs the user out or, when store deletion is switched on by
 * an admin, deletes the store on the server. actionLogout checks the switches and asks for
 * confirmation, then executeLogout picks a route. Store deletion runs a server verify call,
 * Firebase reauthentication, account deletion and a server delete request. Plain logout first
 * checks local pending replication and otherwise asks the server whether a login wait applies.
 * Each successful route ends in deleteAndRedirect, and the shared isloading flag lets onBackPress
 * block leaving mid-operation.
 */
package com.galrerio.ui.viewmodels

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.google.firebase.auth.EmailAuthProvider
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.galrerio.R
import com.galrerio.enums.TypeUserEnum
import com.galrerio.enums.UserLocalTypeEnum
import com.galrerio.model.LogReplication
import com.galrerio.model.UserLocal
import com.galrerio.model.rest.DatabaseClearRest
import com.galrerio.model.rest.DatabaseClearRestVerify
import com.galrerio.model.rest.ListCommandResponse
import com.galrerio.model.rest.ListOfMails
import com.galrerio.model.rest.MapErrorRetornoRest
import com.galrerio.realtime.database.RealtimeDatabaseUtil
import com.galrerio.reporitory.ApiRestRepository
import com.galrerio.role.StoreRole
import com.galrerio.role.UserRole
import com.galrerio.ui.components.AppState
import com.galrerio.util.DateUtil
import com.galrerio.util.ImageCacheUtil
import com.galrerio.util.LoginUtil
import com.galrerio.util.ParameterUtil
import com.galrerio.util.UserUtil
import com.galrerio.util.VersionUtil
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@HiltViewModel
class LogoutViewModel @Inject constructor(
    private val savedSate: SavedStateHandle,
    private val apiRestRepository: ApiRestRepository,
    @ApplicationContext private val context: Context
) : BaseViewModel() {

    /**
     * Set to true when executeLogout starts and set back to false only by showError and
     * showErrorServ; onBackPress reads it.
     */
    var isloading = false

    //VARIAVEIS
    val swLogout = mutableStateOf(true)

    /**
     * When true, actionLogout shows the delete-store question, validation requires an admin,
     * executeLogout takes the deletion route, and deleteAndRedirect skips token clearing and the
     * delay.
     */
    val swDeleteStore = mutableStateOf(false)

    /**
     * Drives the button's loading indicator; showLoading sets it to true and hiddenLoading sets it
     * to false.
     */
    val buttonLoadingState: MutableState<Boolean> = mutableStateOf(false)
    private fun hiddenLoading() {
        buttonLoadingState.value = false
    }

    private fun showLoading() {
        buttonLoadingState.value = true
    }

    init {
        // Runs once per view model instance, before any logout action can start.
        UserUtil.resetNumberOfUsers()
    }

    /**
     * Entry point from the screen; if validation fails nothing else happens, otherwise
     * executeLogout is handed to the yes/no dialog as its trailing action.
     */
    fun actionLogout(appState: AppState) {
        if (validationLogout()) {
            var msg = context.getString(R.string.are_you_sure_you_want_to_log_out)
            if (swDeleteStore.value) {
                msg =
                    context.getString(R.string.are_you_sure_you_want_to_delete_your_store)
            }
            val title = context.getString(R.string.warning)
            setMsgAlertYesNo(
                msg = msg,
                title = title
            ) {
                executeLogout(appState)
            }
        }
    }

    private fun validationLogout(): Boolean {
        // Returns false only when store deletion is on and the logged user type is not ADMIN; a
        // plain logout always passes.
        if (swDeleteStore.value) {
            //se o usuario não for admin
            if (LoginUtil.getTypeUserLoggged() != TypeUserEnum.ADMIN) {
                var msg = context.getString(R.string.only_admin_users_can_delete_the_store)
                setMsgValidate(msg)
                return false
            }
        }
        return true
    }

    private fun executeLogout(appState: AppState) {
        // Loading is shown before any branch, so the button reflects the work on both routes.
        showLoading()
        isloading = true
        if (swDeleteStore.value) { //verificar banco de dados
            viewModelScope.launch {
                callRestVerifyDatabase(appState)
            }
        } else {//verificar se não exite replicacao pendente
            // Any pending replication rows skip the server check. For example, 0 rows leads to
            // callRestVerifyLogout, while 3 rows go straight to deleteAndRedirect.
            val replications = LogReplication.findAll()

            if (replications.size == 0) { //chamar metodo que verifica se existe log em outro usuario
                viewModelScope.launch {
                    callRestVerifyLogout(appState)
                }
            } else {//redirecionar e deletar
                deleteAndRedirect(appState)
            }
        }
    }

    /**
     * Builds the verify body from the stored login data and device id. The success response is not
     * inspected; any success continues to callBackVerify, and an error is reported through
     * showErrorServ.
     */
    private fun callRestVerifyDatabase(appState: AppState) {
        viewModelScope.launch {
            val email = LoginUtil.getEmailFirebaseAuth()
            val password = LoginUtil.getPasswordFirebaseAuth()
            val idStore = LoginUtil.getIdStore()
            val nameDatabase = LoginUtil.getNameDatabase()
            val userID = LoginUtil.getIdUsuario().toInt()
            val appId = ParameterUtil.Device.getID()

            val logoutRest =
                DatabaseClearRestVerify(
                    email = email,
                    password = password,
                    nameDatabase = nameDatabase,
                    idStore = idStore,
                    idUser = userID,
                    idDevice = appId
                )

            apiRestRepository.doPost(
                url = "database/delete/temp/verify",
                body = logoutRest,
                responseType = ListCommandResponse::class.java,
                callbackError = { error ->
                    showErrorServ(error)
                },
                callbackSuccess = { returnar ->
                    callBackVerify(appState)
                })
        }
    }

    private fun callBackVerify(appState: AppState) {
        //autenticar usuario
        viewModelScope.launch {
            authenticUser(appState)
        }
    }

    /**
     * With a signed-in Firebase user, the account is reauthenticated with the stored email and
     * password before it is deleted. With no current user, the account steps are skipped and the
     * server delete runs directly.
     */
    private fun authenticUser(appState: AppState) {
        viewModelScope.launch {
            if (Firebase.auth.currentUser != null) {
                //logar antes de deletar usuario
                val user = Firebase.auth.currentUser
                val credential = EmailAuthProvider.getCredential(
                    LoginUtil.getEmailFirebaseAuth(),
                    LoginUtil.getPasswordFirebaseAuth()
                )

                // Success continues to deleteUserFirebase; failure goes to showError, which clears
                // the loading state and ends the chain.
                user?.reauthenticate(credential)
                    ?.addOnSuccessListener { deleteUserFirebase(appState) }?.addOnFailureListener {
                        this@LogoutViewModel.showError(it)
                    }
            } else {
                callRestDeleteDatabase(appState)
            }
        }
    }

    /**
     * The server delete runs only after Firebase confirms the account deletion. If currentUser is
     * null here, no listener is attached and no further step runs.
     */
    private fun deleteUserFirebase(appState: AppState) {
        viewModelScope.launch {
            val user = Firebase.auth.currentUser

            user?.delete()?.addOnSuccessListener {
                callRestDeleteDatabase(appState)
            }?.addOnFailureListener {
                this@LogoutViewModel.showError(it)
            }
        }
    }

    /**
     * Besides the credentials, store id and database name, the body carries the email of every
     * local user whose type is not ADMIN. For example, users admin, a and b send [a, b], and a
     * null email is sent as an empty string.
     */
    private fun callRestDeleteDatabase(appState: AppState) {

        viewModelScope.launch {
            val logoutRest =
                DatabaseClearRest()
            logoutRest.email = LoginUtil.getEmailFirebaseAuth()
            logoutRest.password = LoginUtil.getPasswordFirebaseAuth()
            logoutRest.idStore = LoginUtil.getIdStore()
            logoutRest.nameDatabase = LoginUtil.getNameDatabase()
            val listUser = UserLocal.findAll()
            val listOfMails: MutableList<ListOfMails> = mutableListOf()
            listUser.forEach { user ->
                if (user.typeUser != UserLocalTypeEnum.ADMIN) {
                    val mail = ListOfMails()
                    mail.email = user.email ?: ""
                    listOfMails.add(mail)
                }
            }
            logoutRest.emailsOfUsers = listOfMails
            // A successful delete leads through callBackDelete to deleteAndRedirect; the response
            // content is not used.
            apiRestRepository.doPost(
                url = "database/delete/temp/v2",
                body = logoutRest,
                responseType = ListCommandResponse::class.java,
                callbackError = { error ->
                    showErrorServ(error)
                },
                callbackSuccess = { returnar ->
                    callBackDelete(appState)
                })
        }
    }

    /**
     * Builds the warning from the fixed code -199999 rather than from the exception's content, on
     * the IO dispatcher, and then clears both loading flags.
     */
    fun showError(error: Exception) {
        viewModelScope.launch(Dispatchers.IO) {
            createWarningWithDescriptionFromCodeErrorFromServerAndFirebase(
                -199999,
                true,
                null,
            )
            isloading = false
            hiddenLoading()
        }
    }

    /**
     * Uses the code returned by the server, or 0 when it is null, and then clears both loading
     * flags.
     */
    private fun showErrorServ(mapErro: MapErrorRetornoRest) {
        viewModelScope.launch(Dispatchers.IO) {
            createWarningWithDescriptionFromCodeErrorFromServerAndFirebase(
                mapErro.code ?: 0,
                true,
                null,
            )
            isloading = false
            hiddenLoading()
        }
    }

    private fun callBackDelete(appState: AppState) {
        viewModelScope.launch {
            deleteAndRedirect(appState)
        }
    }

    private fun deleteAndRedirect(appState: AppState) {
        // clearTokenUserCurrent is evaluated only for a plain logout, because the &&
        // short-circuits. When it returns true, the cleanup waits 15000 ms (15 s) inside a
        // coroutine. Otherwise the same cleanup runs at once on the calling thread. Both branches
        // run the same steps in the same order, with navigation last, so local data is gone before
        // the create-store screen opens.
        if (!swDeleteStore.value && UserRole.clearTokenUserCurrent()) {
            viewModelScope.launch {
                delay(15000)
                StoreRole.deleteLocalStore()
                RealtimeDatabaseUtil.removeObserverDataWarning()
                //limpar o cache de imagem
                ImageCacheUtil.clearCache()
                ParameterUtil.PendingGetData.removePendingDataToGet()
                ParameterUtil.ControlGetData.removeStoppedReplicationByNeedUpdate()
                VersionUtil.removeVersionOutDateToServerParameter()
                appState.navigateToCreateStore()
            }
        } else {
            StoreRole.deleteLocalStore()
            RealtimeDatabaseUtil.removeObserverDataWarning()
            //limpar o cache de imagem
            ImageCacheUtil.clearCache()
            ParameterUtil.PendingGetData.removePendingDataToGet()
            ParameterUtil.ControlGetData.removeStoppedReplicationByNeedUpdate()
            VersionUtil.removeVersionOutDateToServerParameter()
            appState.navigateToCreateStore()
        }
    }

    override fun onBackPress(appState: AppState) {
        // While an operation is running, a message is shown instead of leaving the screen.
        if (isloading) {
            val msg =
                context.getString(R.string.wait_until_the_previously_performed_operation_finished)
            showMessageFloating(msg, 2)
        } else {
            appState.backPress()
        }
    }

    /**
     * Closes any open loading dialog first, so the message replaces it rather than stacking on it.
     */
    private fun showMessageFloating(msg: String, seconds: Int) {
        closeLoadingDialog()
        // This is the inherited showLoading that takes a reason, not the private no-argument
        // version above.
        showLoading(reason = msg)
    }

    /**
     * Sends the same body as callRestVerifyDatabase to a different endpoint, with the response
     * read as VerifyLastLogin. A server error still proceeds to deleteAndRedirect, so a failed
     * check does not block logout.
     */
    fun callRestVerifyLogout(appState: AppState) {
        viewModelScope.launch {
            val email = LoginUtil.getEmailFirebaseAuth()
            val password = LoginUtil.getPasswordFirebaseAuth()
            val idStore = LoginUtil.getIdStore()
            val nameDatabase = LoginUtil.getNameDatabase()
            val userID = LoginUtil.getIdUsuario().toInt()
            val appId = ParameterUtil.Device.getID()

            val logoutRest =
                DatabaseClearRestVerify(
                    email = email,
                    password = password,
                    nameDatabase = nameDatabase,
                    idStore = idStore,
                    idUser = userID,
                    idDevice = appId
                )

            apiRestRepository.doPost(
                url = "login/time/login/verify",
                body = logoutRest,
                responseType = VerifyLastLogin::class.java,
                callbackError = { error ->
                    deleteAndRedirect(appState)
                },
                callbackSuccess = { returnar ->
                    callBackVerifyLogout(appState, returnar)
                })
        }
    }

    /**
     * dateLiberate is converted from milliseconds. A null date or one not after now logs out at
     * once. A future date, for example one hour ahead, shows a warning with that date and hour
     * formatted. Confirming proceeds to deleteAndRedirect and cancelling calls back.
     */
    fun callBackVerifyLogout(appState: AppState, obj: VerifyLastLogin) {
        viewModelScope.launch {
            val dateCanLibLogin: Date? = DateUtil.convertMillisToDate(obj.dateLiberate)
            if (dateCanLibLogin != null && dateCanLibLogin > Date()) {
                val title = context.getString(R.string.warning)
                val msg = context.getString(
                    R.string.login_again_in_time_advice,
                    DateUtil.formatDateShowTextFieldWithHour(dateCanLibLogin)
                )
                setMsgAlertYesNo(
                    msg = msg,
                    title = title,
                    onCancel = {
                        back(appState)
                    }
                ) {
                    deleteAndRedirect(appState)
                }
            } else {
                deleteAndRedirect(appState)
            }
        }
    }

    /**
     * Closes the screen through AppState without running any logout step.
     */
    fun back(appState: AppState) {
        appState.closeScreen()
    }

}
