/*
 * Turns local model changes into queued SQL commands for replication, runs SQL commands received
 * from the server against the local database, and maps replication error codes to user messages.
 * insertCommand builds a CommandLocal through defaultCommandLocal, saves it and flags that data
 * must be sent to the server. updateDataCommandReceive executes the pending received scripts and
 * then hands the stock movements they touched to ajustStockProductImport, which recalculates
 * PRODUCT_STORAGE amounts. The remaining functions read LogReplication entries and preference
 * flags to decide whether replication stopped on an error, whether a duplicate-key stop may be
 * retried, and whether to alert the user or log out.
 */
package com.galrerio.util

import android.database.sqlite.SQLiteDatabase
import android.util.Log

import com.galrerio.R
import com.galrerio.database.DAOProtocol
import com.galrerio.enums.CommandEnum
import com.galrerio.enums.EnumMovimentAddType
import com.galrerio.enums.EnumTypeMovement
import com.galrerio.enums.TypeCommandEnum
import com.galrerio.extension.adMLSDefault
import com.galrerio.extension.subMLSDefault
import com.galrerio.model.Category
import com.galrerio.model.CategoryValue
import com.galrerio.model.Client
import com.galrerio.model.ClientFinancial
import com.galrerio.model.Comission
import com.galrerio.model.CommandLocal
import com.galrerio.model.CommandReceived
import com.galrerio.model.ConfigStoreAux
import com.galrerio.model.ConflictReplication
import com.galrerio.model.ControlAjustDB
import com.galrerio.model.DeletedSale
import com.galrerio.model.EntranceProductCategory
import com.galrerio.model.Expense
import com.galrerio.model.ExpenseMonth
import com.galrerio.model.HistExpenseMonth
import com.galrerio.model.HistPay
import com.galrerio.model.HistPriceProduct
import com.galrerio.model.ItemProductEntrance
import com.galrerio.model.LogReplication
import com.galrerio.model.LostProduct
import com.galrerio.model.LostProductItem
import com.galrerio.model.LostProductItemCategory
import com.galrerio.model.Parameter
import com.galrerio.model.Payment
import com.galrerio.model.PaymentSale
import com.galrerio.model.PermissionOptions
import com.galrerio.model.PermissionOptionsSeller
import com.galrerio.model.Photo
import com.galrerio.model.PhotoStore
import com.galrerio.model.Product
import com.galrerio.model.ProductDeletedSale
import com.galrerio.model.ProductEntrance
import com.galrerio.model.ProductStorage
import com.galrerio.model.Provider
import com.galrerio.model.Sales
import com.galrerio.model.SalesProduct
import com.galrerio.model.SalesProductCategory
import com.galrerio.model.SalesTarget
import com.galrerio.model.Sequence
import com.galrerio.model.ShSalesProduct
import com.galrerio.model.ShSalesProductCategory
import com.galrerio.model.Shsale
import com.galrerio.model.StockMovement
import com.galrerio.model.Store
import com.galrerio.model.TypeExpense
import com.galrerio.model.TypePayment
import com.galrerio.model.TypeProduct
import com.galrerio.model.UserComission
import com.galrerio.model.UserLocal
import com.galrerio.model.rest.MapErrorRetornoRest
import com.galrerio.realtime.database.RealtimeDatabaseUtil
import com.galrerio.role.ParameterRole
import com.galrerio.role.SequenceRole
import com.galrerio.role.StoreRole
import com.galrerio.ui.components.AppState
import com.galrerio.ui.viewmodels.GetDataFromServerLoginViewModel
import com.galrerio.ui.viewmodels.ProductListViewModel
import com.galrerio.util.application.App

import java.math.BigDecimal
import java.util.Date

/**
 * Stateless holder of replication helpers; the only persisted state it touches is in preferences,
 * LogReplication, COMMAND_LOCAL/COMMAND_RECEIVED and PRODUCT_STORAGE via the shared database
 * helpers.
 */
object ReplicationUtil {

