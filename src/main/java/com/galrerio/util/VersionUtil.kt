package com.galrerio.util

import android.database.sqlite.SQLiteDatabase
import com.galrerio.database.DAOProtocol
import com.galrerio.database.EnumTypeFields
import com.galrerio.database.FieldModel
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
import com.galrerio.model.HistScriptSupport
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
import com.galrerio.model.ProcessPhoto
import com.galrerio.model.Product
import com.galrerio.model.ProductDeletedSale
import com.galrerio.model.ProductEntrance
import com.galrerio.model.ProductStorage
import com.galrerio.model.Provider
import com.galrerio.model.Sales
import com.galrerio.model.SalesProduct
import com.galrerio.model.SalesProductCategory
import com.galrerio.model.SalesProductDeletedCategory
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
import com.galrerio.role.ParameterRole
import com.galrerio.util.application.App
import java.util.concurrent.TimeUnit

/**
 * Database schema by version (PARAMETER key 1 holds the current one, up to
 * VersionParameterUtil.versionDatabaseMaxLocal):
 * - version 0 creates every table the models declare (getScriptTableBefore35orInitial) and the
 *   PARAMETER row of the version;
 * - from version 35 on, the columns a model declares in getFieldsScript but its table lacks are
 *   added (ALTER TABLE ... ADD COLUMN);
 * - each version creates the PARAMETER rows it introduced (ParameterRole.createParametersInitial)
 *   and is recorded as the current one.
 */
object VersionUtil {

    private const val VERSION_COLUMNS_AFTER_INITIAL = 35
    private const val KEY_VERSION_OUT_DATE = "versionOutDateToServer"

    /**
     * Models a version step creates during a login, whose commands wait for the end of the login
     * (saveModelsPendingToReplication). No current version step creates rows.
     */
    private val modelsPendingToReplication = mutableListOf<DAOProtocol>()

    val versionMaxLocal: Int
        get() = VersionParameterUtil.versionDatabaseMaxLocal.toInt()

    /** One instance of every model that has a table. */
    fun allModels(): List<DAOProtocol> = listOf(
        Store(), Category(), CategoryValue(), TypeProduct(), Client(), ClientFinancial(), Provider(),
        Product(), ProductStorage(), StockMovement(false), Sales(), SalesProduct(), SalesProductCategory(),
        Payment(), PaymentSale(), TypePayment(), HistPay(), Expense(), ExpenseMonth(), HistExpenseMonth(),
        TypeExpense(), ProductEntrance(), ItemProductEntrance(), EntranceProductCategory(), SalesTarget(),
        Photo(), PhotoStore(), ProcessPhoto(), DeletedSale(), ProductDeletedSale(), SalesProductDeletedCategory(),
        HistPriceProduct(), LostProduct(), LostProductItem(), LostProductItemCategory(), Comission(),
        UserComission(), UserLocal(), PermissionOptions(), PermissionOptionsSeller(), ConflictReplication(),
        ConfigStoreAux(), Shsale(), ShSalesProduct(), ShSalesProductCategory(), Parameter(), Sequence(),
        CommandLocal(), CommandReceived(), LogReplication(), ControlAjustDB(), HistScriptSupport()
    )

    // region connection
    private fun ensureConnection() {
        if (ParameterUtil.Database.dbConnection == null) {
            ParameterUtil.Database.setDbConnection(DataBaseUtil.openDatabaseLocal(App.getInstance()))
        }
    }

    private fun <T> withDatabase(block: (SQLiteDatabase) -> T): T {
        ensureConnection()
        while (ParameterUtil.ControlAccessBD.isRunning) {
            TimeUnit.MILLISECONDS.sleep(5)
        }
        ParameterUtil.ControlAccessBD.start()
        try {
            return block(ParameterUtil.Database.dbConnection!!.writableDatabase)
        } finally {
            ParameterUtil.ControlAccessBD.finish()
        }
    }

