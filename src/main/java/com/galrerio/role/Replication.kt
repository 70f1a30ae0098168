/*
 * Replicates locally recorded commands and photos to a remote server as one chain of asynchronous
 * steps, each launched on the injected coroutine scope and continued from a network or storage
 * callback. A run starts in startSendToServer and first checks the server's last received command
 * through callRestVerify and callBackVerify, reconciling gaps through callRestVerifyError. It then
 * uploads product photos one at a time, then at most one store photo, deletes queued storage
 * files, and finally posts pending commands in batches of up to 100 until none remain. Progress
 * lives in instance fields used as cursors over id lists. Failures go to error, showError or
 * generateErrorSequenceSync, which end the run through finishReplication(false) and, depending on
 * the error, set the persisted stop flag that blocks later runs until a forced start.
 */
package com.galrerio.role

import android.util.Log
import com.google.firebase.storage.StorageException
import com.galrerio.R
import com.galrerio.model.CommandLocal
import com.galrerio.model.LogReplication
import com.galrerio.model.Photo
import com.galrerio.model.PhotoStore
import com.galrerio.model.ProcessPhoto
import com.galrerio.model.rest.CommandInServer
import com.galrerio.model.rest.CommandSaveRest
import com.galrerio.model.rest.ListCommandResponse
import com.galrerio.model.rest.MapErrorRetornoRest
import com.galrerio.model.rest.RequestCommandRest
import com.galrerio.model.rest.SaveListResponse
import com.galrerio.model.rest.SavePhotoResponse
import com.galrerio.model.rest.VerifyLastSentResponse
import com.galrerio.model.rest.VerifyLastSentRest
import com.galrerio.realtime.database.RealtimeDatabaseUtil
import com.galrerio.reporitory.ApiRestRepository
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.ImageUtil
import com.galrerio.util.LocalNotificationUtil
import com.galrerio.util.LoginUtil
import com.galrerio.util.ParameterUtil
import com.galrerio.util.PreferencesUtil
import com.galrerio.util.ReplicationUtil
import com.galrerio.util.StorageFileUtil
import com.galrerio.util.application.App
import com.galrerio.util.toIntOrNull
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Holds the state of one replication run; the injected scope runs every step and the repository
 * performs every REST post.
 */