    /**
     * Queues one local change for sending to the server. Nothing is queued for a blank script or
     * when no user is logged in. Photo and PhotoStore are not in the testIsBasicCommand list, so
     * they take only the photo branch; every other model is queued only if testIsBasicCommand
     * accepts it.
     */
    fun insertCommand(
        model: DAOProtocol,
        script: String,
        ids: String,
        commandType: CommandEnum
    ) {
        // A script of only whitespace counts as empty, so no command and no send flag are
        // produced.
        if (script.trim() == "") {
            return
        }

        if (LoginUtil.isLogged()) {

            // For photos the incoming script is used only for DELETE; for INSERT and UPDATE a new
            // script is generated from the model after its base64 image data is cleared.
            if (model is Photo || model is PhotoStore) {

                if (commandType == CommandEnum.DELETE) {
                    val commandLocal =
                        defaultCommandLocal(
                            null,
                            TypeCommandEnum.SQL,
                            script,
                            ids,
                            model.getNameTableInDatabase()
                        )

                    DataBaseUtil.save(commandLocal)
                    ParameterUtil.ControlReplication.putNeedSendToServer()
                }

                if (commandType == CommandEnum.INSERT || commandType == CommandEnum.UPDATE) {
                    if (model is Photo) {
                        // Setting base64 to null before building the script keeps the image
                        // payload out of the queued SQL; note that this mutates the caller's model
                        // object.
                        model.base64 = null
                        val scriptTemp = when (commandType) {
                            CommandEnum.INSERT -> {
                                DataBaseUtil.insertLocalScriptNormal(model, model.id)
                            }

                            else -> {
                                DataBaseUtil.updateLocalScript(model)
                            }
                        }

                        val commandLocal =
                            defaultCommandLocal(
                                null,
                                TypeCommandEnum.SQL,
                                scriptTemp,
                                ids,
                                model.getNameTableInDatabase()
                            )

                        DataBaseUtil.save(commandLocal)
                        ParameterUtil.ControlReplication.putNeedSendToServer()
                    }

                    if (model is PhotoStore) {
                        model.base64 = null
                        val scriptTemp = when (commandType) {
                            CommandEnum.INSERT -> {
                                DataBaseUtil.insertLocalScriptNormal(model, model.id)
                            }

                            else -> {
                                DataBaseUtil.updateLocalScript(model)
                            }
                        }

                        val commandLocal =
                            defaultCommandLocal(
                                null,
                                TypeCommandEnum.SQL,
                                scriptTemp,
                                ids,
                                model.getNameTableInDatabase()
                            )

                        DataBaseUtil.save(commandLocal)
                        ParameterUtil.ControlReplication.putNeedSendToServer()
                    }

                }

            }

            // Ordinary models are queued with the caller's script unchanged, tagged with the table
            // name and the ids string.
            if (testIsBasicCommand(model)) {
                val commandLocal =
                    defaultCommandLocal(
                        null,
                        TypeCommandEnum.SQL,
                        script,
                        ids,
                        model.getNameTableInDatabase()
                    )

                DataBaseUtil.save(commandLocal)
                ParameterUtil.ControlReplication.putNeedSendToServer()
            }

        }
    }

    /**
     * Returns true only for the listed model types. ProductStorage, Parameter and any type not
     * listed return false, so their changes are never queued by insertCommand.
     */
    fun testIsBasicCommand(model: DAOProtocol): Boolean {

        if (model is Store ||
            model is Client ||
            model is ClientFinancial ||
            model is Sales ||
            model is SalesProduct ||
            model is Category ||
            model is CategoryValue ||
            model is SalesProductCategory ||
            model is TypeProduct ||
            model is Expense ||
            model is Provider ||
            model is TypePayment ||
            model is ProductEntrance ||
            model is ItemProductEntrance ||
            model is EntranceProductCategory ||
            model is SalesTarget ||
            model is Product ||
            model is HistPay ||
            model is StockMovement ||
            model is Payment ||
            model is ConflictReplication ||
            model is UserLocal ||
            model is DeletedSale ||
            model is ProductDeletedSale ||
            model is PermissionOptions ||
            model is PermissionOptionsSeller ||
            model is HistPriceProduct ||
            model is ControlAjustDB ||
            model is TypeExpense ||
            model is PaymentSale ||
            model is Comission ||
            model is UserComission  ||
            model is LostProduct ||
            model is LostProductItem ||
            model is LostProductItemCategory ||
            model is ExpenseMonth ||
            model is HistExpenseMonth  ||
            model is Shsale  ||
            model is ShSalesProductCategory  ||
            model is ShSalesProduct  ||
            model is ConfigStoreAux
        ) {
            return true
        }

        if (model is ProductStorage) {
            return false
        }

        if (model is Parameter) {
            return false
        }

        return false
    }

    /**
     * Always non-null because the default-message path of getDescriptionOfErrorWithDefault is
     * forced on.
     */
    fun getDescriptionOfError(code: Int):String{
        return getDescriptionOfErrorWithDefault(code, true)!!
    }