    private fun tablesInDatabase(db: SQLiteDatabase): Set<String> {
        val names = mutableSetOf<String>()
        db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'", null).use { cursor ->
            while (cursor.moveToNext()) names.add(cursor.getString(0).uppercase())
        }
        return names
    }

    private fun columnsOf(db: SQLiteDatabase, table: String): Set<String> {
        val names = mutableSetOf<String>()
        db.rawQuery("PRAGMA table_info($table)", null).use { cursor ->
            val index = cursor.getColumnIndex("name")
            while (cursor.moveToNext()) names.add(cursor.getString(index).uppercase())
        }
        return names
    }
    // endregion

    // region schema
    /** Creates the tables that do not exist yet with their initial script. */
    fun createTablesInitial() {
        withDatabase { db ->
            val existing = tablesInDatabase(db)
            for (model in allModels()) {
                val script = model.getScriptTableBefore35orInitial()
                if (script.isBlank()) continue
                if (existing.contains(model.getNameTableInDatabase().uppercase())) continue
                db.execSQL(script)
            }
        }
    }

    /**
     * The system expense types of a new store (codes 1 to 5, id = code, not deletable); their desc
     * comes from CodeTypeExpenseEnum. The commission type (6) is created when first needed.
     */
    private fun createTypeExpenseInitial() {
        withDatabase { db ->
            for (code in 1..5) {
                db.execSQL("INSERT OR IGNORE INTO TYPE_EXPENSE (ID, desc, code, allowDeleted) VALUES (?, ?, ?, 0)",
                    arrayOf<Any>(code, "", code))
            }
        }
    }

    private fun columnScript(field: FieldModel): String {
        if (field.type != EnumTypeFields.MODEL && field.specialScript != null &&
            field.specialScript!!.trim().startsWith(field.name)
        ) {
            return field.specialScript!!.trim()
        }
        val script = StringBuilder(field.name).append(" ").append(field.type.desc)
        if ((field.type == EnumTypeFields.CHAR || field.type == EnumTypeFields.VARCHAR) && field.length != null) {
            script.append(" (").append(field.length).append(")")
        }
        return script.toString()
    }

    /** Adds to each table the columns its model declares and the table lacks. */
    fun addColumnsMissing() {
        withDatabase { db ->
            val existing = tablesInDatabase(db)
            for (model in allModels()) {
                val table = model.getNameTableInDatabase()
                if (!existing.contains(table.uppercase())) continue
                val columns = columnsOf(db, table).toMutableSet()
                for (field in model.getFieldsScript()) {
                    if (!columns.add(field.name.uppercase())) continue
                    db.execSQL("ALTER TABLE $table ADD COLUMN " + columnScript(field))
                }
            }
        }
    }

    /** The version recorded in PARAMETER key 1, or null when there is none (no database yet). */
    fun getVersionDatabaseLocal(): Int? {
        val tableName = Parameter().getNameTableInDatabase()
        val exists = withDatabase { db -> tablesInDatabase(db).contains(tableName.uppercase()) }
        if (!exists) return null
        return Parameter.findAll().firstOrNull { it.key == ParameterRole.SYSTEM_DATABASE_VERSION }?.value?.toIntOrNull()
    }

    private fun recordVersion(version: Int) {
        ParameterRole.updateValueParameter(ParameterRole.SYSTEM_DATABASE_VERSION, version.toString())
    }
    // endregion

    // region versions
    /**
     * Brings the schema to the given version. Versions above the highest local one do nothing.
     * bigVersion (the highest version of the data received) does not change the schema steps.
     */
    fun updateDatabaseVersion(version: Int?, isLogin: Boolean, bigVersion: Int?) {
        val target = version ?: return
        if (target < 0 || target > versionMaxLocal) return

        if (target == 0) {
            createTablesInitial()
            ParameterRole.setParametersInSession()
            if (ParameterRole.getParameterSession(ParameterRole.SYSTEM_DATABASE_VERSION) == null) {
                ParameterRole.createParameterVersionInitial()
            }
            if (!isLogin) createTypeExpenseInitial()
        }
        if (target >= VERSION_COLUMNS_AFTER_INITIAL) {
            addColumnsMissing()
        }
        if (target > 0) {
            ParameterRole.createParametersInitial(target)
        }
        recordVersion(target)
    }

    /**
     * Brings an existing database (e.g. a restored backup) from its recorded version to the
     * highest local one; a database without a version gets every version.
     */
    fun updateDatabaseVersion(isLogin: Boolean, bigVersion: Int?) {
        val current = getVersionDatabaseLocal()
        val start = if (current == null) 0 else current + 1
        for (version in start..versionMaxLocal) {
            updateDatabaseVersion(version, isLogin, bigVersion)
        }
        ParameterRole.setParametersInSession()
    }

    /**
     * A new store: every version from 0 to the highest local one.
     * allowBackup is kept for the callers; no backup is taken of a database being created.
     */
    fun executeAllUpdateDatabaseVersion(allowBackup: Boolean, onSuccessCallBack: (() -> Unit)?) {
        for (version in 0..versionMaxLocal) {
            updateDatabaseVersion(version, false, null)
        }
        ParameterRole.setParametersInSession()
        onSuccessCallBack?.invoke()
    }

    /**
     * clearDatabase(): drops every table of the models (a clean database for a new store).
     * clearDatabase(true): only the PARAMETER rows other than the version are removed.
     */
    fun clearDatabase(onlyParameters: Boolean = false) {
        if (onlyParameters) {
            Parameter.deleteParameterWithoutDatabaseVersion()
            ParameterRole.setParametersInSession()
            return
        }
        withDatabase { db ->
            val existing = tablesInDatabase(db)
            for (model in allModels()) {
                val table = model.getNameTableInDatabase()
                if (existing.contains(table.uppercase())) db.execSQL("DROP TABLE $table")
            }
        }
        ParameterUtil.SessionParameters.setParameterInSession(ArrayList())
    }
    // endregion

    // region version of the server
    /** Set when the server holds data of a version above the local one (the app needs updating). */
    fun isVersionOutDateToServer(): Boolean =
        PreferencesUtil.getString(key = KEY_VERSION_OUT_DATE) == "true"

    fun setVersionOutDateToServer() {
        PreferencesUtil.setString(value = "true", key = KEY_VERSION_OUT_DATE)
    }

    fun removeVersionOutDateToServerParameter() {
        PreferencesUtil.setString(value = "false", key = KEY_VERSION_OUT_DATE)
    }
    // endregion

    // region models pending to replication
    /** Saves the models kept aside, so their commands are queued now that the process ended. */
    fun saveModelsPendingToReplication() {
        val list = modelsPendingToReplication.toList()
        modelsPendingToReplication.clear()
        list.forEach { DataBaseUtil.save(it) }
    }

    fun clearModelsPendingToReplication() {
        modelsPendingToReplication.clear()
    }
    // endregion
}
