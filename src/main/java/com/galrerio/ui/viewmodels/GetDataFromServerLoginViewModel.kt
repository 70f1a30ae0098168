/*
 * Runs the first-login download. It rebuilds the local database, fetches the list of pending
 * command ids from the server, pulls their contents in batches of up to 600, stores and replays
 * them version by version, then downloads photo images and the store photo before marking the
 * login complete. Control moves as a chain of coroutine callbacks: onStart triggers seedTables
 * once, the verify call feeds callRestGetDataFromServer, and that method loops through
 * callBackGetIds until getNextToGet returns nothing. downloadPhotos then recurses once per photo
 * and hands off to downloadPhotosStore. The screen reads progress from the Compose state fields,
 * while lastSeqPendingCommand and lastSeqPhoto carry the cursor positions between rounds.
 */
package com.galrerio.ui.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel

import android.content.Context
import android.util.Log
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.galrerio.R
import com.galrerio.extension.orZero
import com.galrerio.model.CommandLocal
import com.galrerio.model.CommandReceived
import com.galrerio.model.Photo
import com.galrerio.model.PhotoStore
import com.galrerio.model.Sequence
import com.galrerio.model.Store
import com.galrerio.model.rest.ListCommandResponse
import com.galrerio.model.rest.MapErrorRetornoRest
import com.galrerio.model.rest.RequestCommandRest
import com.galrerio.model.rest.VerifyListResponse
import com.galrerio.model.rest.VerifyPendingRest
import com.galrerio.realtime.database.RealtimeDatabaseUtil
import com.galrerio.reporitory.ApiRestRepository
import com.galrerio.role.GetDataRole
import com.galrerio.role.ParameterRole
import com.galrerio.role.UserRole
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.NavMainBottomRoutes
import com.galrerio.ui.theme.dangerColor
import com.galrerio.ui.theme.secondaryLightColor
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.DateUtil
import com.galrerio.util.FormatterUtil
import com.galrerio.util.ImageUtil
import com.galrerio.util.LocalNotificationUtil
import com.galrerio.util.LoginUtil
import com.galrerio.util.ParameterUtil
import com.galrerio.util.ReplicationUtil
import com.galrerio.util.UserUtil
import com.galrerio.util.VersionUtil
import com.galrerio.util.application.App
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The injected context is the application context, so the string lookups in this view model do not
 * hold on to an activity.
 */
