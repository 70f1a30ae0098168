/*
 * Pulls replication commands from a server into the local database, runs them, records conflicts
 * they cause and then downloads missing photos. A run starts in startGetToServer, which asks the
 * verify endpoint for the list of pending command ids. It then fetches those commands in batches,
 * each batch callback calling back into callRestGetDataFromServer until the id list is used up.
 * After that it either stops the replication because the data needs a newer app version, or
 * executes every unexecuted command and chains the photo downloads. Cursor fields on the instance
 * (listPendingCommand with lastSeqPendingCommand, listPhotos with lastSeqPhoto) carry progress
 * between these coroutine steps, and every ending path reports through ControlGetData and
 * funFinish.
 */
package com.galrerio.role

import android.content.Context
import android.util.Log
import com.galrerio.R
import com.galrerio.enums.EnumTypeConflict
import com.galrerio.model.CommandLocal
import com.galrerio.model.CommandReceived
import com.galrerio.model.ConflictReplication
import com.galrerio.model.DeletedSale
import com.galrerio.model.HistPay
import com.galrerio.model.LogReplication
import com.galrerio.model.Parameter
import com.galrerio.model.Photo
import com.galrerio.model.PhotoStore
import com.galrerio.model.Product
import com.galrerio.model.Sales
import com.galrerio.model.StockMovement
import com.galrerio.model.Store
import com.galrerio.model.UserLocal
import com.galrerio.model.rest.GetDataRest
import com.galrerio.model.rest.ListCommandResponse
import com.galrerio.model.rest.MapErrorRetornoRest
import com.galrerio.model.rest.RequestCommandRest
import com.galrerio.model.rest.VerifyListResponse
import com.galrerio.reporitory.ApiRestRepository
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.ImageCacheUtil
import com.galrerio.util.ImageUtil
import com.galrerio.util.LocalNotificationUtil
import com.galrerio.util.LocalUtil
import com.galrerio.util.LoginUtil
import com.galrerio.util.ParameterUtil
import com.galrerio.util.ParameterUtil.ControlGetData
import com.galrerio.util.ParameterUtil.Device
import com.galrerio.util.ParameterUtil.PendingGetData
import com.galrerio.util.ParameterUtil.ServParameter
import com.galrerio.util.ParameterUtil.Session
import com.galrerio.util.ParameterUtil.Subscription
import com.galrerio.util.ParameterUtil.defaultsKeys
import com.galrerio.util.PreferencesUtil
import com.galrerio.util.ReplicationUtil
import com.galrerio.util.UserUtil
import com.galrerio.util.VersionUtil
import com.galrerio.util.application.App
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Holds the progress of one replication run in mutable fields, so a run's state lives on the
 * instance rather than in the shared ControlGetData object.
 */
class GetDataRole @Inject constructor(private val apiRestRepository : ApiRestRepository, private val coroutine: CoroutineScope, @ApplicationContext private val context: Context) {

    /**
     * Callback for the end of a run: the success path passes null, while error passes the
     * LogReplication it built.
     */
    var funFinish : ((logReplication: LogReplication?) -> Unit)? = null
    /**
     * Command ids returned by the verify call, in the order they are requested from the server.
     */
    var listPendingCommand : MutableList<Int> = mutableListOf()
    /**
     * Count of ids from listPendingCommand already requested; null means no batch has been taken
     * yet.
     */
    var lastSeqPendingCommand : Int? = null
    /**
     * When set, written to the LastIDGetData preference after the commands have been executed.
     */
    var keyUpdatedDatabase : String? = null
    var verifyListResponse  : VerifyListResponse? = null
    /**
     * Ids of photos still without base64 image data, walked one by one by downloadPhotos using
     * lastSeqPhoto as the index.
     */
    var listPhotos : MutableList<Int> = mutableListOf()
    var lastSeqPhoto : Int? = null

    /**
     * Builds a fresh instance that shares the repository, scope and context but starts with empty
     * cursors and no callback.
     */
    fun getNewInstance() : GetDataRole{
        return GetDataRole(apiRestRepository, coroutine, context)
    }