    /**
     * Maps a replication error code to a localized message. With msgDefault false, an unknown code
     * gives null, letting callers tell known codes apart from unknown ones.
     */
    fun getDescriptionOfErrorWithDefault(code: Int, msgDefault:Boolean): String? {

        if (code == 10001) {
            return App.getString(R.string.replication_error_10001)
        }

        if (code == 10002) {
            return App.getString(R.string.replication_error_10002)
        }

        if (code == 10003) {
            return App.getString(R.string.replication_error_10003)
        }

        if (code == 11001) {
            return App.getString(R.string.replication_error_11001)
        }

        if (code == 11002) {
            return App.getString(R.string.replication_error_11002)
        }

        if (code == 11003) {
            return App.getString(R.string.replication_error_11003)
        }

        if (code == 11004) {
            return App.getString(R.string.replication_error_11004)
        }

        if (code == 11005) {
            return App.getString(R.string.replication_error_11005)
        }

        if (code == 12001) {
            return App.getString(R.string.replication_error_12001)
        }

        // These four codes share one message with the code appended, e.g. code 13002 gives the
        // shared text followed by "13002.".
        if (code == 13001 ||
            code == 13002 ||
        code == 100004 ||
        code == 100010) {
            return "${App.getString(R.string.replication_error_13001_13002_100001_100002_100003_100004_100010)}$code."
        }

        if (code == 99001) {
            return App.getString(R.string.replication_error_99001)
        }

        if (code == -1001) {
            return App.getString(R.string.replication_error_negative_1001)
        }

        // Negative and positive codes are mixed here; all three return the same fixed text with no
        // code appended.
        if (code == -13000 ||
            code == -1009 ||
        code == 17020) {
            return App.getString(R.string.replication_error_negative_1009_13000_17020)
        }

        if (code == 100001 || code == 100002 || code == 100003) {
            return "${App.getString(R.string.Error_100001_100002_100003)}$code"
        }

        // Unknown codes get the default text; the " ID:" suffix is added only for positive codes,
        // so 42 gives "… ID:42" while -7 gives the bare default text.
        return if(msgDefault){
            "${App.getString(R.string.replication_error_default)}${(if (code > 0) " ID:$code" else "")}"
        }else{
            null
        }

    }

    /**
     * Builds an unsaved CommandLocal stamped with the current time and database version. The
     * seqUser argument is not read; the sequence always comes from SequenceRole. table goes into
     * fieldAux1 and ids into fieldAux2, which the receiving side also uses to recognise
     * StockMovement commands.
     */
    fun defaultCommandLocal(
        seqUser: Int?,
        type: TypeCommandEnum,
        commandSql: String,
        ids: String?,
        table: String?
    ): CommandLocal {
        return CommandLocal().apply {
            createDate = Date()
            // Reads the session parameter holding the system database version; if the parameter or
            // its value is missing the command is stamped with version 0.
            versionDatabase =
                (ParameterRole.getParameterSession(ParameterRole.SYSTEM_DATABASE_VERSION)?.value?.toInt()
                    ?: 0)
            // The sequence is requested with the command object itself, so numbering follows the
            // CommandLocal table's sequence.
            this.seqUser = SequenceRole.getNextSequenceOF(this)
            typeCommand = type
            command = commandSql
            fieldAux1 = table
            fieldAux2 = ids
        }
    }

    /**
     * Queues a raw SQL script with no table or ids. Unlike insertCommand it neither checks login
     * or blank input nor sets the need-to-send flag.
     */
    fun createAndSaveCommandDefaultToScript(commandSql: String) {
        val commandLocal =
            defaultCommandLocal(null, TypeCommandEnum.SQL, commandSql, null, null)
        DataBaseUtil.save(commandLocal)
    }

    /**
     * Writes one COMMAND_LOCAL insert per model straight through the given database handle. A null
     * list does nothing, but a null element or a model whose getCommandLocalInsert returns null
     * throws.
     */
    fun saveAllComandsFromDAOProtocol(
        list: List<DAOProtocol?>?,
        dbHelper: SQLiteDatabase
    ) {
        list?.forEach {
            dbHelper.execSQL(
                DataBaseUtil.insertLocalScriptNormal(
                    it!!.getCommandLocalInsert()!!,
                    null
                )
            )
        }
    }

