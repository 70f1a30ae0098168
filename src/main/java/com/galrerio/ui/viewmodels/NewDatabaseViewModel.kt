/*
 * Drives two server flows for a store. The first creates a new store: actionViewExecute validates
 * the form and opens a confirmation alert. Later, callRestCreateLogin posts the data, stores the
 * returned login, creates and signs in the Firebase user, and navigates to SendDataToServerRoute.
 * The second cleans up after a store creation left the server "in processing": it posts a database
 * clear, reauthenticates, deletes product photos from Firebase Storage one after another, then the
 * store photo, then the Firebase user, and finally clears local sync tables and login data.
 * isloading and showLoadingButton track work in flight, and isloading also blocks back navigation.
 */
package com.galrerio.ui.viewmodels

import android.util.Log

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope

import com.google.firebase.auth.EmailAuthProvider
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.google.firebase.storage.StorageException
import com.galrerio.R
import com.galrerio.enums.TypeUserEnum
import com.galrerio.model.CommandLocal
import com.galrerio.model.CommandReceived
import com.galrerio.model.Photo
import com.galrerio.model.PhotoStore
import com.galrerio.model.rest.CreateNewStoreResponse
import com.galrerio.model.rest.DatabaseClearRest
import com.galrerio.model.rest.InitialStoreRest
import com.galrerio.model.rest.MapErrorRetornoRest
import com.galrerio.reporitory.ApiRestRepository
import com.galrerio.ui.components.AppState
import com.galrerio.ui.screen.SendDataToServerRoute
import com.galrerio.util.LoginUtil
import com.galrerio.util.ParameterUtil
import com.galrerio.util.ReplicationUtil
import com.galrerio.util.StorageFileUtil
import com.galrerio.util.UserInfoLogin
import com.galrerio.util.ValidationUtil
import com.galrerio.util.application.App