    /**
     * Starts a run only when none is active; otherwise it just marks that another fetch is wanted.
     * With force set, the stop-by-error flag is cleared before it is read, which lets a run go
     * ahead after an earlier failure.
     */
    fun startGetToServer(force : Boolean, funFinish : ((logReplication: LogReplication?) -> Unit)?){
        Log.d("startGetToServer", "First Line")
        if(!ControlGetData.isRunning){
            Log.d("startGetToServer", "Entrou no IF")
            // Clears the pending marker, because this call is the run that marker asked for.
            PendingGetData.removePendingDataToGet()
            if(force){
                PreferencesUtil.setString("false", defaultsKeys.stopReplicationByError)
            }

            this.funFinish = funFinish
            val stopByError = PreferencesUtil.getString(defaultsKeys.stopReplicationByError)
            // A missing preference counts the same as "false"; the "true" value written by error
            // blocks every later run until a forced start.
            if(stopByError == null || stopByError == "false"){
                if(ControlGetData.isCanRunning()){
                    ControlGetData.startGetData()
                    callRestVerify()
                }
            }
        }else{
            Log.d("startGetToServer", "Entrou no 2")
            PendingGetData.putPendingDataToGet()
        }

    }

    /**
     * Posts device, store, database name, version numbers, user ids, subscription date and the
     * highest command id already received, so the server can answer with only the ids still to
     * fetch. A failure goes to error and a success goes to callBackVerifyPending.
     */
    fun callRestVerify(){
        coroutine.launch() {
            val rest = GetDataRest(
                Device.ID,
                LoginUtil.getIdStore(),
                LoginUtil.getNameDatabase(),
                ServParameter.versionDatabaseServer,
                LoginUtil.getIdUsuario().toIntOrNull(),
                false,
                ServParameter.versionServer,
                LoginUtil.getSeqUser().toIntOrNull(),
                Subscription.dateBigger,
                CommandReceived.getVersionBiggerIdFromServer()
            )

            apiRestRepository.doPost("command/verify/pending/to/get/replication",
                rest,
                VerifyListResponse::class.java,
                { mapErro ->
                    error(mapErro)
                },
                { response ->
                    callBackVerifyPending(response)
                }
            )
        }
    }

     /**
      * Takes the server's new database version only when one is reported, and replaces the pending
      * list. A null list becomes empty, so the next step goes straight to executing the stored
      * commands.
      */
     fun callBackVerifyPending(verifyListResponseObj : VerifyListResponse){
         verifyListResponse = verifyListResponseObj
        if(verifyListResponseObj.updatedVersion != null){
            ServParameter.versionDatabaseServer =   verifyListResponse?.updatedVersion ?: 0

        }
        listPendingCommand = verifyListResponse?.list?.toMutableList() ?: mutableListOf()

        callRestGetDataFromServer()
    }