    /**
     * Queues an insert command for every existing row of each replicated table, in the listed
     * order, on the same database handle, e.g. to rebuild the replication queue from the current
     * local data.
     */
    fun includeAllInTableReplication(dbHelper: SQLiteDatabase) {
        saveAllComandsFromDAOProtocol(Store.findAll(), dbHelper)
        saveAllComandsFromDAOProtocol(TypeProduct.findAll(), dbHelper)
        saveAllComandsFromDAOProtocol(Category.findByStore(), dbHelper)
        saveAllComandsFromDAOProtocol(CategoryValue.findAll(), dbHelper)
        saveAllComandsFromDAOProtocol(Client.findAllClients(), dbHelper)
        saveAllComandsFromDAOProtocol(ClientFinancial.findAll(), dbHelper)
        saveAllComandsFromDAOProtocol(Provider.findAllProviders(), dbHelper)
        saveAllComandsFromDAOProtocol(Product.findAllCompleteIncludeInactive(), dbHelper)
        saveAllComandsFromDAOProtocol(Sales.findAll(), dbHelper)
        saveAllComandsFromDAOProtocol(SalesProduct.findAll(), dbHelper)
        saveAllComandsFromDAOProtocol(SalesProductCategory.findAll(), dbHelper)
        saveAllComandsFromDAOProtocol(Expense.findAll(), dbHelper)
        saveAllComandsFromDAOProtocol(Payment.findAll(), dbHelper)
        saveAllComandsFromDAOProtocol(StockMovement.findAll(), dbHelper)
        saveAllComandsFromDAOProtocol(TypePayment.findAll(), dbHelper)
        saveAllComandsFromDAOProtocol(HistPay.findAll(), dbHelper)
        saveAllComandsFromDAOProtocol(ProductEntrance.findAll(), dbHelper)
        saveAllComandsFromDAOProtocol(ItemProductEntrance.findAll(), dbHelper)
        saveAllComandsFromDAOProtocol(EntranceProductCategory.findAll(), dbHelper)
        saveAllComandsFromDAOProtocol(SalesTarget.findAll(), dbHelper)
        // Photos are loaded without their base64 data, matching insertCommand, which also strips
        // image data from queued photo scripts.
        saveAllComandsFromDAOProtocol(Photo.findAllAndReturnNoBase64(), dbHelper)
        saveAllComandsFromDAOProtocol(PhotoStore.findAllAndReturnWithoutBase64(), dbHelper)
        saveAllComandsFromDAOProtocol(DeletedSale.findAll(), dbHelper)
        saveAllComandsFromDAOProtocol(ProductDeletedSale.findAll(), dbHelper)
        saveAllComandsFromDAOProtocol(PaymentSale.findAll(), dbHelper)
        saveAllComandsFromDAOProtocol(PermissionOptions.findAll(), dbHelper)
        saveAllComandsFromDAOProtocol(PermissionOptionsSeller.findAll(), dbHelper)
        saveAllComandsFromDAOProtocol(HistPriceProduct.findAll(), dbHelper)
        saveAllComandsFromDAOProtocol(ControlAjustDB.findAll(), dbHelper)
        saveAllComandsFromDAOProtocol(TypeExpense.findAll(), dbHelper)
        saveAllComandsFromDAOProtocol(HistExpenseMonth.findAll(), dbHelper)
        saveAllComandsFromDAOProtocol(ExpenseMonth.findAll(), dbHelper)
        saveAllComandsFromDAOProtocol(LostProductItemCategory.findAll(), dbHelper)
        saveAllComandsFromDAOProtocol(LostProductItem.findAll(), dbHelper)
        saveAllComandsFromDAOProtocol(LostProduct.findAll(), dbHelper)
        saveAllComandsFromDAOProtocol(Comission.findAll(), dbHelper)
        saveAllComandsFromDAOProtocol(UserComission.findAll(), dbHelper)
        saveAllComandsFromDAOProtocol(Shsale.findAll(), dbHelper)
        saveAllComandsFromDAOProtocol(ShSalesProduct.findAll(), dbHelper)
        saveAllComandsFromDAOProtocol(ShSalesProductCategory.findAll(), dbHelper)
        saveAllComandsFromDAOProtocol(ConfigStoreAux.findAll(), dbHelper)

    }