import java.util.Locale

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@HiltViewModel
class NewDatabaseViewModel @Inject constructor(
    private val  savedSate: SavedStateHandle,
    private val  apiRestRepository: ApiRestRepository
) : BaseViewModel() {

    var createNewStoreResponse : CreateNewStoreResponse? = null
    var initialStoreRest: InitialStoreRest? = null

    /**
     * Set true before network work and cleared by execAfterDeleteTrashs or stopBecauseOcerror;
     * while it is true, onBackPress shows a wait message instead of going back.
     */
    var isloading : Boolean = false

    /**
     * Once a storage delete fails, this flag makes every later callDeletePhoto return at once, so
     * the photo chain does not resume in this instance.
     */
    var stopDeleteTrash = false

    val txtConfirmPassword = mutableStateOf("")
    val txtConfirmEmail = mutableStateOf("")
    val txtEmail = mutableStateOf("")
    val txtPassword = mutableStateOf("")

    var photosToDelete: MutableList<Photo> = mutableListOf()

    var showLoadingButton = mutableStateOf(false)


    /**
     * Index into photosToDelete of the last photo whose delete was started; -1 means none has
     * started yet.
     */
    var lastIndexDeleted = -1
    val openAlert1State = mutableStateOf(false)
    val openSecondWarningState = mutableStateOf(false)

    var executeOnInit = true
    private fun onInit(appState: AppState){

        Photo.removeLinkAll()
        PhotoStore.removeLink()
        Log.d("LOGIN_SCREEN","check if server in progress")
        // Clean-up is offered only when both the server-processing status and a local login exist;
        // confirming the message starts callRestClean.
        if ( LoginUtil.isServerInProcessing() ){
            if ( LoginUtil.isLogged() ){
                setMsgHelp(App.getString(R.string.new_database_vm_msg1)) { callRestClean(appState) }
            }
        }

        Log.d("LOGIN_SCREEN","Init new database ended.")
    }


    fun callRestClean(appState: AppState){

        // The clear request and the Firebase reauthentication both need the stored email and
        // password, so without them nothing is sent and only a message is posted, after a 100 ms
        // delay.
        if ( !LoginUtil.isEmailAndPasswordFilled() ) {

            viewModelScope.launch {
                delay(100)
                setMsgHelp(App.getString(R.string.new_database_vm_msg12))
            }

            return
        }

        isloading = true  //SE TIRAR DAQUI, CORRIJIR TODOS OS LUGARES PARA EXECUTAR EM CALLBACK
        viewModelScope.launch {

            val databaseCleanRest = DatabaseClearRest()
            databaseCleanRest.email = LoginUtil.getEmailFirebaseAuth()
            databaseCleanRest.password = LoginUtil.getPasswordFirebaseAuth()
            databaseCleanRest.idStore = LoginUtil.getIdStore()
            databaseCleanRest.nameDatabase = LoginUtil.getNameDatabase()

            configureButton()
            // An error response shows the mapped message and then backs out; a success continues
            // to Firebase reauthentication in callBackClean.
            apiRestRepository.doPost(
                "database/clear",
                databaseCleanRest,
                MapErrorRetornoRest::class.java,
                { mapError-> showErrorAndClose(appState, mapError) },
                { mapError-> callBackClean(appState) }
            )
        }

    }


    private fun configureButton() {
        showLoadingButton.value = true
    }

    /**
     * Reauthenticates with the stored credentials before deleting photos and the Firebase user.
     * With no current Firebase user, it skips the storage and user deletions and goes straight to
     * local cleanup.
     */
    private fun callBackClean(appState: AppState) {
        val user = Firebase.auth.currentUser
        if (user != null) {
            val credential = EmailAuthProvider.getCredential(LoginUtil.getEmailFirebaseAuth(), LoginUtil.getPasswordFirebaseAuth())
            user.reauthenticate(credential)
                ?.addOnSuccessListener {

                    findAllPhotosToDelete()
                    callDeletePhoto(appState)

                }
                ?.addOnFailureListener { exception -> showErrorFirebase(appState, exception) }
        }
        else{
            LoginUtil.logoutFirebaseAuth()
            execAfterDeleteTrashs()
        }
    }

    /**
     * Last step of the clean flow. It clears both sync command tables and the local login, and
     * resets the server-creation status so that onInit and validation no longer see a server in
     * processing.
     */
    private fun execAfterDeleteTrashs() {

        isloading = false

        //CLEAN SYNCS
        CommandLocal.deleteAll()  //CLEAN SYNC SEND
        CommandReceived.deleteAll()  //CLEAN SYNC RECEIVED

        LoginUtil.logout()  //CLEAN INFO LOGIN
        LoginUtil.setStatusCreateServerNotInitialize()

        setMsgHelp(App.getString(R.string.new_database_vm_msg2))

        showLoadingButton.value = false
    }

    fun actionViewExecute() {

        // Writes the trimmed, lowercased email back into the field, so the request and the
        // Firebase calls later use that form.
        txtEmail.value = txtEmail.value?.trim() ?: ""
        txtEmail.value = txtEmail.value.lowercase()

        if (txtEmail.value?.endsWith(".con",true) == true ){
            setMsgValidate(App.getString(R.string.we_do_not_accept_emails_with_the_ending_con_make_sure_your_email_is_correct))
        }
        else{
            executeLogin()
        }
    }

    private fun openAlert1() {
        openAlert1State.value = true
    }

    /**
     * Passing validation only opens the first alert; the request itself is sent later by
     * callRestCreateLogin.
     */
    private fun executeLogin() {

        if ( validationToCallRestCreateLogin() ){
            openAlert1()
        }

    }

    fun showSecondWarning() {
        openSecondWarningState.value = true
    }

    fun nothing() {
        setMsgHelp(App.getString(R.string.new_database_vm_msg3))
    }

    override fun onBackPress(appState: AppState) {

        if ( !isPossibleProceedActionWithServer(false) ) {
            return
        }

        if ( !isloading ){
            appState.backPress()
        }
        else{
            setMsgWarning(appState.stringFromResources(R.string.please_wait_a_little))
        }

    }


    /**
     * Checks run in order, and the first failure posts its message and returns false. The order
     * is: server already processing, empty email, email and confirmation differing after trimming,
     * invalid format, empty password, password under 6 characters after trimming (for example "
     * abc12 " trims to 5 and is rejected), empty confirmation, and mismatched passwords.
     */
    private fun validationToCallRestCreateLogin(): Boolean {

        if ( LoginUtil.isServerInProcessing() ) {
            setMsgValidate(App.getString(R.string.new_database_vm_msg4))
            return false
        }

        //EMAIL CONFIRM
        if ( txtEmail.value?.trim() == "" ){
            setMsgValidate(App.getString(R.string.new_database_vm_msg5))
            return false
        }

        if ( txtEmail.value?.trim() != txtConfirmEmail.value?.trim() ){
            setMsgValidate(App.getString(R.string.new_database_vm_msg6))
            return false
        }

        if ( !ValidationUtil.isValidEmail(txtEmail.value!!.trim())) {

            setMsgValidate(App.getString(R.string.new_database_vm_msg7))
            return false
        }

        //PASSWORD CONFIRM
        if ( txtPassword.value?.trim() == "" ){
            setMsgValidate(App.getString(R.string.new_database_vm_msg8))
            return false
        }

        if ( txtPassword.value!!.trim().length < 6 ){
            setMsgValidate(App.getString(R.string.new_database_vm_msg9))
            return false
        }

        if ( txtConfirmPassword.value?.trim() == "" ){
            setMsgValidate(App.getString(R.string.new_database_vm_msg10))
            return false
        }

        if ( txtPassword.value?.trim() != txtConfirmPassword.value?.trim()){
            setMsgValidate(App.getString(R.string.new_database_vm_msg11))
            return false
        }

        return true
    }

    fun callRestCreateLogin(appState: AppState) {

        setFieldsObjectRest()

        isloading = true  //ESSE FLAG DEVERA SER TIRADO DAQUI E EXECUTADO NA CALLBACKS
        configureButton()

        // Local sync tables are cleared and the server database version is reset to 0 before the
        // request is sent, so this happens even if the request later fails.
        CommandLocal.deleteAll()  //CLEAN SYNC SEND
        CommandReceived.deleteAll()  //CLEAN SYNC RECEIVED
        ParameterUtil.ServParameter.setVersionDatabaseServer(0)

        viewModelScope.launch {

            // initialStoreRest was filled by setFieldsObjectRest at the start of this method, so
            // the !! holds on this path.
            apiRestRepository.doPost(
                    "usergeneral/new/store/v2",
                    initialStoreRest!!,
                    CreateNewStoreResponse::class.java,
                    {mapError-> error(mapError) },
                    {creatResponse-> callBack(creatResponse,appState) }
            )
        }

    }

    fun setFieldsObjectRest(){

        // The email is sent trimmed and lowercased, while the password is sent exactly as typed,
        // even though validation compared trimmed values.
        val email = txtEmail.value.trim().lowercase()
        val password = txtPassword.value
        val idDevice = ParameterUtil.Device.ID
        val dateTimeCompact = ParameterUtil.Subscription.dateBigger
        val languageCodeTwoDigits = Locale.getDefault().language

        initialStoreRest = InitialStoreRest(email, idDevice, password, null, dateTimeCompact, languageCodeTwoDigits)

        Log.d("ID_DEVICE: ",ParameterUtil.Device.ID)
    }

    /**
     * The server-processing status is set first. If a later Firebase step fails, the next onInit
     * will then offer the clean-up flow, and a new creation is refused by validation.
     * nameDatabase!! throws when the response has no database name, and a missing seqUser becomes
     * "0".
     */
    fun callBack(response: CreateNewStoreResponse, appState: AppState) {

        LoginUtil.setStatusCreateServerInProcessing()

        createNewStoreResponse = response

        val login = UserInfoLogin(
            createNewStoreResponse?.idStore.toString(),
            createNewStoreResponse?.idUser.toString(),
            "",
            "",
            createNewStoreResponse?.nameDatabase!!,
            TypeUserEnum.ADMIN,
            "${createNewStoreResponse?.seqUser?: 0}"
        )

        LoginUtil.login(login)

        // Stores the credentials that callRestClean checks and that callBackClean uses to
        // reauthenticate.
        LoginUtil.loginFirebaseAuth(txtEmail.value.trim(), txtPassword.value)

        execAfterCallBackAndCreateUser(appState)
    }

    private fun findAllPhotosToDelete() {
        photosToDelete = Photo.findAllWithLinkClean().toMutableList()
    }

    // Deletes the photos one at a time; each successful delete triggers the next one
    private fun callDeletePhoto(appState: AppState) {

        if ( stopDeleteTrash ){
            return
        }

        // Each success calls this method again to start the next delete. With 3 photos and
        // lastIndexDeleted at -1, the indices 0, 1 and 2 are deleted in turn. Then 3 > 3 is false
        // and the else branch removes the store photo and the user.
        if ( photosToDelete.count() > lastIndexDeleted+1 ){

            lastIndexDeleted += 1

            val photo = photosToDelete[lastIndexDeleted]
            // The object path is folder/productId_seqOrder.webp, with a null seqOrder treated as
            // 1.
            val storageRef = StorageFileUtil.storageRef.child(StorageFileUtil.getFolderUploadProductPhoto() + "/" + "${photo.product?.id}" + "_" + "${photo.seqOrder?:1}" + ".webp" )

            storageRef.delete()
                .addOnSuccessListener {

                    Photo.removeLink(photo.id)
                    callDeletePhoto(appState)

                }.addOnFailureListener {

                    val exception = it as StorageException
                    val errorInternet = ParameterUtil.Network.isInternetAvailable()

                    // Any failure sets stopDeleteTrash, ends the loading state and shows an error;
                    // no further delete is started and deleteUser is not reached.
                    if ( exception.errorCode == 17020  ||  !errorInternet ) {
                        stopDeleteTrash = true
                        showError(appState, it, errorInternet)
                        System.out.print(it.message)
                    } else {
                        stopDeleteTrash = true
                        showError(appState, it, errorInternet)
                    }
                    stopBecauseOcerror()
                }
        }
        else {

            val storeRef = StorageFileUtil.storageRef.child(StorageFileUtil.getFolderUploadStorePhoto() + "/" + "PHOTO_STORE" + ".webp" )
            // The store photo delete is not awaited, so deleteUser runs whatever that delete's
            // outcome is.
            storeRef.delete()

            PhotoStore.removeLink()

            deleteUser(appState)

        }

    }

    private fun deleteUser(appState: AppState) {
        val user = Firebase.auth.currentUser

        // On success the Firebase session is signed out and the local cleanup runs; on failure the
        // Firebase error is shown.
        user?.delete()
                ?.addOnSuccessListener {
                    LoginUtil.logoutFirebaseAuth()
                    execAfterDeleteTrashs()
                }
                ?.addOnFailureListener { exception -> showErrorFirebase(appState, exception) }
    }

    private fun execAfterCallBackAndCreateUser(appState: AppState) {

        // Creating the user and then signing in run as a chain; a failure at either step shows the
        // Firebase error and clears the loading state, and navigation happens only after both
        // succeed.
        Firebase.auth.createUserWithEmailAndPassword(txtEmail.value, txtPassword.value)
            .addOnSuccessListener {

                Firebase.auth.signInWithEmailAndPassword(txtEmail.value, txtPassword.value)
                    .addOnSuccessListener {
                        execAfterCallBack(appState)
                    }
                    .addOnFailureListener { exception ->
                        showErrorFirebase(appState, exception)
                        stopBecauseOcerror()
                    }

            }
            .addOnFailureListener { exception ->
                showErrorFirebase(appState, exception)
                stopBecauseOcerror()
            }
    }

    private fun showErrorFirebase(appState: AppState, exception: Exception){

        var errorMessage : String
        // Invalid-credential errors get the change-password text and all other errors the default
        // replication text. Either way the exception's message is appended, and dismissing backs
        // out of the screen.
        val exceptionP = exception as? FirebaseAuthInvalidCredentialsException
        if ( exceptionP != null ){
            errorMessage = App.getString(R.string.Error_change_password) + " Erro: " + exceptionP.localizedMessage
        }
        else{
            errorMessage = App.getString(R.string.replication_error_default) + " Erro: " + exception.localizedMessage
        }

        errorToWhatsappSupport(errorMessage, ParameterUtil.ServMessage.TITLE_UNEXPECTED_ERROR) { backDismiss(appState) }

    }

    private fun execAfterCallBack(appState: AppState) {
        appState.navigate(SendDataToServerRoute.route)
    }

    fun error(mapError: MapErrorRetornoRest) {
        closeLoadingButton()
        stopBecauseOcerror()
        backErrorRest(mapError)
    }

    private fun stopBecauseOcerror(){
        isloading = false  //ESSE FLAG DEVERA SER TIRADO DAQUI E EXECUTADO NA CALLBACKS
        closeLoadingButton()
    }

    private fun showErrorAndClose(appState: AppState, mapErro: MapErrorRetornoRest){
        closeLoadingButton()
        // A missing error code is looked up as 0, and a null description shows an empty message.
        val desc = ReplicationUtil.getDescriptionOfErrorWithDefault(mapErro.code?:0, true) ?: ""
        setMsgHelp(desc) { backDismiss(appState) }
    }

    private fun showError(appState: AppState, exception: Exception, errorInternet: Boolean) {
        val storageException = exception as StorageException
        val errorCode = storageException.errorCode
        var errorMsg = ReplicationUtil.getDescriptionOfErrorWithDefault(errorCode,true)
        // When the storage error code has no description and there is no internet, the description
        // for code -1009 is used instead.
        if ( errorMsg == null && !errorInternet ){
            errorMsg = ReplicationUtil.getDescriptionOfErrorWithDefault(-1009,false)
        }
        setMsgHelp(errorMsg ?: ""){ backDismiss(appState) }
    }

    private fun backDismiss(appState: AppState){
        appState.backPress()
    }

    override fun onStart(appState: AppState?, vararg args: Any?) {

        appState?.let {
            // Checked on every start, so a true "close_windows_result" set by the alert closes
            // this screen whenever the user returns to it.
            val isCloseScreenFromAlert1 = getResult(appState, "close_windows_result") as? Boolean
            if ( isCloseScreenFromAlert1 == true) {
                appState.closeScreen()
            }

            if (executeOnInit) {
                executeOnInit = false
                onInit(appState)
            }
        }

    }

    private fun closeLoadingButton() {
        showLoadingButton.value = false
    }

}

const val TAG_LOGIN_SCREEN = "LOGIN_SCREEN"