    /**
     * Each pass requests one batch. callBackGetIds saves that batch and calls this method again,
     * so the fetching continues until getNextToGet returns an empty list. Only then does the rest
     * of the method run.
     */
    fun callRestGetDataFromServer (){
        coroutine.launch() {
            var list : MutableList<Int>? = getNextToGet()
            if(list?.isNotEmpty() ?: false){
                var lastCommand : String? = null

                var lastIdCommand : Int = 0
                // getNextToGet has already moved the cursor past the current batch, so index
                // cursor - 1 is the last id in that batch. For example, with a cursor of 200,
                // listPendingCommand[199] is used, and its command text is looked up locally if
                // present.
                if(lastSeqPendingCommand != null){
                    lastIdCommand = listPendingCommand[lastSeqPendingCommand!! - 1]
                    lastCommand = ((CommandLocal().findBy(lastIdCommand)) as? CommandLocal)?.command

                }

                val rest = RequestCommandRest(Device.ID, LoginUtil.getNameDatabase(), lastIdCommand, list, LoginUtil.getSeqUser().toIntOrNull(),lastCommand)

                apiRestRepository.doPost("command/ids",
                    rest,
                    ListCommandResponse::class.java,
                    { mapErro ->
                        error(mapErro)
                    },
                    { response ->
                        callBackGetIds(response)
                    }
                )
                // Leaves the coroutine so the finishing steps below run once, after the final
                // batch.
                return@launch
            }

             // If any received command targets a database version above the highest this app
             // supports, the run is marked outdated: the user is notified, unexecuted commands are
             // deleted and replication is stopped until an update.
             if (CommandReceived.getVersionBiggerOFDatabase() > ServParameter.versionDatabaseMaxLocal.toInt()) {
                 VersionUtil.setVersionOutDateToServer()
                 LocalNotificationUtil().sendLocalNotificationNeedUpdate()
                 CommandReceived.deleteAllNotExecuted()
                 ControlGetData.finishGetData(false, this@GetDataRole)
                 ControlGetData.setStoppedReplicationByNeedUpdate()
             }else {
                 // Runs the commands before finishing the run, then queues and starts the photo
                 // downloads. The downloads continue in their own coroutines after funFinish is
                 // called.
                 executeCommandNotExecutedBefore()
                 configureFinish(this@GetDataRole)
                 if (keyUpdatedDatabase != null) {
                     PreferencesUtil.setString(value = keyUpdatedDatabase!!, key = defaultsKeys.LastIDGetData)
                 }
                 searchPhotos()
                 downloadPhotos()
             }
            // Runs on both branches, after the run has been ended with finishGetData.
            ControlGetData.OkSendAgainWithErrorBacauseConnectionFail()
             funFinish?.invoke(null)
        }
    }

    /**
     * Collects ids of photos without base64 data and without a download error, and restarts the
     * index at 0.
     */
    fun searchPhotos(){
        listPhotos = Photo.findAllWithWithoutBase64OnlyIdsWithNoError().toMutableList()
        lastSeqPhoto = 0

    }
    /**
     * Downloads one photo per launched coroutine and then launches itself again for the next one.
     * When the list is used up, it moves on to downloadPhotosStore. A photo with no link ends the
     * chain there without reaching the store photos.
     */
    fun downloadPhotos(){
        coroutine.launch() {
            if(listPhotos.size > lastSeqPhoto ?: 0){
                val photo  = Photo.find(listPhotos[lastSeqPhoto ?:0])
                // The index moves forward before the download, so a photo that fails is not tried
                // again in this pass.
                lastSeqPhoto = (lastSeqPhoto ?: 0) + 1

                if(photo?.link == null){
                    return@launch
                }
                if(photo != null){
                    // Clears the product's cached image both before and after the download, so the
                    // cache does not keep the old picture.
                    ImageCacheUtil.deleteImageCache((photo?.product ?: Product()).id)
                }

                val link = photo?.link!!

                var (error, bitmap) = ImageUtil.getPhotoByUrl(context, link)
                if(photo != null){
                    ImageCacheUtil.deleteImageCache((photo?.product ?: Product()).id)
                }
                // A download with no error but no bitmap is marked with errorLastDownload, which
                // keeps searchPhotos from picking it up again.
                if(error == null){
                    if(bitmap != null){
                        photo?.base64 = ImageUtil.imageToString64(bitmap)
                        photo?.notSaveScript = true
                        if(photo != null){
                            DataBaseUtil.save(photo)
                        }
                    }else{
                        photo?.errorLastDownload = 1
                        photo?.notSaveScript = true
                        if(photo != null){
                            DataBaseUtil.save(photo)
                        }
                    }
                }

                // An error while the internet is up marks the photo and stops the chain. In every
                // other case, including an error while offline (the photo is then left unmarked),
                // the next photo is tried.
                if(error != null && ParameterUtil.Network.isInternetAvailable() ){
                    if(photo != null){
                        photo.errorLastDownload = 1
                        photo.notSaveScript = true
                        DataBaseUtil.save(photo)
                    }
                }else{
                    downloadPhotos()
                }

            }else{
                downloadPhotosStore()
            }
        }
    }