    /**
     * Applies received server scripts for one database version. Steps run in this order: optional
     * schema/version update, execution of the not-yet-executed commands, marking them executed,
     * then stock recalculation for any StockMovement rows they touched. showProgress, when given,
     * receives the running total of commands processed.
     */
    fun updateDataCommandReceive(
        versionDatabase: Int?,
        executeScriptsDatabase: Boolean,
        isLogin: Boolean,
        bigVersionDatabase: Int?,
        showProgress: ((count: Int) -> (Unit))? =null
    ) {

        // The version update runs before the received commands are loaded, so those commands run
        // against the updated schema.
        if (executeScriptsDatabase) {

            VersionUtil.updateDatabaseVersion(versionDatabase, isLogin,bigVersionDatabase)
        }

        // Commands are filtered by versionDatabase; a null version is passed through unchanged to
        // the query.
        val commandReceived = CommandReceived.findAllWithNotExecuted(versionDatabase)


        var cont = 0
        var contTotal = 0
        val list = arrayListOf<Int>()

        val dbConnection =
            ParameterUtil.Database.dbConnection
        val writableDatabase =
            dbConnection!!.writableDatabase


        GetDataFromServerLoginViewModel.logEvent("start executar scripts")

        // The sync mode is switched only for the duration of the loop and always reverted in the
        // finally block, even if a script throws.
        DataBaseUtil.enableDatabaseSyncForPerformance(writableDatabase)

        try {
        for (commandReceive in commandReceived) {
            cont++
            contTotal++

            if(commandReceive.command!!.trim() == "") {
                // Blank commands are skipped but still counted toward progress, since both
                // counters were already incremented.
                continue
            }

            writableDatabase.execSQL(
                commandReceive.command!!
            )

            // Commands on the stock movement table carry the movement id in fieldAux2; a missing
            // or non-numeric id is recorded as 0.
            if(commandReceive.fieldAux1 == StockMovement.getNameTableInDatabaseAsStatic()){
                list.add((commandReceive.fieldAux2 ?: "0").toIntOrNull() ?: 0)
            }

            // Report progress every 500 commands
            if (cont >= 500) {

                // With 1200 commands the callback fires with 500 and 1000; the last 200 are not
                // reported.
                showProgress?.invoke(contTotal)

                cont = 0
            }
        }

        } finally {
        // The writable database is closed here, so later steps obtain their own connections.
        DataBaseUtil.disableDatabaseSyncForPerformance(writableDatabase)

        writableDatabase.close()
        }

        GetDataFromServerLoginViewModel.logEvent("end executar scripts")


        // Marks the whole batch executed in one statement. A null version becomes -10 in both the
        // filter and the log text, so it matches no real version.
        DataBaseUtil.execScriptNoSelectLocal(
                "update COMMAND_RECEIVED set executed = 1 where executed = 0 and versionDatabase = ${versionDatabase ?: -10}",
                "Executado versão ${versionDatabase ?: -10}",
                false,
                null
        )

        GetDataFromServerLoginViewModel.logEvent("end execScriptNoSelectLocal scripts")


        // Only movements touched by this batch are recalculated, and always on the login path of
        // ajustStockProductImport, whatever isLogin was.
        if (list.size > 0) {

            GetDataFromServerLoginViewModel.logEvent("Going into ajustStockProductImport method")

            ajustStockProductImport(StockMovement.findAll(list), true)
        }


    }

    /**
     * Shows a dialog when replication was stopped by an error and the last logged error is one of
     * two codes. Returns true only when an alert or help message was set; false when the flag is
     * not "true", there is no log, or the last code is anything else.
     */
    fun verifyStopedByErrorAndAlert(viewModel: ProductListViewModel, appState: AppState) : Boolean {
        val stopedReplicationByError =
            PreferencesUtil.getString(key = ParameterUtil.defaultsKeys.stopReplicationByError)

        // The stop flag is stored as text; only the exact string "true" counts as stopped.
        if (stopedReplicationByError != null && stopedReplicationByError == "true") {



            // Only the most recent LogReplication entry is examined; older errors are ignored
            // here.
            val log = LogReplication.findLast()?:let {
                return false
            }

                // Code 99001 offers a yes/no choice: confirming calls logout, cancelling does
                // nothing.
                if(log.codError != null && log.codError == 99001){

                    val titleContinue =appState.stringFromResources(R.string.warning)
                    val msgContinue =
                        appState.stringFromResources(R.string.you_were_signed_in_with_this_username_on_another_device_do_you_want_to_sign_out_now)

                    viewModel.setMsgAlertYesNo(
                        msg = msgContinue,
                        title = titleContinue,
                        confirmButtonText = appState.stringFromResources(R.string.logout_now),
                        cancelButtonText = appState.stringFromResources(R.string.not_now),
                        false,
                        onCancel = {
                            nothing()
                        },
                        onConfirm = {
                            logout(appState)
                        }
                    )



                    return true
                }
            // Code 100001 shows a help message instead of a choice.
            if(log.codError != null && log.codError == 100001){

                viewModel.setMsgHelp(appState.stringFromResources(R.string.your_store_is_experiencing_issues_and_this_may_have_occurred_if_you_have_restored_or_changed_devices))

                return true
            }


        }
        return false
    }

