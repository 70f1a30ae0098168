/*
 * Uploads locally created store data to the server in three phases: product photos one at a time,
 * then store photos, then local commands in batches of 100, updating Compose labels and icons as
 * each phase ends. onStart calls onInit once; seedPhotos loads the pending photo ids, and each
 * upload callback calls the next step, until callRestSendToServerPhotosStore hands off to
 * sendToInitDataToServer, which seeds replication and starts callRestSendToServer. The
 * lastSeqSendPhoto and lastSeqSendCommand cursors index into the pending id lists, and needStop,
 * once set, stops each chain at its next entry check.
 */
package com.galrerio.ui.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel

import android.content.Context
import android.util.Log
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.galrerio.R
import com.galrerio.model.CommandLocal
import com.galrerio.model.Photo
import com.galrerio.model.PhotoStore
import com.galrerio.model.rest.CommandInServer
import com.galrerio.model.rest.CommandSaveRest
import com.galrerio.model.rest.MapErrorRetornoRest
import com.galrerio.model.rest.SaveListResponse
import com.galrerio.model.rest.SavePhotoResponse
import com.galrerio.realtime.database.RealtimeDatabaseUtil
import com.galrerio.reporitory.ApiRestRepository
import com.galrerio.role.GetDataRole
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.NavMainBottomRoutes
import com.galrerio.ui.screen.client.NewDatabaseRoute
import com.galrerio.ui.theme.dangerColor
import com.galrerio.ui.theme.secondaryLightColor
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.ImageUtil
import com.galrerio.util.LoginUtil
import com.galrerio.util.ParameterUtil
import com.galrerio.util.ReplicationUtil
import com.galrerio.util.StorageFileUtil
import com.galrerio.util.UserUtil
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Each phase continues through callbacks rather than loops, so a failed or dismissed step ends the
 * chain by setting needStop instead of throwing.
 */