    /**
     * Handles only the first store photo that needs a download in each call. On success it reloads
     * the first Store into the session, so the session holds the row with the new image.
     */
    fun downloadPhotosStore(){
        coroutine.launch() {

            var listPhotos = PhotoStore.findAllNeedDownload()

            var photo : PhotoStore? = null
            if (listPhotos.size > 0) {
                photo = listPhotos[0]
            }


            if(photo?.link == null){
                return@launch
            }

            val link = photo?.link!!

            var (error, bitmap) = ImageUtil.getPhotoByUrl(context, link)
            if(error == null && bitmap != null){
                photo?.base64 = ImageUtil.imageToString64(bitmap)
                photo?.notSaveScript = true
                if(photo != null){
                    DataBaseUtil.save(photo)
                }

                var listStore = Store.findAll()
                if(listStore.size > 0){
                    var store: Store = listStore[0]

                    Session.store = store
                }
            }

            // Same rule as for product photos: an error is recorded only when the internet is
            // available.
            if(error != null && ParameterUtil.Network.isInternetAvailable() && photo != null){
                photo.errorLastDownload = 1
                photo.notSaveScript = true
                DataBaseUtil.save(photo)
            }

        }
    }

    /**
     * Saves each returned command as a CommandReceived (a null list counts as empty), then asks
     * for the next batch.
     */
    fun callBackGetIds(listCommand : ListCommandResponse){

        (listCommand.list ?: listOf()).forEach { command->
            DataBaseUtil.save(command.getCommandReceived())
        }

        callRestGetDataFromServer()
    }

    // Takes the next batch of up to 200 pending command ids and advances the cursor.
    fun getNextToGet() : MutableList<Int>{
        // Example: with 450 pending ids and a null cursor, successive calls return indices 0–199
        // (cursor 200), then 200–399 (cursor 400), then 400–449 (cursor 450), and then an empty
        // list with the cursor left at 450.
        var list : MutableList<Int> = mutableListOf()
        var count = 0
        for (i in 0 until 200) {
            val seq = (lastSeqPendingCommand ?: 0) + i
            // Bounds check: index seq exists only while the list size is at least seq + 1.
            if (listPendingCommand.size >= seq + 1) {
                list.add(listPendingCommand[seq])
                count = i + 1
            }else{
                break
            }
        }

        lastSeqPendingCommand = (lastSeqPendingCommand ?: 0) + count
        return list

    }

    /**
     * Ends the run with the false flag, the same way the error and outdated paths do.
     */
    fun configureFinish(getDataRole: GetDataRole){
        ControlGetData.finishGetData(false, getDataRole)
    }

    /**
     * Turns a server or transport failure into a LogReplication. The description comes from
     * ReplicationUtil when it knows the code, and otherwise from the server message.
     */
    fun error(mapErro : MapErrorRetornoRest) {
        var replic = LogReplication()
        replic.codError = mapErro.code
        replic.date = Date()
        replic.desc = ReplicationUtil.getDescriptionOfErrorWithDefault(code = mapErro.code ?: 4832429, false)  ?: mapErro.message
        // Only positive codes block further runs, send the error notification and save the log;
        // for other codes the log reaches funFinish without being stored.
        if( (mapErro.code ?: 0 ) > 0){

            PreferencesUtil.setString("true", defaultsKeys.stopReplicationByError)

            LocalNotificationUtil().sendLocalNotificationErrorLog()
            DataBaseUtil.save(replic)
        }
        // Connection failure codes stop the replication until the network is back
        when (mapErro.code ?: 0) {
            -1009, -1001 -> {
                ControlGetData.setStoppedBecauseConnectionFail()
            }
            else -> {
                // Any other code is also treated as a connection stop when the device reports no
                // internet.
                if(!ParameterUtil.Network.isInternetAvailable()){
                    ControlGetData.setStoppedBecauseConnectionFail()
                }
            }
        }

        // Ends the run and hands the log to the caller, whether or not it was saved.
        ControlGetData.finishGetData(false, this)
        funFinish?.invoke(replic)
    }