    /**
     * No-op used as the cancel callback of the yes/no alert.
     */
    fun nothing(){}

    fun talkToSupport(){

    }

    /**
     * Clears local store data, the warning observer, the image cache and the pending-data,
     * stopped-replication and outdated-version flags, and only then navigates to store creation so
     * the new screen starts from a cleared state.
     */
    fun logout(appState: AppState){

        StoreRole.deleteLocalStore()

        RealtimeDatabaseUtil.removeObserverDataWarning()

        ImageCacheUtil.clearCache()

        ParameterUtil.PendingGetData.removePendingDataToGet()

        ParameterUtil.ControlGetData.removeStoppedReplicationByNeedUpdate()

        VersionUtil.removeVersionOutDateToServerParameter()

        appState.navigateToCreateStore()
    }

    /**
     * Runs the pending received commands for database adjustment one at a time. Each is marked
     * executed and saved right after it runs, so if one throws, the earlier ones stay marked and
     * the failing one stays pending.
     */
    fun updateDataCommandReceiveControlAjustDB() {


        val commandReceived = CommandReceived.findAllWithNotExecutedControlAjustDB()


        for (commandReceive in commandReceived) {

            DataBaseUtil.execScriptNoSelectLocal(
                commandReceive.command!!,
                "",
                false,
                null
            )

            commandReceive.executed = 1
            DataBaseUtil.save(commandReceive)
        }

    }

