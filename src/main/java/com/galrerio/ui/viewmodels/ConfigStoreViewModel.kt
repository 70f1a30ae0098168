/*
 * Backs the store settings screen. It copies the session store's fields, a stored log code and a
 * decoded logo into Compose state, then writes changed values back when the user presses back.
 * setConfigFromTypeUser runs after setFields during init, and for a logged-in non-admin it sets a
 * help message and sets every block flag to false. Each change method checks
 * isPossibleProceedActionWithServer, mutates the shared store object, saves it through
 * DataBaseUtil and reassigns Session.store. deleteStore clears local data on the IO dispatcher and
 * then navigates from the main scope.
 */
package com.galrerio.ui.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel

import android.graphics.Bitmap
import android.util.Log
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.galrerio.R
import com.galrerio.database.DAOProtocol
import com.galrerio.enums.TypePhotoEnum
import com.galrerio.enums.TypeUserEnum
import com.galrerio.model.PhotoStore
import com.galrerio.model.ProcessPhoto
import com.galrerio.model.Store
import com.galrerio.role.StoreRole
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.ImageInterfaceViewModel
import com.galrerio.ui.components.navigation.NavInitialRoutes
import com.galrerio.ui.screen.components.AppImageZoomViewScreenRoute
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.HelpUtil.defaultsKeys
import com.galrerio.util.ImageCacheUtil
import com.galrerio.util.ImageUtil
import com.galrerio.util.LoginUtil
import com.galrerio.util.ParameterUtil.Session
import com.galrerio.util.PreferencesUtil
import com.galrerio.util.UserUtil
import com.galrerio.util.ValidateSignatureUtil
import com.galrerio.util.application.App
import com.google.firebase.firestore.FirebaseFirestore
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@HiltViewModel
class ConfigStoreViewModel @Inject constructor(
) : BaseViewModel(), ImageInterfaceViewModel {

    /**
     * Read once at construction, so setFields dereferences it with !! and throws if Session.store
     * was null at that moment.
     */
    var store = Session.store
    val txtInstagram = mutableStateOf("")
    val txtName = mutableStateOf("")
    val lblType = mutableStateOf("")
    val txtEmailStore = mutableStateOf("")
    val txtWhatsapp = mutableStateOf("")
    val txtLog = mutableStateOf("")
    val logoImage = mutableStateOf<Bitmap?>(null)
    val deleteDialogState = mutableStateOf(false)

    /**
     * Block flags start true and are only ever set to false, for logged-in users whose type is not
     * ADMIN.
     */
    val txtNameBlock = mutableStateOf(true)
    val txtEmailStoreBlock = mutableStateOf(true)
    val txtWhatsappBlock = mutableStateOf(true)
    val txtInstagramBlock = mutableStateOf(true)
    val logoImageBlock = mutableStateOf(true)



    /**
     * Set to true while deleteStore runs its background cleanup, and cleared just before
     * navigation.
     */
    val showWaitRemoveDialogState = mutableStateOf(false)

    init {
        logEvent("on init")
        onInit()
    }

    fun onInit() {

        logEvent("setFields")
        setFields(store)
        logEvent("setConfigFromTypeUser")
        setConfigFromTypeUser()
    }

    fun setConfigFromTypeUser() {

        if(LoginUtil.isLogged()){

            if(LoginUtil.getTypeUserLoggged()!= TypeUserEnum.ADMIN){

                setMsgHelp(App.getString(R.string.store_settings_help_admin))

                txtNameBlock.value = false
                txtEmailStoreBlock.value = false
                txtWhatsappBlock.value = false
                txtInstagramBlock.value = false
                logoImageBlock.value = false

            }

        }

    }

    /**
     * Logo deletion is not offered: this override does nothing and the check below always returns
     * false.
     */
    override fun deletePhotoOption() {

    }

    override fun isToShowDeletePhotoOption(): Boolean {
        return false
    }
    fun changeInstagram() {

        // When the server check fails, the method returns before anything is mutated or saved.
        if( ! isPossibleProceedActionWithServer(true, true)){

            return

        }

        store?.instagram = txtInstagram.value
        // store!! throws if the session had no store; the same object is then reassigned to
        // Session.store.
        DataBaseUtil.save(store!! as DAOProtocol)
        Session.store=store

    }

    fun saveLog() {

        // The log code lives only in preferences and is never part of the store record.
        PreferencesUtil.setString(value = txtLog.value, key = defaultsKeys.codeLog)

    }

    fun changeName() {


        if( ! isPossibleProceedActionWithServer(true, true)){

            return

        }

        // A blank name such as "  " is replaced with the localized Store string, while non-blank
        // names are saved untrimmed.
        if (txtName.value.trim() == "") {

            store?.name = App.getString(R.string.Store)

        } else {

            store?.name = txtName.value

        }

        DataBaseUtil.save(store!! as DAOProtocol)
        Session.store=store

    }

    fun deleteStore(appState: AppState) {

        showWaitRemoveDialogState.value =  true

        // Cleanup runs on Dispatchers.IO, and the inner launch uses viewModelScope's main
        // dispatcher so state changes and navigation happen on the main thread.
        viewModelScope.launch(Dispatchers.IO){

            UserUtil.resetNumberOfUsers()
            StoreRole.deleteLocalStore()
            ImageCacheUtil.clearCache()

            viewModelScope.launch{

                showWaitRemoveDialogState.value =  false
                appState.navigate(
                    NavInitialRoutes.NameStoreController.route,
                    true,
                    null,
                    true,
                    true
                )

            }

        }




    }

    fun changeEmailStore() {


        if( ! isPossibleProceedActionWithServer(true, true)){

            return

        }

        store?.email = txtEmailStore.value
        DataBaseUtil.save(store!! as DAOProtocol)
        Session.store=store

    }

    fun changeWhatsappStore() {


        if( ! isPossibleProceedActionWithServer(true, true)){

            return

        }

        store?.whatsapp = txtWhatsapp.value
        DataBaseUtil.save(store!! as DAOProtocol)
        Session.store=store

        //send datas to database firebase
       if(txtWhatsapp.value.trim().isNotEmpty()) {

           val db = FirebaseFirestore.getInstance()

           // Store contact data to register in Firestore
           val user = hashMapOf(
               "name" to Session.store?.name,
               "whatsapp" to txtWhatsapp.value,
               "email" to txtEmailStore.value,
               "signature" to ValidateSignatureUtil.isValidSignature(),
               "registerDate" to Date()
           )

           // Add a new document with a generated ID
           db.collection("users_android")
               .add(user)
               .addOnSuccessListener { documentReference ->
                   Log.d("TAG_SEND_USER", "DocumentSnapshot added with ID: ${documentReference.id}")
               }
               .addOnFailureListener { e ->
                   Log.w("TAG_SEND_USER", "Error adding document", e)
               }

       }

    }

    fun changePhoto(bitmap: Bitmap) {


        // Reuses the existing LOGO_STORE photo record if there is one, otherwise creates a new
        // one.
        var photoStore: PhotoStore? = PhotoStore.findByType(TypePhotoEnum.LOGO_STORE)

        if (photoStore == null) {
            photoStore = PhotoStore()
            photoStore.typePhoto = TypePhotoEnum.LOGO_STORE
        }

        photoStore.base64 = ImageUtil.imageToString64(bitmap)
        Session.store?.setLogoFromStore(photoStore.base64)

        // When the photo already has a non-blank link, an update ProcessPhoto built from the table
        // name, id and link is saved before the photo itself.
        if (photoStore.link != null && photoStore.link!!.trim() != "") {

            DataBaseUtil.save(ProcessPhoto.createUpdate(
                PhotoStore().getNameTableInDatabase(),
                photoStore.id,
                photoStore.link!!
            ) as DAOProtocol)

        }

        DataBaseUtil.save(photoStore as DAOProtocol)

    }


    fun setFields(store: Store?) {

        // Null fields become "", which matches the "" fallback that testUpdateFields uses when
        // comparing.
        txtName.value = store!!.name ?: ""

        lblType.value = store.type?.desc?:""

        txtEmailStore.value = store.email ?: ""
        txtWhatsapp.value = store.whatsapp ?: ""
        txtInstagram.value = store.instagram ?: ""

        txtLog.value =
            PreferencesUtil.getString(key = defaultsKeys.codeLog) ?: ""

        logEvent("getLogoFromStore")
        val logoStore = store.getLogoFromStore()

        logEvent("ImageUtil.string64ToImage(imageAsBase64=logo)")
        val image = ImageUtil.string64ToImage(logoStore)
        logEvent("logoImage.value")
        logoImage.value = image

    }

    fun showDeleteDialog() {

        deleteDialogState.value = true

    }

    override fun onBackPress(appState: AppState) {

        testUpdateFields()

        appState.backPress()

    }

    /**
     * Each field is compared with the current Session.store value, and only the differing ones
     * trigger their change method. For example, with a saved name "Shop" and txtName "Shop 2",
     * only changeName runs. If txtName is blank, the name is saved as the Store string, so the
     * next back press finds a difference again.
     */
    fun testUpdateFields() {

        val store = Session.store

        if ((store?.name ?: "") != txtName.value)
            changeName()

        if ((store?.email ?: "") != txtEmailStore.value)
            changeEmailStore()

        if ((store?.instagram ?: "") != txtInstagram.value)
            changeInstagram()

        if ((store?.whatsapp ?: "") != txtWhatsapp.value)
            changeWhatsappStore()

        if ((PreferencesUtil.getString(
                key = defaultsKeys.codeLog
            ) ?: "") != txtLog.value
        )
            saveLog()


    }

    /**
     * Saves the cropped logo and then shows it at once, without re-decoding it.
     */
    override fun doWhenImageIsCropped(bitmap: Bitmap) {

        changePhoto(bitmap)
        logoImage.value = bitmap

    }

    override fun openZoomForProduct(appState: AppState, screenWidthPx: Int) {

        // Passes the current logo under "image_arg", or a placeholder image when the logo is null.
        sendComplexObject(appState, "image_arg", logoImage.value?:ImageUtil.getImageNoImageProduct())
        appState.navigate(AppImageZoomViewScreenRoute.route)

    }
    /**
     * Delegates to the two-argument logEvent so every entry carries TAG_STORE_SETTINGS.
     */
    private fun logEvent(event:String){
        logEvent(TAG_STORE_SETTINGS, event)
    }


}