    /**
     * Runs each stored but unexecuted command's SQL locally and marks it executed right away. It
     * then reacts to the table named in fieldAux1, using fieldAux2 as the affected row id. Work
     * that needs the full batch (stock, product codes, deleted sales, payments) is gathered and
     * done after the loop.
     */
    fun executeCommandNotExecutedBefore (){
        var listCommand = CommandReceived.findAllWithNotExecuted(null)

        var listProductsCodeAux : MutableList<ProductAuxToReplication> = mutableListOf()
        var listDeletedSales : MutableList<DeletedSale> = mutableListOf()
        var needServeStockMovement = 0
        var listHistPay : MutableList<HistPay> = mutableListOf()

        listCommand.forEach { command: CommandReceived ->
            DataBaseUtil.execScriptNoSelectLocal(script = command.command ?: "", "", false, null)
            command.executed = 1
            DataBaseUtil.save(command)

            // Resetting errorLastDownload lets a changed photo be picked up by searchPhotos again
            // in this run.
            if(command.fieldAux1 == Photo().getNameTableInDatabase()){
                var photo = Photo.find(command.fieldAux2?.toIntOrNull() ?: 0)
                if(photo != null){
                    ImageCacheUtil.deleteImageCache((photo.product ?: Product()).id)
                    photo.errorLastDownload = 0
                    photo.notSaveScript = true
                    DataBaseUtil.save(photo)
                }
            }

            if(command.fieldAux1 == PhotoStore().getNameTableInDatabase()){
                var photoStore = PhotoStore.find(command.fieldAux2?.toIntOrNull() ?: 0)
                if(photoStore != null){

                    photoStore.errorLastDownload = 0
                    photoStore.notSaveScript = true
                    DataBaseUtil.save(photoStore)
                }
            }


            if(command.fieldAux1 == Store().getNameTableInDatabase()){

                val storeFoud =  Store.findBy( command.fieldAux2?.toIntOrNull() ?: 0)
                if(storeFoud != null){
                    // Refreshes the session store when the replicated store row is found.
                    Session.store = storeFoud as? Store
                }
            }


            // Any user change resets the user count. For an update to the logged-in user's own
            // row, the stored user type is refreshed too.
            if(command.fieldAux1 == UserLocal().getNameTableInDatabase()){
                UserUtil.resetNumberOfUsers()
                if(CommandRole.isCommandUpdate(command.command ?: "")){
                    val userFound = UserLocal.findByID(command.fieldAux2?.toIntOrNull() ?: 0)
                    if(userFound != null){
                        if(userFound.idSeqUser ==  LoginUtil.getSeqUser().toIntOrNull() ?: -1){
                            LoginUtil.setTypeUserLogged(typeUser = userFound.typeUser?.typeUserEnum)
                        }
                    }
                }
            }


            if(command.fieldAux1 == Parameter().getNameTableInDatabase()){
                // Parameter changes reload the session parameters right away.
                ParameterRole.setParametersInSession()
            }

            if(command.fieldAux1 == DeletedSale().getNameTableInDatabase()){
                val saleDeleted = DeletedSale.findByID( command.fieldAux2?.toIntOrNull() ?: 0 )
                if(saleDeleted != null){
                    listDeletedSales.add(saleDeleted)

                }

            }

            // Stock movements are only flagged here, with their date reset; the stock adjustment
            // happens once after the loop.
            if(command.fieldAux1 == StockMovement().getNameTableInDatabase()){
                needServeStockMovement = 1
                val stock = (StockMovement().findBy( command.fieldAux2?.toIntOrNull() ?: 0 )) as? StockMovement
                if(stock != null){
                   stock.date = Date()
                    stock.needExecuteReplication = 1
                    stock.notSaveScript = true
                    DataBaseUtil.save(stock)
                }
            }

            // Inserted products, and updates whose SQL mentions CODE anywhere (case-insensitive),
            // are queued for the duplicate-code check.
            if(command.fieldAux1 == Product().getNameTableInDatabase()){
                if(CommandRole.isCommandInsert(command.command ?: "")){
                    listProductsCodeAux.add(ProductAuxToReplication(command.fieldAux2?.toIntOrNull() ?: 0, command.idSeqUser ))
                }

                if(CommandRole.isCommandUpdate(command.command ?: "")){
                    if(command.command?.uppercase(Locale.ROOT)?.contains("CODE") ?: false){
                        listProductsCodeAux.add(ProductAuxToReplication(command.fieldAux2?.toIntOrNull() ?: 0, command.idSeqUser ))
                    }
                }
            }

            // Only inserted payment histories are checked for duplicate payments.
            if(command.fieldAux1 == HistPay().getNameTableInDatabase()){
                if(CommandRole.isCommandInsert(command.command ?: "")) {
                    val histPay = (HistPay().findBy(command.fieldAux2?.toIntOrNull() ?: 0)) as? HistPay
                    if (histPay != null) {
                        listHistPay.add(histPay)
                    }
                }
            }

        }

        // Applies the stock adjustment to every movement still flagged, one at a time, and clears
        // the flag so it is not applied twice.
        if(needServeStockMovement == 1){
            var listStock = StockMovement.findAllNeedExecuteReplication()
            listStock.forEach { stock: StockMovement ->
                ReplicationUtil.ajustStockProductImport(listOf(stock), false)
                stock.notSaveScript = true
                stock.needExecuteReplication = 0

                DataBaseUtil.save(stock)
            }
        }

        listProductsCodeAux.forEach { item: ProductAuxToReplication->

            changeCodeIfConflict(item)
        }

        if(listDeletedSales.count() > 0){
            verifyDeletedSaleByMoreThenOneUser(listDeletedSales)
        }

        verifyHistPay(listHistPay)
    }