    /**
     * Recomputes PRODUCT_STORAGE amounts for each movement in list and records the prior amount on
     * the movement row. When isLogin is true the writable connection is held open for the run,
     * category-change movements get extra cleanup, and connections are closed at the end; with
     * isLogin false none of that closing happens.
     */
    fun ajustStockProductImport(list: List<StockMovement>, isLogin: Boolean){

        GetDataFromServerLoginViewModel.logEvent("Init ajustStockProductImport method")

        val changeCategoryMovement = arrayListOf< StockMovement>()

        var writableDatabase : SQLiteDatabase? = null

        if(isLogin) {

            GetDataFromServerLoginViewModel.logEvent("Is Login . DO NOT need close connection")

            val dbConnection =
                ParameterUtil.Database.dbConnection
             writableDatabase =
                dbConnection!!.writableDatabase

            // needClose is cleared while the batch runs and set back to true at the end of the
            // login path, matching the logged intent that the connection stays open between
            // statements.
            ParameterUtil.Database.needClose =false
        }

        GetDataFromServerLoginViewModel.logEvent("Going into for into list")

        // On the non-login path writableDatabase is still null here and is passed as such.
        DataBaseUtil.enableDatabaseSyncForPerformance(writableDatabase)

        list.forEach {

            val productStorage = ProductStorage.findByProductCategory(it.product.id, it.categoryValue.id)

            // A missing storage row counts as a previous amount of 0; this value is written to the
            // movement's beforeAmount below.
            val beforeAmount = productStorage?.amount?:0

            it.beforeAmount = beforeAmount

            // No storage row yet: a new row is inserted with the movement amount, negated for
            // NEGATIVE types, e.g. NEGATIVE 3 creates a row of -3; any other type stores the raw
            // amount.
            if (productStorage == null) {
                val baseStorage = ProductStorage().apply {
                    product = Product().apply {
                        id = it.product.id
                    }
                    categoryValue = CategoryValue().apply {
                        id = it.categoryValue.id
                    }
                    amount = it.amount.let { movementAmount ->
                        if (it.type?.type == EnumMovimentAddType.NEGATIVE) {
                            (movementAmount?:0) *-1
                        } else {
                            movementAmount
                        }
                    }
                }
                DataBaseUtil.execScriptNoSelectLocal(
                    DataBaseUtil.insertLocalScriptNormal(baseStorage, null),
                    "",
                    false,
                    null
                )
            } else {

                // Existing row: start from the stored amount and apply the movement by type, e.g.
                // stored 10 with NEGATIVE 3 gives 7, with POSITIVE 3 gives 13; a type that is
                // neither leaves 10.
                var newValue = BigDecimal(0.0).adMLSDefault(BigDecimal(productStorage.amount ?: 0)).roundDefault()

                if (it.type?.type == EnumMovimentAddType.NEGATIVE) {
                    newValue = newValue.subMLSDefault(BigDecimal(it.amount?:0)).roundDefault()
                }
                if (it.type?.type == EnumMovimentAddType.POSITIVE) {
                    newValue = newValue.adMLSDefault(BigDecimal(it.amount?:0)).roundDefault()
                }

                productStorage.amount = newValue.toInt()

                DataBaseUtil.execScriptNoSelectLocal(
                    "update PRODUCT_STORAGE set amount = " + newValue.toInt() +
                            " where product = " + it.product.id +
                            " and categoryValue = " + it.categoryValue.id,
                    "",
                    false,
                    null
                )
            }

            // The movement row records the stock before this movement, taken before the update
            // above.
            DataBaseUtil.execScriptNoSelectLocal(
                "update STOCK_MOVIMENT set beforeAmount = " + beforeAmount +
                        " where  id = ${it.id}",
                "",
                false,
                null
            )

            // A category-change removal deletes the storage row just updated for that product and
            // category value, and the movement is kept for the login-path cleanup below.
            if(it.type == EnumTypeMovement.REMOVE_CHANGE_CATEGORY){
                GetDataFromServerLoginViewModel.logEvent("execScriptNoSelectLocal delete from PRODUCT_STORAGE where product ...")

                DataBaseUtil.execScriptNoSelectLocal(
                    "delete from PRODUCT_STORAGE where product = " + it.product.id +
                            " and categoryValue = " + it.categoryValue.id,
                    "",
                    false,
                    null
                )

                changeCategoryMovement.add(it)
            }

        }

            GetDataFromServerLoginViewModel.logEvent("Main for is over")

        // Cleanup for category-change movements runs only on the login path.
        if(isLogin){

            val listCategoryIgnore = arrayListOf<Int>()

            GetDataFromServerLoginViewModel.logEvent("OK, into is Login for")


            changeCategoryMovement.forEach { movement ->
                listCategoryIgnore.forEach {
                    if(it.toInt() == movement.product.id){

                    }
                }


                // A product that cannot be found gives category id 0; nothing is deleted when the
                // product is missing or its category has no values.
                val product = Product.find(movement.product.id)
                val idCategory = product?.category?.id?:0
                val listCategory = CategoryValue.findBy(idCategory)

                // Remove storage rows whose category value no longer belongs to the product's category
                if(product != null && listCategory.size > 0) {

                    // Builds a comma-separated id list, e.g. values 4 and 7 give "4,7", giving the
                    // SQL "not in ( 4,7)".
                    var strPossibles: String? = null

                    listCategory.forEach {
                        strPossibles = strPossibles.let { strModel ->
                            if (strModel == null) {
                                it.id.toString()
                            } else {
                                "$strModel,${it.id.toString()}"
                            }
                        }

                    }

                    // Deletes every storage row of the product whose category value is outside the
                    // product's current category values.
                    DataBaseUtil.execScriptNoSelectLocal(
                        "delete from PRODUCT_STORAGE where product = " + product.id +
                                " and categoryValue not in ( " +
                                (strPossibles ?: "'") +
                                ")",
                        "",
                        false,
                        null
                    )
                }





                listCategoryIgnore.add(movement.product.id)

            }

            GetDataFromServerLoginViewModel.logEvent("End of item in changeCategoryMovement FOR")

            // Reverts the sync mode, closes the writable connection, restores needClose and closes
            // the readable connection, in that order.
            DataBaseUtil.disableDatabaseSyncForPerformance(writableDatabase)

            writableDatabase?.close()

            ParameterUtil.Database.needClose =true

            val dbConnection =
                ParameterUtil.Database.dbConnection
            val readableDatabase =
                dbConnection!!.readableDatabase
            readableDatabase.close()
        }

        GetDataFromServerLoginViewModel.logEvent("End of ajustStockProductImport method")
    }

    /**
     * Seeds the COMMAND_LOCAL sequence from the highest sequence the server already received for
     * this user. With none received, lastSeq is addSequence times the user's sequence number, so
     * each user numbers from a separate block; the saved lastId is one more than lastSeq.
     */
    fun createSequenceCommand() {
        val lastSeq =
            (CommandReceived.getVersionBiggerSeqFromUser(
                LoginUtil.getSeqUser().toIntOrNull() ?: 0
            )
                ?: 0).let {
                // Both a missing result and a real 0 fall back to the per-user base value.
                if (it == 0) {
                    (ParameterUtil.ServParameter.addSequence * (
                            LoginUtil.getSeqUser().toIntOrNull() ?: 0))
                } else {
                    it
                }
            }

        val newSeq = lastSeq + 1

        val sequence = Sequence().apply {
            this.lastId = newSeq
            this.nameTable = CommandLocal().getNameTableInDatabase()
        }

        DataBaseUtil.save(sequence)
    }