@HiltViewModel
class SendDataToServerViewModel @Inject constructor(
    private val savedSate: SavedStateHandle, private val apiRestRepository: ApiRestRepository,
    @ApplicationContext private val context: Context
) : BaseViewModel() {
    /**
     * Index in listPendingCommand of the next id to send, with null read as 0; getNextToSend
     * advances it by the number of ids it takes.
     */
    var lastSeqSendCommand: Int? = null
    /**
     * Points one past the photo being uploaded, because getNextToSendPhoto advances it before the
     * upload starts; callBackSavePhoto relies on this and reads index minus one.
     */
    var lastSeqSendPhoto: Int? = null
    /**
     * Set by error, showError and backDismiss and never cleared, so after any failure no send
     * method in this class starts another request.
     */
    var needStop = false
    /**
     * Cleared on the first onStart with a non-null AppState, so onInit runs once per ViewModel
     * instance.
     */
    var executeOnInit = true

    val lblTitleWarning = mutableStateOf("")
    val lblTitleWarningColor = mutableStateOf(secondaryLightColor)
    val lblSubTitleWarning = mutableStateOf("")
    val lblSendingPhotos = mutableStateOf("")
    val lblSendingData = mutableStateOf("")
    val TAG_COROUTINE = "TAG_COROUTINE"
    val lblProgressPhotos = mutableStateOf("")
    /**
     * Filled only after the tables are included in replication, and deleted from the local table
     * as a whole when all batches have been sent.
     */
    var listPendingCommand: List<Int> = emptyList()
    /**
     * Ids of photos that have no link yet, loaded once by seedPhotos; the photo cursor indexes
     * into it.
     */
    var listPendingPhotos: List<Int> = mutableListOf()
    var responseSaveList: SaveListResponse? = null
    var savePhotoResponse: SavePhotoResponse? = null

    //Access data from role get_data
    @Inject
    lateinit var getDataRole: GetDataRole

    /**
     * These flags drive the per-phase loading icons and check marks; isFinishProcess also decides
     * whether closing needs confirmation.
     */
    val showIconPhotosLoading = mutableStateOf(false)
    val photosLoadedOk = mutableStateOf(false)
    val showIconDataLoading = mutableStateOf(false)
    val dataLoadedOK = mutableStateOf(false)
    val showIconFinishLoading = mutableStateOf(false)
    val isFinishProcess = mutableStateOf(false)

    /**
     * Starts replication, shows the photo-phase spinner and launches the photo upload on the IO
     * dispatcher; the warning is shown in dangerColor until configureFinish restores
     * secondaryLightColor.
     */
    private fun onInit(appState: AppState) {
        Log.d("LogTest1", " SendDataToServerViewModel ")
        ParameterUtil.ControlReplication.startReplication()
        configureToInit()
        seedPhotos(appState)
        lblTitleWarning.value =
            context.getString(R.string.please_don_t_use_your_phone)
        lblTitleWarningColor.value = dangerColor
    }

    /**
     * Runs after the cursor has moved past the photo about to be uploaded, so the first of 10
     * photos is shown as 1 of 10.
     */
    fun configureProgressLabelPhotos() {
        lblProgressPhotos.value =
            context.getString(R.string.progress) + ":  " + (lastSeqSendPhoto ?: 0) + " " + context.getString(
                R.string.of
            ) + " " + listPendingPhotos.size + " " + context.getString(
                R.string.photos
            )
    }

    /**
     * Runs on the IO dispatcher after a 300 ms delay, while configureToData updates the labels
     * concurrently.
     */
    private fun seedTables(appState: AppState) {
        viewModelScope.launch(Dispatchers.IO) {
            delay(300)
            Log.d(TAG_COROUTINE, " Init seed table")
            Log.d(TAG_COROUTINE, " Init includeAllInTableReplication")
            includeAllInTableReplication(appState)
        }
    }


    /**
     * Everything here runs on the IO dispatcher, including the first command batch request.
     */
    private suspend fun includeAllInTableReplication(appState: AppState) {
        withContext(Dispatchers.IO) {
            // The need-close flag is false only while this code opens, uses and closes the
            // writable database itself.
            ParameterUtil.Database.setNeedClose(false)
            val db = ParameterUtil.Database.dbConnection!!.writableDatabase
            ReplicationUtil.includeAllInTableReplication(db)
            db.close()
            ParameterUtil.Database.setNeedClose(true)
            Log.d(TAG_COROUTINE, " Init CommandLocal.findAll")
            // Snapshot of every local command id; later batches read from this list, not from the
            // table.
            listPendingCommand = CommandLocal.findAll()
            Log.d(TAG_COROUTINE, " Init callRestSendToServer")
            callRestSendToServer(appState)
        }
    }

    private fun configureToInit() {
        showIconPhotosLoading.value = true
        lblSendingData.value =
            context.getString(R.string.waiting_to_send_data)
    }

    /**
     * Runs on the main dispatcher; after the one-second delay the command phase may already be
     * finished, which is why isFinishProcess is checked before showing the data spinner.
     */
    private fun configureToData() {
        viewModelScope.launch {
            showIconPhotosLoading.value = false
            photosLoadedOk.value = true
            delay(1000)
            lblSendingPhotos.value =
                context.getString(R.string.photos_sent_successfully)
            if (isFinishProcess.value) return@launch
            showIconDataLoading.value = true
            lblSendingData.value =
                context.getString(R.string.sending_data)
        }

    }

    /**
     * Final state: all spinners off, data check shown, warning texts swapped to the success
     * messages.
     */
    private fun configureFinish() {
        showIconDataLoading.value = false
        showIconFinishLoading.value = false
        dataLoadedOK.value = true
        isFinishProcess.value = true
        lblTitleWarningColor.value = secondaryLightColor
        lblSubTitleWarning.value =
            context.getString(R.string.our_application_will_automatically_save_your_data_on_our_server_in_case_you_lose_your_cell_phone)
        lblTitleWarning.value =
            context.getString(R.string.your_Store_has_been_created_successfully)
        lblSendingData.value =
            context.getString(R.string.data_sent_successfully)
    }


    /**
     * Each call sends the next batch, and the success callback calls this again, so the recursion
     * ends only when getNextToSend returns an empty list or needStop is set.
     */
    private fun callRestSendToServer(appState: AppState) {
        Log.d(TAG_COROUTINE, " Init callRestSendToServer")
        if (needStop) {
            return
        }
        val list = getNextToSend()
        if (list.isNotEmpty()) {
            // The batch is wrapped with server versions, store, database name, device and user ids
            // taken from ParameterUtil and LoginUtil at send time.
            val commandRest = CommandInServer.getListFromCommand(list)
            val obj = CommandSaveRest(
                commands = commandRest,
                versionSystem = ParameterUtil.ServParameter.versionServer,
                versionDatabase = ParameterUtil.ServParameter.versionDatabaseServer,
                isWaiting = false,
                idStore = LoginUtil.getIdStore(),
                nameOfDatabase = LoginUtil.getNameDatabase(),
                idDevice = ParameterUtil.Device.ID,
                idUser = LoginUtil.getSeqUser().toInt()
            )

            // The request runs on the IO dispatcher; both callbacks receive the same appState so
            // the chain can navigate or continue.
            viewModelScope.launch(Dispatchers.IO) {
                apiRestRepository.doPost(
                    url = "command/save/list",
                    body = obj,
                    responseType = SaveListResponse::class.java,
                    callbackError = { mapErro: MapErrorRetornoRest -> this@SendDataToServerViewModel.error(appState,mapErro) },
                    callbackSuccess = { resp: Any? -> this@SendDataToServerViewModel.callBack(appState,resp as SaveListResponse?) })
            }
        } else {
            //Finish process with success information
            val command = CommandLocal.getCommandLast()
            // The last command is fetched before this delete, so it can be re-inserted afterwards
            // with sentAndReceived set to 1.
            CommandLocal.delete(listPendingCommand.toMutableList())
            if (command != null) {
                command.sentAndReceived = 1
                DataBaseUtil.insertLocal(
                    command,
                    DataBaseUtil.insertLocalScriptNormal(command, command.id)
                )
            }

            configureFinish()
            // After the finish state is shown, the server-creation status is recorded, the warning
            // observer is attached, replication is finished with true and the user count is reset.
            LoginUtil.setStatusCreateServerFinish()
            // add user observe text data
            RealtimeDatabaseUtil.createObserverDataWarning(getDataRole)
            //Finish replication
            ParameterUtil.ControlReplication.finishReplication(true)
            UserUtil.resetNumberOfUsers()
        }
    }

    /**
     * A null response still continues the chain; only a non-null updatedVersion replaces the
     * stored database version.
     */
    private fun callBack(appState: AppState, json: SaveListResponse?) {
        responseSaveList = json
        json?.let {
            if (it.updatedVersion != null) {
                ParameterUtil.ServParameter.versionDatabaseServer =
                    responseSaveList?.updatedVersion ?: 0
            }
        }
        callRestSendToServer(appState)
    }

    /**
     * A null error code is mapped as 0; closing the message navigates away through backDismiss.
     */
    fun error(appState: AppState, mapErro: MapErrorRetornoRest) {
        val lblError = ReplicationUtil.getDescriptionOfError(mapErro.code ?: 0)

        setMsgHelp(lblError) {
            backDismiss(appState)
        }
        needStop = true
    }

    // Next batch of up to 100 pending commands
    private fun getNextToSend(): List<CommandLocal> {
        val result = ArrayList<CommandLocal>()
        val listIdSend = ArrayList<Int>()
        var i = 0
        while (true) {
            if (i >= 100) break
            val iListCommand = (lastSeqSendCommand ?: 0) + i
            if (listPendingCommand.size < iListCommand + 1) {
                break
            }
            listIdSend.add(listPendingCommand[iListCommand])
            i++
        }
        lastSeqSendCommand = (lastSeqSendCommand ?: 0) + i
        return if (listIdSend.size > 0) {
            CommandLocal.findIds(listIdSend).toMutableList()
        } else {
            result
        }

    }


    // Next pending photo, one at a time
    private fun getNextToSendPhoto(): List<Photo> {
        val result = ArrayList<Photo>()
        val listIdSend = ArrayList<Int>()
        var i = 0
        while (true) {
            if (i >= 1) break
            val iListCommand = (lastSeqSendPhoto ?: 0) + i
            if (listPendingPhotos.size < iListCommand + 1) {
                break
            }
            listIdSend.add(listPendingPhotos[iListCommand])
            i++
        }
        lastSeqSendPhoto = (lastSeqSendPhoto ?: 0) + i

        return if (listIdSend.size > 0) {
            Photo.findIds(listIdSend).toMutableList()
        } else {
            result
        }
    }

    /**
     * The pending list is loaded on the IO dispatcher before the first upload starts.
     */
    private fun seedPhotos(appState: AppState) {
        viewModelScope.launch(Dispatchers.IO) {
            listPendingPhotos = Photo.findAllIDSWithoutLink().toMutableList()
            callRestSendToServerPhotos(appState)
        }
    }

    /**
     * Only the first found photo is uploaded, as WebP, named from its product id and seqOrder (1
     * when null); a null product gives the text "null" in the name.
     */
    private fun callRestSendToServerPhotos(appState: AppState) {
        if (needStop) {
            return
        }
        val list = this.getNextToSendPhoto()
        if (list.size > 0) {
            val bm1 = ImageUtil.string64ToImage(list[0].base64)
            val outPut = ImageUtil.getDataWebp(bm1)
            configureProgressLabelPhotos()
            StorageFileUtil.uploadPhoto(
                folder = StorageFileUtil.getFolderUploadProductPhoto(),
                idPhoto = "${list[0].product?.id.toString()}_${list[0].seqOrder ?: 1}",
                photo = outPut,
                callBack = {
                    callBackSavePhoto(appState, it)
                },
                callBackError = {
                    showError(appState, it)
                })
        } else {
            callRestSendToServerPhotosStore(appState)
        }
    }

    /**
     * The cursor was already advanced, so after the first upload it is 1 and index 0 names that
     * photo; the chain continues only when the photo is found, after its link is saved with
     * notSaveScript set.
     */
    private fun callBackSavePhoto(appState: AppState, urlPhoto: String) {
        val photo = Photo.find(listPendingPhotos[(lastSeqSendPhoto ?: 0) - 1])
        photo?.link = urlPhoto
        photo?.notSaveScript = true
        photo?.let {
            DataBaseUtil.save(it)
            this.callRestSendToServerPhotos(appState)
        }

    }

    /**
     * Shows the upload exception's message and stops all further sends.
     */
    private fun showError(appState: AppState, it: Exception) {
        val lblError =
            context.getString(R.string.contact_Error) + " " + it.localizedMessage

        setMsgHelp(lblError) {
            backDismiss(appState)
        }
        needStop = true
    }

    /**
     * Navigates to the menu route, passing NewDatabaseRoute with inclusivePopUp set.
     */
    private fun backDismiss(appState: AppState) {
        needStop = true
        appState.navigate(
            NavMainBottomRoutes.Menu.route, false, NewDatabaseRoute.route, inclusivePopUp = true)
    }

    /**
     * No cursor here: each call re-queries store photos without a link, so the phase ends once
     * every one has been saved with a link. All uploads use the same PHOTO_STORE name.
     */
    private fun callRestSendToServerPhotosStore(appState: AppState) {
        Log.d(TAG_COROUTINE, " Init callRestSendToServerPhotosStore")
        if (needStop) {
            return
        }
        val list = PhotoStore.findAllWithoutLink()
        if (list.size > 0) {
            val bm1 = ImageUtil.string64ToImage(list[0].base64)
            val outPut = ImageUtil.getDataWebp(bm1)
            StorageFileUtil.uploadPhoto(
                folder = StorageFileUtil.getFolderUploadStorePhoto(),
                idPhoto = "PHOTO_STORE",
                photo = outPut,
                callBack = {
                    this.callBackSavePhotoStore(appState, it)
                },
                callBackError = {
                    showError(appState, it)
                })
        } else {
            sendToInitDataToServer(appState)
        }
    }

    /**
     * Labels switch to the data phase while the replication seeding starts in parallel.
     */
    private fun sendToInitDataToServer(appState: AppState) {
        Log.d(TAG_COROUTINE, " Init sendToInitDataToServer")
        configureToData()
        seedTables(appState)
    }

    /**
     * Assumes the query still returns the uploaded photo first, as it did in
     * callRestSendToServerPhotosStore.
     */
    fun callBackSavePhotoStore(appState: AppState, urlPhoto: String) {
        val photo = PhotoStore.findAllWithoutLink()[0]
        photo.link = urlPhoto
        photo.notSaveScript = true
        DataBaseUtil.save(photo)
        this.callRestSendToServerPhotosStore(appState)
    }

    /**
     * Closes the screen through setResult with the close_windows_result key.
     */
    fun actionClose(appState: AppState) {
        setResult(appState,"close_windows_result", true, true)
    }

    override fun onBackPress(appState: AppState) {
        actionButtonCancel(appState)
    }

    /**
     * Before the process finishes, closing needs a yes answer to the warning; afterwards it closes
     * at once.
     */
    private fun actionButtonCancel(appState: AppState) {
        if (!isFinishProcess.value) {
            val message =
                context.getString(R.string.if_the_process_is_stopped_for_a_long_time)
            setMsgAlertYesNo(message) {
                actionClose(appState)
            }
        } else {
            actionClose(appState)
        }
    }

    /**
     * A null appState leaves executeOnInit set, so a later call with a real state still runs
     * onInit.
     */
    override fun onStart(appState: AppState?, vararg args: Any?) {
        appState?.let {
            if (executeOnInit) {
                executeOnInit = false
                onInit(appState = appState)
            }
        }
    }
}