    /**
     * For each new payment, a non-empty result from findSalesDiferentHistPay records a
     * DUPLICATE_PAYMENT_EXCEED_TOTAL conflict for the sale. A new conflict is not saved while an
     * unsolved one for the same sale already exists.
     */
    fun verifyHistPay(list : List<HistPay>){

        list.forEach { histPay: HistPay ->
            val findsales = Sales.findSalesDiferentHistPay(histPay.sale.id)
            if(findsales.count() > 0){
                var conflict = ConflictReplication()
                conflict.date = Date()

                conflict.idSeqUser = histPay.idSeqUser
                conflict.idConflict = histPay.sale.id.toString()
                conflict.typeConflict = EnumTypeConflict.DUPLICATE_PAYMENT_EXCEED_TOTAL
                conflict.solved = 0
                conflict.viewed = 0
                if(ConflictReplication
                        .findNotSolvedBy(idConflict = conflict.idConflict ?: "", typeConflict = EnumTypeConflict.DUPLICATE_PAYMENT_EXCEED_TOTAL)
                        .count() == 0){

                    DataBaseUtil.save(conflict)

                }

            }
        }
    }

    /**
     * When validadeFindBy finds a match for the product's code and id, the code gets "_" plus the
     * adjusted user sequence. If that suffixed code is also taken, the sequence plus 100 is used
     * instead. For user 3, the second attempt uses adjustCodeToShowFromDatabase(103). The rename
     * is saved and logged as an already-solved PRODUCT_CODE_SAME conflict holding the original
     * code.
     */
    fun changeCodeIfConflict(productAux : ProductAuxToReplication){

        val product = (Product().findBy(productAux.id ?: 0)) as? Product
        if(product != null){
            val codeAux = product.code!!
            if(Product.validadeFindBy(productCode = codeAux, id = product.id) != null){
                var code = (product.code ?: "") + "_" + UserUtil.adjustCodeToShowFromDatabase(productAux.idSeqUser)
                if(Product.validadeFindBy(productCode = code, id = product.id) == null){
                    product.code = (product.code ?: "") + "_" + UserUtil.adjustCodeToShowFromDatabase(productAux.idSeqUser)
                }else{
                    product.code = (product.code ?: "") + "_" + UserUtil.adjustCodeToShowFromDatabase(100 + (productAux.idSeqUser ?: 0))
                }

                DataBaseUtil.save(product)
                var conflict = ConflictReplication()
                conflict.date = Date()
                conflict.idConflict = codeAux

                // An empty adjusted sequence is stored as user 1 so that toInt has a number to
                // parse.
                conflict.idSeqUser = (UserUtil.adjustCodeToShowFromDatabase(productAux.idSeqUser).ifEmpty { "1" }).toInt()
                conflict.typeConflict = EnumTypeConflict.PRODUCT_CODE_SAME
                conflict.solved = 1
                conflict.viewed = 0
                conflict.idSequence = productAux.id
                DataBaseUtil.save(conflict)


            }
        }

    }