    /**
     * Sends a local error notification when the replication stop flag is exactly "true"; otherwise
     * does nothing.
     */
    fun testErrorInReplication() {
        val stopedReplicationByError =
            PreferencesUtil.getString(key = ParameterUtil.defaultsKeys.stopReplicationByError)

        if (stopedReplicationByError != null && stopedReplicationByError == "true") {
            LocalNotificationUtil().sendLocalNotificationErrorLog()

        }
    }

    /**
     * Reports whether any logged replication error has one of the listed codes, returning the
     * description of the first matching log in findAll order. With no match, exist is false and
     * desc is null.
     */
    fun existErrorStopDatabaseAndNeedLogoutAndLogin(): ReturnExistErrorStopDatabaseAndNeedLogoutAndLogin {
        val listError = LogReplication.findAll()

        val codeErrorList = arrayOf(
            11005,
            99001,
            100003,
            100001,
            100002
        ).toList()

        var exist = false
        var desc: String? = null

        // The inner break only leaves the code loop; the outer check stops the scan at the first
        // matching log.
        for (log in listError) {
            for (cod in codeErrorList) {
                if(log.codError  != null && log.codError == cod){
                    exist = true
                    desc = log.desc
                    break
                }
            }

            if(exist){
                break
            }
        }

        return ReturnExistErrorStopDatabaseAndNeedLogoutAndLogin(
            exist, desc
        )
    }

    /**
     * Currently the only retryable case is a stop caused purely by duplicate-key errors.
     */
    fun isErrorCanTryAgain(): Boolean {

        if(isStoppedBecauseDuplicateKey()){
            return true
        }

        return false
    }



    /**
     * Returns true only when at least one error is logged, every logged description contains
     * "duplicate key" (any case), and this case was not already marked as checked. For example,
     * logs "Duplicate key value" and "timeout" give false.
     */
    fun isStoppedBecauseDuplicateKey(): Boolean {

        // Once the checked flag is set, this returns false until
        // clearStoppedBecauseDuplicateKeyCheck resets it, so the retry path is offered only once.
        if(isVerifiedBeforeIfStoppedBecauseDuplicateKey()){
            Log.d("DuplicateKey", "Ja Passou e nao ajeitou")
            return false
        }

        val listError = LogReplication.findAll()

        if(listError.size == 0){
            Log.d("DuplicateKey", "Viu NAO TEM  algum erro")
            return false
        }

        Log.d("DuplicateKey", "Viu Que tem algum erro")

        var isNotDuplicatekey = false


        // A null description or one without the phrase marks the whole set as not duplicate-key.
        listError.forEach {

            if(it.desc == null){
                isNotDuplicatekey = true
            }

            if(it.desc?.lowercase()?.contains("duplicate key") != true){
                isNotDuplicatekey = true
            }
        }

        if(isNotDuplicatekey){
            Log.d("DuplicateKey", "Nao achou erro de duplicate")
            return false
        }

        Log.d("DuplicateKey", "Achou erro")

        return true
    }

    /**
     * Case-insensitive match on the server error message; a null message gives false.
     */
    fun verifyIfLogIsDuplicateKey(error: MapErrorRetornoRest): Boolean {

        if(error.message?.lowercase()?.contains("duplicate key") == true ){
            return true
        }

        return false
    }


    /**
     * Resets the checked flag so isStoppedBecauseDuplicateKey can report a duplicate-key stop
     * again.
     */
    fun clearStoppedBecauseDuplicateKeyCheck() {
        Log.d("DuplicateKey", "Limpou variavel")
        PreferencesUtil.setString(value = "false", key = defaultsKeys.verifiedBeforeDuplicateKey)

    }
    /**
     * Marks the duplicate-key stop as already handled, disabling isStoppedBecauseDuplicateKey
     * until cleared.
     */
    fun setVerifiedBeforeIfStoppedBecauseDuplicateKey() {
        Log.d("DuplicateKey", "setou variavel")
        PreferencesUtil.setString(value = "true", key = defaultsKeys.verifiedBeforeDuplicateKey)
    }

    /**
     * Any stored value other than the exact string "true", including none, counts as not yet
     * checked.
     */
    fun isVerifiedBeforeIfStoppedBecauseDuplicateKey(): Boolean {

        if(PreferencesUtil.getString(key = defaultsKeys.verifiedBeforeDuplicateKey) == "true"){
            return true

        }
        return false

    }

    /**
     * Preference key for the duplicate-key checked flag, read and written only by the three
     * functions above.
     */
    object defaultsKeys {

        val verifiedBeforeDuplicateKey : String= "VerifiedBeforeIfStoppedBecauseDuplicateKey"
    }

}