@Suppress("PropertyName", "FunctionName")
@HiltViewModel
class GetDataFromServerLoginViewModel @Inject constructor(
    private val savedSate: SavedStateHandle,
    private val apiRestRepository: ApiRestRepository,
    @ApplicationContext
    private val context: Context
) : BaseViewModel() {

    /**
     * Field-injected by Hilt and only read by setSessionParameters, which passes it to the
     * realtime warning observer.
     */
    @Inject
    lateinit var getDataRole: GetDataRole

    /**
     * Cursor into listPendingCommand that counts the ids already requested, so the next batch
     * starts at this index. It stays null until the first call to getNextToGet.
     */
    var lastSeqPendingCommand: Int? = null
    /**
     * Cursor into listPhotos that points at the next photo to fetch. searchPhotos resets it to 0.
     */
    var lastSeqPhoto: Int? = null

    /**
     * Last response from the verify endpoint. Its list becomes listPendingCommand.
     */
    var verifyListResponse: VerifyListResponse? = null
    var verifyPendingRest: VerifyPendingRest? = null

    val lblMsgWarning = mutableStateOf("")
    val lblDownLoadingDataSubText = mutableStateOf("")
    val lblMsgWarningColor = mutableStateOf(secondaryLightColor)
    val lblDownloadData = mutableStateOf("")
    val lblDownloadPhotos = mutableStateOf("")
    /**
     * Shows these dashes only until init calls configureProgressLabelPhotos(null, null), which
     * blanks the label.
     */
    val lblProgressPhotos = mutableStateOf("-----")

    /**
     * Server ids of the pending commands, kept in the order the server returned them and indexed
     * by lastSeqPendingCommand.
     */
    var listPendingCommand = listOf<Int>()
    /**
     * Photo ids from Photo.findAllWithWithoutBase64OnlyIds, walked one by one by downloadPhotos.
     */
    var listPhotos = listOf<Int>()

    val showIconDataDownloading = mutableStateOf(false)
    val showIconPhotosDownloading = mutableStateOf(false)
    val dataDownloadedOKState = mutableStateOf(false)
    val photosDownloadedOKState = mutableStateOf(false)

    /**
     * Only configureFinish sets this. onBackPress reads it to decide whether leaving the screen is
     * allowed.
     */
    val isFinishProcess = mutableStateOf(false)
    /**
     * Progress fraction from 0 to 1, shared by the download phase and the replay phase and reset
     * to 0 between them.
     */
    val downloadDataIndicatorProgress = mutableStateOf(0f)
    val lblDownloadDataText = mutableStateOf("")
    /**
     * Makes onStart seed the tables only once for each view model instance. init sets it to true.
     */
    var executeSeedTable: Boolean = false

    /**
     * Sets the opening state: the data icon spins, a danger-colored warning is shown and the photo
     * label says it is waiting.
     */
    private fun configureToInit() {
        showIconDataDownloading.value = true
        lblMsgWarningColor.value = dangerColor
        lblMsgWarning.value = context.getString(R.string.please_don_t_use_your_phone)

        lblDownloadPhotos.value = context.getString(R.string.waiting_to_download_photos)
        downloadDataIndicatorProgress.value = 0f
        lblDownloadDataText.value = context.getString(R.string.downloading_data)

    }

    /**
     * Moves the labels from the data phase to the photo phase. It is called only after replay and
     * sequence creation are done.
     */
    private fun configureToDownloadPhoto() {
        showIconDataDownloading.value = false
        dataDownloadedOKState.value = true

        showIconPhotosDownloading.value = true
        lblDownloadPhotos.value = context.getString(R.string.downloading_photos)

        lblDownloadData.value = context.getString(R.string.data_download_completed)
        lblDownloadDataText.value = context.getString(R.string.data_downloaded)
    }

    /**
     * Puts the screen in its final state. A failing notification is caught and printed so that it
     * cannot undo the completed login.
     */
    fun configureFinish() {
        showIconPhotosDownloading.value = false
        photosDownloadedOKState.value = true

        isFinishProcess.value = true

        lblDownloadPhotos.value = context.getString(R.string.photos_download_completed)
        lblMsgWarning.value = context.getString(R.string.login_completed_successfully)
        lblMsgWarningColor.value = secondaryLightColor

        downloadDataIndicatorProgress.value = 0f
        lblDownLoadingDataSubText.value = context.getString(R.string.all_process_fineshed_at_login)

        try {
            LocalNotificationUtil().sendLocalNotificationLoginIsComplete()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Clears pending models and starts replication before setting the labels. Seeding waits for
     * onStart because it needs an AppState.
     */
    init {
        VersionUtil.clearModelsPendingToReplication()
        Log.d("LogTest1", " GetDataFromServerLoginViewModel ")
        ParameterUtil.ControlReplication.startReplication()

        configureToInit()
        configureProgressLabelPhotos(null, null)
        executeSeedTable = true
    }

    /**
     * Wipes the local database and the session parameters on the calling thread. Then, on IO, it
     * applies schema versions 0 through 33 in order before contacting the server. Later versions
     * are handled during replay.
     */
    fun seedTables(appState: AppState) {

        DataBaseUtil.deleteDatabaseLocal()
        ParameterUtil.SessionParameters.parameterInSession = ArrayList()

        viewModelScope.launch(Dispatchers.IO) {
            for (version in 0..33) {
                VersionUtil.updateDatabaseVersion(version, true, null)
            }
            callRestVerifyDataServer(appState)
        }

    }

    /**
     * Sends the device id, store, database name, server database version and user sequence to the
     * verify endpoint. Success continues the chain and any error cancels the login.
     */
    fun callRestVerifyDataServer(appState: AppState) {

        val requestObj = VerifyPendingRest(
            ParameterUtil.Device.ID, LoginUtil.getIdStore(),
            LoginUtil.getNameDatabase(), ParameterUtil.ServParameter.versionDatabaseServer.toString(),
            LoginUtil.getSeqUser().toInt(), true, ParameterUtil.ServParameter.versionServer
        )

        viewModelScope.launch(Dispatchers.IO) {
            apiRestRepository.doPost(
                "command/verify/pending/to/get",
                body = requestObj,
                responseType = VerifyListResponse::class.java,
                callbackError = {
                    errorBack(it, appState)
                },
                callbackSuccess = {
                    callBackVerifyPending(it, appState)
                }
            )
        }


    }

    /**
     * A non-null updatedVersion overwrites versionDatabaseServer. A null list becomes an empty
     * list, so the next call goes straight to the replay branch.
     */
    fun callBackVerifyPending(json: VerifyListResponse, appState: AppState) {

        viewModelScope.launch(Dispatchers.IO) {
            verifyListResponse = json

            verifyListResponse?.updatedVersion?.let {
                ParameterUtil.ServParameter.versionDatabaseServer =
                    verifyListResponse?.updatedVersion ?: 0
            }

            listPendingCommand = verifyListResponse?.list ?: emptyList()

            callRestGetDataFromServer(appState)
        }

    }

    /**
     * Main loop of the download. Each call takes the next batch of ids; a non-empty batch is
     * requested, and callBackGetIds calls back here. An empty batch starts the replay and then the
     * photo phase.
     */
    fun callRestGetDataFromServer(appState: AppState) {

        val last5000ToGet = getNextToGet()
        val quantity = last5000ToGet.size

        if (quantity > 0) {
            viewModelScope.launch {
                try {
                    // Computed after getNextToGet has moved the cursor, so it counts this batch
                    // too. With 1500 ids, the first batch shows 600/1500 = 0.4.
                    downloadDataIndicatorProgress.value =
                        ((lastSeqPendingCommand.orZero()) * 1.0 / (listPendingCommand.size)).toFloat()

                    lblDownLoadingDataSubText.value =
                        context.getString(
                            R.string.downloading_progress, FormatterUtil.formatFlotToPercent(
                                downloadDataIndicatorProgress.value
                            )
                        )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            var sequenceOriginServer = 0
            var commandOriginServer: String? = null
            // The cursor is always non-null after getNextToGet, so this block always runs. The
            // index it - 1 is the last id of the current batch, for example index 599 on the first
            // batch of 1500. The command text is that sequence's local CommandLocal, or null if it
            // is not found.
            lastSeqPendingCommand?.let {
                sequenceOriginServer = listPendingCommand[it - 1]
                commandOriginServer = (CommandLocal().findBy(sequenceOriginServer) as? CommandLocal)?.command
            }
            val requestReal = RequestCommandRest(
                ParameterUtil.Device.ID,
                LoginUtil.getNameDatabase(),
                sequenceOriginServer,
                last5000ToGet,
                LoginUtil.getSeqUser().toInt(),
                commandOriginServer
            )

            // The success callback logs the end of the request and hands the response to
            // callBackGetIds, which stores it and loops back.
            viewModelScope.launch(Dispatchers.IO) {
                logEvent("start command/ids")
                apiRestRepository.doPostPerformatic(
                    "command/ids",
                    body = requestReal,
                    responseType = ListCommandResponse::class.java,
                    callbackError = {
                        errorBack(it, appState)
                    },
                    callbackSuccess = {
                        logEvent("end command/ids")
                        callBackGetIds(it, appState)
                    }
                )
            }
        } else {

            // Replay phase: the same progress bar now tracks how many received commands have been
            // executed.
            downloadDataIndicatorProgress.value = 0f
            lblDownloadDataText.value = context.getString(R.string.executing_scripts)

            val versionBiggerOFDatabase = CommandReceived.getVersionBiggerOFDatabase()

            // If any received command needs a database version above the local maximum, no replay
            // runs. The message's action logs out and closes the screen.
            if (versionBiggerOFDatabase > ParameterUtil.ServParameter.versionDatabaseMaxLocal.toInt()) {
                setMsgValidate(App.getString(R.string.get_data_from_server_msg1)) {
                    cancelLoginAndClose(appState)
                }
            } else {

                // Replays the received commands for each version from 0 to 99 in ascending order.
                // The call with 0 first sets the progress to the count already executed, and the
                // callback adds the count executed within this version.
                for (versionDatabaseLocal in 0..99) {

                    executeProcessAndShowProgress(0)

                    // Versions up to 33 pass false as the second argument and later versions pass
                    // true. Version 48 also runs the adjustment routine after its own replay.
                    if(versionDatabaseLocal<=33) {
                        ReplicationUtil.updateDataCommandReceive(
                            versionDatabaseLocal,
                            false,
                            true,
                            versionBiggerOFDatabase
                        ) {countExecuted ->
                            executeProcessAndShowProgress(countExecuted)
                        }
                    }else{
                        ReplicationUtil.updateDataCommandReceive(
                            versionDatabaseLocal,
                            true,
                            true,
                            versionBiggerOFDatabase
                        ) {countExecuted ->
                            executeProcessAndShowProgress(countExecuted)
                        }
                        if(versionDatabaseLocal==48){
                            ReplicationUtil.updateDataCommandReceiveControlAjustDB()
                        }
                    }

                    // VersionUtil.clearDatabase(true) and
                    // ParameterRole.createParametersBefore33Version run right after version 33's
                    // replay and before version 34's.
                    if(versionDatabaseLocal==33){
                        VersionUtil.clearDatabase(true)
                        ParameterRole.createParametersBefore33Version()
                    }
                }

                // After the version loop, the steps run in this order: create the sequence
                // command, switch the labels, build the photo list, then start the per-photo
                // download.
                logEvent("Create Sequence Command")
                ReplicationUtil.createSequenceCommand()

                logEvent("Configure To Download photo")
                configureToDownloadPhoto()

                logEvent("Search Photos")
                searchPhotos()

                logEvent("Download Photos")
                downloadPhotos(appState)
            }


        }
    }

    /**
     * Adds the stored executed count to the number passed in. For example, total 1000, 250 already
     * executed and 50 passed in give 0.3. Nothing is shown when the pending list is empty, which
     * avoids dividing by zero.
     */
    private fun executeProcessAndShowProgress(countExecutedIn: Int) {

        val total = listPendingCommand.size
        val countExecuted = CommandReceived.findHowMuchExecuted() + countExecutedIn

        logEvent("executeProcessAndShowProgress total -> " + total + "  and countExecuted -> " + countExecuted)
        if (total.orZero() > 0) {
            viewModelScope.launch(Dispatchers.Main) {
                try {
                    downloadDataIndicatorProgress.value =
                        (countExecuted * 1.0 / (total)).toFloat()

                    lblDownLoadingDataSubText.value =
                        context.getString(
                            R.string.performing_stock_adjustment,
                            FormatterUtil.formatFlotToPercent(
                                downloadDataIndicatorProgress.value
                            )
                        )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    fun cancelLoginAndClose(appState: AppState) {
        cancelLogin(true, appState)
    }

    /**
     * Error paths pass close = false because their message callback does the back press itself
     * later.
     */
    fun cancelLogin(close: Boolean, appState: AppState) {
        LoginUtil.logout()
        LoginUtil.logoutFirebaseAuth()
        ParameterUtil.ControlReplication.finishReplication(false)

        if (close) {
            appState.backPress()
        }
    }

    /**
     * Resets the cursor so that downloadPhotos starts again from the first id.
     */
    fun searchPhotos() {
        listPhotos = Photo.findAllWithWithoutBase64OnlyIds()
        lastSeqPhoto = 0
    }

    /**
     * Handles one photo per coroutine: it takes the photo at lastSeqPhoto, advances the cursor,
     * updates the label and launches the next call. When the cursor reaches the list size, it
     * moves on to the store photo.
     */
    fun downloadPhotos(appState: AppState) {

        viewModelScope.launch(Dispatchers.IO) {

            if (listPhotos.size > (lastSeqPhoto ?: 0)) {

                val photo = Photo.find(listPhotos[lastSeqPhoto ?: 0])
                lastSeqPhoto = (lastSeqPhoto ?: 0) + 1

                configureProgressLabelPhotos(lastSeqPhoto, listPhotos.size)

                // In the pair from getPhotoByUrl, first is the error text and second is the
                // bitmap. A bitmap is stored as base64, with notSaveScript set before saving.
                photo?.link?.let {

                    val resultDownloadBitmap = ImageUtil.getPhotoByUrl(context, it)

                    if (resultDownloadBitmap.first == null && resultDownloadBitmap.second != null) {
                        photo.base64 =
                            ImageUtil.imageToString64(resultDownloadBitmap.second!!)
                        photo.notSaveScript = true
                        DataBaseUtil.save(photo)
                    }

                    // With internet available, the failed photo is skipped and the walk goes on.
                    // Without internet, the login is cancelled without navigating, the walk stops
                    // and the message's action goes back.
                    if (resultDownloadBitmap.first != null) { //occorred some erro

                        if (!ParameterUtil.Network.isInternetAvailable()) {

                            cancelLogin(false, appState)

                            setMsgHelp(
                                resultDownloadBitmap.first.orEmpty()
                            ) {
                                backToLogin(appState)
                            }

                        } else {
                            downloadPhotos(appState)
                        }

                    } else {
                        downloadPhotos(appState)
                    }

                }

                // Photos without a link are skipped. When a link exists, the let block above has
                // already continued the walk, so this call does not run twice.
                if (photo?.link == null) {
                    downloadPhotos(appState)
                }

            } else {
                downloadPhotosStore(appState)
            }
        }
    }

    /**
     * Only the first PhotoStore row is used. With no row or no link, the finishing steps run
     * directly.
     */
    fun downloadPhotosStore(appState: AppState) {

        viewModelScope.launch(Dispatchers.IO) {
            val store = PhotoStore.findAll().getOrNull(0)

            store?.link?.let { link ->

                val resultDownloadBitmap = ImageUtil.getPhotoByUrl(context, link)

                if (resultDownloadBitmap.first == null && resultDownloadBitmap.second != null) {
                    store.base64 =
                        ImageUtil.imageToString64(resultDownloadBitmap.second!!)
                    store.notSaveScript = true
                    DataBaseUtil.save(store)
                }

                if (resultDownloadBitmap.first != null) { //occorred some erro

                    if (!ParameterUtil.Network.isInternetAvailable()) {

                        cancelLogin(false, appState)

                        setMsgHelp(
                            resultDownloadBitmap.first.orEmpty()
                        ) {
                            backToLogin(appState)
                        }

                    } else {
                        // With internet available, a failed store photo does not block the login.
                        // The same finishing steps run as on success.
                        viewModelScope.launch(Dispatchers.IO) {
                            createInitialCommandLocal()
                            setSessionParameters()

                            VersionUtil.saveModelsPendingToReplication()

                            configureFinish()
                        }
                    }
                } else {
                    viewModelScope.launch(Dispatchers.IO) {
                        createInitialCommandLocal()
                        setSessionParameters()

                        VersionUtil.saveModelsPendingToReplication()
                        configureFinish()
                    }
                }
            } ?: run {
                viewModelScope.launch(Dispatchers.IO) {
                    createInitialCommandLocal()
                    setSessionParameters()
                    VersionUtil.saveModelsPendingToReplication()

                    configureFinish()
                }
            }

        }
    }

    /**
     * Saves the command that CommandReceived.getCommandLast returns for the current user sequence,
     * if there is one.
     */
    fun createInitialCommandLocal() {

        val newCommand =
            CommandReceived.getCommandLast(LoginUtil.getSeqUser().toInt())

        newCommand?.let {
            DataBaseUtil.save(it)
        }

    }

    /**
     * Builds the text from three string resources around the current and total counts, with a null
     * total shown as 0. A null current clears the label.
     */
    fun configureProgressLabelPhotos(current: Int?, total: Int?) {

        viewModelScope.launch(Dispatchers.Main) {
            lblProgressPhotos.value = current?.let {
                App.getString(R.string.get_data_from_server_msg3) + " " + current + " " + App.getString(
                    R.string.get_data_from_server_msg4
                ) + " " + (total ?: 0) + " " + App.getString(
                    R.string.get_data_from_server_msg5
                )
            } ?: ""
        }
    }

    /**
     * Ends replication as successful, then takes the first Store row as the session store, so at
     * least one Store row must exist by now. Then it marks the login OK and server creation
     * finished, registers the warning observer and resets the user count.
     */
    fun setSessionParameters() {
        ParameterUtil.ControlReplication.finishReplication(true)
        ParameterUtil.Session.store = Store.findAll()[0]
        LoginUtil.setOkLogin()
        LoginUtil.setStatusCreateServerFinish()
        RealtimeDatabaseUtil.createObserverDataWarning(getDataRole)

        UserUtil.resetNumberOfUsers()
    }

    /**
     * Runs each received command's insert script directly on the writable database, between the
     * enable and disable sync calls. It then closes the database, recomputes the local sequence
     * and asks for the next batch.
     */
    fun callBackGetIds(json: ListCommandResponse, appState: AppState) {

        viewModelScope.launch(Dispatchers.IO) {
            //Salve new values
            val listCommand = json

            // The !! throws if no database connection has been set up at this point.
            val openHelper = ParameterUtil.Database.dbConnection!!
            val dataBaseLocal = openHelper.writableDatabase

            logEvent("start callBackGetIds execute script FOR list ${listCommand.list?.size.orZero()}")

            DataBaseUtil.enableDatabaseSyncForPerformance(dataBaseLocal)

            for (item in listCommand.list.orEmpty()) {
                val script = DataBaseUtil.insertLocalScriptNormal(item.getCommandReceived(), null)
                dataBaseLocal.execSQL(script)
            }

            DataBaseUtil.disableDatabaseSyncForPerformance(dataBaseLocal)
            logEvent("end callBackGetIds execute for %%%%%%")

            dataBaseLocal.close()

            //SEQUENCE
            var newMaxSequenceValue =
                ParameterUtil.ServParameter.addSequence * LoginUtil.getSeqUser().toInt()

            logEvent("Begin for item in listCommand")

            // Example: addSequence 1000 and user sequence 3 give a base of 3000. This user's items
            // with seqLocal 3005 and 2990 give 3005, and other users' items are ignored. Every
            // batch starts again from the base, so the value covers only this batch.
            for (item in listCommand.list.orEmpty()) {
                if (item.idUserOrigin?.toString() == LoginUtil.getSeqUser()) {
                    if (item.seqLocal.orZero() > newMaxSequenceValue) {
                        newMaxSequenceValue = item.seqLocal.orZero()
                    }
                }
            }
            logEvent("END for item in listCommand")

            // The result is stored as lastId under CommandLocal's table name before the next round
            // starts.
            val sequenceMax = Sequence()
            sequenceMax.nameTable = CommandLocal().getNameTableInDatabase()
            sequenceMax.lastId = newMaxSequenceValue
            logEvent("Save data base util save sequence")
            DataBaseUtil.save(sequenceMax)
            logEvent("Call Rest Get Data callRestGetDataFromServer")
            callRestGetDataFromServer(appState)

        }

    }

    /**
     * Cancels the login without navigating, then shows the REST error. The message's action
     * returns to login.
     */
    fun errorBack(mapErro: MapErrorRetornoRest, appState: AppState) {
        viewModelScope.launch(Dispatchers.IO) {
            cancelLogin(false, appState)

            backErrorRest(mapErro) {
                backToLogin(appState)
            }
        }
    }

    /**
     * Collects up to 600 ids from the cursor onward and advances the cursor by the number taken.
     * With 1450 ids and the cursor at 1200, it returns 250 ids and moves the cursor to 1450. The
     * next call returns an empty list and leaves the cursor unchanged.
     */
    fun getNextToGet(): List<Int> {
        val listFinalServer = mutableListOf<Int>()
        var cont = 0

        while (cont < 600) {
            val next = (lastSeqPendingCommand ?: 0) + cont

            if (listPendingCommand.size < next + 1) {
                break
            } else {
                listFinalServer.add(listPendingCommand[next])
            }

            cont++
        }

        lastSeqPendingCommand = (lastSeqPendingCommand ?: 0) + cont

        return listFinalServer
    }

    /**
     * Refreshes the user token when needed, then opens Products and clears the back stack so that
     * back cannot return here.
     */
    fun actionGoToStore(appState: AppState) {

        if (UserRole.verifyNeedChangeTokenUserCurrent()) {
            UserRole.updateTokenUserCurrent()
        }

        appState.navigate(
            NavMainBottomRoutes.Products.route,
            clearBackStack = true,
            inclusivePopUp = true
        )
    }

    fun backToLogin(appState: AppState) {
        appState.backPress()
    }


    /**
     * A null appState is ignored and the flag stays true, so a later call that has an AppState can
     * still seed.
     */
    override fun onStart(appState: AppState?, vararg paramsObject: Any?) {
        if (appState != null && executeSeedTable) {
            executeSeedTable = false
            seedTables(appState)
        }
    }

    /**
     * Until the process finishes, back only shows a message and does not navigate. After it
     * finishes, this override does nothing.
     */
    override fun onBackPress(appState: AppState) {
        if (!isFinishProcess.value) {
            val title = App.getString(R.string.login_vm_msg1)
            val subtitle = App.getString(R.string.login_vm_msg2)

            setMsgValidate(subtitle, title)
        }
    }

    companion object{

        /**
         * Logs each step with a millisecond timestamp under one tag, so the timing of the login
         * phases can be compared.
         */
        fun logEvent(event:String){
            Log.d("PERFORMANCE_LOGIN",
                "time -> " + DateUtil.formatterDate(Date(), "yyyy-MM-dd HH:mm:ss.SSS") + " --- " + "event -> "+event)
        }
    }


}