    /**
     * Removes duplicate sale ids first, so each sale is checked once against all of its deletion
     * records.
     */
    fun verifyDeletedSaleByMoreThenOneUser(list : List<DeletedSale>){
        var listOnlyID : MutableList<Int> = mutableListOf()
        list.forEach { item: DeletedSale ->
            if( !(item.idSale?.let { listOnlyID.contains(it) } ?: false) ){
                listOnlyID.add(item.idSale ?: 0)
            }
        }

        listOnlyID.forEach { item ->
            val listSales = DeletedSale.findAllBy(item)
            // More than one deletion record for one sale means several users deleted it. That is
            // logged as a DUPLICATE_DELETE_SALE conflict with user 0, unless an unsolved one for
            // the sale already exists.
            if (listSales.count() > 1) {
                var conflict = ConflictReplication()
                conflict.date = Date()
                conflict.idSeqUser = 0
                conflict.idConflict = item.toString()
                conflict.typeConflict = EnumTypeConflict.DUPLICATE_DELETE_SALE
                conflict.solved = 0
                conflict.viewed = 0
                if (ConflictReplication
                        .findNotSolvedBy(idConflict = item.toString() ?: "", typeConflict = EnumTypeConflict.DUPLICATE_DELETE_SALE)
                        .count() == 0) {

                    DataBaseUtil.save(conflict)
                }
            }
        }


    }

    /**
     * Builds the messages shown for conflicts: "pt" and "es" from LocalUtil.getLanguage get their
     * own text, and any other language gets English.
     */
    companion object{
        /**
         * A null or "0" sale id gives the generic message with no sale number.
         */
        fun getTextDuplicateValue(idSale : String?) :String {
            if(idSale == null || idSale == "0"){
                return "This payment has conflicts."
            }
            if(LocalUtil.getLanguage() == "pt"){
                return "A venda " + idSale + " pode ter um pagamento duplicado, feito por usuários diferentes. Verifique se ela precisa ser ajustada."
            }
            if(LocalUtil.getLanguage() == "es"){
                return "La venta de " + idSale + " puede tener un pago duplicado, realizado por usuarios diferentes. Compruebe si es necesario ajustarlo."
            }
            return "The " + idSale + " sale may have a duplicate payment, made by different users. Check if it needs to be adjusted."
        }

        /**
         * The message names the new code as code_idSeq, the same pattern changeCodeIfConflict
         * appends.
         */
        fun getTextChangeCode(code : String, idSeq : String) : String{
            if("pt" == LocalUtil.getLanguage()){
                return "Já existia um produto com o código $code e ele foi criado novamente pelo usuário de id $idSeq. O sistema o substituiu pelo código ${code}_$idSeq."
            }
            if("es" == LocalUtil.getLanguage()){
                return "Ya existía un producto con el código $code y fue creado nuevamente por el usuario de id $idSeq. El sistema lo reemplazó con el código ${code}_$idSeq."
            }
            return "There was already a product with code $code and it was created again by the user of id $idSeq. The system replaced it with code ${code}_$idSeq.";
        }

        /**
         * Same text as getTextDuplicateValue, except that the generic case is read from a string
         * resource.
         */
        fun getTextAboveMaxValue(idSale : String?) :String {
            if(idSale == null || idSale == "0"){
                return App.getString(R.string.get_data_role_msg1)
            }
            if(LocalUtil.getLanguage() == "pt"){
                return "A venda " + idSale + " pode ter um pagamento duplicado, feito por usuários diferentes. Verifique se ela precisa ser ajustada."
            }
            if(LocalUtil.getLanguage() == "es"){
                return "La venta de " + idSale + " puede tener un pago duplicado, realizado por usuarios diferentes. Compruebe si es necesario ajustarlo."
            }
            return "The " + idSale + " sale may have a duplicate payment, made by different users. Check if it needs to be adjusted."
        }

    }
}