class Replication @Inject constructor(
    private val apiRestRepository: ApiRestRepository,
    private val coroutine: CoroutineScope
)  {
    /**
     * Returns a replica sharing the repository and scope but with every cursor, list and counter
     * at its initial value, since nothing in the class resets them after a run.
     */
    fun getNewInstance(): Replication {
        return Replication(apiRestRepository, coroutine)
    }

    /**
     * Counts calls to callRestSendToServer; like timesSeedTable, it is only reported in the text
     * appended to a failed batch post.
     */
    var timesCallRest = 0
    var timesSeedTable = 0
    /**
     * Command ids to post, filled by seedTables; lastSeqSendCommand is the index of the next one
     * to send.
     */
    var listPendingCommand: MutableList<Int> = mutableListOf()
    /**
     * Product photo ids to upload, walked by lastSeqSendPhoto one entry per upload.
     */
    var listPendingPhotos: MutableList<Int> = mutableListOf()
    var listPendingPhotosStore: MutableList<Int> = mutableListOf()
    var responseSaveList: SaveListResponse? = null
    var savePhotoResponse: SavePhotoResponse? = null
    /**
     * Server state from callBackVerify; its lastIdSent later decides which commands seedTables
     * loads.
     */
    var verifyLastSentResponse: VerifyLastSentResponse? = null
    /**
     * Update markers for product photos, deleted together once every pending product photo is
     * uploaded; listProcessPhotoStore plays the same role for store photos.
     */
    var listProcessPhotoProducts: MutableList<ProcessPhoto> = mutableListOf()
    var listProcessPhotoStore: MutableList<ProcessPhoto> = mutableListOf()
    /**
     * Caller callback given to startSendToServer; receives null on normal completion or a
     * LogReplication describing why the run stopped.
     */
    var funcFinish: ((LogReplication?) -> Unit)? = null
    /**
     * The batch most recently posted, kept so callBack can mark exactly those commands once the
     * server accepts them.
     */
    var listToSendNow: List<CommandLocal>? = null
    /**
     * Count of product photos already taken from listPendingPhotos; null is read as 0.
     */
    var lastSeqSendPhoto: Int? = null
    var lastSeqSendPhotosStore: Int? = null
    /**
     * Deletion markers queued for storage removal, walked by lastSeqPhotoDelete.
     */
    var listPhotoToDelete: MutableList<ProcessPhoto> = mutableListOf()
    var lastSeqPhotoDelete = 0
    var isVerify = false
    /**
     * Reconciliation rounds done by callBackVerifyError; past 2 the run fails with 100010.
     */
    var timesVerifyError = 0
    var idIdentity = 0
    var lastSeqSendCommand: Int? = null


    fun startSendToServer() {
        startSendToServer(false, null)
    }

    /**
     * Acts only when no run is in progress. force clears the persisted stop flag and raises the
     * need-to-send flag, so it can restart replication blocked by an earlier error. A run then
     * begins only when the stop flag is null or "false", the need-to-send flag is set, unsent
     * commands exist and isCanRunning allows it. When the stop flag is "true" nothing else happens
     * and funcFinish is not called.
     */
    fun startSendToServer(force: Boolean = false, funcFinish: ((LogReplication?) -> Unit)? = null) {
    //CódError
    //-321831983 Tabela sem dados
    if (!ParameterUtil.ControlReplication.isRunning){
        Log.d("LogTest1"," passou if startSendToServer")
        if (force) {
            PreferencesUtil.setString(value = "false", key = ParameterUtil.defaultsKeys.stopReplicationByError)
            ParameterUtil.ControlReplication.putNeedSendToServer()
        }
        this.funcFinish = funcFinish
        val temp = PreferencesUtil.getString(key = ParameterUtil.defaultsKeys.stopReplicationByError)
        if ((temp == null || temp == "false")) {
            var okToReplication = ParameterUtil.ControlReplication.isNeedSendToServer
            if (okToReplication && CommandLocal.findAllNotSend().size > 0 && ParameterUtil.ControlReplication.isCanRunning()) {
                ParameterUtil.ControlReplication.clearNeedSendToServer()
                ParameterUtil.ControlReplication.startReplication()
                // This is the first network step; every later step is chained from its callback,
                // so this method returns before any replication work is done.
                callRestVerify()
            } else {
                // With nothing to send the need flag is dropped; when the flag was set but
                // isCanRunning refused, the flag survives for the next call.
                if (ParameterUtil.ControlReplication.isNeedSendToServer && CommandLocal.findAllNotSend().size == 0) ParameterUtil.ControlReplication.clearNeedSendToServer()
                if (funcFinish != null) {
                    // The no-data log is reported only when no unsent commands exist; otherwise
                    // the caller gets null, for example when the need flag was off or isCanRunning
                    // returned false.
                    if (CommandLocal.findAllNotSend().size == 0) {
                        val log = LogReplication()
                        log.codError = -321831983
                        log.desc = App.getString(R.string.replication_no_data)
                        funcFinish.invoke(log)
                    } else {
                        funcFinish.invoke(null)
                    }
                }
            }
        }
    }
    }

    fun sendPhotos() {
        //Busca todas as fotos que ainda não têm link
        listPendingPhotos = Photo.findAllIDSWithoutLink().toMutableList()

        //Adiciona as fotos marcadas para atualização
        var listProcess = ProcessPhoto.findIDsUpdate(Photo().getNameTableInDatabase())
        listProcess.ids?.let {
            listPendingPhotos.addAll(it.toList())
        }

        //Guarda os registros de processamento para excluí-los ao final do envio
        listProcessPhotoProducts = if (listProcess.objects != null) listProcess.objects!!.toMutableList() else mutableListOf()

        callRestSendToServerPhotos()
    }

    fun callRestSendToServerPhotos() {
        // Uploads one product photo per call, converting its base64 text to a bitmap and then WebP
        // bytes, named "<productId>_<seqOrder or 1>". Success reaches callBackSavePhoto, which
        // calls this again, so the loop ends only when getNextToSendPhoto returns nothing or an
        // upload fails.
        coroutine.launch {
            val listFromCommand = getNextToSendPhoto()

            if (listFromCommand.size > 0) {
                val bitmap = ImageUtil.string64ToImage(listFromCommand[0].base64)
                val data = ImageUtil.getDataWebp(bitmap)

                StorageFileUtil.uploadPhoto(
                    StorageFileUtil.getFolderUploadProductPhoto(),
                    "${listFromCommand[0].product?.id}_${listFromCommand[0].seqOrder ?: 1}",
                    data,
                    ::callBackSavePhoto
                ) { exception -> showError(exception) }
            } else {

                // Update markers are removed only after the whole product queue was uploaded; a
                // failed upload leaves them for the next run.
                ProcessPhoto.deleteAllWith(listProcessPhotoProducts)

                callRestSendToServerPhotosStore()
            }
        }
    }

    /**
     * getNextToSendPhoto advances lastSeqSendPhoto before the upload, so the photo just uploaded
     * sits at index lastSeqSendPhoto - 1. Example: with queue [10, 20], the first upload sends
     * index 0 and sets the cursor to 1, so this callback stores the URL on photo 10.
     */
    fun callBackSavePhoto(url: String) {
        val photos = Photo.find(listPendingPhotos[(lastSeqSendPhoto ?: 0) - 1])
        photos?.link = url
        DataBaseUtil.save(photos!!)

        callRestSendToServerPhotos()
    }

    /**
     * Handles a failed storage upload. The stop flag is set, a notification sent and the log saved
     * only for a positive code other than 17020 while the network is available; otherwise the run
     * just ends and a later start retries it.
     */
    fun showError(error: Exception) {
        coroutine.launch ( Dispatchers.IO ) {
            val errorCode = (error as StorageException).errorCode
            val message = error.message
            val log = LogReplication()
            log.codError = errorCode
            log.date = Date()
            log.desc = ReplicationUtil.getDescriptionOfErrorWithDefault(errorCode, false) ?: message
            if (errorCode > 0 && errorCode != 17020 && ParameterUtil.Network.isInternetAvailable()) {
                PreferencesUtil.setString(value = "true", key = ParameterUtil.defaultsKeys.stopReplicationByError)
                LocalNotificationUtil().sendLocalNotificationErrorLog()
                DataBaseUtil.save(log)
            }

            Log.d("LogTest1", " show error")

            ParameterUtil.ControlReplication.finishReplication(false)

            if (funcFinish != null) {
                // The "1000" suffix is added only to the log passed to funcFinish, after it was
                // saved; error adds "2000" instead.
                log.desc = (log.desc ?: "") + "1000"
                funcFinish?.invoke(log)
            }
        }
    }

    /**
     * Returns at most one photo, because the loop covers only i = 0, and moves lastSeqSendPhoto
     * forward by the count taken. Example: with 3 ids queued and the cursor at 3, size 3 is below
     * 4, so the list is empty and the cursor stays 3.
     */
    fun getNextToSendPhoto(): MutableList<Photo> {
        var listReturn = mutableListOf<Photo>()
        val listToSend: MutableList<Int> = mutableListOf()
        var qtd = 0
        for (i in 0..0) {
            //Verifica se ainda tem pendencia de envio
            if (listPendingPhotos.size >= i + (lastSeqSendPhoto ?: 0) + 1) listToSend.add(
                listPendingPhotos[i + (lastSeqSendPhoto
                    ?: 0)]
            ) else break
            qtd++
        }

        lastSeqSendPhoto = (lastSeqSendPhoto ?: 0) + qtd

        if (listToSend.size > 0) listReturn = Photo.findIds(listToSend).toMutableList()

        return listReturn
    }
    
    /**
     * Queues store photos without a link, then appends only the first store photo flagged for
     * update, and uploads only element 0, always under the same name PHOTO_STORE. Success reaches
     * callBackSavePhotoStore and failure reaches showError; with nothing to upload the markers are
     * dropped and deletions start.
     */
    fun callRestSendToServerPhotosStore() {
        coroutine.launch {

            val listFromCommand = PhotoStore.findAllWithoutLink().toMutableList()

            var listProcess = ProcessPhoto.findIDsUpdate(PhotoStore().getNameTableInDatabase())

            listProcessPhotoStore = if (listProcess.objects != null) listProcess.objects!!.toMutableList() else mutableListOf()

            listProcess.ids?.let {
                if (it.size > 0){
                    val x = PhotoStore.find(it[0])
                    if (x != null) listFromCommand.add(x)
                }
            }

            if (listFromCommand.size > 0) {
                val bitmap = ImageUtil.string64ToImage(listFromCommand[0].base64)
                val data = ImageUtil.getDataWebp(bitmap)

                StorageFileUtil.uploadPhoto(
                    StorageFileUtil.getFolderUploadStorePhoto(),
                    "PHOTO_STORE",
                    data,
                    ::callBackSavePhotoStore
                ) { exception -> showError(exception) }
            } else {
                ProcessPhoto.deleteAllWith(listProcessPhotoStore)
                searchDeletePhotos()
            }
        }
    }

    /**
     * Writes the URL to the first store photo still lacking a link, found by a new query rather
     * than kept from the upload step, then drops the store update markers and moves on to
     * deletions.
     */
    fun callBackSavePhotoStore(url: String) {
        val listFromCommand = PhotoStore.findAllWithoutLink()
        if (listFromCommand.size > 0) {
            val photos = listFromCommand[0]
            photos.link = url
            DataBaseUtil.save(photos)
        }

        ProcessPhoto.deleteAllWith(listProcessPhotoStore.toList())

        searchDeletePhotos()
    }

    /**
     * Loads the command queue. When the server reported a positive lastIdSent, for example 120,
     * only commands from findAllWithIdMore(120) are queued; otherwise all unsent commands are.
     */
    fun seedTables() {
        coroutine.launch {
            //Carrega os comandos pendentes de envio
            timesSeedTable = timesSeedTable + 1
            if ((verifyLastSentResponse?.lastIdSent ?: 0) > 0) {
                listPendingCommand = CommandLocal.findAllWithIdMore(verifyLastSentResponse?.lastIdSent ?: 0).toMutableList()
            } else {
                listPendingCommand = CommandLocal.findAllNotSend().toMutableList()
            }

            callRestSendToServer()
        }
    }

    /**
     * Posts the next batch of up to 100 commands together with server versions, store, database,
     * device and user ids. Success goes to callBack, which marks the batch and calls this again;
     * an empty batch ends the run as a success.
     */
    fun callRestSendToServer() {
        coroutine.launch {
            timesCallRest += 1
            listToSendNow = getNextToSend(true).toMutableList()

            Log.d("LogTest1", " Test 1 --- ${listToSendNow?.size ?: 0 }" )

            if ((listToSendNow ?: mutableListOf()).size > 0) {
                val rest = CommandSaveRest(
                    CommandInServer.getListFromCommand(listToSendNow!!),
                    ParameterUtil.ServParameter.versionServer,
                    ParameterUtil.ServParameter.versionDatabaseServer,
                    false,
                    idStore = LoginUtil.getIdStore(),
                    nameOfDatabase = LoginUtil.getNameDatabase(),
                    idDevice = ParameterUtil.Device.ID,
                    idUser = LoginUtil.getSeqUser().toIntOrNull()
                )

                apiRestRepository.doPost(
                    "command/save/list",
                    rest,
                    SaveListResponse::class.java,
                    { st ->
                        val error = st
                        // Appends counters, queue sizes, the duplicate-key checks and a test
                        // parameter to the server's message, so the saved error log records the
                        // replication state at failure.
                        error.message += "2.6.6AB81C" + timesCallRest + "AB81C" + timesSeedTable + "AB81C" + (listPendingCommand).size + "AB81C" + CommandLocal.findAllNotSend().size + "AB81C" + ReplicationUtil.isVerifiedBeforeIfStoppedBecauseDuplicateKey() + "AB81C" + ReplicationUtil.verifyIfLogIsDuplicateKey(error) + "AB81C" + ParameterUtil.TestParameter.howMany
                        error(error)
                    },
                    { json ->

                        Log.d("LogTest1", " Callback ")

                        callBack(json)
                    })
            } else {
                // Passing true clears the stopped-because-duplicate-key mark, because the queue
                // finished without error.
                finishReplicationMethods(true, false)
            }
        }
    }

    /**
     * Ends a successful run in this order: optional duplicate-key bookkeeping,
     * finishReplication(true), funcFinish with null, then the realtime database warning update.
     */
    fun finishReplicationMethods(clearStoppedBecauseDuplicateKeyCheck: Boolean, setStoppedBecauseDuplicateKeyCheck: Boolean){
        Log.d("LogTest1"," Finish Replication CallRestSendServer")

        if (clearStoppedBecauseDuplicateKeyCheck){
            ReplicationUtil.clearStoppedBecauseDuplicateKeyCheck()
        }

        if (setStoppedBecauseDuplicateKeyCheck){
            ReplicationUtil.setVerifiedBeforeIfStoppedBecauseDuplicateKey()
        }
        ParameterUtil.ControlReplication.finishReplication(true)

        if (funcFinish != null){
            Log.d("LogTest1"," FuncFinish")
            funcFinish?.invoke(null)
        }

        RealtimeDatabaseUtil.insertDataWarningRealTimeDatabase()
    }

    /**
     * Asks the server for the last command it stored for this device, store, database and user;
     * the response goes to callBackVerify and failures to error. callBackVerifyError calls it
     * again after each reconciliation round.
     */
    fun callRestVerify() {
        coroutine.launch {

            val rest = VerifyLastSentRest(
                ParameterUtil.Device.ID, LoginUtil.getIdStore(), ParameterUtil.ServParameter.versionDatabaseServer.toString(),
                LoginUtil.getNameDatabase(), LoginUtil.getIdUsuario().toIntOrNull(), ParameterUtil.Subscription.dateBigger,
                LoginUtil.getSeqUser().toIntOrNull(), ParameterUtil.ServParameter.versionServer
            )

            apiRestRepository.doPost(
                "command/verify/last/sent/v2",
                rest,
                VerifyLastSentResponse::class.java, ::error, ::callBackVerify
            )
        }
    }

    /**
     * Takes up to 100 ids from listPendingCommand starting at lastSeqSendCommand and loads those
     * commands. Example: with 250 queued, successive calls return indices 0-99, 100-199 and
     * 200-249, then an empty list that ends the run. With updatedListToSend false the cursor stays
     * put, so the same batch is read again.
     */
    fun getNextToSend(updatedListToSend: Boolean = true): List<CommandLocal> {
        var listReturn: MutableList<CommandLocal> = mutableListOf()
        val listToSend: MutableList<Int> = mutableListOf()
        var qtd = 0

        for (i in 0..99) {
            //Verifica se ainda tem pendencia de envio
            if (listPendingCommand.size >= i + (lastSeqSendCommand ?: 0) + 1) listToSend.add(
                listPendingCommand[i + (lastSeqSendCommand
                    ?: 0)]
            ) else break
            qtd++
        }

        if (updatedListToSend) lastSeqSendCommand = (lastSeqSendCommand ?: 0) + qtd

        if (listToSend.size > 0) listReturn = CommandLocal.findIds(listToSend).toMutableList()

        //Verifica se todos os comandos foram enviados na última sequencia, caso isto tenha acontecido, não envia mais nada ao servidor
        if (listPendingCommand.size < 80 && listPendingCommand.size > 1) {
            // Only queues of 2 to 79 ids get this check; the queue counts as done when no command
            // found has sentAndReceived other than 1, and ids with no stored command do not block
            // that.
            var flagExit = false
            for (idLocal in listPendingCommand) {
                val comandLocal = CommandLocal().findBy(idLocal) as? CommandLocal
                if (comandLocal != null && (comandLocal.sentAndReceived == null || comandLocal.sentAndReceived != 1)) {
                    flagExit = true
                    break
                }
            }

            if (!flagExit) listReturn = arrayListOf()
        }

        return listReturn
    }

    /**
     * Handles a REST failure. A null code is looked up with a fallback code for the description,
     * but codError itself stays null. Only a positive code sets the stop flag, notifies and saves
     * the log; any other code just ends the run.
     */
    fun error(mapErro: MapErrorRetornoRest) {
        coroutine.launch {

            val log = LogReplication()
            log.codError = mapErro.code
            log.date = Date()
            val descriptionCustom = ReplicationUtil.getDescriptionOfErrorWithDefault(mapErro.code ?: 4832429, false)
            log.desc = descriptionCustom ?: mapErro.message
            if ((mapErro.code ?: 0) > 0) {
                PreferencesUtil.setString(value = "true", key = ParameterUtil.defaultsKeys.stopReplicationByError)
                LocalNotificationUtil().sendLocalNotificationErrorLog()
                DataBaseUtil.save(log)
            }

            Log.d("LogTest1"," Erro ")

            ParameterUtil.ControlReplication.finishReplication(false)

            if (funcFinish != null) {
                log.desc = (log.desc ?: "") + "2000"
                funcFinish?.invoke(log)
            }
        }
    }

    /**
     * Applies a new database version when one is returned, then passes the ids of the batch just
     * posted to CommandLocal.updatedSendReceived before fetching the next batch.
     */
    fun callBack(json: SaveListResponse) {
        responseSaveList = json
        if (json.updatedVersion != null) ParameterUtil.ServParameter.versionDatabaseServer =
            json.updatedVersion ?: 0

        val listSendServ: MutableList<Int> = mutableListOf()
        for (item in listToSendNow ?: mutableListOf()) {
            listSendServ.add(item.id)
        }

        CommandLocal.updatedSendReceived(listSendServ)

        callRestSendToServer()
    }

    /**
     * Compares the server's lastIdSent with the local id from getIdLastCommandSend. Server ahead
     * by more than 100 fails with 100003 (server 150, local 40); ahead by 100 or less starts
     * reconciliation (server 90, local 40). Equal ids also need equal command text, else 100004.
     * Otherwise, including a server behind the local id, the photo phase starts.
     */
    fun callBackVerify(json: VerifyLastSentResponse) {
        verifyLastSentResponse = json
        if (json.updatedVersion != null) ParameterUtil.ServParameter.versionDatabaseServer =
            verifyLastSentResponse?.updatedVersion ?: 0

        val lastIdCommandSend = CommandLocal.getIdLastCommandSend()

        if ((verifyLastSentResponse?.lastIdSent ?: 0) > lastIdCommandSend) {

            if ((verifyLastSentResponse?.lastIdSent ?: 0) > lastIdCommandSend + 100) {
                generateErrorSequenceSync(100003)
            }else {
                callRestVerifyError(lastIdCommandSend)
            }

        } else {

            if ((verifyLastSentResponse?.lastIdSent ?: 0) == lastIdCommandSend){
                val lastCommandLocal = CommandLocal.findBy(lastIdCommandSend)
                if (lastCommandLocal?.command != verifyLastSentResponse?.lastCommandSent) {
                    generateErrorSequenceSync(100004)
                    return
                }
            }

            sendPhotos()

        }
    }

    /**
     * Requests the server's command list for this device, database and user, passing the local
     * last sent id; the response goes to callBackVerifyError and failures to error.
     */
    fun callRestVerifyError(lastIdCommandSave: Int) {
        coroutine.launch {

            val rest = RequestCommandRest(ParameterUtil.Device.ID, LoginUtil.getNameDatabase(), lastIdCommandSave, null, LoginUtil.getSeqUser().toIntOrNull() ?: 0, null)

            apiRestRepository.doPost(
                "command/verify/ids",
                rest,
                ListCommandResponse::class.java, ::error, ::callBackVerifyError
            )
        }
    }

    /**
     * Each returned row must match a local command by seqLocal with the same text after trimming;
     * a missing command fails with 100002 and different text with 100001, saving nothing. Only
     * when every row matches are they marked sentAndReceived = 1 and the server asked again. Calls
     * one to three proceed; the fourth fails with 100010.
     */
    fun callBackVerifyError(json: ListCommandResponse) {
        //Limita o número de verificações seguidas
        if (timesVerifyError > 2) {
            generateErrorSequenceSync(100010)
            return
        }

        timesVerifyError += 1

        val listToUpdate:MutableList<CommandLocal> = mutableListOf()

        for (rowRetorno in json.list ?: mutableListOf()) {
            //Verifica se tem o mesmo comando e em caso negativo, o processo é interrompido
            val entitie = CommandLocal.findBy(rowRetorno.seqLocal ?: 0)

            if (entitie == null) {
                generateErrorSequenceSync(100002)
                return
            } else {
                if (entitie.command?.trim() != rowRetorno.command?.trim()) {
                    generateErrorSequenceSync(100001)
                    return
                }
            }

            listToUpdate.add(entitie)
        }

        for (rowLocal in listToUpdate){
            rowLocal.sentAndReceived = 1
            DataBaseUtil.save(rowLocal)
        }

        callRestVerify()
    }

    /**
     * Saves a sequence error log with its description, hands it to funcFinish before the stop flag
     * is set, then ends the run as failed. Unlike error, it always sets the stop flag, so only a
     * forced start resumes replication.
     */
    fun generateErrorSequenceSync(codError: Int) {
        val log = LogReplication()
        log.codError = codError
        log.date = Date()
        log.desc = ReplicationUtil.getDescriptionOfErrorWithDefault(codError, true)
        DataBaseUtil.save(log)

        funcFinish?.invoke(log)
        
        PreferencesUtil.setString(value = "true", key = ParameterUtil.defaultsKeys.stopReplicationByError)

        ParameterUtil.ControlReplication.finishReplication(false)

        Log.d("LogTest1", " generateErrorSequenceSync ")
    }

    /**
     * Appends deletion markers for both the product and store photo tables, then starts the
     * deletion loop.
     */
    fun searchDeletePhotos() {
        //Verifica se há alguma fotos para ser excluida
        listPhotoToDelete.addAll(ProcessPhoto.findAllDelete(Photo().getNameTableInDatabase()))
        listPhotoToDelete.addAll(ProcessPhoto.findAllDelete(PhotoStore().getNameTableInDatabase()))
        callRestDeletePhotos()
    }

    /**
     * Returns the marker at lastSeqPhotoDelete and advances the cursor, or null once every queued
     * marker was taken.
     */
    fun getNextPhotoToDelete(): ProcessPhoto? {
        var o: ProcessPhoto? = null
        if (listPhotoToDelete.size > lastSeqPhotoDelete) {
            o = listPhotoToDelete[lastSeqPhotoDelete]
            lastSeqPhotoDelete += 1
        }
        return o
    }

    /**
     * Chooses the extension for a deletion path: "webp" when the link contains ".webp", otherwise
     * "jpg", also for a null link.
     */
    fun getTypeImage(link: String?): String {
        return if (link != null && link.contains(".webp")) "webp" else "jpg"
    }

    /**
     * Deletes one storage file per call and calls itself from both listeners, so deletions run
     * strictly one after another; after the last marker the command phase starts through
     * seedTables.
     */
    fun callRestDeletePhotos() {
        coroutine.launch {

            var processPhoto: ProcessPhoto? = getNextPhotoToDelete()

            Log.d("LogTest1"," callRestDeletePhotos ${processPhoto?.id}" )

            // When a product photo's link is null or not a valid storage URL, runCatching yields
            // null and the path "<idTable>_1.<ext>" is used; store photos always use the fixed
            // PHOTO_STORE path.
            if (processPhoto != null) {

                //Alimenta a variável "path" com a url da imagem que será excluida
                var path = if (processPhoto?.tableName == Photo().getNameTableInDatabase()) {
                    "${StorageFileUtil.getFolderUploadProductPhoto()}/${processPhoto?.idTable!!}_1.${getTypeImage(processPhoto?.link)}"
                } else {
                    "${StorageFileUtil.getFolderUploadStorePhoto()}/PHOTO_STORE.${getTypeImage(processPhoto?.link)}"
                }

                // A product photo is deleted through its stored link, which names the uploaded file.
                val refByLink = if (processPhoto?.tableName == Photo().getNameTableInDatabase()) processPhoto?.link?.let { runCatching { StorageFileUtil.storageRef.storage.getReferenceFromUrl(it) }.getOrNull() } else null
                (refByLink ?: StorageFileUtil.storageRef.child(path))
                    .delete()
                    .addOnSuccessListener {

                        // The marker is removed only after storage confirms the deletion.
                        DataBaseUtil.delete(processPhoto!!)
                        //Roda novamente para excluir as demais fotos
                        callRestDeletePhotos()
                    }
                    .addOnFailureListener { exception ->

                        val errorCode = (exception as StorageException).errorCode
                        val message = exception.message

                        //Nos códigos ignorados ou sem internet o registro é mantido para nova tentativa
                        if (errorCode != -1009 && errorCode != -13000 && errorCode != 17020 && errorCode != -1001 && ParameterUtil.Network.isInternetAvailable()) {
                            DataBaseUtil.delete(processPhoto!!)
                        }

                        //Roda novamente para excluir as demais fotos
                        callRestDeletePhotos()
                    }
            } else {
                Log.d("LogTest1"," Seedtable ")

                // With all photo work done, the chain continues by loading and posting commands.
                seedTables()
            }
        }
    }
}
